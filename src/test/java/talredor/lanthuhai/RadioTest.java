/*
 * Opens the radio channel (home row 1) through HomeTest, with an empty TV source list. The first
 * test answers the stream url with 200 and waits for the progress bar to be hidden. The second
 * leaves the url unanswered, so LocalServer replies 404, and the test waits for the error alert.
 */
package talredor.lanthuhai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import io.vov.vitamio.widget.VideoView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import zalancuoi.vhais.R;

@RunWith(RobolectricTestRunner.class)
public class RadioTest {
    @Rule
    public final LocalServer server = new LocalServer();

    private ManHinhNgheDaivsfsff radio() throws Exception {
        return (ManHinhNgheDaivsfsff) HomeTest.open(String.format(HomeTest.CONFIG, "[]"), 1);
    }

    @Test
    public void showsChannelAndPlaysItsStreamAndUpCloses() throws Exception {
        server.answer("http://radio.example/live", 200, "ID3");
        ManHinhNgheDaivsfsff radio = radio();
        assertEquals("Bạn đang nghe kênh radio:\nRadio", ((TextView) radio.findViewById(R.id.textView2)).getText().toString());
        assertEquals("http://radio.example/live", ((VideoView) radio.findViewById(R.id.view)).getVideoPath());
        LocalServer.waitFor(() -> radio.findViewById(R.id.progressBar2).getVisibility() == View.GONE);
        // The Up item, android.R.id.home, finishes the screen within the click, so no waitFor is
        // needed here.
        shadowOf(radio).clickMenuItem(android.R.id.home);
        assertTrue(radio.isFinishing());
    }

    @Test
    public void failingStreamShowsAlertWhoseOkCloses() throws Exception {
        ManHinhNgheDaivsfsff radio = radio();
        LocalServer.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Kênh lỗi, vui lòng thử lại sau", shadowOf(alert).getMessage().toString());
        // Finishing after OK is awaited with waitFor, since it is checked only after later looper
        // passes.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LocalServer.waitFor(radio::isFinishing);
    }
}
