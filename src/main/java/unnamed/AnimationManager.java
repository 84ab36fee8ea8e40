/*
 * Keeps frames in a Hashtable keyed by frame id and advances them by one tick on each update call
 * while running is set. Each frame has a time counter that counts up from 0 and wraps at its
 * period. Whenever that counter is 0, the frame steps to its next animation frame. When the step
 * lands on the last frame, the subclass gets onAnimationEnd.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public abstract class AnimationManager {
    private Hashtable frames;
    private boolean running;

    /* Creates a new instance of AnimationManager */
    public AnimationManager() {
        frames = new Hashtable();
        running = true;
    }

    public final void addFrame(Frame frame) {
        // A frame whose id is already stored replaces the earlier entry.
        frames.put(frame.getId(), frame);
    }

    public final void removeFrame(String id) {
        frames.remove(id);
    }

    public final void clear() {
        frames.clear();
    }

    /* Updates all frames in this animation manager: each frame's
     * animation time is incremented by one, wrapping at its period
     */
    public final void update() {
        if (!running) { /* easy case */
            return;
        }

        Enumeration framesEnum = frames.elements();
        Frame currentFrame;

        while (framesEnum.hasMoreElements()) {
            // Every stored frame is cast to AnimatedFrame here, so this branch needs that type.
            if ((currentFrame = ((Frame) framesEnum.nextElement())).getTime() == 0) {
                ((AnimatedFrame) currentFrame).nextFrame();

                if (((AnimatedFrame) currentFrame).getCurrentFrame() ==
                        ((AnimatedFrame) currentFrame).getFrameCount() - 1) {
                    onAnimationEnd(currentFrame);
                }
            }

            currentFrame.setTime(currentFrame.getTime() + 1);
            // Example: with period 3 the time runs 0, 1, 2, 0, so the frame steps on every third
            // update; a period of 0 makes this modulo throw ArithmeticException.
            currentFrame.setTime(currentFrame.getTime() % currentFrame.getPeriod());
        }
    }

    abstract void onAnimationEnd(Frame frame);
}
