package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * LayerList is a container for sprites. Sprites are painted in reverse order
 * of their position in the list.
 */
public final class LayerList {

    /**
     * Default width and height values.
     */
    private static final int DEFAULT_WIDTH = Integer.MAX_VALUE;
    private static final int DEFAULT_HEIGHT = Integer.MAX_VALUE;
    /**
     * Holds the sprites.
     */
    private Sprite[] items = new Sprite[4];
    /**
     * Holds the number of sprites in the list.
     */
    private int size;
    /**
     * Holds clipping information.
     */
    private int offsetX = 0;
    private int offsetY = 0;
    private int viewWidth = DEFAULT_WIDTH;
    private int viewHeight = DEFAULT_HEIGHT;

    /**
     * Creates a new instance of LayerList
     */
    public LayerList() {
    }

    /**
     * Adds a sprite to the end of the list, this method ensures that the
     * sprite is not referenced more than once in the list.
     *
     * @param item the sprite to add to the list
     */
    public final void addItem(Sprite item) {
        if (item == null) {
            throw new NullPointerException();
        }

        // Any earlier occurrence is removed first, so re-adding a sprite moves it to the end
        // instead of listing it twice.
        for (int loop = size; --loop >= 0;) {
            if (items[loop] == item) {
                int numMoved = size - loop - 1;

                System.arraycopy(items, loop + 1, items, loop,
                        numMoved);

                items[--size] = null;
            }
        }

        int ndx = size;

        // The array grows by four slots when full.
        if (size == items.length) {
            Sprite[] newArray = new Sprite[size + 4];

            System.arraycopy(items, 0, newArray, 0, size);
            System.arraycopy(items, ndx, newArray, ndx + 1,
                    size - ndx);

            items = newArray;
        } else {
            System.arraycopy(items, ndx, items, ndx + 1, size - ndx);
        }

        items[ndx] = item;
        size++;
    }

    /**
     * Paints all of the visible sprites in the list.
     *
     * @param g the Graphics object
     */
    public final void paint(Graphics g, int offsetX, int offsetY) {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();

        g.translate(-offsetX, -offsetY);

        // After the translate, this clips to 0,0,viewWidth,viewHeight in the caller's coordinates,
        // intersected with the current clip. The MAX_VALUE defaults leave the caller's clip as it
        // was.
        g.clipRect(offsetX, offsetY, viewWidth, viewHeight);
        {
            // Painting runs from last to first, so index 0 ends on top and the most recently added
            // sprite lies beneath the others.
            for (int i = size; --i >= 0;) {
                Sprite item = items[i];
                if (item.visible) {
                    item.paint(g);
                }
            }
        }
        
        g.translate(offsetX, offsetY);

        // The clip is restored from the saved values because clipRect can only narrow it.
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }
}
