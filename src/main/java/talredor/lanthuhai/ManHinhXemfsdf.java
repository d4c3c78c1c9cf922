/*
 * Plays one of several stream sources passed as a JSON array in the "data" intent extra, through a
 * Vitamio VideoView. Each source is a url plus a numeric type string, and playByType picks how to
 * turn it into a playable path: a direct path, a token request, page scraping with a regex, a
 * lookup in saved JSON, or a chain of server requests for types above 99. Every path runs inside
 * asynchronous HTTP callbacks and ends in setVideoPath. Those callbacks share videoUrl, videoType
 * and currentServerIndex. When playback or scraping fails, currentServerIndex moves to the next
 * source, and on the last source a dialog finishes the activity. The overlay of controls hides
 * itself after 3000 ms.
 */
package talredor.lanthuhai;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.impl.cookie.BasicClientCookie;
import cz.msebera.android.httpclient.message.BasicHeader;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import zalancuoi.vhais.R;

public class ManHinhXemfsdf extends Activity {
    private VideoView videoView;
    /**
     * The url of the current source, but resolution steps rewrite it (a token appended, the page
     * part split off, a scraped match), so it is not always the raw value from the intent.
     */
    private String videoUrl;
    private String videoType;
    private View controlsView;
    /**
     * Runs the hide task on the main thread; scheduleHideControls keeps at most one pending copy
     * of hideControlsTask.
     */
    private final Handler handler = new Handler();
    private final Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            hideControls();
        }
    };
    /**
     * Mirrors whether controlsView is shown; toggleControls reads it to pick hide or show.
     */
    private boolean controlsVisible;
    /**
     * Filled together with streamSources from the intent array, so index i in both refers to the
     * same source, labelled "Server: i+1".
     */
    private CharSequence[] serverNames;
    private ArrayList<StreamSource> streamSources;
    /**
     * Set on the server button: any touch restarts the 3 s hide countdown, and returning false
     * lets the click still reach the button's click listener.
     */
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            scheduleHideControls(3000);
            return false;
        }
    };
    /**
     * Index into streamSources of the source now playing. It starts at 0 to match the first source
     * that onCreate plays, and both failover and the picker dialog change it.
     */
    private int currentServerIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mh_xemfsd);
        controlsVisible = true;
        controlsView = findViewById(R.id.fullscreen_content_controls);
        findViewById(R.id.dummy_button).setOnTouchListener(touchListener);
        videoView = findViewById(R.id.view2);
        // Attaches Vitamio's own play, pause and seek controls, separate from the custom overlay
        // in controlsView.
        MediaController mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        videoView.setVideoLayout(VideoView.VIDEO_LAYOUT_STRETCH, 0);
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Each touch on the video flips the overlay, and returning false leaves the touch
                // to the view so its MediaController still reacts.
                toggleControls();

                return false;
            }
        });
        videoView.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                // Playback starts only after more than 15 percent is buffered: 16 starts it, 15
                // does not. Every later update above 15 checks isPlaying again and calls start if
                // the player is not playing.
                if (percent > 15) {
                    if (!mp.isPlaying()) {
                        mp.start();
                    }
                    findViewById(R.id.progressBar).setVisibility(View.GONE);
                }
            }
        });
        final ImageButton imageButton = new ImageButton(getApplicationContext());
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {

                imageButton.setVisibility(View.VISIBLE);
                findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
                videoView.stopPlayback();
                try {
                    // Failover rule: with 3 sources and index 2 the list is exhausted and the
                    // dialog is shown; with index 0 the index becomes 1, the button reads "Server
                    // 2" and source 1 is played.
                    if (streamSources.size() - 1 == currentServerIndex) {
                        // The dialog cannot be dismissed by touching outside or pressing back, so
                        // its only way out is the positive button, which finishes the activity.
                        final AlertDialog alertDialog = new AlertDialog.Builder(ManHinhXemfsdf.this).create();
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.setMessage("Mở lại server 1, hoặc quay lại sau ít phút để xem.");
                        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        });

                        alertDialog.setCancelable(false);
                        alertDialog.show();
                    } else {
                        currentServerIndex++;
                        ((Button) findViewById(R.id.dummy_button)).setText("Server " + (currentServerIndex+1));
                        StreamSource currentSource = streamSources.get(currentServerIndex);
                        videoType = currentSource.getType();
                        videoUrl = currentSource.getUrl();
                        playByType(videoType, videoUrl);

                    }
                } catch (Exception e) {
                    // If onCreate failed to parse the intent, streamSources is null and the
                    // exception raised here is caught and only logged.
                    e.printStackTrace();
                }
                // Returning true marks the error as handled by this listener.
                return true;
            }
        });
        findViewById(R.id.dummy_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ManHinhXemfsdf.this);
                // The single-choice list preselects the current server. Picking any entry, the
                // current one included, stops playback, switches the index and resolves that
                // source again.
                final AlertDialog alertDialog = builder.setSingleChoiceItems(serverNames, currentServerIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        videoView.stopPlayback();
                        currentServerIndex = i;
                        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
                        ((Button) findViewById(R.id.dummy_button)).setText("Server "+(currentServerIndex+1));
                        StreamSource source = streamSources.get(i);
                        videoType = source.getType();
                        videoUrl = source.getUrl();
                        playByType(videoType, videoUrl);
                        dialogInterface.dismiss();
                    }
                }).create();
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.show();
            }
        });
        try {
            // Expects an array of objects that each carry string keys "data" (the url) and "type".
            // A missing key or bad JSON throws JSONException, caught below, and then nothing is
            // played.
            JSONArray data = new JSONArray(getIntent().getStringExtra("data"));
            serverNames = new CharSequence[data.length()];
            streamSources = new ArrayList<>(data.length());
            for (int i = 0; i < data.length(); i++) {
                JSONObject jsonObject = data.getJSONObject(i);

                // The first entry seeds videoUrl and videoType; playByType sets videoUrl again
                // when it is called below.
                if (i == 0) {
                    videoUrl = jsonObject.getString("data");
                    videoType = jsonObject.getString("type");
                }
                serverNames[i] = "Server: " + (i + 1);
                streamSources.add(new StreamSource(jsonObject.getString("data"), jsonObject.getString("type")));

            }
            // On an empty array this throws JSONException, which is caught below, so an empty list
            // plays nothing.
            JSONObject jsonObject = data.getJSONObject(0);
            String type = jsonObject.getString("type");
            String data_url = jsonObject.getString("data");
            playByType(type, data_url);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void toggleControls() {
        if (controlsVisible) {
            hideControls();
        } else {
            showControls();
        }
    }

    /**
     * Hides both the action bar, when there is one, and the overlay, and records the state for
     * toggleControls.
     */
    private void hideControls() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        controlsView.setVisibility(View.GONE);
        controlsVisible = false;
    }

    /**
     * Shows the overlay and starts the countdown that hides it again after 3 s.
     */
    private void showControls() {
        controlsVisible = true;
        controlsView.setVisibility(View.VISIBLE);
        scheduleHideControls(3000);
    }

    private void scheduleHideControls(int delayMillis) {
        // Removing the pending task first means repeated touches push the hide time back instead
        // of queuing several hides.
        handler.removeCallbacks(hideControlsTask);
        handler.postDelayed(hideControlsTask, delayMillis);
    }

    /**
     * Resolves a source into a path for videoView. videoUrl is set first because every resolver
     * below reads it instead of its arguments. A type that is not an integer throws
     * NumberFormatException to the caller.
     */
    public void playByType(String type, String text) {
        videoUrl = text;
        switch (Integer.parseInt(type)) {
            case 1:
                // Type 1 asks the token API for a stream url. Any exception thrown before the
                // request is sent falls back to the saved token, so "u" becomes "u?token="
                // followed by the token from AppPrefs.
                try {
                    String pre_id = getIntent().getStringExtra("pre_id");
                    fetchTokenUrl(pre_id, NhaChinhfdssf.clientIp);
                } catch (Exception e) {
                    videoUrl = videoUrl + "?token=" + AppPrefs.getToken(getApplicationContext());
                    videoView.setVideoPath(videoUrl);

                }
                break;
            // Types 3, 4 and 13 all go through page scraping.
            case 3:
                scrapeVideoUrl();
                break;
            case 4:
                scrapeVideoUrl();
                break;
            case 12:
                try {
                    // Type 12 uses the source value as a key into the JSON object saved by
                    // AppPrefs.getData and plays the value stored under that key. If there is no
                    // saved data or no such key, the raw source value is played.
                    final JSONObject jsonObject = new JSONObject(AppPrefs.getData(getApplicationContext()));
                    videoUrl = jsonObject.getString(videoUrl);
                    videoView.setVideoPath(videoUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                    videoView.setVideoPath(videoUrl);
                }
                break;
            case 13:
                scrapeVideoUrl();
                break;
            default:
                // Types above 99 are ids resolved through loadStreamById. Any other unlisted type,
                // such as 0, 2 or 5, is played as a direct path.
                if (Integer.parseInt(type) > 99) {
                    loadStreamById(videoUrl);
                } else {
                    videoView.setVideoPath(videoUrl);
                }
                break;
        }
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Starts the first 3 s countdown, so the overlay, visible when the screen opens, hides
        // itself without a touch.
        scheduleHideControls(3000);
    }


    /**
     * Two-step token flow. A GET with preId and ip in the path returns an encrypted reply, which
     * is decrypted with decryptKey into JSON holding st, e, au and url. A POST to that url, sent
     * with those values and the device ANDROID_ID as headers, returns the playable url. Every
     * failure path falls back to appending the saved token to videoUrl.
     */
    public void fetchTokenUrl(String preId, String ip) {
        ApiClient.getWithParams("http://token-api.example/api/v1/f_token_v4/" + preId + "/" + ip + "/v4", null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    // The decrypted text is trimmed before parsing, since the JSON parser is
                    // handed s.trim() and not the raw result.
                    String s = AppPrefs.decryptAes(new String(bytes, "UTF-8"), NhaChinhfdssf.decryptKey);
                    final JSONObject jsonObject = new JSONObject(s.trim());
                    Header[] headerReq = {
                            new BasicHeader("st", jsonObject.getString("st")),
                            new BasicHeader("e", jsonObject.getString("e")),
                            new BasicHeader("X-DID", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)),
                            new BasicHeader("Authorization", jsonObject.getString("au")),
                    };
                    // No body is sent; the request is authorised only through the four headers
                    // built above.
                    ApiClient.postWithHeaders(jsonObject.getString("url"), headerReq, null, new AsyncHttpResponseHandler() {
                        @Override
                        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                            System.out.println("looi: " + throwable.getMessage());
                            videoUrl = videoUrl + "?token=" + AppPrefs.getToken(getApplicationContext());
                            videoView.setVideoPath(videoUrl);
                        }

                        @Override
                        public void onSuccess(int i, Header[] headers, byte[] bytes) {
                            try {
                                String data = new String(bytes, "UTF-8");
                                JSONObject jsonObject = new JSONObject(data.trim());
                                // Plays data.url from the reply with every "hls.smil" replaced by
                                // "1000.stream", so ".../hls.smil/playlist" becomes
                                // ".../1000.stream/playlist".
                                videoView.setVideoPath(jsonObject.getJSONObject("data").getString("url").replace("hls.smil", "1000.stream"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // fall back to the token sent in the X-TOKEN response header, else to the saved token
                                for (int index = headers.length - 1; index >= 0; index--) {
                                    if (headers[index].getName().equalsIgnoreCase("X-TOKEN")) {
                                        String token = headers[index].getValue();
                                        // A non-empty token replaces the saved one before it is
                                        // appended; an empty value keeps the token already saved.
                                        if (!token.equals("")) {
                                            AppPrefs.setToken(getApplicationContext(), token);
                                            videoUrl = videoUrl + "?token=" + AppPrefs.getToken(getApplicationContext());
                                            videoView.setVideoPath(videoUrl);
                                            return;
                                        } else {
                                            videoUrl = videoUrl + "?token=" + AppPrefs.getToken(getApplicationContext());
                                            videoView.setVideoPath(videoUrl);
                                            return;
                                        }
                                    }
                                }
                                // Reached only when no X-TOKEN header exists, so the saved token
                                // is used.
                                videoUrl = videoUrl + "?token=" + AppPrefs.getToken(getApplicationContext());
                                videoView.setVideoPath(videoUrl);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                                for (int index = headers.length - 1; index >= 0; index--) {
                                    // In this branch the header name must match "X-TOKEN" exactly,
                                    // case included.
                                    if (headers[index].getName().equals("X-TOKEN")) {
                                        String token = headers[index].getValue();
                                        if (!token.equals("")) {
                                            AppPrefs.setToken(getApplicationContext(), token);
                                            videoUrl = videoUrl + "?token=" + AppPrefs.getToken(getApplicationContext());
                                            videoView.setVideoPath(videoUrl);
                                            return;
                                        } else {
                                            videoUrl = videoUrl + "?token=" + AppPrefs.getToken(getApplicationContext());
                                            videoView.setVideoPath(videoUrl);
                                        }
                                    }
                                }
                            }
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that does not decrypt into the expected JSON (missing st, e, au or
                    // url) falls back to the saved token.
                    videoUrl = videoUrl + "?token=" + AppPrefs.getToken(getApplicationContext());
                    videoView.setVideoPath(videoUrl);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    videoUrl = videoUrl + "?token=" + AppPrefs.getToken(getApplicationContext());
                    videoView.setVideoPath(videoUrl);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A failed token request plays the source with the saved token appended.
                videoUrl = videoUrl + "?token=" + AppPrefs.getToken(getApplicationContext());
                videoView.setVideoPath(videoUrl);
            }
        });
    }

    public void scrapeVideoUrl() {
        try {
            // videoUrl holds "<page url>|<base64 encoded pattern>"; the last match in the page is played
            final String[] parts = videoUrl.split("\\|");

            // A value with no "|" splits into one part, and "error" is handed to the player as its
            // path.
            if (parts.length > 1) {
                // Only the page part is fetched; parts stays final so the callback can still read
                // the pattern in parts[1].
                videoUrl = parts[0];
                ApiClient.get(videoUrl, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        try {
                            String html = new String(bytes, "UTF-8");
                            Document doc = Jsoup.parse(html);
                            // The pattern is Base64-decoded as UTF-8 and matched against Jsoup's
                            // re-serialised document, not the raw bytes, so it must fit the
                            // normalised markup.
                            byte[] pattern = Base64.decode(parts[1], Base64.DEFAULT);
                            Pattern r = Pattern.compile(new String(pattern, "UTF-8"));
                            Matcher m = r.matcher(doc.toString());
                            // Each find overwrites videoUrl, so the last match is played. With no
                            // match, videoUrl is still the page url and that is what gets played.
                            while (m.find()) {
                                videoUrl = m.group();
                            }
                            // The path is set from a Runnable posted to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    videoView.setVideoPath(videoUrl);
                                }
                            });

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();

                            videoView.setVideoPath(videoUrl);
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        System.out.println("error html");
                        try {
                            // The same failover as the player's error listener: advance to the
                            // next source, or on the last source show a dialog whose only button
                            // finishes the activity.
                            findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
                            videoView.stopPlayback();
                            if (streamSources.size() - 1 == currentServerIndex) {

                                final AlertDialog alertDialog = new AlertDialog.Builder(ManHinhXemfsdf.this).create();
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.setMessage("Kênh lỗi, vui lòng mở lại kênh. Chuyển qua lại giữa các server để tránh giật.");
                                alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        finish();
                                    }
                                });

                                alertDialog.setCancelable(false);
                                alertDialog.show();
                            } else {
                                currentServerIndex++;
                                ((Button) findViewById(R.id.dummy_button)).setText("Server "+(currentServerIndex+1));
                                StreamSource currentSource = streamSources.get(currentServerIndex);
                                videoType = currentSource.getType();
                                videoUrl = currentSource.getUrl();

                                playByType(videoType, videoUrl);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any exception during failover plays whatever videoUrl holds at that
                            // moment.
                            videoView.setVideoPath(videoUrl);
                        }


                    }
                });
            } else {
                videoView.setVideoPath("error");
            }
        } catch (Exception ex) {
            // Any exception thrown before the page request is sent, for example a null videoUrl,
            // plays videoUrl as it is.
            videoView.setVideoPath(videoUrl);

        }
    }

    /**
     * Sends the id Base64-encoded as {"id": ...} in a JSON POST. The reply describes a follow-up
     * request, which handleStreamInfo performs.
     */
    public void loadStreamById(final String id) {
        try {
            // ApiClient.client is shared, so headers left by an earlier handleStreamInfo or
            // requestClipUrl are cleared before this request.
            ApiClient.client.removeAllHeaders();
            final JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("id", Base64.encodeToString(id.getBytes("UTF-8"), Base64.NO_WRAP));
            } catch (JSONException e) {
                e.printStackTrace();
                videoView.setVideoPath("error");
            }
            // The JSON object is sent as the raw request body, with "application/json" passed as
            // the content type below.
            StringEntity httpEntity = new StringEntity(jsonObject.toString());
            ApiClient.postWithContext(this.getBaseContext(), "http://stream-api.example/" + "da_001/api/v2/geturlbyid", null, httpEntity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    try {
                        String jsonResult = new String(bytes, "UTF-8");
                        final JSONObject jsonObject = new JSONObject(jsonResult);
                        handleStreamInfo(id, jsonObject);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        videoView.setVideoPath("error");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        videoView.setVideoPath("error");
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    System.out.println("" + throwable.getMessage());
                    videoView.setVideoPath("error");
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            videoView.setVideoPath("error");
        }
    }

    /**
     * Performs the request described by the server: headers from "header", form fields from
     * "request_params" and a cookie setting that depends on the id prefix. It then sends a GET
     * when "method" equals "get" and a POST for any other value, "GET" included. Either response
     * body goes to requestClipUrl. A missing "method" or "url" throws JSONException, and "error"
     * is played.
     */
    public void handleStreamInfo(final String id, final JSONObject jsonObject) {
        try {
            // Clears headers again so only those listed in this reply go with the follow-up
            // request.
            ApiClient.client.removeAllHeaders();
            if (jsonObject.has("header")) {
                final JSONArray jsonArray = jsonObject.getJSONArray("header");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    ApiClient.client.addHeader(object.getString("key"), object.getString("value"));
                }
            }

            RequestParams params = null;

            if (jsonObject.has("request_params")) {
                final JSONArray jsonArray = jsonObject.getJSONArray("request_params");
                // params stays null when the key is absent or the array is empty, and then the
                // request is sent without form fields.
                if (jsonArray.length() > 0) params = new RequestParams();
                for (int i = 0; i < jsonArray.length(); i++) {
                    final JSONObject param = jsonArray.getJSONObject(i);
                    params.put(param.getString("key"), param.getString("value"));
                }
            }

            try {
                // For ids starting with "clip", the optional session object becomes one cookie
                // with its key, value and domain. The cookie goes into a PersistentCookieStore,
                // which keeps cookies across launches.
                if (id.startsWith("clip")) {
                    if (jsonObject.has("session")) {
                        final JSONObject sessionObject = jsonObject.getJSONObject("session");
                        PersistentCookieStore cookieStore = new PersistentCookieStore(this);
                        BasicClientCookie basicClientCookie = new BasicClientCookie(sessionObject.getString("key"), sessionObject.getString("value"));
                        basicClientCookie.setDomain(sessionObject.getString("domain"));
                        cookieStore.addCookie(basicClientCookie);
                        ApiClient.client.setCookieStore(cookieStore);
                    }
                } else {
                    // Any other id clears the stored cookies, so a cookie saved for an earlier
                    // clip is not sent with this request.
                    PersistentCookieStore cookieStore = new PersistentCookieStore(this);
                    cookieStore.clear();
                    ApiClient.client.setCookieStore(cookieStore);
                }
            } catch (Exception e) {
                videoView.setVideoPath("error");
            }
            if (jsonObject.getString("method").equals("get")) {
                ApiClient.getWithParams(jsonObject.getString("url"), params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        try {
                            String result = new String(bytes, "UTF-8");
                            requestClipUrl(result, id);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            videoView.setVideoPath("error");
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        System.out.println("error get html:" + throwable.getMessage());
                        videoView.setVideoPath("error");
                    }
                });
            } else {
                ApiClient.postWithParams(jsonObject.getString("url"), params, new AsyncHttpResponseHandler() {
                    @Override
                    @TargetApi(Build.VERSION_CODES.FROYO)
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        // Only the POST branch hides the progress bar here; in the GET branch it
                        // is left to the buffering listener.
                        findViewById(R.id.progressBar).setVisibility(View.GONE);
                        try {
                            String result = new String(bytes, "UTF-8");
                            requestClipUrl(result, id);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            videoView.setVideoPath("error");
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        System.out.println("error post:" + throwable.getMessage());
                        videoView.setVideoPath("error");
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
            videoView.setVideoPath("error");
        }
    }

    /**
     * Posts the fetched page body and the id, both Base64-encoded, as JSON. For ids starting with
     * "hplus" the reply names a url and a get_link endpoint, and a further POST to get_link
     * returns the stream path as plain text. Any other id plays the reply's "stream" value.
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public void requestClipUrl(String html, final String id) {
        try {
            final JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("data", Base64.encodeToString(html.getBytes("UTF-8"), Base64.NO_WRAP));
                jsonObject.put("id", Base64.encodeToString(id.getBytes("UTF-8"), Base64.NO_WRAP));
            } catch (JSONException e) {
                e.printStackTrace();
                videoView.setVideoPath("error");
            }
            StringEntity httpEntity = new StringEntity(jsonObject.toString());
            ApiClient.postWithContext(this.getBaseContext(), "http://stream-api.example/" + "da_001/api/v2/clipvn", null, httpEntity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    try {
                        String result = new String(bytes, "UTF-8");
                        final JSONObject jsonObject = new JSONObject(result);
                        if (id.startsWith("hplus")) {
                            // These headers are added on top of those handleStreamInfo set,
                            // because nothing clears the shared client before this step.
                            if (jsonObject.has("header")) {
                                final JSONArray jsonArray = jsonObject.getJSONArray("header");
                                for (int i3 = 0; i3 < jsonArray.length(); i3++) {
                                    JSONObject object = jsonArray.getJSONObject(i3);
                                    ApiClient.client.addHeader(object.getString("key"), object.getString("value"));
                                }
                            }

                            // the stream url is resolved by a second request to the returned link
                            String url = jsonObject.getString("url");
                            String get_link = jsonObject.getString("get_link");
                            RequestParams params = new RequestParams();
                            // The url is URL-encoded before it is put in the form, and type is
                            // always the string "1".
                            params.put("url", URLEncoder.encode(url, "utf-8"));
                            params.put("type", "1");
                            ApiClient.postWithParams(get_link, params, new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(int i2, Header[] headers1, byte[] bytes1) {
                                    try {
                                        String url = new String(bytes1, "UTF-8");
                                        // The whole response body, without trimming or parsing,
                                        // becomes the video path.
                                        videoView.setVideoPath(url);
                                    } catch (UnsupportedEncodingException e) {
                                        // On an encoding failure nothing is played and no fallback
                                        // path is set.
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(int i2, Header[] headers1, byte[] bytes1, Throwable throwable1) {
                                    System.out.println("" + throwable1.getMessage());
                                    videoView.setVideoPath("error");
                                }
                            });

                        } else {
                            // Non-hplus ids play the "stream" field directly; if it is missing,
                            // JSONException leads to the "error" path.
                            videoView.setVideoPath(jsonObject.getString("stream"));
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        videoView.setVideoPath("error");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        videoView.setVideoPath("error");
                    }

                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    System.out.println("" + throwable.getMessage());
                    videoView.setVideoPath("error");
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            videoView.setVideoPath("error");
        }
    }
}
