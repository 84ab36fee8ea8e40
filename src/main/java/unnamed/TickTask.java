/*
 * Timer task that calls the owner's listener update on each run, skipping runs where no listener
 * is set.
 */
package unnamed;

import java.util.TimerTask;

final class TickTask extends TimerTask {
    private final Screen owner;

    TickTask(Screen owner) {

        this.owner = owner;
    }

    public final void run() {

        if (this.owner.listener != null) {

            this.owner.listener.update();
        }
    }
}
