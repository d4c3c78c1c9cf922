/*
 * Home screen that reads the JSON config from the "thong_bao" extra. It keeps the config's ip and
 * key in static fields, saves its "data" object through AppPrefs and lists each channel's name. A
 * tap passes the channel JSON at the tapped position to openChannel, which starts the video screen
 * or the radio screen. With no config, the list is empty; when parsing fails, it shows only the
 * names added before the failure.
 */
package talredor.lanthuhai;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zalancuoi.vhais.R;

public class NhaChinhfdssf extends Activity {
    /**
     * These are static, so they outlive this activity and hold the values of the last config
     * parsed. optString gives "" for a missing key.
     */
    public static String clientIp;
    public static String decryptKey;
    /**
     * Filled in step with names, so a list position indexes both lists.
     */
    private final ArrayList<JSONObject> channels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mh_nhachinhfsd);
        ArrayList<String> names = new ArrayList<>();
        String config = getIntent().getStringExtra("thong_bao");
        if (config != null) {
            try {
                JSONObject jsObject = new JSONObject(config);
                clientIp = jsObject.optString("ip");
                decryptKey = jsObject.optString("key");
                JSONObject data = jsObject.optJSONObject("data");
                // A config without a data object saves "{}", the same value AppPrefs.getData
                // returns before anything is saved.
                AppPrefs.setData(getApplicationContext(), data == null ? "{}" : data.toString());
                JSONArray list = jsObject.getJSONArray("channels");
                for (int i = 0; i < list.length(); i++) {
                    channels.add(list.getJSONObject(i));
                    names.add(list.getJSONObject(i).getString("name"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ListView listView = findViewById(R.id.listView);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openChannel(channels.get(position));
            }
        });
    }

    private void openChannel(JSONObject channel) {
        Intent intent;
        // A channel with a "data" key is a TV channel, and its sources array is passed on as JSON
        // text. Any other channel opens as radio with a single stream url.
        if (channel.has("data")) {
            intent = new Intent(this, ManHinhXemfsdf.class);
            intent.putExtra("data", channel.optJSONArray("data").toString());
            intent.putExtra("pre_id", channel.optString("pre_id"));
        } else {
            intent = new Intent(this, ManHinhNgheDaivsfsff.class);
            intent.putExtra("name", channel.optString("name"));
            intent.putExtra("stream", channel.optString("stream"));
        }
        startActivity(intent);
    }
}
