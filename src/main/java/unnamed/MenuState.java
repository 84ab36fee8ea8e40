package unnamed;

public final class MenuState extends EventAdapter {

    public final void onEnter(Controller object) {
        object.setFrameOrder(FrameGroups.jumpFrames);
    }

    public final void onExit(Controller object) {
        object.setFrameOrder(FrameGroups.idleFrames);
        object.setState(new ToggleState());
    }
}
