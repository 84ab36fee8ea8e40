package unnamed;

import com.jarbull.efw.manager.EMidlet;
import com.jarbull.nobel.main.Main;

/**
 * The level end screen's continue: back to the level select.
 */
public final class ButtonAction implements Callback {

    /**
     * Runs on the level end screen's continue.
     */
    public final void run() {
        EMidlet.getInstance().getUserCanvas().changeState(Main.LEVEL_SELECT);
    }
}
