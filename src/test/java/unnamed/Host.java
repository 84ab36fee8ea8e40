package unnamed;

import java.io.File;
import java.io.FileWriter;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;

import com.jarbull.nobel.main.Main;
import com.jarbull.nobel.main.Midlet;

import contentserver.ContentServer;

/**
 * Starts the game's MIDlet once in MicroEmulator (headless, on the system class
 * loader so the tests see the MIDlet's own classes), with the content server
 * stand-in running and the SMS outbox in a temporary file.
 */
final class Host {
    static File outbox;

    private Host() {
    }

    static synchronized Midlet start() throws Exception {
        // Starts the game only once per JVM. Later calls return the running MIDlet, so all tests
        // share one game and its state.
        if (Midlet.getInstance() == null) {
            File jad = File.createTempFile("nobel", ".jad");
            jad.deleteOnExit();
            FileWriter writer = new FileWriter(jad);
            // Port 0 lets the system pick a free port. The server's address goes into the JAD as
            // the Content-Server property.
            writer.write("Content-Server: " + ContentServer.start(0) + "\n");
            writer.close();
            outbox = File.createTempFile("sms", ".txt");
            outbox.deleteOnExit();
            System.setProperty("sms.outbox", outbox.getPath());
            // A 240 by 320 device; the screen sizes asserted in the tests follow from it.
            org.microemu.app.Headless.main(new String[]{"--usesystemclassloader", "--propertiesjad", jad.getPath(),
                "--resizableDevice", "240", "320", "com.jarbull.nobel.main.Midlet"});
            // Waits until the MIDlet, its canvas and the canvas's first screen exist before any
            // test uses them.
            waitFor(() -> Midlet.getInstance() != null && canvas() != null && canvas().getScreen() != null);
        }
        return (Midlet) Midlet.getInstance();
    }

    static Main canvas() {
        return (Main) Midlet.getInstance().getUserCanvas();
    }

    // presses a key, or taps the screen, through the host, and waits until the game has handled it
    static void key(int keyCode) throws InterruptedException {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
        settle();
    }

    static void tap(int x, int y) throws InterruptedException {
        MIDletBridge.getMIDletAccess().getDisplayAccess().pointerPressed(x, y);
        settle();
    }

    private static void settle() throws InterruptedException {
        // An array, because the lambda cannot assign a local variable.
        final boolean[] handled = new boolean[1];
        // callSerially runs only after the pending events have been handled, so the flag shows the
        // key or tap was processed.
        Display.getDisplay(Midlet.getInstance()).callSerially(() -> handled[0] = true);
        waitFor(() -> handled[0]);
    }

    interface Condition {
        boolean holds();
    }

    // waits up to twenty seconds for the condition
    static void waitFor(Condition condition) throws InterruptedException {
        // Up to 2000 tries of 10 ms each. The condition is checked once more afterwards, so a
        // success at the last moment still passes.
        for (int i = 0; i < 2000 && !condition.holds(); i++) {
            Thread.sleep(10);
        }
        if (!condition.holds()) {
            throw new AssertionError("timed out");
        }
    }
}
