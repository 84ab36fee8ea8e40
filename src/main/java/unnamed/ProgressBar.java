/*
 * Fills its background, highlights one of segmentCount equal bands stacked from top to bottom, and
 * draws a rounded border. The band is drawn either in a solid colour or with a gradient that runs
 * across the bar's width.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class ProgressBar extends Widget
{
    private int segmentCount;
    private int segmentIndex;
    /**
     * Second gradient colour; it starts equal to textColor, and while it is 0 the segment is drawn
     * solid instead.
     */
    private int gradientEnd;
    
    ProgressBar (String id)
    {
        super(id);
        
        segmentIndex = 0;
        gradientEnd = textColor;
    }
    
    // Renders the progress bar
    public final void paint (Graphics g)
    {
        if (!visible)
            return;
        
        // Fill the background
        if (backColor == 0)
        {
            // Draw solid light gray background
            g.setColor(0xF0, 0xF0, 0xF0);
            g.fillRect(posX, posY, width, height);
        }
        else if (backColor != 0 && backColor != -1)
        {
            g.setColor(backColor);
            g.fillRect(posX, posY, width, height);
        }
        
        // Fill the segments
        if (gradientEnd == 0)
        {
            if (textColor == 0)
            {
                // Draw solid light gray segment
                g.setColor(0xF0, 0xF0, 0xF0);
                // Band edges use integer division per index, so bands tile the height without
                // gaps: height 10 in 3 segments gives 0-3, 3-6 and 6-10; segmentCount must be
                // non-zero.
                g.fillRect(posX, posY + segmentIndex * height / segmentCount, 
                           width, (segmentIndex + 1) * height / segmentCount - segmentIndex * height / segmentCount);
            }
            else if (textColor != 0 && textColor != -1)
            {
                g.setColor(textColor);
                g.fillRect(posX, posY + segmentIndex * height / segmentCount, 
                           width, (segmentIndex + 1) * height / segmentCount - segmentIndex * height / segmentCount);
            }
        }
        else
        {
            // Draw a gradient segment
            for (int i = width - 1; i >= 0; i--)
            {
                // Each column gets its own colour, with interpolateColor stepping from 1 at the
                // left column to width at the right.
                g.setColor(AnimationObject.interpolateColor(
                           textColor,  gradientEnd, width - i, width));
                g.drawLine(posX + width - 1 - i,
                           posY + segmentIndex * height / segmentCount, 
                           posX + width - 1 - i,
                           posY + (segmentIndex + 1) * height / segmentCount);
            }
        }
        
        // Draw the border
        if (borderWidth != 0 && borderColor != -1)
        {
            g.setColor(borderColor);
            for (int i = 0; i < borderWidth; i++)
                g.drawRoundRect(i + posX, i + posY, width - i * 2 - 1, height - i * 2 - 1, 4, 4);
        }
    }
    
    // Getters and setters
    public final int getSegmentCount()
    {
        return segmentCount;
    }

    final void setSegmentCount (int segmentCount)
    {
        this.segmentCount = segmentCount;
    }

    public final int getSegmentIndex()
    {
        return segmentIndex;
    }

    final void setSegmentIndex (int segmentIndex)
    {
        this.segmentIndex = segmentIndex;
    }
    
    public final void resetGradient(int color)
    {
        gradientEnd = 0xC8C8C8;
    }
}
