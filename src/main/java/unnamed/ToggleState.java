package unnamed;

public final class ToggleState extends EventAdapter {

    public final void onUpdate(Controller object) {
        object.setPaused(true);
    }
}
