/*
 * Launches the splash MHHOmefsds, the manifest's launcher under the application class
 * TongTheRootfdff, against LocalServer. Four cases are covered: config answered, no network,
 * version_code -1, and an unusable answer. No url is set for the config request, so each test
 * answers it through otherGets.
 */
package talredor.lanthuhai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import zalancuoi.vhais.R;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * Only version_code is given. With 3 the splash hands the config on to home; the test with -1
     * gets the video screen instead.
     */
    static final String CONFIG = "{\"version_code\":3}";
    @Rule
    public final LocalServer server = new LocalServer();

    static MHHOmefsds launch() throws Exception {
        return (MHHOmefsds) AppHost.launch();
    }

    @Test
    public void startShowsScheduleAndVersionThenOpensHomeWithConfig() throws Exception {
        server.otherGets = new String[] {"200", CONFIG};
        assertTrue(RuntimeEnvironment.getApplication() instanceof TongTheRootfdff);
        MHHOmefsds splash = launch();
        assertEquals("Version: 1.0", ((TextView) splash.findViewById(R.id.textView5)).getText().toString());
        assertTrue(((TextView) splash.findViewById(R.id.textView6)).getText().toString().startsWith("00:00 Phim truyện"));
        LocalServer.waitFor(splash::isFinishing);
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(NhaChinhfdssf.class.getName(), home.getComponent().getClassName());
        assertEquals(3, new org.json.JSONObject(home.getStringExtra("thong_bao")).optInt("version_code"));
        // The config request is the first one the server receives, and it is a GET.
        assertEquals("GET", server.requests.get(0).method);
    }

    @Test
    public void noNetworkShowsAlertWhoseOkClosesSplash() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network the alert appears during launch, and the last assertion shows
        // no request reached the server.
        shadowOf(cm).setActiveNetworkInfo(null);
        MHHOmefsds splash = launch();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Lỗi mạng, vui lòng kiểm tra kết nối mạng.", shadowOf(alert).getMessage().toString());
        // The splash stays open until OK is pressed.
        assertFalse(splash.isFinishing());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LocalServer.waitFor(splash::isFinishing);
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void versionMinusOneShowsVideoScreenAndEachButtonPlaysItsVideo() throws Exception {
        server.otherGets = new String[] {"200", "{\"version_code\":-1}"};
        MHHOmefsds splash = launch();
        LocalServer.waitFor(() -> splash.findViewById(R.id.kkrot).getVisibility() == View.VISIBLE);
        assertFalse(splash.isFinishing());
        VideoView video = splash.findViewById(R.id.videoView);
        // Button i+1 plays gt(i+1).mp4, so button plays gt1.mp4 and button4 plays gt4.mp4.
        int[] buttons = {R.id.button, R.id.button2, R.id.button3, R.id.button4};
        for (int i = 0; i < buttons.length; i++) {
            // The progress bar is hidden before each click, so the check that follows proves the
            // click showed it again.
            splash.findViewById(R.id.progressBar3).setVisibility(View.GONE);
            splash.findViewById(buttons[i]).performClick();
            assertTrue(shadowOf(video).getVideoPath().endsWith("/gt" + (i + 1) + ".mp4"));
            assertEquals(View.VISIBLE, splash.findViewById(R.id.progressBar3).getVisibility());
        }
    }

    @Test
    public void badConfigOrErrorAnswerOpensHomeWithoutConfig() throws Exception {
        // A body that is not JSON and a 500 status both open home without a thong_bao extra, which
        // HomeTest shows lists nothing.
        for (String[] answer : new String[][] {{"200", "not json"}, {"500", "oops"}}) {
            server.otherGets = answer;
            MHHOmefsds splash = launch();
            LocalServer.waitFor(splash::isFinishing);
            Intent home = shadowOf(splash).getNextStartedActivity();
            assertEquals(NhaChinhfdssf.class.getName(), home.getComponent().getClassName());
            assertNull(home.getStringExtra("thong_bao"));
        }
    }
}
