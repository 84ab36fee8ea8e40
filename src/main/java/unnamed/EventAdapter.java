/*
 * No-op handlers for a controller's enter, exit and update events.
 */
package unnamed;

public class EventAdapter {
    public void onEnter(Controller source) {
    }

    public void onExit(Controller source) {
    }

    public void onUpdate(Controller source) {
    }
}
