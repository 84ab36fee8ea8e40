package unnamed;

/**
 * A widget that takes the focus and the keys of its screen.
 */
public interface FocusableComponent {

    void setFocused(boolean focused);

    boolean isFocused();

    /**
     * Says whether the widget takes its screen's keys itself.
     */
    boolean capturesKeys();

    void handleKey(int keyCode);

    void setPressed(boolean pressed);
}
