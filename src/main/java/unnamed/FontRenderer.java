package unnamed;

import java.util.Hashtable;
import java.util.Stack;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws and measures text with the current bitmap font, or with the phone's
 * own font in mode 2 or when no bitmap font is set. Modes 0, 3, 5 and 6 are
 * the directions TextRenderer draws a bitmap font in.
 */
public final class FontRenderer {
    /**
     * Built when the class loads, so getInstance never returns null.
     */
    private static final FontRenderer INSTANCE = new FontRenderer();
    private static final String FONT_PATH = "/res/framework/fonts/";

    private Hashtable fonts = new Hashtable();
    private BitmapFont currentFont;
    private int mode;
    private int scrollX;
    private int scrollY;
    private Stack saved = new Stack();

    public static FontRenderer getInstance() {
        return INSTANCE;
    }

    private FontRenderer() {
    }

    // the bitmap font with this name: its glyphs in FONT_PATH/name.txt, its image in name.png
    public final BitmapFont getFont(String name) {
        // Fonts are cached by name, so each one is read once and then kept.
        BitmapFont font = (BitmapFont) fonts.get(name);
        if (font == null) {
            font = new BitmapFont(name, FONT_PATH + name + ".png", FONT_PATH + name + ".txt");
            fonts.put(name, font);
        }
        return font;
    }

    public final void setFont(BitmapFont font) {
        currentFont = font;
    }

    public final BitmapFont getCurrentFont() {
        return currentFont;
    }

    public final int getMode() {
        return mode;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final int getScrollY() {
        return scrollY;
    }

    public final void setScrollX(int scrollX) {
        this.scrollX = scrollX;
    }

    public final void setScrollY(int scrollY) {
        this.scrollY = scrollY;
    }

    private boolean usesPhoneFont() {
        return currentFont == null || mode == 2;
    }

    public final int getStringWidth(String text) {
        return usesPhoneFont() ? FontUtil.stringWidth(text, Font.getDefaultFont())
                : TextRenderer.getInstance().getWidth(text, currentFont);
    }

    public final int getStringHeight(String text) {
        // The phone's font gives one line height whatever the text.
        return usesPhoneFont() ? FontUtil.fontHeight(Font.getDefaultFont())
                : TextRenderer.getInstance().getHeight(text, currentFont);
    }

    // draws the text at the point, moved by the scroll offsets
    public final void drawString(Graphics g, String text, int x, int y) {
        // The scroll offsets apply to both kinds of font.
        if (usesPhoneFont()) {
            FontUtil.drawText(g, text, x + scrollX, y + scrollY, 0, Font.getDefaultFont());
        } else {
            TextRenderer.getInstance().drawText(g, text, x + scrollX, y + scrollY, 0, currentFont);
        }
    }

    // keeps the font, the mode and the scroll offsets until restoreState
    public final void saveState() {
        // States nest: each saveState needs its own restoreState, in reverse order. Restoring with
        // nothing saved makes Stack.pop throw EmptyStackException.
        saved.push(new Object[]{currentFont, new int[]{mode, scrollX, scrollY}});
    }

    public final void restoreState() {
        Object[] state = (Object[]) saved.pop();
        currentFont = (BitmapFont) state[0];
        int[] values = (int[]) state[1];
        mode = values[0];
        scrollX = values[1];
        scrollY = values[2];
    }
}
