package talredor.lanthuhai;

import android.content.Context;

import com.a.a.a.q;
import com.loopj.android.http.ResponseHandlerInterface;

import a.a.a.a.e_2;
import cz.msebera.android.httpclient.HttpEntity;

/**
 * The app's one shared async HTTP client. When the JVM's http.proxyHost and http.proxyPort are set,
 * every request goes through that proxy.
 */
public class ApiClient {
    public static final com.a.a.a.a client = new com.a.a.a.a();

    private static com.a.a.a.a proxied() {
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

    public static void getWithParams(String url, q params, ResponseHandlerInterface handler) {
        proxied().get(url, params, handler);
    }

    public static void postWithParams(String url, q params, ResponseHandlerInterface handler) {
        proxied().post(url, params, handler);
    }

    public static void postWithContext(Context context, String url, e_2[] headers, HttpEntity body,
                                       String contentType, ResponseHandlerInterface handler) {
        proxied().post(context, url, headers, body, contentType, handler);
    }

    public static void postWithHeaders(String url, e_2[] headers, q params, ResponseHandlerInterface handler) {
        proxied().post(null, url, headers, params, null, handler);
    }
}
