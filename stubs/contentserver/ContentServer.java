// Stand-in for the content (ad) server the engine's content feed reads: a small HTTP
// server on this machine. It serves /feed, the feed file beside this class with
// ${base} replaced by its own address, and any other file beside it by name.
// Start it with "java contentserver.ContentServer PORT" (0 picks a free port); it
// prints its address, which the MIDlet property Content-Server is set to.
package contentserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class ContentServer implements HttpHandler {
    private final String base;

    private ContentServer(String base) {
        this.base = base;
    }

    // starts serving and returns the server's address, ending in /
    public static String start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", new ContentServer(base));
        server.start();
        return base;
    }

    public void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(1);
        InputStream in = name.indexOf('/') == -1 ? ContentServer.class.getResourceAsStream(name) : null;
        if (in == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] chunk = new byte[1024];
        for (int n; (n = in.read(chunk)) != -1;) {
            body.write(chunk, 0, n);
        }
        in.close();
        byte[] bytes = name.equals("feed") ? body.toString("UTF-8").replace("${base}", base).getBytes("UTF-8") : body.toByteArray();
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
    }
}
