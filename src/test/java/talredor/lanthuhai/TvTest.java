/*
 * Drives the TV screen (home row 0) with sources built from {data, type} pairs and checks the path
 * the player gets for each type. Type 0 is a plain url, 12 a name in the config's data, 3 a page
 * with a Base64 regex, 1 the token flow, and 100 an id resolved through the stream API. Each test
 * answers the urls it needs on LocalServer. Later tests cover failover, the server picker and
 * controls that hide themselves.
 */
package talredor.lanthuhai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import io.vov.vitamio.widget.VideoView;

import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import zalancuoi.vhais.R;

@RunWith(RobolectricTestRunner.class)
public class TvTest {
    private static final String API = "http://stream-api.example/da_001/api/v2/";
    @Rule
    public final LocalServer server = new LocalServer();

    private static String b64(String text) {
        // NO_WRAP gives one line with no trailing newline, so results compare equal to the
        // single-line Base64 in request bodies.
        return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
    }

    /** Opens the TV channel from the home screen, with these sources ({data, type} pairs). */
    private ManHinhXemfsdf tv(String... sources) throws Exception {
        StringBuilder json = new StringBuilder("[");
        // Takes the strings two at a time: ("a", "0") becomes [{"data":"a","type":"0"}]. An odd
        // count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < sources.length; i += 2) {
            json.append(i == 0 ? "" : ",").append(new JSONObject().put("data", sources[i]).put("type", sources[i + 1]));
        }
        return (ManHinhXemfsdf) HomeTest.open(String.format(HomeTest.CONFIG, json.append("]")), 0);
    }

    /** Waits until the TV screen plays a path, and returns it. */
    private static String played(ManHinhXemfsdf tv) {
        VideoView video = tv.findViewById(R.id.view2);
        // Returns the first non-null path only; a later change, such as a failover, needs its own
        // wait.
        LocalServer.waitFor(() -> video.getVideoPath() != null);
        return video.getVideoPath();
    }

    @Test
    public void plainSourcePlaysItsUrlAndHidesProgressOnceBuffered() throws Exception {
        server.answer("http://tv.example/a.m3u8", 200, "#EXTM3U");
        ManHinhXemfsdf tv = tv("http://tv.example/a.m3u8", "0");
        assertEquals("http://tv.example/a.m3u8", played(tv));
        LocalServer.waitFor(() -> tv.findViewById(R.id.progressBar).getVisibility() == View.GONE);
    }

    @Test
    public void namedSourcePlaysTheConfigsUrl() throws Exception {
        assertEquals("http://tv.example/named.m3u8", played(tv("kenh", "12")));
    }

    @Test
    public void pageSourcePlaysLastMatchOfItsPattern() throws Exception {
        server.answer("http://page.example/p", 200, "<a>http://cdn.example/one.m3u8</a><b>http://cdn.example/two.m3u8</b>");
        // After the "|" comes the Base64 of a regex. The page has two matches, and the second one
        // is played.
        String source = "http://page.example/p|" + b64("http://cdn\\.example/[a-z]+\\.m3u8");
        assertEquals("http://cdn.example/two.m3u8", played(tv(source, "3")));
    }

    @Test
    public void tokenSourcePlaysAnsweredUrlOrTokenUrl() throws Exception {
        // ANDROID_ID is set so the x-did header can be checked against "dev1".
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "dev1");
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("0123456789abcdef".getBytes(), "AES"));
        String reply = "{\"st\":\"S\",\"e\":\"E\",\"au\":\"A\",\"url\":\"http://token-api.example/play\"}";
        // This url holds the channel's pre_id p1 and the config's ip client-ip.
        String token = "http://token-api.example/api/v1/f_token_v4/p1/client-ip/v4";
        // The reply is encrypted with the config's key. Once decrypted, its st, e and au become
        // the headers of the POST to its url, checked below.
        server.answer(token, 200, Base64.encodeToString(aes.doFinal(reply.getBytes()), Base64.NO_WRAP));
        server.answer("http://token-api.example/play", 200, "{\"data\":{\"url\":\"http://cdn.example/hls.smil/a.m3u8\"}}");
        // The answered url had hls.smil; the expected path has 1000.stream in its place.
        assertEquals("http://cdn.example/1000.stream/a.m3u8", played(tv("http://tv.example/live", "1")));
        LocalServer.Request post = server.last("http://token-api.example/play");
        assertEquals("POST", post.method);
        // Names are lower case because LocalServer lowers them. au arrives as authorization and
        // the device id as x-did.
        for (String[] header : new String[][] {{"st", "S"}, {"e", "E"}, {"x-did", "dev1"}, {"authorization", "A"}}) {
            assertEquals(header[1], post.headers.get(header[0]));
        }
        // an answer that isn't JSON: the X-TOKEN header's token is saved and played with
        server.answer("http://token-api.example/play", 200, "no json", "X-TOKEN", "tok1");
        assertEquals("http://tv.example/live?token=tok1", played(tv("http://tv.example/live", "1")));
        assertEquals("tok1", AppPrefs.getToken(RuntimeEnvironment.getApplication()));
        // a token reply that can't be decrypted plays with the saved token
        server.answer(token, 200, "not aes");
        // The path matches only because tok1 was saved in the step above.
        assertEquals("http://tv.example/live?token=tok1", played(tv("http://tv.example/live", "1")));
    }

    @Test
    public void idSourcesResolveThroughTheStreamApi() throws Exception {
        // geturlbyid receives the id Base64-encoded in a JSON body. It returns the page's method,
        // url, headers and query params. The page text is then posted Base64-encoded to clipvn,
        // whose stream is played.
        server.answer(API + "geturlbyid", 200, "{\"method\":\"get\",\"url\":\"http://page.example/clip\","
                + "\"header\":[{\"key\":\"H\",\"value\":\"h1\"}],\"request_params\":[{\"key\":\"k\",\"value\":\"v\"}]}");
        server.answer("http://page.example/clip", 200, "PAGE");
        server.answer(API + "clipvn", 200, "{\"stream\":\"http://cdn.example/clip.m3u8\"}");
        assertEquals("http://cdn.example/clip.m3u8", played(tv("clip1", "100")));
        assertEquals(b64("clip1"), new JSONObject(server.last(API + "geturlbyid").body).getString("id"));
        LocalServer.Request page = server.last("http://page.example/clip");
        // request_params become the query k=v, and the header H arrives lower-cased as h.
        assertEquals("http://page.example/clip?k=v", page.url);
        assertEquals("h1", page.headers.get("h"));
        assertEquals(b64("PAGE"), new JSONObject(server.last(API + "clipvn").body).getString("data"));
        // the page may be asked for with a post
        server.answer(API + "geturlbyid", 200, "{\"method\":\"post\",\"url\":\"http://page.example/clip\"}");
        assertEquals("http://cdn.example/clip.m3u8", played(tv("clip2", "100")));
        assertEquals("POST", server.last("http://page.example/clip").method);
        // an hplus id asks its get_link for the url
        server.answer(API + "clipvn", 200, "{\"url\":\"http://x.example/v\",\"get_link\":\"http://link.example/get\"}");
        server.answer("http://link.example/get", 200, "http://cdn.example/hplus.m3u8");
        assertEquals("http://cdn.example/hplus.m3u8", played(tv("hplus1", "100")));
        // After one URL-decode the url value is still percent-encoded, which is the form this
        // check expects.
        String form = URLDecoder.decode(server.last("http://link.example/get").body, "UTF-8");
        assertTrue(form, form.contains("url=http%3A%2F%2Fx.example%2Fv") && form.contains("type=1"));
        // a get_link that fails plays "error", as the other failed steps do
        server.answer("http://link.example/get", 500, "");
        assertEquals("error", played(tv("hplus2", "100")));
    }

    @Test
    public void serversFallOverAndCanBePicked() throws Exception {
        // Only b is answered; a gets a 404, so the screen moves on to server 2.
        server.answer("http://tv.example/b", 200, "");
        ManHinhXemfsdf tv = tv("http://tv.example/a", "0", "http://tv.example/b", "0", "http://tv.example/c", "0");
        VideoView video = tv.findViewById(R.id.view2);
        Button button = tv.findViewById(R.id.dummy_button);
        LocalServer.waitFor(() -> "http://tv.example/b".equals(video.getVideoPath()));
        assertEquals("Server 2", button.getText().toString());
        button.performClick();
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picker rows read "Server: n" and count from 1, while the button reads "Server n".
        assertEquals("Server: 3", list.getListView().getAdapter().getItem(2).toString());
        shadowOf(list).clickOnItem(2);
        // Picking a row switches the path at once, before any looper pass.
        assertEquals("http://tv.example/c", video.getVideoPath());
        assertEquals("Server 3", button.getText().toString());
        // c is unanswered, so another dialog replaces the picker, and its OK finishes the screen.
        LocalServer.waitFor(() -> ShadowDialog.getLatestDialog() != list);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LocalServer.waitFor(tv::isFinishing);
    }

    @Test
    public void touchOnPlayerTogglesControlsWhichHideAfterThreeSeconds() throws Exception {
        ManHinhXemfsdf tv = tv("http://tv.example/a", "0");
        View controls = tv.findViewById(R.id.fullscreen_content_controls);
        // idleFor advances the looper's paused clock by 3 seconds rather than sleeping, which is
        // when the controls hide.
        assertEquals(View.VISIBLE, controls.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(View.GONE, controls.getVisibility());
        // A touch-down on the player shows the controls again and starts a new 3-second hide.
        tv.findViewById(R.id.view2).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(View.VISIBLE, controls.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(View.GONE, controls.getVisibility());
    }
}
