/*
 * Sends every app request through one shared AsyncHttpClient. Each public helper calls proxied()
 * first, and proxied() reads the JVM proxy properties again on every call, so properties set after
 * this class loads still reach the next request.
 */
package talredor.lanthuhai;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;

/**
 * The app's one shared async HTTP client. When the JVM's http.proxyHost and http.proxyPort are set,
 * every request goes through that proxy.
 */
public class ApiClient {
    public static final AsyncHttpClient client = new AsyncHttpClient();

    /**
     * Sets the proxy on the shared client only when both properties are present. Nothing here
     * clears a proxy, so once set it stays for every later request. A port that is not a number
     * makes Integer.parseInt throw before the request is sent.
     */
    private static AsyncHttpClient proxied() {
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        if (host != null && port != null) {
            client.setProxy(host, Integer.parseInt(port));
        }
        return client;
    }

    public static void get(String url, ResponseHandlerInterface handler) {
        proxied().get(url, handler);
    }

    public static void getWithParams(String url, RequestParams params, ResponseHandlerInterface handler) {
        proxied().get(url, params, handler);
    }

    public static void postWithParams(String url, RequestParams params, ResponseHandlerInterface handler) {
        proxied().post(url, params, handler);
    }

    public static void postWithContext(Context context, String url, Header[] headers, HttpEntity body,
                                       String contentType, ResponseHandlerInterface handler) {
        proxied().post(context, url, headers, body, contentType, handler);
    }

    public static void postWithHeaders(String url, Header[] headers, RequestParams params, ResponseHandlerInterface handler) {
        proxied().post(null, url, headers, params, null, handler);
    }
}
