package unnamed;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void theRightSoftKeyLeavesTheGame() throws Exception {
        Host.start();
        assertNotNull(RecordStoreManager.getInstance().loadAll());
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(-7);
        // the game is destroyed: its settings store is closed
        Host.waitFor(() -> RecordStoreManager.getInstance().loadAll() == null);
    }
}
