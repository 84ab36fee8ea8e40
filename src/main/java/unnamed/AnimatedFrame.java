/*
 * Wraps one TileSheet with the frame counter, the clock and the finished flag an AnimationManager
 * steps. It adds a position and a hit box relative to that position. The position and the frame
 * are only pushed to the sheet when painting or stepping, so the sheet holds no state of its own
 * between calls. Collisions compare the hit boxes, not the frames.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An animated sprite: the frames of an image strip, stepped by an
 * AnimationManager, with a hit box inside its frame.
 */
public class AnimatedFrame implements Frame {
    private String id;
    private int time;
    private int x;
    private int y;
    private int currentFrame;
    private boolean finished;
    private int boundsX;
    private int boundsY;
    private int boundsWidth;
    private int boundsHeight;
    private final TileSheet sheet;

    public AnimatedFrame(String imagePath, int frameWidth, int frameHeight) {
        ImageCache.getInstance().load(imagePath);
        // The image is put into the cache first, because the sheet needs its full width and height
        // to cut frames.
        sheet = new TileSheet(imagePath, frameWidth, frameHeight,
                ImageCache.getInstance().get(imagePath).getWidth(),
                ImageCache.getInstance().get(imagePath).getHeight(), false);
        // The default hit box covers the whole frame.
        setBounds(0, 0, frameWidth, frameHeight);
    }

    public final String getId() {
        return id;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final int getTime() {
        return time;
    }

    public final void setTime(int time) {
        this.time = time;
    }

    // ticks between two frames
    public final int getPeriod() {
        // A fixed period of 2 ticks between two frames.
        return 2;
    }

    public void nextFrame() {
        // Wraps after the last frame: with 4 frames, frame 3 steps to 0.
        currentFrame = (currentFrame + 1) % sheet.getFrameCount();
        sheet.setCurrentFrame(currentFrame);
    }

    public final int getCurrentFrame() {
        return currentFrame;
    }

    public final int getFrameCount() {
        return sheet.getFrameCount();
    }

    public final void setFrameOrder(int[] sequence) {
        sheet.setFrameOrder(sequence);
        // A new order restarts the counter at its first entry.
        currentFrame = 0;
    }

    public final int getFrameWidth() {
        return sheet.getWidth();
    }

    public final int getFrameHeight() {
        return sheet.getHeight();
    }

    /**
     * The size of one frame, not of the whole image.
     */
    public final int getWidth() {
        return sheet.getWidth();
    }

    public final int getHeight() {
        return sheet.getHeight();
    }

    /**
     * Not final, so subclasses may override the position; setLocation and move go through these
     * setters.
     */
    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public final void setLocation(int x, int y) {
        setX(x);
        setY(y);
    }

    public final void move(int dx, int dy) {
        setX(getX() + dx);
        setY(getY() + dy);
    }

    // the hit box, relative to the frame
    public final void setBounds(int x, int y, int width, int height) {
        boundsX = x;
        boundsY = y;
        boundsWidth = width;
        boundsHeight = height;
    }

    public final boolean collidesWith(AnimatedFrame other) {
        int left = getX() + boundsX;
        int top = getY() + boundsY;
        int otherLeft = other.getX() + other.boundsX;
        int otherTop = other.getY() + other.boundsY;
        // The comparisons are strict, so boxes that only touch do not collide. With one box at x 0
        // of width 10 and another at x 10, the test 10 < 0 + 10 fails.
        return left < otherLeft + other.boundsWidth && otherLeft < left + boundsWidth
                && top < otherTop + other.boundsHeight && otherTop < top + boundsHeight;
    }

    public final boolean isFinished() {
        return finished;
    }

    public final void setFinished(boolean finished) {
        this.finished = finished;
    }

    public final void paint(Graphics g) {
        // The position is copied to the sheet just before drawing.
        sheet.setPosition(getX(), getY());
        sheet.paint(g);
    }
}
