/*
 * Widget that paints an optional fill colour, a background, its text, a foreground and a border
 * inside a default 150 by 150 area. Text that fits on one line is centred. Longer text is split on
 * spaces and wrapped word by word from the left edge. That wrapped block is centred vertically
 * using an estimated line count.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import com.jarbull.efw.manager.StringUtil;

public final class TextLabel extends Widget {
    private String text;
    private int textPosX;
    private int textPosY;

    public TextLabel(String name) { // Creates a new instance of TextLabel
        super(name);

        width = 150;
        height = 150;
        posX = 0;
        posY = 0;
    }

    // Sets widget's text
    public final void setText(String value) {
        text = value;
    }

    public final void paint(Graphics g) {
        if (!visible) {
            return;
        }

        int textX;
        int textY;

        g.translate(posX, posY);
        saveState(g);

        // The clip starts at the translated origin, so nothing is drawn outside the label.
        g.setClip(0, 0, width, height);

        // Draw fill color
        if (backColor != -1) { /* draw background color */
            g.setColor(backColor);
            g.fillRect(0, 0, width - 1, height - 1);
        }

        // Draw background image
        if (background != null) {
            background.paint(g);
        }

        // Draw text
        g.setColor(textColor);
        String remainingText = text;
        if (FontRenderer.getInstance().getStringWidth(remainingText) <= width) {
            textX = (width - FontRenderer.getInstance().getStringWidth(remainingText)) / 2;
            textY = (height - FontRenderer.getInstance().getStringHeight(remainingText)) / 2;
            textPosX = textX;
            textPosY = textY;

            int textWidth = FontRenderer.getInstance().getStringWidth(remainingText);
            int textHeight = FontRenderer.getInstance().getStringHeight(remainingText);
            FontRenderer.getInstance().drawString(g, remainingText, textX, textY);
        } else { /* text is longer than our geometry, we have to split text */
            String split[] = StringUtil.split(remainingText, " ");
            int lines;

            // Estimates lines from the total width: 310-pixel text in a 150-wide label gives 310 /
            // 150 + 1 = 3 lines, although early wraps can need more.
            if (FontRenderer.getInstance().getStringWidth(remainingText) % width == 0) {
                lines = FontRenderer.getInstance().getStringWidth(remainingText) / width;
            } else {
                lines = FontRenderer.getInstance().getStringWidth(remainingText) / width + 1;
            }

            textX = 0;
            // With height 150, 3 lines and 12-pixel text, the block starts at (150 - 36) / 2 = 57.
            textY = (height - lines * FontRenderer.getInstance().getStringHeight(remainingText)) / 2;
            textPosX = textX;
            textPosY = textY;

            int textHeight = FontRenderer.getInstance().getStringHeight(remainingText);

            for (int i = 0; i < split.length; i++) {
                FontRenderer.getInstance().drawString(g, split[i], textX, textY);
                textX += FontRenderer.getInstance().getStringWidth(split[i] + " ");

                // Only checks when a next word exists, so split[i + 1] stays in range.
                if (i + 2 <= split.length) {
                    // Wraps before a word that would pass the right edge; a word wider than the
                    // label is still drawn and then clipped.
                    if (textX + FontRenderer.getInstance().getStringWidth(split[i + 1] + " ") > width) {
                        textY += FontRenderer.getInstance().getStringHeight(" ");
                        textX = 0;
                    }
                }
            }
        }

        // Draw Foreground image
        if (foreground != null) {
            foreground.paint(g);
        }

        // Draw border
        g.setColor(borderColor);
        for (int i = 0; i < borderWidth; i++) {
            g.drawRect(i, i, this.width - (2 * i) - 1, this.height - (2 * i) - 1);
        }

        // Undoes saveState and translate in reverse order.
        restoreState(g);
        g.translate(-posX, -posY);
    }
}
