/*
 * Plain bomb behaviour: when set off, it plays attack frames and throws fireballs, then is marked
 * finished.
 */
package unnamed;

public final class BasicBombEffect extends EventAdapter {
    public final void onEnter(Controller bomb) {
        bomb.setFrameOrder(FrameGroups.attackFrames);
        BombFactory.addFireballs(bomb);
    }

    public final void onExit(Controller bomb) {
        bomb.setFinished(true);
    }
}
