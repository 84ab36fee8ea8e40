/*
 * Grid of tile indices drawn from one cached tile sheet. The constructor checks that the sheet
 * divides evenly into tiles. It records each tile's source corner, numbering tiles from 1 row by
 * row across the sheet, and index 0 marks an empty cell. setTile checks indices, and paint draws
 * every non-empty cell from the map position using drawRegion.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TileMap extends Sprite {
    private String imageName;
    private int[][] tiles;
    private int[] regionX;
    private int[] regionY;
    private int columns; /* amount of columns in the matrix */
    private int rows; /* amount of rows in the matrix */
    private int tileCount; /* amount of different tiles available */
    private int tileWidth;
    private int tileHeight;

    public TileMap(int columns, int rows, String imageName, int tileWidth, int tileHeight) {
        // Invalid counts or tile sizes become -1, so Sprite's setters throw
        // IllegalArgumentException before the sheet is checked.
        super((columns > 0 && tileWidth > 0) ? (columns * tileWidth) : -1,
              (rows > 0 && tileHeight > 0) ? (rows * tileHeight) : -1);
        // The image must already be in ImageCache; a sheet whose size is not a multiple of the
        // tile size is rejected.
        if ((ImageCache.getInstance().get(imageName).getWidth() % tileWidth != 0) ||
                (ImageCache.getInstance().get(imageName).getHeight() % tileHeight != 0)) {
            throw new IllegalArgumentException();
        }

        this.columns = columns;
        this.rows = rows;
        tiles = new int[rows][columns];

        // A 64 by 32 sheet with 16 by 16 tiles holds 4 * 2 = 8 tiles, so tileCount is 9, with slot
        // 0 kept for empty cells.
        loadTiles(imageName,
                (ImageCache.getInstance().get(imageName).getWidth() / tileWidth) *
                (ImageCache.getInstance().get(imageName).getHeight() / tileHeight) + 1,
                tileWidth,
                tileHeight,
                true);
    }

    public final void setTile(int column, int row, int tile) {
        if (column < 0 || column >= columns || row < 0 || row >= rows) {
            throw new IndexOutOfBoundsException();
        }
        // Accepts 0 through tileCount - 1; 0 clears the cell.
        if (tile > 0) {
            if (tile >= tileCount) {
                throw new IndexOutOfBoundsException();
            }
        } else if (tile < 0) {
            throw new IndexOutOfBoundsException();
        }

        tiles[row][column] = tile;
    }

    public final void paint(Graphics g) {
        if (g == null) {
            throw new NullPointerException();
        }

        int currentY = 0;
        int currentX;

        int rowLength;
        int tile;

        if (!visible) { /* easy case */
            return;
        }

        currentY = y;

        // Rows step downward from y and columns rightward from x, one tile size at a time.
        for (int i = 0; i < tiles.length; i++) {
            currentX = x;
            rowLength = tiles[i].length;
            for (int j = 0; j < rowLength; j++, currentX += tileWidth) {
                // Empty cells are skipped, leaving whatever was drawn beneath them.
                if ((tile = tiles[i][j]) == 0) {
                    continue;
                }

                if (tile < 0) {
                    throw new IndexOutOfBoundsException();
                }

                g.drawRegion(ImageCache.getInstance().get(imageName), /* source image */
                        regionX[tile], regionY[tile], /* xSrc and ySrc */
                        tileWidth, tileHeight,
                        0, /*transform*/
                        currentX, currentY, /*xDest and yDest*/
                        Graphics.LEFT | Graphics.TOP);
            }

            currentY += tileHeight;
        }
    }

    private void loadTiles(String imageName, int tileCount, final int tileSizeX, final int tileSizeY, boolean bCutValue) {
        this.tileWidth = tileSizeX;
        this.tileHeight = tileSizeY;
        int imageWidth = ImageCache.getInstance().get(imageName).getWidth();
        int imageHeight = ImageCache.getInstance().get(imageName).getHeight();

        this.imageName = imageName;
        this.tileCount = tileCount;

        regionX = new int[tileCount];
        regionY = new int[tileCount];

        // Slot 0 is never filled, so regionX[0] and regionY[0] stay 0.
        int currentIndex = 1;
        // For the 64 by 32 sheet, tile 1 sits at (0, 0), tile 4 at (48, 0) and tile 5 at (0, 16).
        for (int currentY = 0; currentY < imageHeight; currentY += tileSizeY) {
            for (int currentX = 0; currentX < imageWidth; currentX += tileSizeX) {
                regionX[currentIndex] = currentX;
                regionY[currentIndex] = currentY;

                currentIndex++;
            }
        }
    }
}
