package unnamed;

/**
 * A text widget: a button that shows a localized text and takes no focus.
 */
public final class MessageLabel extends Button {

    public MessageLabel(String name, String textKey) {
        super(name);
        setTextKey(textKey, false);
    }

    /**
     * Left empty, so the label never becomes focused.
     */
    public final void setFocused(boolean focused) {
    }
}
