package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One animation that AnimationPlayer plays: its type (0 frames, 1 position,
 * 2 trajectory, 3 opacity, 4 rotation, 5 colour, 6 size, 7 image scale,
 * 8 clip, 9 visibility), its times, its values and what it moves.
 */
public final class AnimationObject {
    public String id;
    public boolean active = true;
    public int startTime;
    public int endTime;
    public int loopMode;
    public int period;
    public int type;
    public Animatable target;
    public int[] frameOrder;
    public int[] values;
    public Widget widget;
    public String imageKey;
    public Graphics graphics;
    // where a size animation found its object when it started
    int[] origin;

    // ends the animation, unless it loops
    public final void finish() {
        // loopMode 1 keeps the animation active, and any other value stops it.
        active = loopMode == 1;
    }

    // the colour at step i of n from one RGB colour to another
    public static int interpolateColor(int from, int to, int i, int n) {
        // Each channel moves linearly from `from` at i 0 to `to` at i n, and n must not be 0.
        // Example: red 0 to 200 at step 1 of 4 gives 50. Bits above the 24 colour bits are
        // dropped.
        int r = ((from >> 16) & 0xFF) + (((to >> 16) & 0xFF) - ((from >> 16) & 0xFF)) * i / n;
        int g = ((from >> 8) & 0xFF) + (((to >> 8) & 0xFF) - ((from >> 8) & 0xFF)) * i / n;
        int b = (from & 0xFF) + ((to & 0xFF) - (from & 0xFF)) * i / n;
        return (r << 16) | (g << 8) | b;
    }
}
