/*
 * Checks ContentBox against the feed that ContentManager reads from the content server whose
 * address Host wrote into the JAD. Activating a box opens the shown item's address with a platform
 * request. The headless emulator reports such a request as a Message, so a listener collects the
 * addresses. The test goes through two turns three seconds apart, first with one box and then with
 * two boxes on one screen, and checks that a new item is shown after the wait.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.app.ui.Message;

import com.jarbull.efw.manager.ContentManager;
import com.jarbull.efw.manager.EMidlet;

public class ServiceContentTest {

    @Test
    public void showsTheFeedInTurnAndOpensTheShownItemsAddress() throws Exception {
        Host.start();
        // MicroEmulator without a window reports a platformRequest as a message
        Vector opened = new Vector();
        Message.addListener((level, title, text, error) -> {
            if (text.startsWith("MIDlet requests that the device handle the following URL: ")) {
                opened.addElement(text.substring(text.indexOf(": ") + 2));
            }
        });
        ContentManager feed = ContentManager.getInstance();
        // Boxes are painted only after the feed manager reaches mode 0.
        Host.waitFor(() -> feed.getMode() == 0);
        ContentBox box = new ContentBox("ad");
        Graphics g = Image.createImage(150, 150).getGraphics();
        for (int turn = 1; turn <= 2; turn++) {
            // Painted twice before activation. Activation opens the current item, and the number
            // of opened addresses must then equal the turn.
            box.paint(g);
            box.paint(g);
            box.activate(true);
            int opens = turn;
            Host.waitFor(() -> opened.size() == opens);
            if (turn == 1) {
                // Waiting three seconds lets the box move to the next item, so the second turn
                // opens a different address.
                Thread.sleep(3000); // each item is shown for three seconds
            }
        }
        String server = EMidlet.getInstance().getAppProperty("Content-Server");
        // The two turns opened the feed's two addresses, server plus "nobel" and server plus
        // "banner", and nothing else.
        assertTrue(opened.contains(server + "nobel"));
        assertTrue(opened.contains(server + "banner"));
        assertEquals(2, opened.size());

        // two boxes on one screen each draw an item; after three seconds a box first takes a new one
        ContentBox second = new ContentBox("ad2");
        Screen screen = EngineScreenTest.screen(new Screen("ads"), 6, 300, box, second);
        for (int turn = 1; turn <= 2; turn++) {
            Image image = EngineScreenTest.blank(150, 300, BACKGROUND);
            screen.paint(image.getGraphics());
            // In each turn, the first paint leaves at least one box without an item and the second
            // paint fills both.
            assertFalse(drawn(image, box) && drawn(image, second));
            image = EngineScreenTest.blank(150, 300, BACKGROUND);
            screen.paint(image.getGraphics());
            assertTrue(drawn(image, box) && drawn(image, second));
            if (turn == 1) {
                Thread.sleep(3000);
            }
        }
    }

    private static final int BACKGROUND = 0x123456;

    // whether the box drew an item inside its one pixel border
    private static boolean drawn(Image image, ContentBox box) {
        // Only the area inside the box's one-pixel border is read: (width - 2) by (height - 2),
        // starting at (x + 1, y + 1).
        int[] pixels = new int[(box.getWidth() - 2) * (box.getHeight() - 2)];
        image.getRGB(pixels, 0, box.getWidth() - 2, box.getX() + 1, box.getY() + 1, box.getWidth() - 2, box.getHeight() - 2);
        for (int i = 0; i < pixels.length; i++) {
            // The alpha byte is masked off, so any pixel whose colour differs from the background
            // counts as drawn.
            if ((pixels[i] & 0xFFFFFF) != BACKGROUND) {
                return true;
            }
        }
        return false;
    }
}
