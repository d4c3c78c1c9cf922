package talredor.lanthuhai;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** The tests' own server on 127.0.0.1, which the app reaches through ApiClient's proxy setting. */
class LocalServer {
    /** One request as it came: method, full url, headers and body. */
    static class Request {
        String method, url, body;
        Map<String, List<String>> headers;
    }

    private final HttpServer server;
    private final Map<String, String[]> answers = new ConcurrentHashMap<>();
    final List<Request> requests = new CopyOnWriteArrayList<>();
    /** The answer to a GET that no url was set for (the splash's config address): {status, body}. */
    volatile String[] otherGets;

    LocalServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    /** Answers url (without its query) with status and body, then header name and value pairs. */
    void answer(String url, int status, String body, String... headers) {
        String[] answer = new String[2 + headers.length];
        answer[0] = String.valueOf(status);
        answer[1] = body;
        System.arraycopy(headers, 0, answer, 2, headers.length);
        answers.put(url, answer);
    }

    Request last(String url) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).url.startsWith(url)) return requests.get(i);
        }
        return null;
    }

    void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private void handle(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.url = exchange.getRequestURI().toString();
        request.headers = exchange.getRequestHeaders();
        request.body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(request);
        String[] answer = answers.get(request.url.split("\\?")[0]);
        if (answer == null && request.method.equals("GET")) answer = otherGets;
        if (answer == null) answer = new String[] {"404", ""};
        for (int i = 2; i < answer.length; i += 2) {
            exchange.getResponseHeaders().add(answer[i], answer[i + 1]);
        }
        byte[] body = answer[1].getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(Integer.parseInt(answer[0]), body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
