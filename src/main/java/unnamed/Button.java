package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Implements a simple {@code Widget} that behaves like a button.
 */
public class Button extends Widget implements FocusableComponent {

    private int selectedTextColor;
    boolean selected;
    String text;
    private int selectedBorderColor;
    private int selectedBorderWidth;
    private int selectedBackColor = -1;
    TileSheet selectedImage;
    private TileSheet overlayImage;
    private int alignment;
    private String textKey;
    private int paddingX;
    private int offsetY;
    private Callback action;


    public Button(String name) {
        super(name);
        backColor = -1;
        textColor = -1;
        borderColor = -1;
        selectedBorderColor = -1;
        selectedTextColor = -1;
        // Images are still null here, so this only records the default centred alignment.
        setAlignment(2);
    }

    public void paint(Graphics g) {
        if (!visible) {
            return;
        }

        // Everything below draws in widget-local coordinates. restoreState resets only clip,
        // colour and stroke, so the translation is undone separately at the end.
        g.translate(posX, posY);

        saveState(g);

        // setClip replaces the caller's clip rather than narrowing it; restoreState puts the
        // caller's clip back.
        if (clipEnabled) {
            g.setClip(clipX, clipY, clipWidth, clipHeight);
        } else {
            g.setClip(0, 0, width, height);
        }

        // The selected branch never checks enabled. In normal mode a disabled button greys fill,
        // text and border to 60,60,60.
        if (!selected) {
            // A background image takes the place of the fill. The fill is drawn only when there is
            // no image and backColor is not -1.
            if (background != null) {
                background.paint(g);
            } else {
                if (backColor != -1) {
                    if (enabled) {
                        g.setColor(backColor);
                    } else {
                        g.setColor(60, 60, 60);
                    }
                    g.fillRoundRect(0, 0, width, height, 8, 8);
                }
            }

            if (foreground != null) {
                foreground.paint(g);
            }

            if (text != null && !text.equals("")) {
                if (enabled) {
                    g.setColor(textColor);
                } else {
                    g.setColor(60, 60, 60);
                }
                drawText(g);
            }

            // Text colour is never checked for -1, but fill and border colours of -1 mean nothing
            // is drawn.
            if (borderWidth > 0 && borderColor != -1) {
                if (enabled) {
                    g.setColor(borderColor);
                } else {
                    g.setColor(60, 60, 60);
                }
                // Each pass insets one pixel per side. For example, width 100, height 20 and
                // borderWidth 2 draw 99x19 at 0,0 and then 97x17 at 1,1.
                for (int i = 0; i < borderWidth; i++) {
                    g.drawRoundRect(i, i, width - 1 - i * 2, height - 1 - i * 2, 8, 8);
                }
            }
        } else {
            if (selectedImage != null) {
                selectedImage.paint(g);
            } else {
                if (selectedBackColor != -1) {
                    g.setColor(selectedBackColor);
                    g.fillRoundRect(0, 0, width, height, 8, 8);
                }
            }

            if (overlayImage != null) {
                overlayImage.paint(g);
            }

            if (text != null && !text.equals("")) {
                g.setColor(selectedTextColor);
                drawText(g);
            }

            if (selectedBorderWidth > 0 && selectedBorderColor != -1) {
                g.setColor(selectedBorderColor);

                for (int i = 0; i < selectedBorderWidth; i++) {
                    g.drawRoundRect(i, i, width - 1 - i * 2, height - 1 - i * 2, 8, 8);
                }
            }
        }
        restoreState(g);
        g.translate(-posX, -posY);
    }

    public void setLocation(int x, int y) {
        super.setLocation(x, y);
        // Image positions depend on size, padding and offset, not on location, so this re-layout
        // only picks up changes to those.
        setAlignment(alignment);
    }

    /**
     * Updates the current bound position coordinates.
     *
     * @param stepX
     * @param stepY
     */
    public final void translate(int stepX, int stepY) {
        super.translate(stepX, stepY);
        setAlignment(alignment);
    }

    /**
     * Sets front and overlay image alignment.
     *
     * @param alignment 0 left, 1 right, 2 centered
     */
    public final void setAlignment(int alignment) {
        this.alignment = alignment;

        layoutImage(foreground);
        layoutImage(overlayImage);
    }

    /**
     * Vertical placement is always centred plus offsetY. For example, width 100 and a 40-wide
     * image give x 30 when centred, or x 55 when right-aligned with paddingX 5. Unknown alignment
     * values leave the image where it is.
     */
    private void layoutImage(TileSheet image) {
        if (image == null) {
            return;
        }

        switch (alignment) {
            case 2: // centered
                image.setPosition((width - image.getWidth()) / 2, (height - image.getHeight()) / 2 + offsetY);
                break;

            case 0: // left
                image.setPosition(paddingX, (height - image.getHeight()) / 2 + offsetY);
                break;

            case 1: // right
                image.setPosition(width - image.getWidth() - paddingX, (height - image.getHeight()) / 2 + offsetY);
                break;
        }
    }

    /**
     * Sets horizontal padding on the components text.
     *
     * @param paddingX
     */
    public final void setPaddingX(int paddingX) {
        // Text picks this up at the next paint. Images move only at the next setAlignment,
        // setLocation or translate.
        this.paddingX = paddingX;
    }

    /**
     * Sets vertical offset.
     *
     * @param offsetY
     */
    public final void setOffsetY(int offsetY) {
        // Text picks this up at the next paint. Images move only at the next setAlignment,
        // setLocation or translate.
        this.offsetY = offsetY;
    }

    /**
     * Returns component selected image.
     *
     * @return
     */
    public final TileSheet getSelectedImage() {
        return selectedImage;
    }

