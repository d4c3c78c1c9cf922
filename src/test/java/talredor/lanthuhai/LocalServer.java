/*
 * Runs a minimal HTTP/1.1 server for each test. Because the app reaches it as a proxy, each
 * request line carries the absolute url, and answers are keyed on that url. Each connection gets
 * its own thread and one reply with Content-Length and Connection: close, then closes. Tests
 * inspect requests afterwards and drive the main looper with waitFor.
 */
package talredor.lanthuhai;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

/**
 * The tests' own HTTP server on 127.0.0.1, which the app reaches through ApiClient's proxy setting.
 * It keeps header names as they are written. A rule: it runs for each test.
 */
class LocalServer extends ExternalResource {
    /** One request as it came: method, full url, headers (names in lower case) and body. */
    static class Request {
        String method, url, body;
        final Map<String, String> headers = new HashMap<>();
    }

    private ServerSocket socket;
    /**
     * Keyed on the url without its query. Each value is the status, the body, then header name and
     * value pairs. It is concurrent because handler threads read it while the test thread writes
     * to it.
     */
    private final Map<String, String[]> answers = new ConcurrentHashMap<>();
    /**
     * Copy-on-write, so the test thread can iterate over it while handler threads append.
     */
    final List<Request> requests = new CopyOnWriteArrayList<>();
    /** The answer to a GET that no url was set for (the splash's config address): {status, body}. */
    volatile String[] otherGets;

    @Override
    protected void before() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket client = socket.accept();
                    new Thread(() -> handle(client)).start();
                } catch (IOException closed) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
    }

    /** Answers url (without its query) with status and body, then header name and value pairs. */
    void answer(String url, int status, String body, String... headers) {
        // Header strings must come in pairs because handle() reads them two at a time. For
        // example, answer("u", 200, "b", "X", "1") stores {"200", "b", "X", "1"}.
        String[] answer = new String[2 + headers.length];
        answer[0] = String.valueOf(status);
        answer[1] = body;
        System.arraycopy(headers, 0, answer, 2, headers.length);
        answers.put(url, answer);
    }

    Request last(String url) {
        // Searches from the newest request and matches by prefix, so a url without a query also
        // finds a request sent with one.
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).url.startsWith(url)) return requests.get(i);
        }
        return null;
    }

    @Override
    protected void after() {
        try {
            socket.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private void handle(Socket client) {
        try (Socket open = client) {
            BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), ISO_8859_1));
            Request request = new Request();
            String[] line = in.readLine().split(" ");
            request.method = line[0];
            request.url = line[1];
            // Headers end at the first blank line. A repeated name, after lower-casing, keeps only
            // its last value.
            for (String header = in.readLine(); !header.isEmpty(); header = in.readLine()) {
                int colon = header.indexOf(':');
                request.headers.put(header.substring(0, colon).toLowerCase(), header.substring(colon + 1).trim());
            }
            // Reads exactly Content-Length chars, each ISO-8859-1 char standing for one byte, then
            // turns them back into bytes and decodes those as UTF-8. With no Content-Length header
            // the body is "".
            char[] body = new char[Integer.parseInt(request.headers.getOrDefault("content-length", "0"))];
            for (int read = 0; read < body.length; ) read += in.read(body, read, body.length - read);
            request.body = new String(new String(body).getBytes(ISO_8859_1), UTF_8);
            requests.add(request);
            String[] answer = answers.get(request.url.split("\\?")[0]);
            // Lookup order: the exact url without its query, then otherGets (for GETs only), then
            // a 404 with an empty body.
            if (answer == null && request.method.equals("GET")) answer = otherGets;
            if (answer == null) answer = new String[] {"404", ""};
            byte[] bytes = answer[1].getBytes(UTF_8);
            StringBuilder head = new StringBuilder("HTTP/1.1 " + answer[0] + " Answer\r\n");
            for (int i = 2; i < answer.length; i += 2) head.append(answer[i]).append(": ").append(answer[i + 1]).append("\r\n");
            // Content-Length counts the UTF-8 bytes rather than chars, so bodies with non-ASCII
            // text arrive whole.
            head.append("Content-Length: ").append(bytes.length).append("\r\nConnection: close\r\n\r\n");
            OutputStream out = client.getOutputStream();
            out.write(head.toString().getBytes(ISO_8859_1));
            out.write(bytes);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Queued main-thread tasks run before each check, so callbacks posted from HTTP
            // threads are seen.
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
