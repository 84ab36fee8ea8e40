/*
 * Callback that, in order, restarts the MIDlet when asked, switches the user canvas to the stored
 * state, runs the chained callback if there is one, and finally unpauses the game.
 */
package unnamed;

import com.jarbull.efw.manager.EMidlet;

final class ResumeAction implements Callback {
    private final boolean restart;
    private final int canvasState;
    private final Callback next;

    ResumeAction(LevelManager levelManager, boolean restart, int canvasState, Callback next) {
        this.restart = restart;
        this.canvasState = canvasState;
        this.next = next;
    }

    public final void run() {

        if (this.restart) {

            EMidlet.getInstance().start();
        }

        EMidlet.getInstance().getUserCanvas().changeState(this.canvasState);

        if (this.next != null) {

            this.next.run();
        }

        EMidlet.getInstance().pauseGame(false);
    }
}
