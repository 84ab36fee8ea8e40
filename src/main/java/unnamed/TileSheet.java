package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Draws a sprite image from source image, using the given frame.
 *
 */
public final class TileSheet extends Sprite implements Animatable
{
	/** The image name. */
	private String imageName;

	/** The frame count. */
	private int frameCount;

	/** The frame coordinate arrays. */
	private int[] frameXs;

	/** The frame coordinate arrays. */
	private int[] frameYs;

	/** The frame width. */
	private int frameWidth;

	/** The frame height. */
	private int frameHeight;

	/** The order of the frames in an animation sequence. */
	private int[] frameOrder;

	/** The current frame index. */
	private int currentFrame;

	/** True if the order of the animation sequence has been set by developer. */
	private boolean customOrder;

	/** The source image width. */
	private int sourceWidth;

	/** The source image height. */
	private int sourceHeight;

	/**
	 * Constructs a sprite with a single frame covering the whole image.
	 *
	 * @param name the image name
	 */
	public TileSheet(String name)
	{
		// The image must already be in ImageCache under name. The result is one frame covering the
		// whole image.
		super(ImageCache.getInstance().get(name).getWidth(), ImageCache.getInstance().get(name).getHeight());
		sourceWidth = ImageCache.getInstance().get(name).getWidth();
		sourceHeight = ImageCache.getInstance().get(name).getHeight();
		applyFrames(name, sourceWidth, sourceHeight, false);
	}

	/**
	 * Constructs a sprite whose source size equals the frame size.
	 *
	 * @param name the image name
	 */
	public TileSheet(String name,
	                 int frameWidth, int frameHeight,
	                 boolean reAnchor)
	{
		// creates the non-animated sprite
		super(frameWidth, frameHeight);
		// inits
		this.sourceWidth = frameWidth;
		// Source size equals frame size here, so there is exactly one frame and the image itself
		// is not consulted.
		this.sourceHeight = frameHeight;
		// sets the frames
		applyFrames(name, frameWidth, frameHeight, false);
	}

