/*
 * Bomb state that plays the death frames on entry; on exit it plays the hit frames and switches to
 * BasicBombEffect.
 */
package unnamed;

public final class BombEffect extends EventAdapter {
    public final void onEnter(Controller bomb) {
        bomb.setFrameOrder(FrameGroups.deathFrames);
    }

    public final void onExit(Controller bomb) {
        bomb.setFrameOrder(FrameGroups.hitFrames);
        bomb.setState(new BasicBombEffect());
    }
}
