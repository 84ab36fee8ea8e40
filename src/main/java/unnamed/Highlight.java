package unnamed;

/**
 * A screen's layout: the mode Screen places its focusable widgets by, the
 * area they go in, and for mode 0 the path and the angles they follow.
 */
public final class Highlight {
    int mode;
    int start;
    int end;
    FixedPointTransform path = new FixedPointTransform();
    int originX;
    int originY;
    int areaWidth;
    int areaHeight;
    int spacing;

    /**
     * Mode 0 places the widgets along the path between start and end.
     */
    public final void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * The area the focusable widgets go in, from its top-left corner.
     */
    public final void setBounds(int x, int y, int width, int height) {
        originX = x;
        originY = y;
        areaWidth = width;
        areaHeight = height;
    }

    public final void setSpacing(int spacing) {
        this.spacing = spacing;
    }
}
