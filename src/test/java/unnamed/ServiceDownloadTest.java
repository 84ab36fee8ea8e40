/*
 * Checks ResourceListener downloads through Recorder. Recorder registers itself as the
 * DownloadListener and starts an image load and a text load in its constructor. The callbacks
 * write volatile fields that the test thread polls with Host.waitFor. A content server is started
 * once for the class. The tests cover a working server, a port with nothing listening, and a proxy
 * selector that refuses this server's port.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import contentserver.ContentServer;

public class ServiceDownloadTest {
    private static String server;

    static final class Recorder extends ResourceListener implements DownloadListener {
        volatile String text;
        volatile Image image;
        volatile int denied;

        Recorder(String address) {
            // Registered before the loads start, so no callback can arrive before a listener is
            // set.
            setListener(this);
            loadImage(address + "banner.png");
            loadText(address + "feed");
        }

        public void onTextLoaded(String content) {
            text = content;
        }

        public void onImageLoaded(Image loaded) {
            image = loaded;
        }

        /**
         * Synchronized, so that denials reported for the two loads are each counted.
         */
        public synchronized void onAccessDenied() {
            denied++;
        }
    }

    @Before
    public void start() throws Exception {
        Host.start();
        if (server == null) {
            server = ContentServer.start(0);
        }
    }

    @Test
    public void fetchesATextAndAnImage() throws Exception {
        Recorder recorder = new Recorder(server);
        Host.waitFor(() -> recorder.text != null && recorder.image != null);
        // The feed's first line has the form "0|Play Nobel on your phone|" followed by the server
        // address plus "nobel".
        assertTrue(recorder.text.startsWith("0|Play Nobel on your phone|" + server + "nobel\n"));
        // The banner image served is 120 by 40 pixels.
        assertEquals(120, recorder.image.getWidth());
        assertEquals(40, recorder.image.getHeight());
        assertEquals(0, recorder.denied);
    }

    @Test
    public void anUnreachableAddressGivesNoImageAndAnEmptyText() throws Exception {
        // Binding port 0 and closing the socket at once gives a local port with nothing listening.
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        Recorder recorder = new Recorder("http://127.0.0.1:" + socket.getLocalPort() + "/");
        Host.waitFor(() -> recorder.text != null);
        // The short wait gives a late image callback time to arrive before the image is checked
        // for null.
        Thread.sleep(300);
        // A failed text load reports an empty string, a failed image load reports nothing, and
        // neither counts as a denial.
        assertEquals("", recorder.text);
        assertNull(recorder.image);
        assertEquals(0, recorder.denied);
    }

    @Test
    public void refusedAccessTellsTheDownloadListener() throws Exception {
        // MicroEmulator's http Connector has no permission check: the refusal (SecurityException)
        // comes from the proxy selector it connects through, for this server only
        final ProxySelector proxies = ProxySelector.getDefault();
        // Only connections to the server's port are refused; every other address goes to the
        // previous selector.
        final int port = URI.create(server).getPort();
        ProxySelector.setDefault(new ProxySelector() {
            public List<Proxy> select(URI uri) {
                if (uri.getPort() == port) {
                    throw new SecurityException("access refused: " + uri);
                }
                return proxies.select(uri);
            }

            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            Recorder recorder = new Recorder(server);
            // Two denials are expected, one for the image load and one for the text load, and no
            // content arrives.
            Host.waitFor(() -> recorder.denied == 2);
            Thread.sleep(300);
            assertNull(recorder.text);
            assertNull(recorder.image);
        } finally {
            // Restores the previous selector so later tests connect normally.
            ProxySelector.setDefault(proxies);
        }
    }
}