    /**
     * Sets selected mode image.
     *
     * @param selectedImage
     */
    public final void setSelectedImage(TileSheet selectedImage) {
        this.selectedImage = selectedImage;
    }

    /**
     * Sets the selected back color.
     *
     * @param selectedBackColor the selected back color to set
     */
    public final void setSelectedBackColor(int selectedBackColor) {
        this.selectedBackColor = selectedBackColor;
    }

    /**
     * Sets normal and selected mode back color
     *
     * @param backColor
     */
    public final void setBackColor(int backColor) {
        super.setBackColor(backColor);
        // This overwrites the selected colour too, so call setSelectedBackColor afterwards to give
        // selected mode its own fill.
        this.selectedBackColor = backColor;
    }

    /**
     * Sets normal and selected mode text color.
     *
     * @param textColor the text color
     */
    public final void setTextColor(int textColor) {
        super.setTextColor(textColor);
        // This overwrites the selected text colour too, so call setSelectedTextColor afterwards if
        // it should differ.
        this.selectedTextColor = textColor;
    }

    /**
     * Sets the selected border color.
     *
     * @param selectedBorderColor the selected border color
     */
    public final void setSelectedBorderColor(int selectedBorderColor) {
        this.selectedBorderColor = selectedBorderColor;
    }

    /**
     * Sets the selected border width.
     *
     * @param selectedBorderWidth the selectedBorderWidth to set
     */
    public final void setSelectedBorderWidth(int selectedBorderWidth) {
        this.selectedBorderWidth = selectedBorderWidth;
    }

    /**
     * Returns top overlay image.
     *
     * @return
     */
    public final TileSheet getOverlayImage() {
        return overlayImage;
    }

    /**
     * Sets overlay image. Overlay image is drawn in selected mode, on top of
     * the selected image and below the component text.
     *
     * @param overlayImage the overlay image to set
     */
    public final void setOverlayImage(TileSheet overlayImage) {
        this.overlayImage = overlayImage;
    }

    /**
     * Sets the selected text color.
     *
     * @param selectedTextColor the selected text color
     */
    public final void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    /**
     * Returns component text.
     *
     * @return
     */
    public final String getText() {
        return text;
    }

    /**
     * Sets component text.
     *
     * @param text the text to set
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * Sets localized component text.
     *
     * @param textKey component text key
     * @param reload not used
     */
    public void setTextKey(String textKey, boolean reload) {
        this.textKey = textKey;

        // The reload flag is ignored; the text is looked up again on every call.
        setText(Localizer.get(this.textKey));
    }

    /**
     * Draws component text.
     *
     * @param g
     */
    private void drawText(Graphics g) {
        // Same placement rules as layoutImage, measured with the font renderer. Alignment values
        // other than 0 to 2 draw no text.
        switch (alignment) {
            case 2: // centered
                FontRenderer.getInstance().drawString(g, text, (width - FontRenderer.getInstance().getStringWidth(text)) / 2, (height - FontRenderer.getInstance().getStringHeight(text)) / 2 + offsetY);
                break;

            case 0: // left
                FontRenderer.getInstance().drawString(g, text, paddingX, (height - FontRenderer.getInstance().getStringHeight(text)) / 2 + offsetY);
                break;

            case 1: // right
                FontRenderer.getInstance().drawString(g, text, width - paddingX - FontRenderer.getInstance().getStringWidth(text), (height - FontRenderer.getInstance().getStringHeight(text)) / 2 + offsetY);
                break;
        }
    }

    /**
     * Checks widget selection.
     *
     * @return
     */
    public final boolean isSelected() {
        return selected;
    }

    /**
     * Selects or deselects component.
     *
     * @param selected
     */
    public final void setSelected(boolean selected) {
        // A disabled button always ends unselected, and the manager is not told even if it was
        // selected before.
        if (!enabled) {
            this.selected = false;
            return;
        }

        // onShow and onHide fire only when the selection actually changes.
        if (manager != null && this.selected != selected) {
            if (selected) {
                manager.onShow();
            } else {
                manager.onHide();
            }
        }
        this.selected = selected;
    }

    /**
     * Notifies the scene manager for focus.
     *
     * @param focus
     */
    public void notifyFocus(boolean focus) {
        // Passing false does nothing.
        if (focus) {
            if (manager != null) {
                manager.onResume();
            }
        }
    }

    /**
     * Checks if component is interactive.
     *
     * @return
     */
    public final boolean isInteractive() {
        // Because this returns false, capturesKeys also reports false.
        return false;
    }

    /**
     * Handle key strokes on scene.
     *
     * @param keyCode
     */
    public final void handleKey(int keyCode) {
    }

    /**
     * Sets what the button runs when it is pressed.
     *
     * @param action the action
     */
    public final void setAction(Callback action) {
        this.action = action;
    }

    // FocusableComponent, under the names the button holds them by
    public void setFocused(boolean focused) {
        // onResume goes out before setSelected's onShow. It fires only when an enabled button goes
        // from unselected to selected.
        if (focused && !selected && enabled) {
            notifyFocus(true);
        }
        setSelected(focused);
    }

    public final boolean isFocused() {
        return isSelected();
    }

    public final boolean capturesKeys() {
        return isInteractive();
    }

    /**
     * Runs the button's action, while it is enabled, and its manager's update.
     *
     * @param pressed true when pressed
     */
    public final void setPressed(boolean pressed) {
        // Releases are ignored.
        if (!pressed) {
            return;
        }
        if (action != null && enabled) {
            action.run();
        }
        // update runs even when the button is disabled or has no action.
        if (manager != null) {
            manager.update();
        }
    }

    /**
     * Returns component text key.
     *
     * @return the textKey
     */
    public final String getTextKey() {
        return textKey;
    }
}
