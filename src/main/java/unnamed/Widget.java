package unnamed;

import com.jarbull.efw.manager.ScreenListener;
import javax.microedition.lcdui.Graphics;

/**
 * Base for drawable components. Position is in the parent's coordinates, and size stays 100x20
 * until images or setSize change it.
 */
public abstract class Widget {

    String name;
    int posX;
    int posY;
    int height;
    int width;
    boolean enabled;
    boolean visible;
    boolean autoSize;
    boolean focusable;
    int backColor;
    int textColor;
    int borderColor;
    int borderWidth;
    TileSheet background;
    TileSheet foreground;
    private int savedClipX;
    private int savedClipY;
    private int savedClipWidth;
    private int savedClipHeight;
    protected int clipX;
    protected int clipY;
    protected int clipWidth;
    protected int clipHeight;
    protected boolean clipEnabled;
    private int savedColor;
    private int savedStrokeStyle;
    ScreenListener manager;

    /**
     * Core class constructor.
     *
     * @param name
     */
    public Widget(String name) {
        // The name must be non-null and non-empty.
        if (name == null) {
            throw new NullPointerException();
        }

        if (name.equals("")) {
            throw new IllegalArgumentException();
        }

        this.name = name;
        visible = true;
        enabled = true;
        focusable = true;
        autoSize = true;
        borderWidth = 1;
        // Colours start at -1, which Button reads as unset for fill and border.
        borderColor = -1;
        backColor = -1;
        textColor = -1;
        width = 100;
        height = 20;
    }

    /**
     * Returns widget assigned screen manager.
     *
     * @return the manager
     */
    public final ScreenListener getManager() {
        return manager;
    }

    /**
     * Assigns scene manager to widget.
     *
     * @param manager the manager to set
     */
    public final void setManager(ScreenListener manager) {
        this.manager = manager;
    }

    /**
     * Sets if widget is focusable. An unfocusable widget is used only for
     * display purposes.
     *
     * @param focusable
     */
    public final void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    /**
     * Returns back image if assigned null otherwise.
     *
     * @return
     */
    public final TileSheet getBackground() {
        return background;
    }

    /**
     * Assigns the background image to the widget.
     *
     * @param background
     */
    public void setBackground(TileSheet background) {
        this.background = background;

        // With autoSize on, size follows the larger image in each axis. For example, foreground
        // 40x30 and background 60x20 give 60x30. Clearing both images leaves the size unchanged.
        if (autoSize && background == null && foreground != null) {
            width = foreground.getWidth();
            height = foreground.getHeight();
        } else if (autoSize && background != null) {
            width = (foreground == null) ? background.getWidth()
                    : Math.max(foreground.getWidth(), background.getWidth());
            height = (foreground == null) ? background.getHeight()
                    : Math.max(foreground.getHeight(), background.getHeight());
        }
    }

    /**
     * Sets background color on widget.
     *
     * @param backColor
     */
    public void setBackColor(int backColor) {
        this.backColor = backColor;
    }

    /**
     * Sets widget border color.
     *
     * @param borderColor
     */
    public final void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    /**
     * Sets border width.
     *
     * @param borderWidth
     */
    public final void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    /**
     * Checks if widget is enabled.
     *
     * @return
     */
    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Enables or disables widget.
     *
     * @param enabled
     */
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Return front image if assigned null otherwise.
     *
     * @return
     */
    public final TileSheet getForeground() {
        return foreground;
    }

    /**
     * Assigns front image to widget.
     *
     * @param foreground
     */
    public void setForeground(TileSheet foreground) {
        this.foreground = foreground;

        // Same sizing rule as setBackground, with the roles of the two images swapped.
        if (autoSize && foreground == null && background != null) {
            width = background.getWidth();
            height = background.getHeight();
        } else if (autoSize && foreground != null) {
            width = (background == null) ? foreground.getWidth()
                    : Math.max(foreground.getWidth(), background.getWidth());
            height = (background == null) ? foreground.getHeight()
                    : Math.max(foreground.getHeight(), background.getHeight());
        }
    }

    /**
     * Sets widget text color.
     *
     * @param textColor
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * Returns widget name.
     *
     * @return
     */
    public final String getName() {
        return name;
    }

    /**
     * Sets whether the widget size follows its assigned images.
     *
     * @param autoSize true if autosize
     */
    public final void setAutoSize(boolean autoSize) {
        // Only later image assignments are affected; the current size is not recomputed.
        this.autoSize = autoSize;
    }

    /**
     * Sets visibility on widget.
     *
     * @param visible
     */
    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Returns widget height.
     *
     * @return
     */
    public final int getHeight() {
        return height;
    }

    /**
     * Returns widget width.
     *
     * @return
     */
    public final int getWidth() {
        return width;
    }

    /**
     * Sets widget size.
     *
     * @param width
     * @param height
     */
    public void setSize(int width, int height) {
        // The next setBackground or setForeground replaces this size while autoSize is on.
        this.width = width;
        this.height = height;
    }

    /**
     * Returns x coordinate value.
     *
     * @return
     */
    public final int getX() {
        return posX;
    }

    /**
     * Returns y coordinate value.
     *
     * @return
     */
    public final int getY() {
        return posY;
    }

    /**
     * Sets the widget position.
     *
     * @param x
     * @param y
     */
    public void setLocation(int x, int y) {
        this.posX = x;
        this.posY = y;
    }

    /**
     * Updates the current position coordinates.
     *
     * @param stepX
     * @param stepY
     */
    public void translate(int stepX, int stepY) {
        posX += stepX;
        posY += stepY;
    }

    /**
     * Call before widget draw method to save graphics globals.
     *
     * @param g
     */
    final void saveState(Graphics g) {
        // Each widget has one saved slot, so calls must pair up and not nest on the same widget.
        // Translation is not saved, so the caller must undo its own.
        savedClipX = g.getClipX();
        savedClipY = g.getClipY();
        savedClipWidth = g.getClipWidth();
        savedClipHeight = g.getClipHeight();
        savedColor = g.getColor();
        savedStrokeStyle = g.getStrokeStyle();
    }

    /**
     * Call at end of draw method to restore globals.
     *
     * @param g
     */
    final void restoreState(Graphics g) {
        g.setClip(savedClipX, savedClipY, savedClipWidth, savedClipHeight);
        g.setColor(savedColor);
        g.setStrokeStyle(savedStrokeStyle);
    }

    /**
     * Sets the clip region for this component.
     *
     * @param x the x offset
     * @param y the y offset
     * @param width the clip width
     * @param height the clip height
     */
    public final void setClip(int x, int y, int width, int height) {
        // The region is in widget-local coordinates when paint translates first, as Button does.
        // It replaces the caller's clip rather than narrowing it.
        clipX = x;
        clipY = y;
        clipWidth = width;
        clipHeight = height;
        clipEnabled = true;
    }

    /**
     * Turns the clip region set with setClip on or off.
     *
     * @param clipEnabled true to clip to that region
     */
    public final void setClipEnabled(boolean clipEnabled) {
        // Enabling without an earlier setClip uses 0,0,0,0, so nothing is drawn.
        this.clipEnabled = clipEnabled;
    }

    /**
     * Implemented by child classes to draw the component.
     *
     * @param g
     */
    public abstract void paint(Graphics g);
}
