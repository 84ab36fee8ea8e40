package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * SpeechBubble draws a bubble on the screen.
 *
 */
public final class SpeechBubble extends Button
{	
	/** Bubble X position. */
	private int bubbleX;
	
	/** Bubble Y position. */
	private int bubbleY;
	
	/** Bubble width. */
	private int bubbleWidth;
	
	/** Bubble height. */
	private int bubbleHeight;
	
	/** True if the bubble is drawn above the button. */
	private boolean pointsDown;
	
	/** Arrow X position. */
	private int arrowX;
	
	/**
	 * Constructs a SpeechBubble.
	 *
	 * @param text
	 */
	public SpeechBubble(String text)
	{
		super(text);
	}

	/**
	 * Sets position.
	 *
	 * @param x
	 * @param y
	 */
	public final void setLocation(int x, int y)
	{
		super.setLocation(x, y);
		
		// Position and text both decide the bubble's side and size, so each change lays the bubble
		// out again.
		layoutBubble();
	}
	
	/**
	 * Sets text.
	 *
	 * @param text
	 */
	public final void setText(String text)
	{
		super.setText(text);
	
		layoutBubble();
	}
	
	
	/**
	 * Paints the button and, when selected, its bubble.
	 *
	 * @param graphics
	 */
	public final void paint(Graphics graphics)
	{
		saveState(graphics);

		// translates the graphics' context.
		graphics.translate(posX, posY);

		// After the translation, bubble and arrow coordinates are relative to the button's
		// top-left corner.
		if (background != null)
		{
			background.paint(graphics);
		}
		
		if (foreground != null)
		{
			foreground.paint(graphics);
		}
		
		if (selected)
		{
			// borders
			graphics.setColor(0xFF0000);
			graphics.drawRect(0, 0, width - 1, height - 1);
			
			// The font renderer's state is saved around the temporary mode so other text keeps its
			// own. layoutBubble measures in the same mode, so the size matches the drawn text.
			FontRenderer.getInstance().saveState();
			FontRenderer.getInstance().setMode(2);
			
			// bubble
			graphics.setColor(0x000000);
			graphics.fillRoundRect(bubbleX, bubbleY, bubbleWidth,
			                bubbleHeight, 8, 8);
			
			// outline
			graphics.setColor(0xFFFFFF);
			graphics.drawRoundRect(bubbleX, bubbleY, bubbleWidth, bubbleHeight,
			                8, 8);
			
			// arrow
			graphics.setColor(0x000000);
			// The arrow's tip touches the button edge, and its 8-pixel base meets the bubble 8
			// pixels away. pointsDown means the bubble is above and the tip points down at the
			// button.
			graphics.fillTriangle(arrowX, pointsDown ? -9 : height + 8,
			               arrowX + 8, pointsDown ? -9 : height + 8,
			               arrowX + 4, pointsDown ? 0 : height);
			
			// triangle outline
			graphics.setColor(0xFFFFFF);
			graphics.drawLine(arrowX + 4, pointsDown ? 0 : height, arrowX,
			           pointsDown ? -8 : height + 8);
			graphics.drawLine(arrowX + 4, pointsDown ? 0 : height, arrowX + 8,
			           pointsDown ? -8 : height + 8);
			
			// text
			graphics.setColor(0xFFFFFF);
			// Text starts 5 pixels in, half of the 10 added to the bubble width.
			FontRenderer.getInstance().drawString(graphics, text, bubbleX + 5,
			                bubbleY + 1);
			
			FontRenderer.getInstance().restoreState();
		}

		// restore
		graphics.translate(-posX, -posY);

		// restores properties
		restoreState(graphics);
	}
	
	/**
	 * Redefines the bubble size.
	 */
	private void layoutBubble()
	{
		// Without text, the previous layout is kept.
		if(text == null)
			return;
				
		FontRenderer.getInstance().saveState();
		FontRenderer.getInstance().setMode(2);
		
		// bubble dimensions
		bubbleWidth = FontRenderer.getInstance().getStringWidth(text) + 10;
		bubbleHeight = FontRenderer.getInstance().getStringHeight(text);
		
		// bubble position, left or right
		if (posX < ScreenMetrics.getInstance().getWidth() / 2)
		{
			// A button in the left half of the screen gets a bubble aligned to its left edge. In
			// the right half the bubble aligns to its right edge and grows leftward.
			bubbleX = 0;
			arrowX = 8;
		}
		else
		{
			bubbleX = width - bubbleWidth;
			arrowX = 0;
		}
		
		// top or bottom
		if (posY < ScreenMetrics.getInstance().getHeight() / 2)
		{
			// In the top half the bubble goes 8 pixels below the button, otherwise 8 pixels above
			// it.
			bubbleY = height + 8;
			pointsDown = false;
		}
		else
		{
			bubbleY = -bubbleHeight - 8;
			pointsDown = true;
		}
	
		FontRenderer.getInstance().restoreState();
	}
}
