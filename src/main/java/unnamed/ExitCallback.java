/*
 * Callback whose run exits the given EMidlet with status 0.
 */
package unnamed;

import com.jarbull.efw.manager.EMidlet;

public final class ExitCallback implements Callback {

    private final EMidlet game;

    public ExitCallback(EMidlet game) {
        this.game = game;
    }

    public final void run() {
        game.exit(0);
    }
}
