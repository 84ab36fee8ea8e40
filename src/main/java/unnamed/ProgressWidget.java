/*
 * Draws a progress value, read as a percentage, in one of four shapes: 10 picks a frame from a
 * sprite strip, 11 is a horizontal bar, 12 a pie and 13 an arc outline. Fill modes 100, 101 and
 * 102 choose a solid textColor fill, one colour blended by progress, or a gradient across the bar
 * or around the circle. paint saves state and moves to the widget's position. At the end it puts
 * the translation back to what it was on entry, then calls restoreState.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ProgressWidget extends Widget {
    /**
     * One of 10 to 13, as matched by the switch in paint; the default 11 is the bar.
     */
    private int shape;
    /**
     * Every shape reads this as a percentage; at 0 the bar and pie fill modes 100 and 101 draw no
     * filled area.
     */
    private int progress;
    /**
     * One of 100 to 102. Shape 10 ignores it, and shape 11 uses it only when there is no
     * foreground.
     */
    private int fillMode;
    /**
     * Colour at the start of the blend in fill modes 101 and 102; textColor is the other end.
     */
    private int gradientStartColor;
    /**
     * Space between the border and the fill, taken off both sides of the fill's width and height.
     */
    private int padding;
    /**
     * offsetX is taken off the fill width twice and offsetY off the height once. Both also move
     * the fill's origin.
     */
    private int offsetX;
    private int offsetY;

    public ProgressWidget(String name) {
        super(name);

        this.progress = 0;
        this.shape = 11;
        this.fillMode = 100;
        this.padding = 1;
        this.offsetX = 0;
        this.offsetY = 0;
        this.backColor = 0;
        this.textColor = 0xFFFFFF;
        this.borderColor = 0xFFFFFF;
        this.gradientStartColor = 0xCC0000;
        this.width = 100;
        this.height = 10;
    }

    public final void setFillMode(int fillMode) {

        if (this.shape < 100 && this.shape > 102) {

            throw new IllegalArgumentException();
        }

        this.fillMode = fillMode;
    }

    public final int getOffsetX() {
        return this.offsetX;
    }

    public final int getOffsetY() {
        return this.offsetY;
    }

    public final void setOffset(int offsetX, int offsetY) {

        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public final void setPadding(int padding) {
        this.padding = padding;
    }

    public final void setGradientStartColor(int color) {
        this.gradientStartColor = color;
    }

    /**
     * For shape 10 with a foreground already set, the widget is sized to the foreground sheet plus
     * the border on each side. setForeground does the same when the shape is already 10, so the
     * two can be called in either order. For example, a 40 by 8 sheet with a 2-pixel border gives
     * 44 by 12.
     */
    public final void setShape(int shape) {

        if (shape < 10 && shape > 13) {

            throw new IllegalArgumentException();
        }

        this.shape = shape;

        if (shape == 10 && this.foreground != null) {

            this.width = this.foreground.getWidth() + (this.borderWidth << 1);
            this.height = this.foreground.getHeight() + (this.borderWidth << 1);
        }
    }

    public final void setProgress(int progress) {
        this.progress = progress;
    }

    public final void setForeground(TileSheet tileSheet) {
        super.setForeground(tileSheet);

        if (this.shape == 10) {

            this.width = tileSheet.getWidth() + (this.borderWidth << 1);
            this.height = tileSheet.getHeight() + (this.borderWidth << 1);
        }
    }

    public final void paint(Graphics graphics) {

        this.saveState(graphics);

        int translateX = graphics.getTranslateX();
        int translateY = graphics.getTranslateY();
        graphics.translate(this.posX, this.posY);
        // The shifts bind after the additions. Width 100, border 1, padding 1 and offsetX 0 give
        // 100 - 4 = 96, and height 10 gives 10 - 0 - 4 = 6. At progress 50 the filled width is 96
        // * 50 / 100 = 48. Both values are computed before the switch, so shape 10 clearing the
        // border only shows on the next paint.
        int actualWidth = this.width - (this.offsetX + this.borderWidth + this.padding << 1);
        int actualHeight = this.height - this.offsetY - (this.borderWidth + this.padding << 1);

        switch (this.shape) {
            case 10:

                if (this.borderWidth > 0) {

                    // This sets the field itself to 0, so the border is gone for later paints and
                    // size calculations too, not only for this one.
                    this.borderWidth = 0;
                }

                if (this.background != null) {

                    ImageCache.getInstance().load(this.background.getImageName());
                    // The widget takes the background's size on every paint.
                    this.setSize(this.background.getWidth(), this.background.getHeight());
                    // Picks a frame in proportion to progress: 11 frames at 55 percent give frame
                    // 10 * 55 / 100 = 5, and 100 percent gives the last frame.
                    this.background.setCurrentFrame((this.background.getFrameCount() - 1) * this.progress / 100);
                    this.background.paint(graphics);
                }

                if (this.foreground != null) {

                    ImageCache.getInstance().load(this.foreground.getImageName());
                    this.foreground.setCurrentFrame((this.foreground.getFrameCount() - 1) * this.progress / 100);
                    this.foreground.paint(graphics);
                }
                break;

            case 11:
                // With a background image, the fill moves in by padding and offset only, and no
                // border is drawn.
                if (this.background != null) {

                    this.background.setPosition(0, 0);
                    this.background.paint(graphics);
                    graphics.translate(this.padding + this.offsetX, this.padding + this.offsetY);
                } else if (this.borderWidth > 0) {

                    graphics.setColor(this.borderColor);
                    graphics.fillRect(0, 0, this.width, this.height);
                    graphics.setColor(this.backColor);
                    graphics.fillRect(this.borderWidth, this.borderWidth, this.width - (this.borderWidth << 1), this.height - (this.borderWidth << 1));
                    graphics.translate(this.borderWidth + this.padding + this.offsetX, this.borderWidth + this.padding + this.offsetY);
                }

                if (this.foreground != null) {

                    // Unless the widget has an explicit clip, the clip keeps the tiles inside the
                    // filled width.
                    if (this.clipEnabled) {

                        graphics.setClip(this.clipX, this.clipY, this.clipWidth, this.clipHeight);
                    } else {

                        graphics.setClip(0, 0, actualWidth * this.progress / 100, actualHeight);
                    }

                    this.foreground.setPosition(0, 0);

                    // tile the foreground image along the filled part
                    while (this.foreground.getX() < actualWidth * this.progress / 100) {

                        this.foreground.paint(graphics);

                        this.foreground.move(this.foreground.getWidth(), 0);
                    }
                } else {

                    switch (this.fillMode) {
                        case 100:
                            graphics.setColor(this.textColor);
                            graphics.fillRect(0, 0, actualWidth * this.progress / 100, actualHeight);
                            break;

                        case 101:
                            // The whole fill is one colour, blended between gradientStartColor and
                            // textColor by progress out of 100.
                            graphics.setColor(AnimationObject.interpolateColor(this.gradientStartColor, this.textColor, this.progress, 100));
                            graphics.fillRect(0, 0, actualWidth * this.progress / 100, actualHeight);
                            break;

                        case 102:
                            // Each column's colour depends on its place in the full bar, not in
                            // the filled part. The gradient therefore stays fixed, and more of it
                            // shows as progress grows.
                            for (int i = this.progress * actualWidth / 100 - 1; i >= 0; --i) {

                                graphics.setColor(AnimationObject.interpolateColor(this.gradientStartColor, this.textColor, i, actualWidth));
                                graphics.drawLine(i, 0, i, actualHeight - 1);
                            }
                            break;
                    }
                }
                break;

            case 12:
                if (this.background != null) {

                    this.background.setPosition(0, 0);
                    this.background.paint(graphics);
                    graphics.translate(this.padding + this.offsetX, this.padding + this.offsetY);
                } else if (this.borderWidth > 0) {

                    graphics.setColor(this.borderColor);
                    graphics.fillArc(0, 0, this.width, this.height, 0, 360);
                    graphics.setColor(this.backColor);
                    graphics.fillArc(this.borderWidth, this.borderWidth, this.width - (this.borderWidth << 1), this.height - (this.borderWidth << 1), 0, 360);
                    graphics.translate(this.borderWidth + this.padding + this.offsetX, this.borderWidth + this.padding + this.offsetY);
                }

                switch (this.fillMode) {
                    case 100:
                        graphics.setColor(this.textColor);
                        // J2ME angles start at 3 o'clock and run counterclockwise. Starting at 450
                        // minus the sweep and sweeping forward ends the wedge at 12 o'clock, so it
                        // grows clockwise from the top. At 25 percent the sweep is 90 and the
                        // start is 360, which covers the top right quarter.
                        graphics.fillArc(0, 0, actualWidth, actualHeight, 450 - this.progress * 360 / 100, this.progress * 360 / 100);
                        break;

                    case 101:
                        graphics.setColor(AnimationObject.interpolateColor(this.gradientStartColor, this.textColor, this.progress, 100));
                        graphics.fillArc(0, 0, actualWidth, actualHeight, 450 - this.progress * 360 / 100, this.progress * 360 / 100);
                        break;

                    case 102:
                        // Draws one-degree slices. The slice at 12 o'clock gets the start colour,
                        // and each slice further clockwise moves the blend on by one degree out of
                        // 360.
                        for (int i = this.progress * 360 / 100; i >= 0; --i) {

                            graphics.setColor(AnimationObject.interpolateColor(this.gradientStartColor, this.textColor, this.progress * 360 / 100 - i, 360));
                            graphics.fillArc(0, 0, actualWidth, actualHeight, 450 - (this.progress * 360 / 100 - i), 1);
                        }
                        break;
                    default:
                        break;
                }
                break;

            case 13:
                if (this.background != null) {

                    this.background.setPosition(0, 0);
                    this.background.paint(graphics);
                    graphics.translate(this.padding + this.offsetX, this.padding + this.offsetY);
                } else if (this.borderWidth > 0) {

                    graphics.setColor(this.borderColor);
                    graphics.fillArc(0, 0, this.width, this.height, 0, 360);
                    graphics.setColor(this.backColor);
                    graphics.fillArc(this.borderWidth, this.borderWidth, this.width - (this.borderWidth << 1), this.height - (this.borderWidth << 1), 0, 360);
                    graphics.translate(this.borderWidth + this.padding + this.offsetX, this.borderWidth + this.padding + this.offsetY);
                }

                switch (this.fillMode) {
                    case 100:
                        graphics.setColor(this.textColor);
                        // Uses the same angles as the pie, but draws only the outline arc.
                        graphics.drawArc(0, 0, actualWidth, actualHeight, 450 - this.progress * 360 / 100, this.progress * 360 / 100);
                        break;

                    case 101:
                        graphics.setColor(AnimationObject.interpolateColor(this.gradientStartColor, this.textColor, this.progress, 100));
                        graphics.drawArc(0, 0, actualWidth, actualHeight, 450 - this.progress * 360 / 100, this.progress * 360 / 100);
                        break;

                    case 102:
                        for (int i = this.progress * 360 / 100; i >= 0; --i) {

                            graphics.setColor(AnimationObject.interpolateColor(this.gradientStartColor, this.textColor, this.progress * 360 / 100 - i, 360));
                            graphics.drawArc(0, 0, actualWidth, actualHeight, 450 - (this.progress * 360 / 100 - i), 1);
                        }
                        break;
                    default:
                        break;
                }
                break;
        }

        // Translating by the saved offsets minus the current ones undoes however many translates
        // the chosen shape made.
        graphics.translate(translateX - graphics.getTranslateX(), translateY - graphics.getTranslateY());
        this.restoreState(graphics);
    }
}
