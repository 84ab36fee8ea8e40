package unnamed;

public final class MenuState extends EventAdapter {

    public final void onEnter(Controller object) {
        object.setState(FrameGroups.jumpFrames);
    }

    public final void onExit(Controller object) {
        object.setState(FrameGroups.idleFrames);
        object.setScene(new Scene());
    }
}
