/*
 * Starts the home screen with a config string in the intent, as the splash does, and checks its
 * list rows and the intent a tap on each row starts. CONFIG takes the TV channel's sources array
 * through %s, so other tests supply their own sources. open() is how those tests reach the TV or
 * radio screen.
 */
package talredor.lanthuhai;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zalancuoi.vhais.R;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Row 0 is the TV channel with pre_id "p1" and row 1 is the radio channel. The 16-character
     * key is the one TvTest uses to encrypt token replies.
     */
    static final String CONFIG = "{\"version_code\":3,\"ip\":\"client-ip\",\"key\":\"0123456789abcdef\","
            + "\"data\":{\"kenh\":\"http://tv.example/named.m3u8\"},\"channels\":["
            + "{\"name\":\"TV\",\"pre_id\":\"p1\",\"data\":%s},{\"name\":\"Radio\",\"stream\":\"http://radio.example/live\"}]}";

    static NhaChinhfdssf home(String config) {
        Intent intent = new Intent().putExtra("thong_bao", config);
        return Robolectric.buildActivity(NhaChinhfdssf.class, intent).setup().get();
    }

    /** Opens the home screen with the config, taps the row and starts the screen that the tap asks for. */
    static Activity open(String config, int row) throws Exception {
        NhaChinhfdssf home = home(config);
        shadowOf((ListView) home.findViewById(R.id.listView)).performItemClick(row);
        // If the tap started nothing, AppHost.start gets a null intent and throws
        // NullPointerException.
        return AppHost.start(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void listsChannelsAndOpensTheirScreens() {
        String sources = "[{\"data\":\"http://tv.example/a.m3u8\",\"type\":\"0\"}]";
        NhaChinhfdssf home = home(String.format(CONFIG, sources));
        ListView list = home.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("TV", list.getAdapter().getItem(0));
        assertEquals("Radio", list.getAdapter().getItem(1));
        shadowOf(list).performItemClick(0);
        Intent tv = shadowOf(home).getNextStartedActivity();
        assertEquals(ManHinhXemfsdf.class.getName(), tv.getComponent().getClassName());
        // Android's JSONArray.toString writes "/" as "\/", so the slashes are restored before
        // comparing with the source text.
        assertEquals(sources, tv.getStringExtra("data").replace("\\/", "/"));
        assertEquals("p1", tv.getStringExtra("pre_id"));
        shadowOf(list).performItemClick(1);
        Intent radio = shadowOf(home).getNextStartedActivity();
        assertEquals(ManHinhNgheDaivsfsff.class.getName(), radio.getComponent().getClassName());
        assertEquals("Radio", radio.getStringExtra("name"));
        assertEquals("http://radio.example/live", radio.getStringExtra("stream"));
    }

    @Test
    public void withoutConfigListsNothing() {
        // A null extra skips parsing entirely, so the adapter wraps an empty list.
        assertEquals(0, ((ListView) home(null).findViewById(R.id.listView)).getAdapter().getCount());
    }
}
