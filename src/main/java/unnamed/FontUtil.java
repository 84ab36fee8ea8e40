/*
 * Static text helpers. Drawing sets the given font on the Graphics before drawing at anchor 0, and
 * the width and height come straight from the Font.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class FontUtil {

    private static final FontUtil INSTANCE = new FontUtil();

    static void drawText(Graphics graphics, String text, int x, int y, int options, Font font) {

        graphics.setFont(font);
        graphics.drawString(text, x, y, 0);
    }

    static int stringWidth(String text, Font font) {

        return font.stringWidth(text);
    }

    static int fontHeight(Font font) {

        return font.getHeight();
    }
}
