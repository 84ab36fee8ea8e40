package unnamed;

// a delayed bomb: its fireballs leave when its explosion ends
public final class SpecialBombEffect extends EventAdapter {
    public final void onEnter(Controller bomb) {
        bomb.setFrameOrder(FrameGroups.attackFrames);
    }

    /**
     * The fireballs go out before the bomb is marked finished.
     */
    public final void onExit(Controller bomb) {
        BombFactory.addFireballs(bomb);
        bomb.setFinished(true);
    }
}
