/*
 * Widget that draws one cached image, either once, centred in its bounds, or repeated as a grid
 * that covers the requested size. Both constructors load the image through ImageCache and read its
 * size at once, so the image must be loadable when the sprite is built. Painting translates to the
 * widget position, clips, draws, then restores the origin and the graphics state.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ImageSprite extends Widget {
    /**
     * One entry per tile, holding its x and y offset, filled column by column.
     */
    private int[][] tilePositions; /* positions of tiles (dx,dy) */
    private String imagePath;
    private int columns; /* amount of columns (i.e horizontal repetitions) */
    private int rows; /* amount of rows (i.e vertical repetitions) */
    private boolean tiled = false;

    public ImageSprite(String name, String imagePath) { // Creates a new instance of an ImageSprite 
        super(name);

        this.imagePath = imagePath;
        ImageCache.getInstance().load(imagePath);

        width = ImageCache.getInstance().get(imagePath).getWidth();
        height = ImageCache.getInstance().get(imagePath).getHeight();

        posX = 0;
        posY = 0;
    }

    public ImageSprite(String name, String imagePath, int width, int height) { // Creates a tiled ImageSprite
        super(name);

        this.imagePath = imagePath;
        this.width = width;
        this.height = height;
        this.tiled = true;
        ImageCache.getInstance().load(imagePath);

        int imageWidth = ImageCache.getInstance().get(imagePath).getWidth();
        int imageHeight = ImageCache.getInstance().get(imagePath).getHeight();

        // Calculate number of required tiles
        columns = this.width / imageWidth;
        // Rounds up so a partial tile covers the remainder: a width of 50 with 16-pixel images
        // gives 3 + 1 = 4 columns.
        if (this.width % imageWidth != 0) {
            columns++;
        }

        rows = this.height / imageHeight;
        if (this.height % imageHeight != 0) {
            rows++;
        }

        // Holds rows times columns entries, e.g. 4 columns and 2 rows give 8 positions.
        tilePositions = new int[rows * columns][2];

        // Populate positions' arrays
        int index = 0;
        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                // Tiles on the right or bottom edge can reach past width and height; the default
                // clip in paint trims them.
                tilePositions[index][0] = i * imageWidth;
                tilePositions[index][1] = j * imageHeight;
                index++;
            }
        }
    }

    public final void paint(Graphics g) {
        if (!visible) /* easy case */ {
            return;
        }

        saveState(g);
        g.translate(posX, posY); /* displace origin */

        if (clipEnabled) {
            g.setClip(clipX, clipY, clipWidth, clipHeight);
        } else {
            g.setClip(0, 0, width, height);
        }

        if (!tiled) {
            if (background != null) {
                background.paint(g);
            }

            // Centres the image: a 100-wide widget with a 40-wide image draws it at x = 50 - 20 =
            // 30.
            g.drawImage(ImageCache.getInstance().get(imagePath),
                    width / 2 - ImageCache.getInstance().get(imagePath).getWidth() / 2,
                    height / 2 - ImageCache.getInstance().get(imagePath).getHeight() / 2,
                    0);

            if (foreground != null) {
                foreground.paint(g);
            }

            g.setColor(borderColor);
            // Each pass draws one pixel further inside, so a borderWidth of 3 gives a 3-pixel
            // frame.
            for (int i = 0; i < borderWidth; i++) { /* draws a rectangle with 1 pix lineColor */
                g.drawRect(i, i, this.width - (2 * i) - 1, this.height - (2 * i) - 1);
            }

        } else {
            // Tiled sprites draw no background, foreground or border.
            int tileCount = tilePositions.length;
            for (int i = 0; i < tileCount; i++) {
                g.drawImage(ImageCache.getInstance().get(imagePath),
                        tilePositions[i][0], tilePositions[i][1],
                        0);
            }
        }

        g.translate(-posX, -posY);  /* restore origin */
        restoreState(g);
    }
}
