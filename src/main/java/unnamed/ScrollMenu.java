package unnamed;

/**
 * Creates a scrollable screen that contains menu items.
 *  
 */
public final class ScrollMenu extends Screen
{
	/**
	 * Constructs a ScrollMenu.
	 *
	 * @param n the screen's name
	 */
	public ScrollMenu(String n)
	{
		super(n);
	}
	
	/**
	 * Gets the screen width.
	 *
	 * @return the width in pixels
	 */
	public final int getPageWidth()
	{
		// Returns the width inherited from Screen; this class keeps no size of its own.
		return width;
	}

	/**
     * Gets the screen height.
     *
	 * @return the height in pixels
	 */
	public final int getPageHeight()
	{
		return height;
	}
}