	/**
	 * Constructs an animated Sprite.
	 *
	 * @param name the image name
	 */
	public TileSheet(String name,
	                 int frameWidth, int frameHeight,
	                 int sourceWidth, int sourceHeight,
	                 boolean reAnchor)
	{
		// creates the non-animated sprite
		super(frameWidth, frameHeight);
		// inits
		this.sourceWidth = sourceWidth;
		// Positive sizes are checked first so the modulo never divides by zero. The source must
		// split into whole frames: 96 × 32 with 32 × 32 frames gives 3, while 100 × 32 is
		// rejected.
		this.sourceHeight = sourceHeight;
		// sets the frames
		if (frameWidth > 0 && frameHeight > 0 &&
		        sourceWidth % frameWidth == 0 && sourceHeight % frameHeight == 0)
		{
			applyFrames(name, frameWidth, frameHeight, false);
		}
		else
		{
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Gets the image name.
	 *
	 * @return the image name
	 */
	public final String getImageName()
	{
		return imageName;
	}

	/**
	 * Sets the index of the frame to be displayed..
	 *
	 * @param frame the index of the frame
	 */
	public final void setCurrentFrame(int frame)
	{
		// The index is a position in frameOrder, not a frame number, so its range follows the
		// sequence length.
		if (frame >= 0 && frame < frameOrder.length)
		{
			currentFrame = frame;
		}
		else
		{
			throw new IndexOutOfBoundsException();
		}
	}

	/**
	 * Gets the number of frames.
	 *
	 * @return the number of frames.
	 */
	public final int getFrameCount()
	{
		// This is the sequence length; with a custom order it can differ from the number of frames
		// in the image.
		return frameOrder.length;
	}

	/**
	 * Paints the sprite.
	 *
	 * @param g the graphics context
	 */
	public final void paint(Graphics g)
	{
		// A null context throws at once, even when the sprite is invisible.
		if(g == null)
			throw new NullPointerException();
		
		if (visible)
		{			
			// Draws the frame that the sequence names at the current position, with no transform.
			g.drawRegion(ImageCache.getInstance().get(imageName), 
					frameXs[frameOrder[currentFrame]], 
					frameYs[frameOrder[currentFrame]],
					frameWidth, frameHeight,
					0, x, y, Graphics.TOP|Graphics.LEFT);
		}
	}

	/**
	 * Sets the animation sequence.
	 *
	 * @param sequence the frame sequence
	 */
	public final void setFrameOrder(int[] sequence)
	{
		// no order?
		if (sequence == null)
		{
			// resets the current frame
			currentFrame = 0;
			// default frame order
			customOrder = false;
			// creates the array
			frameOrder = new int[frameCount];
			// fill up
			for (int i = 0; i < frameCount; i++)
			{
				// null restores the default order 0..frameCount-1 and restarts at the first frame.
				frameOrder[i] = i;
			}
		}
		// custom sequence defined
		else if (sequence.length > 0)
		{
			// checks for index out of range
			for (int i = 0; i < sequence.length; i++)
			{
				// Every entry must name an existing frame, and repeats such as {0, 1, 1, 2} are
				// allowed. The check runs before anything changes, so a rejected sequence leaves
				// the old one in place. The array is copied, so later edits by the caller have no
				// effect.
				if (sequence[i] < 0 || sequence[i] >= frameCount)
				{
					// not good
					throw new ArrayIndexOutOfBoundsException();
				}
			}

			// shows that frame order has been changed
			customOrder = true;

			// creates the array
			frameOrder = new int[sequence.length];

			// copies the array
			System.arraycopy(sequence, 0, frameOrder, 0, sequence.length);

			// resets the current frame
			currentFrame = 0;
		}
		else
		{
			// An empty sequence is rejected.
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Re-defines the image frames. It is useful to recreate an animated
	 * Sprite.
	 *
	 * @param name         the resource name
	 * @param frameWidth   the width of each frame
	 * @param frameHeight  the height of each frame
	 */
	public final void setFrames(String name, int frameWidth, int frameHeight)
	{
		// checks dimensions
		if (frameWidth <= 0 || frameHeight <= 0 ||
		        ImageCache.getInstance().get(name).getWidth() % frameWidth != 0 || ImageCache.getInstance().get(name).getHeight() % frameHeight != 0)
		{
			// All checks run before any field changes, so a rejected call leaves the sprite as it
			// was. The image must already be cached.
			throw new IllegalArgumentException();
		}

		// calculates the new number of frames
		int newCount =
		    (ImageCache.getInstance().get(name).getWidth() / frameWidth) * (ImageCache.getInstance().get(name).getHeight() / frameHeight);

		// is new frame count less than the current one?
		boolean keepFrame = true;
		// Fewer frames could leave old sequence entries or the current position out of range, so
		// both are reset. With the same or more frames, every old index stays valid and is kept.
		if (newCount < frameCount)
		{
			// shows that current frame order is not valid anymore
			keepFrame = false;

			// shows the custom frame order no longer exists
			customOrder = false;
		}

		// changes the bounds?
		if (this.frameWidth != frameWidth ||
		        this.frameHeight != frameHeight)
		{
			// The sprite's bounds follow the frame size.
			setWidth(frameWidth);
			setHeight(frameHeight);
		}

		// the new image's size
		sourceWidth = ImageCache.getInstance().get(name).getWidth();
		// The source size is stored before applyFrames, which derives the grid from it.
		sourceHeight = ImageCache.getInstance().get(name).getHeight();

		// sets the new frame coordinates
		applyFrames(name, frameWidth, frameHeight, keepFrame);
	}

	/**
	 * Defines the frame coordinates of the image source.
	 *
	 * @param name        the image name
	 * @param frameWidth  the frame's width
	 * @param frameHeight the frame's height
	 */
	private void applyFrames(String name, int frameWidth, int frameHeight,
	                         boolean keepFrame)
	{
		// calculates the number of columns
		int columnCount = sourceWidth / frameWidth;

		// calculates the number of rows
		int rowCount = sourceHeight / frameHeight;

		// sets locals
		imageName = name;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		// For example, a 128 × 64 source with 32 × 32 frames gives 4 columns and 2 rows, so 8
		// frames.
		frameCount = (columnCount * rowCount);

		// allocates the arrays for the coordinates
		frameXs = new int[frameCount];
		frameYs = new int[frameCount];

		// remember last frame index?
		if (!keepFrame)
		{
			// restarts
			currentFrame = 0;
		}

		// was frame order customized?
		if (!customOrder)
		{
			// creates the array
			frameOrder = new int[frameCount];
		}

		// Frames are numbered row by row, left to right: with 2 columns, frame 2 starts the second
		// row at (0, frameHeight). Exact division keeps index below frameCount.
		int index = 0;

		for (int j = 0; j < sourceHeight; j += frameHeight)
		{
			for (int i = 0; i < sourceWidth; i += frameWidth)
			{
				// sets the new frame coordinates
				frameXs[index] = i;
				frameYs[index] = j;

				// A custom order is kept as it is; only the default order is rebuilt.
				if (!customOrder)
				{
					frameOrder[index] = index;
				}

				// next frame
				index++;
			}
		}
	}
}
