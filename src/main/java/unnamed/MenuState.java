/*
 * State that sets jump frames on entry, then idle frames and a ToggleState on exit.
 */
package unnamed;

public final class MenuState extends EventAdapter {

    public final void onEnter(Controller bomb) {
        bomb.setFrameOrder(FrameGroups.jumpFrames);
    }

    public final void onExit(Controller bomb) {
        bomb.setFrameOrder(FrameGroups.idleFrames);
        bomb.setState(new ToggleState());
    }
}
