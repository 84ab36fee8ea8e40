package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * TextRenderer manages the task of drawing text.
 *
 */
final class TextRenderer
{
	/**
	 * The single instance of the TextRenderer.
     */
	private static final TextRenderer INSTANCE = new TextRenderer();
	
	/**
	 * Returns the single instance of the TextRenderer.
     *
     * @return the TextRenderer instance
	 */
	public static TextRenderer getInstance()
	{
		return INSTANCE;
	}
	
	/**
	 * Draws text as images.
	 *
	 * @param g
	 * @param text
	 * @param x
	 * @param y
	 * @param anchor anchor (not used)
	 * @param font  font
	 */
	final void drawText(Graphics g, String text, 
						int x, int y, int anchor, BitmapFont font)
	{
		// splits the string into an arrays of strings.
		String[] letters = splitChars(text);
		
		// keeps temporary positions
		int accX = 0;
		// Every character needs a glyph, or the font must define "?" to stand in for missing ones;
		// otherwise the lookup yields null.
		int accY = 0;
		
		for (int c = 0; c < letters.length; c ++)
		{
			// gets the coordinates of the letter
			int[] curr = (int[])font.getGlyphs().get(letters[c]);
			
			// problem?
			if (curr == null)
			{
				// gets the question mark to indicate an unsupported char
				curr = (int[])font.getGlyphs().get("?");
			}
		
			// offsets the letter along the direction given by the transform
			int xt = x;
			int yt = y;
			int mode = FontRenderer.getInstance().getMode();
			
			// TRANS_NONE draws left to right, advancing by each glyph width.
			if (mode == Sprite.TRANS_NONE)
			{
				xt += accX;
				accX += curr[2];
			}
			else if (mode == Sprite.TRANS_ROT180)
			{
				// ROT180 lays letters from the right end. With widths 5 and 7 (total 12), the
				// first letter lands at x + 7 and the second at x.
				accX += curr[2];
				xt += (FontRenderer.getInstance().getStringWidth(text) - accX);
			}
			else if (mode == Sprite.TRANS_ROT90)
			{
				// ROT90 stacks letters downward and ROT270 upward, stepping by glyph width since
				// the glyphs are turned. Any other mode draws every letter at (x, y).
				yt += accY;
				accY += curr[2];
			}
			else if (mode == Sprite.TRANS_ROT270)
			{
				accY += curr[2];
				yt += (FontRenderer.getInstance().getStringHeight(text) - accY);
			}
			
			// The font image is loaded into the shared cache on first draw.
			if (ImageCache.getInstance().get(font.getImagePath()) == null)
			{
				ImageCache.getInstance().load(font.getImagePath());
			}
			
			// draws the current letter
			g.drawRegion(ImageCache.getInstance().get(font.getImagePath()),
			             curr[0], curr[1], curr[2], curr[3],
			             FontRenderer.getInstance().getMode(), xt, yt, 0);
		}
	}

	/**
	 * Splits text in an array of characters.
	 *
	 * @param text the text
	 * @return the array of characters
	 */
	private static String[] splitChars(String text)
	{
		// Each char becomes its own string to match the single-character glyph keys. Empty text
		// gives an empty array, so nothing is drawn and the size is 0.
		String[] chars = new String[text.length()];

		for (int i = 0; i < text.length(); i++)
		{
			chars[i] = text.substring(i, i + 1);
		}

		return chars;
	}
	
	/**
	 * Measures the text: the sum of the letter widths along the drawing
	 * direction, or the largest letter height across it.
	 *
	 * @param text
	 * @param f
	 * @param forWidth true to measure the text width, 
	 * 		or false for the height
	 * @return
	 */
	private int measure(String text, BitmapFont f, boolean forWidth)
	{
		int size = 0;
		
		// splits into an array of characters.
		String[] letters = splitChars(text);
		
		for (int c = 0; c < letters.length; c ++)
		{
			// gets the coordinates of the letter
			int[] curr = (int[])f.getGlyphs().get(letters[c]);
			
			// problem?
			if (curr == null)
			{
				// gets the question mark to indicate an unsupported char
				curr = (int[])f.getGlyphs().get("?");
			}
			
			// horizontal or vertical transform?
			int mode = FontRenderer.getInstance().getMode();
		
			// In horizontal modes, width is the sum of glyph widths and height is the tallest
			// glyph. Vertical modes swap these roles. Other modes measure 0.
			if (mode == Sprite.TRANS_NONE || mode == Sprite.TRANS_ROT180)
			{
				if (forWidth)
				{
					size += curr[2];
				}
				else if (curr[3] > size)
				{
					size = curr[3];
				}
			}
			else if (mode == Sprite.TRANS_ROT90 || mode == Sprite.TRANS_ROT270)
			{
				if (forWidth)
				{
					if (curr[3] > size)
					{
						size = curr[3];
					}
				}
				else
				{
					size += curr[2];
				}
			}
		}
		
		return size;
	}
	
	/**
	 * Gets the text width.
	 *
	 * @param text
	 * @param f
	 * @return
	 */
	final int getWidth(String text, BitmapFont f)
	{
		return measure(text, f, true);
	}
	
	/**
	 * Returns the text height.
	 *
	 * @param text
	 * @param f
	 * @return
	 */
	final int getHeight(String text, BitmapFont f)
	{
		return measure(text, f, false);
	}
}
