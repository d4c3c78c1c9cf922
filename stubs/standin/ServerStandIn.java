package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

/**
 * Stand-in for the app's servers, which can't be had here: a small HTTP server on 127.0.0.1 at a free
 * port, which the app reaches as its proxy (http.proxyHost and http.proxyPort). A GET or POST for
 * http://HOST/PATH is answered with the file HOST/PATH under its folder; a GET to a host that has no
 * folder there (the config's address, which stays hidden) with the folder's config.json; anything else
 * with 404. It prints a line for each request: the method and the file that answered it, or 404.
 */
public class ServerStandIn implements HttpHandler {
    private final File folder;
    private final HttpServer server;

    public ServerStandIn(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String method = exchange.getRequestMethod();
        String host = uri.getHost() == null ? "" : uri.getHost();
        String name = host + uri.getPath();
        if (!new File(folder, host).isDirectory() && method.equals("GET")) {
            name = "config.json";
        }
        File file = new File(folder, name);
        byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
        System.out.println("server stand-in: " + method + " " + (file.isFile() ? name : "404"));
        exchange.getRequestBody().readAllBytes();
        exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
