package unnamed;

/**
 * Scroller uses a Sprite to perform animation of a scrollable background.
 *
 */
public final class Scroller extends AnimatedFrame
{
	/** X-axis step when scrolling. */
	private int stepX;

	/** Y-axis step when scrolling. */
	private int stepY;

	/** The maximum X-axis position in pixel. */
	private int limitX;

	/** The maximum Y-axis position in pixel. */
	private int limitY;

	/** The number of cycles between updates. */
	private int period;
	
	/** Indicates whether the Scroller is active. */
	private boolean running;

	/** Keeps the update count. */
	private int tick;
	
	/** Keeps the tile width. */
	private int frameWidth =  this.getFrameWidth();
	
	/** Keeps the tile height. */
	private int frameHeight = this.getFrameHeight();
	
	/**
	 * Constructs a TileSheet Scroller.
	 *
	 * @param name      the image name
	 * @param stepX     the horizontal scrolling offset in pixels
	 * @param stepY     the vertical scrolling offset in pixels
	 */
	public Scroller(String name, int stepX, int stepY)
	{
		// The tile size fields are set right after this super call returns, from the frame size it
		// set. Later frame changes are not picked up.
		super(name, stepX, stepY);
		
		// inits
		this.stepX = stepX;
		this.stepY = stepY;
		
		running = true;		
		period = 5;
	}
	
	/**
	 * Scrolls right.
	 */
	public final void scrollRight()
	{
		// Movement is clamped so x never passes limitX - frameWidth. With limitX 300, frame 240, x
		// 55 and step 10, it moves by 5. While limitX is 0, nothing moves.
		if (getX() < limitX - frameWidth)
		{
			move(Math.min(stepX, limitX - frameWidth - getX()), 0);
		}
	}

	/**
	 * Scrolls left.
	 */
	public final void scrollLeft()
	{
		// Left and up stop at 0 the same way, moving by less than a step when close to it.
		if (getX() > 0)
		{
			move(-Math.min(stepX, getX()), 0);
		}
	}
	
	/**
	 * Scrolls up.
	 */
	public final void scrollUp()
	{
		if (getY() > 0)
		{
			move(0, -Math.min(stepY, getY()));
		}		
	}
	
	/**
	 * Scrolls down.
	 */
	public final void scrollDown()
	{
		if (getY() < limitY - frameHeight)
		{
			move(0, Math.min(stepY, limitY - frameHeight - getY()));
		}		
	}
	
	/**
	 * Sets the maximum standard height; the viewport region.
	 *
	 * @param limitY
	 */
	public final void setLimitY(int limitY)
	{
		this.limitY = limitY;
	}
	
	/**
	 * Sets the maximum standard width; the viewport region.
	 *
	 * @param limitX
	 */
	public final void setLimitX(int limitX)
	{
		this.limitX = limitX;
	}
	
	/**
	 * Updates the Scroller once; advances the frame every period updates.
	 */
	public final void updateScroll()
	{
		if(!running)
			return;
		
		// With period 5 the frame advances on the first call and then on every fifth: calls 0, 5,
		// 10 and so on.
		if(tick == 0)
		{			
			// scrolls the background
			nextFrame();
		}
		
		// next cycle
		tick ++;
		// The modulo keeps tick in 0..period-1 so it never overflows.
		tick %= period;
	}
}
