/*
 * An AnimatedFrame that also stores a position and a per-tick speed on each axis, which no code
 * here applies. Its bounds are derived from its size in the constructor.
 */
package unnamed;

public final class Indicator extends AnimatedFrame {
    private int x;
    private int y;
    private int speedX;
    private int speedY;

    public Indicator(String imagePath, int width, int height) {
        super(imagePath, width, height);
        // For a 100 by 50 frame this passes 40, 20, 20 and 10, the middle fifth on each axis.
        setBounds(2 * getWidth() / 5, 2 * getHeight() / 5, getWidth() / 5, getHeight() / 5);
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    public final void setX(int x) {
        this.x = x;
    }

    public final void setY(int y) {
        this.y = y;
    }

    // the fireball's step each tick
    public final int getSpeedX() {
        return speedX;
    }

    public final void setSpeedX(int speedX) {
        this.speedX = speedX;
    }

    public final int getSpeedY() {
        return speedY;
    }

    public final void setSpeedY(int speedY) {
        this.speedY = speedY;
    }
}
