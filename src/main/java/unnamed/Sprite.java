/*
 * Base for drawables, with a position, a non-negative size and a visible flag that subclasses'
 * paint reads.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Sprite {
    int x;
    int y;
    int width;
    int height;
    boolean visible = true;

    /** Creates a new instance of Sprite */
    Sprite(int width, int height) {
        // Goes through the setters, so a negative size throws IllegalArgumentException at
        // construction.
        setWidth(width);
        setHeight(height);
    }

    /* Moves this sprite the given distance. */
    public final void move(int dx, int dy) {
        // Offsets add up: a sprite at (5, 5) moved by (-2, 3) ends at (3, 8).
        x += dx;
        y += dy;
    }

    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public abstract void paint(Graphics g);

    final void setWidth(int width) {
        if (width < 0) {
            throw new IllegalArgumentException();
        }
        this.width = width;
    }

    final void setHeight(int height) {
        if (height < 0) {
            throw new IllegalArgumentException();
        }
        this.height = height;
    }
}
