package unnamed;

/**
 * ScreenMetrics is a singleton class responsible for keeping screen metrics, such
 * as its dimensions and clip area.
 */
public final class ScreenMetrics
{
	/**
     * Returns the ScreenMetrics single instance.
     *
     * @return the ScreenMetrics instance
     */
    public static ScreenMetrics getInstance()
    {
    	// The instance is created during class initialisation, before any call here can return it.
    	return instance;
    }

    /**
     * Static instance.
     */
    private static final ScreenMetrics instance = new ScreenMetrics();

    /** Private constructor. */
    private ScreenMetrics() {}

    /** Screen width. */
    private int width = 240;

    /** Screen height. */
    private int height = 320;

    /** Screen origin X-coordinate. */
    private int originX;

    /** Screen origin Y-coordinate. */
    private int originY;

    /** Screen clip width */
    private int clipWidth;

    /** Screen clip height */
    private int clipHeight;

    /**
     * Sets the screen size.
     *
     * @param w screen width
     * @param h screen height
     */
    public final void setSize(int w, int h)
    {
        // Until setSize runs, width and height stay at 240 × 320. Values are stored as given,
        // without checks.
        width = w;
        height = h;
    }

    /**
     * Sets the screen origin.
     *
     * @param x
     * @param y
     */
    public final void setOrigin(int x, int y)
    {
    	// The origin is only stored here; it does not change getWidth or getHeight.
    	originX = x;
    	originY = y;
    }
    
    /**
     * Gets the screen width.
     *
     * @return the screen width
     */
    public final int getWidth()
    {
        return width;
    }

    /**
     * Gets the screen height.
     *
     * @return the screen height
     */
    public final int getHeight()
    {
        return height;
    }
    
    /**
     * Sets the screen clip area.
     *
     * @param w clip width
     * @param h clip height
     */
    public final void setClip(int w, int h)
    {
    	// Clip sizes stay 0 until setClip is called and are independent of the screen size.
    	clipWidth = w;
    	clipHeight = h;
    }
    
    /**
     * Gets the maximum X coordinate of the clip area.
     *
     * @return width of the clip area
     */
    public final int getClipWidth()
    {
        // Returns the stored clip width as given to setClip.
        return clipWidth;
    }

    /**
     * Gets the maximum Y coordinate of the clip area.
     *
     * @return height of the clip area
     */
    public final int getClipHeight()
    {
        return clipHeight;
    }
}
