package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import org.junit.Before;
import org.microemu.cldc.sms.Connection;
import org.junit.Test;

public class ServiceSmsTest {

    /**
     * The increments are synchronized so that the counts stay exact, and the fields are volatile
     * so the test thread sees the latest values.
     */
    static final class Listener implements Pausable {
        volatile int paused;
        volatile int resumed;

        public synchronized void pause() {
            paused++;
        }

        public synchronized void resume() {
            resumed++;
        }
    }

    @Before
    public void start() throws Exception {
        Host.start();
    }

    private static Listener send(String text, String number) throws Exception {
        Listener listener = new Listener();
        SmsSender sender = new SmsSender();
        sender.setListener(listener);
        sender.sendSms(text, number, 3);
        // This waits for the first callback. The short sleep after it lets any extra callback
        // arrive, so asserting a count of exactly 1 also catches a second call.
        Host.waitFor(() -> listener.paused + listener.resumed > 0);
        Thread.sleep(100);
        return listener;
    }

    private static String outbox() throws Exception {
        // The outbox is appended to across tests, so checks use contains rather than equality.
        return new String(Files.readAllBytes(Host.outbox.toPath()), "UTF-8");
    }

    @Test
    public void sendsATextMessageToANumber() throws Exception {
        Listener listener = send("Level 3 cleared", "+905551234567");
        assertEquals(1, listener.resumed);
        assertEquals(0, listener.paused);
        // The stub writes each message as "number|text" followed by a newline.
        assertTrue(outbox().contains("+905551234567|Level 3 cleared\n"));
    }

    @Test
    public void retriesARefusedNumberThenPauses() throws Exception {
        // "nobel" fails the stub's phone-number pattern, so opening the connection throws.
        Listener listener = send("Never sent", "nobel");
        assertEquals(1, listener.paused);
        assertEquals(0, listener.resumed);
        assertFalse(outbox().contains("Never sent"));
    }

    @Test
    public void aFailedSendClosesItsConnectionBeforeRetrying() throws Exception {
        int open = Connection.openCount();
        System.setProperty("sms.outbox", Host.outbox.getParent()); // a folder: the message cannot be written
        try {
            Listener listener = send("Not delivered", "+905551234567");
            assertEquals(1, listener.paused);
        } finally {
            // The property is restored in finally so that later tests write to the real outbox
            // file.
            System.setProperty("sms.outbox", Host.outbox.getPath());
        }
        // Every connection opened during the failed attempts must have been closed again.
        assertEquals(open, Connection.openCount());
        assertFalse(outbox().contains("Not delivered"));
    }
}
