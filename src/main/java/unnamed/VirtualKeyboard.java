/*
 * On-screen keyboard of 39 keys: 26 letters, ten digits, space, "c" to delete and "OK" to finish.
 * layoutKeys arranges the keys in a grid that fits the width. It must run before the first paint,
 * which happens through setSize or setPadding. handleKey moves a cursor over the grid and edits
 * the text. paint draws the text line, the keys and a pulsing highlight. Gaining focus pauses the
 * manager, and losing focus resumes it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class VirtualKeyboard extends Widget implements FocusableComponent {
    /**
     * handleKey treats the last two entries as delete and confirm, so they must stay at the end.
     */
    private String[] keys = {
            "A", "B", "C", "D",
            "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T",
            "U", "V", "W", "X", "Y",
            "Z", "1", "2", "3", "4",
            "5", "6", "7", "8", "9",
            "0", " ", "c", "OK"
    };

    /**
     * Key positions relative to the widget; both arrays are null until layoutKeys runs.
     */
    private int[] keyX;
    private int[] keyY;
    private int padding;
    private int rowSpacing;
    private int topOffset;
    private int maxCharWidth;
    private int charHeight;
    private int rowCount;
    private int columnCount;
    /**
     * Highlight brightness from 0 to 255, stepped by 50 on each paint in the direction pulseUp
     * gives.
     */
    private int pulse;
    private boolean pulseUp;
    private int maxLength;
    private String text;
    /**
     * Index into keys of the highlighted key; handleKey keeps it within the array.
     */
    private int cursor;
    private boolean cursorVisible;
    private boolean focused;
    /**
     * setText sets this, so the next selection clears that text before acting.
     */
    private boolean textReplaced;

    public VirtualKeyboard(String name) {
        super(name);

        // Picks a renderer mode only when no font is current, so a font set elsewhere is kept.
        if (FontRenderer.getInstance().getCurrentFont() == null) {

            FontRenderer.getInstance().setMode(2);
        }

        this.focused = false;
        this.cursorVisible = false;
        this.posX = 0;
        this.posY = 0;
        this.textReplaced = false;
        this.textColor = 0;
        this.borderColor = 0xFF0000;
        this.width = 145;
        this.autoSize = true;
        this.padding = 5;
        this.rowSpacing = 5;
        this.pulse = 0;
        this.pulseUp = true;
        this.topOffset = 40;
        this.maxCharWidth = 0;
        this.charHeight = 0;
        this.rowCount = 0;
        this.columnCount = 0;
        this.maxLength = 8;
        this.text = "";
        this.cursor = 0;
    }

    public final void setPadding(int padding) {
        this.padding = padding;
        layoutKeys();
    }

    public final void setSize(int width, int height) {
        super.setSize(width, height);
        layoutKeys();
    }

    /**
     * Like setTopOffset, this takes effect only on the next layoutKeys, which setSize or
     * setPadding triggers.
     */
    public final void setRowSpacing(int rowSpacing) {
        this.rowSpacing = rowSpacing;
    }

    public final void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public final void setText(String text) {

        this.textReplaced = true;
        this.text = text;
    }

    public final void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    public final String getText() {
        return this.text;
    }

    public final void layoutKeys() {

        this.keyX = new int[this.keys.length];
        this.keyY = new int[this.keys.length];

        for (int i = 0; i < this.keys.length; ++i) {

            // Only single-character keys count, so "OK" does not widen the cells. maxCharWidth is
            // never reset, so it can only grow across layouts.
            if (FontRenderer.getInstance().getStringWidth(this.keys[i]) > this.maxCharWidth && this.keys[i].length() == 1) {

                this.maxCharWidth = FontRenderer.getInstance().getStringWidth(this.keys[i]);
            }
        }

        this.charHeight = FontRenderer.getInstance().getStringHeight(this.keys[0]);

        // Width 145, widest key 10 and padding 5 give 145 / 15 = 9 columns. With 39 keys that
        // makes 4 full rows plus 3 keys, so 5 rows. A width narrower than one cell gives 0
        // columns, and the modulo below then throws.
        this.columnCount = this.width / (this.maxCharWidth + this.padding);

        if (this.keys.length % this.columnCount == 0) {

            this.rowCount = this.keys.length / this.columnCount;
        } else {

            this.rowCount = this.keys.length / this.columnCount + 1;
        }

        int index = 0;

        for (int row = 0; row < this.rowCount; ++row) {

            for (int column = 0; column < this.columnCount; ++column) {

                this.keyX[index] = column * (this.maxCharWidth + this.padding);
                // Rows start at topOffset, which leaves the band above for the typed text drawn at
                // y 0.
                this.keyY[index] = this.topOffset + row * (this.charHeight + this.rowSpacing);
                ++index;

                if (index == this.keys.length) {
                    break;
                }
            }
        }

        if (this.autoSize) {

            // The auto-sized height ends one row spacing below the last key.
            super.setSize(this.width, this.keyY[this.keys.length - 1] + this.charHeight + this.rowSpacing);
        }

        int freeSpace;

        // centre the key grid horizontally
        if (this.columnCount < this.keyX.length && (freeSpace = this.width - this.keyX[this.columnCount - 1] - this.maxCharWidth) != 0) {

            for (int i = 0; i < this.keyX.length; ++i) {

                this.keyX[i] += freeSpace / 2;
            }
        }
    }

    public final void handleKey(int keyCode) {

        if (!this.enabled) {

            return;
        }

        switch (keyCode) {

            // These codes select the highlighted key.
            case -203:
            case 205:
            case 225:
                // After setText, any selection, even delete, first clears the preset text.
                if (this.textReplaced) {

                    this.text = "";
                    this.textReplaced = false;
                }

                // the second to last key deletes, the last one ("OK") ends editing
                if (this.cursor == this.keys.length - 2) {

                    if (this.text.length() != 0) {

                        this.text = this.text.substring(0, this.text.length() - 1);
                    }

                    return;
                } else {

                    // Selecting "OK" hides the cursor, and capturesKeys then returns false.
                    if (this.cursor == this.keys.length - 1) {

                        this.cursorVisible = false;
                        return;
                    } else {

                        // Letters typed once the text is at maxLength are dropped.
                        if (this.text.length() < this.maxLength) {

                            this.text += this.keys[this.cursor];
                        }

                        return;
                    }
                }
            // Moving up from the top row wraps to the same column in the bottom row, or in the row
            // above it when the short bottom row has no key there. With 9 columns and 3 keys in
            // the last row, cursor 1 goes to 37 and cursor 5 goes to 32.
            case 202:
            case 221:
                if (this.cursor - this.columnCount >= 0) {

                    this.cursor -= this.columnCount;
                } else {

                    if (this.cursor < this.keys.length % this.columnCount) {

                        this.cursor = this.keys.length - this.keys.length % this.columnCount + this.cursor;
                    } else {

                        this.cursor = this.keys.length - this.keys.length % this.columnCount - this.columnCount + this.cursor;
                    }
                }

                return;

            case 208:
            case 222:
                // Moving down past the last key wraps to the same column in the top row: 32 + 9
                // passes 38, so the cursor goes to 32 % 9 = 5.
                if (this.cursor + this.columnCount < this.keys.length) {

                    this.cursor += this.columnCount;
                } else {

                    this.cursor = this.cursor % this.columnCount;
                }

                return;

            // Left and right step through the keys in order, wrapping between the first and the
            // last key.
            case 204:
            case 223:
                --this.cursor;
                this.cursor = this.cursor < 0 ? this.keys.length - 1 : this.cursor;
                return;

            case 206:
            case 224:
                ++this.cursor;
                this.cursor %= this.keys.length;
        }
    }

    public final void paint(Graphics g) {
        if (this.visible) {

            g.translate(this.posX, this.posY);
            this.saveState(g);

            if (this.clipEnabled) {

                g.setClip(this.clipX, this.clipY, this.clipWidth, this.clipHeight);
            } else {

                g.setClip(0, 0, this.width, this.height);
            }

            // A backColor of -1 means no fill.
            if (this.backColor != -1) {

                g.setColor(this.backColor);
                g.fillRect(0, 0, this.width, this.height);
            }

            g.setColor(this.textColor);

            if (this.background != null) {

                this.background.paint(g);
            }

            // The typed text is centred across the top, then moved left by padding.
            FontRenderer.getInstance().drawString(g, this.text, this.width / 2 - FontRenderer.getInstance().getStringWidth(this.text) / 2 - this.padding, 0);

            for (int i = 0; i < this.keys.length; ++i) {

                g.setColor(this.textColor);
                FontRenderer.getInstance().drawString(g, this.keys[i], this.keyX[i], this.keyY[i]);

                if (this.enabled && this.cursorVisible && i == this.cursor) {

                    // The pulse changes once per paint while the highlight shows. It rises by 50
                    // up to 255, then falls by 50 back to 0.
                    if (this.pulseUp) {

                        this.pulse += 50;
                    } else {

                        this.pulse -= 50;
                    }

                    if (this.pulse >= 255) {

                        this.pulse = 255;
                        this.pulseUp = false;
                    } else if (this.pulse <= 0) {

                        this.pulse = 0;
                        this.pulseUp = true;
                    }

                    // Red stays full while green and blue both follow the pulse, fading from red
                    // to white; a pulse of 250 gives 0xFFFAFA.
                    g.setColor(0xFF0000 + (this.pulse << 8) + this.pulse);
                    g.drawRect(this.keyX[i], this.keyY[i], FontRenderer.getInstance().getStringWidth(this.keys[i]), this.charHeight);
                    this.restoreState(g);
                }
            }

            // The caret sits just after the centred text and shows only while more characters fit.
            if (this.enabled && this.cursorVisible && this.text.length() < this.maxLength) {

                g.setColor(0xFF0000 + (this.pulse << 8) + this.pulse);
                g.drawLine((this.width + FontRenderer.getInstance().getStringWidth(this.text)) / 2, 0, (this.width + FontRenderer.getInstance().getStringWidth(this.text)) / 2, this.charHeight);
            }

            if (this.foreground != null) {

                this.foreground.paint(g);
            }

            g.setColor(this.borderColor);

            // Draws borderWidth nested one-pixel rectangles, each inset by one more pixel.
            for (int i = 0; i < this.borderWidth; ++i) {

                g.drawRect(i, i, this.width - i * 2 - 1, this.height - i * 2 - 1);
            }

            // A dotted outline marks focus while the keyboard has focus but is not being typed
            // into.
            if (this.focused && !this.cursorVisible) {

                g.setStrokeStyle(Graphics.DOTTED);
                g.setColor(7960439);
                g.drawRect(0, 0, this.width - 1, this.height - 1);
            }

            this.restoreState(g);
            g.translate(-this.posX, -this.posY);
        }
    }

    public final void setCursorVisible(boolean cursorVisible) {
        this.cursorVisible = cursorVisible;
    }

    public final boolean isCursorVisible() {
        return this.cursorVisible;
    }

    public final void setFocused(boolean focused) {

        // The manager hears only of a real change: gaining focus calls onPause and losing it calls
        // onResume.
        if (this.manager != null && this.focused != focused) {

            if (focused) {

                this.manager.onPause();
            } else {

                this.manager.onResume();
            }
        }

        this.focused = focused;
    }

    public final boolean isFocused() {
        return this.focused;
    }

    // FocusableComponent: typing goes on while the cursor shows, pressing starts it
    public final boolean capturesKeys() {
        return isCursorVisible();
    }

    public final void setPressed(boolean pressed) {
        setCursorVisible(pressed);
    }
}
