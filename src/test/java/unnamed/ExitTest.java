package unnamed;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void theRightSoftKeyLeavesTheGame() throws Exception {
        Host.start();
        // Saves a value first, so the later null from find shows the store was closed, not that it
        // was never written.
        RecordStoreManager.getInstance().save(new KeyValuePair("exit", "open"));
        assertNotNull(RecordStoreManager.getInstance().find("exit"));
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(-7);
        // the game is destroyed: its settings store is closed, and reads nothing
        Host.waitFor(() -> RecordStoreManager.getInstance().find("exit") == null);
    }
}
