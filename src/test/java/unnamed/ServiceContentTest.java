package unnamed;

import static org.junit.Assert.assertEquals;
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
        Host.waitFor(() -> feed.getMode() == 0);
        ContentBox box = new ContentBox("ad");
        Graphics g = Image.createImage(150, 150).getGraphics();
        for (int turn = 1; turn <= 2; turn++) {
            box.paint(g);
            box.paint(g);
            box.activate(true);
            int opens = turn;
            Host.waitFor(() -> opened.size() == opens);
            if (turn == 1) {
                Thread.sleep(3000); // each item is shown for three seconds
            }
        }
        String server = EMidlet.getInstance().getAppProperty("Content-Server");
        assertTrue(opened.contains(server + "nobel"));
        assertTrue(opened.contains(server + "banner"));
        assertEquals(2, opened.size());
    }
}
