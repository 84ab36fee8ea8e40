/*
 * State that pauses the controller on every update.
 */
package unnamed;

public final class ToggleState extends EventAdapter {

    public final void onUpdate(Controller bomb) {
        bomb.setPaused(true);
    }
}
