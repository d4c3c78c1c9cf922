/*
 * Shows a fixed programme schedule and the app version, then, if a network is up, downloads a
 * remote JSON config and decides where to go next. If the config's version_code is anything but
 * -1, the whole JSON is forwarded to NhaChinhfdssf and this screen closes. A value of -1 keeps
 * this screen and reveals a four-button video player instead. Download or parse failures also fall
 * through to NhaChinhfdssf, while having no connection ends in a dialog whose button closes the
 * activity. showVideoPlayer only wires listeners, so nothing plays until a button is pressed.
 */
package talredor.lanthuhai;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.loopj.android.http.FileAsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

import zalancuoi.vhais.R;

public class MHHOmefsds extends Activity {
    /**
     * Built in onCreate and only ever displayed; nothing parses it.
     */
    String schedule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Entries are separated by a blank line ("\n\n"), so the TextView shows one programme per
        // paragraph.
        schedule="00:00 Phim truyện: Bão tố cuộc đời - Tập 26\n" +
                "\n" +
                "00:50 Khám phá thế giới: Tự nhiên kỳ thú - Phần 10\n" +
                "\n" +
                "01:20 Chuyện đêm muộn: Khủng hoảng tình dục trong hôn nhân\n" +
                "\n" +
                "02:10 Đường lên đỉnh Olympia\n" +
                "\n" +
                "03:00 Phim truyện: Các chàng trai của tôi - Tập 23, 24\n" +
                "\n" +
                "04:30 Chuẩn cơm mẹ nấu\n" +
                "\n" +
                "05:10 Đừng để tiền rơi\n" +
                "\n" +
                "06:00 Nhịp đập 360° thể thao\n" +
                "\n" +
                "06:45 S- Việt Nam: Ở nơi biến sỏi đá thành cơm\n" +
                "\n" +
                "07:00 Cà phê sáng\n" +
                "\n" +
                "08:00 Kỹ năng sống: Người trẻ ở bản\n" +
                "\n" +
                "08:15 Xả xì chét: Tại sao lại trượt\n" +
                "\n" +
                "08:30 Đừng để tiền rơi\n" +
                "\n" +
                "09:20 Vui - khoẻ - có ích\n" +
                "\n" +
                "10:10 Đường lên đỉnh Olympia\n" +
                "\n" +
                "11:00 Thông tin 260\n" +
                "\n" +
                "11:15 Phim truyện: Cuộc chiến gia tộc - Tập 29\n" +
                "\n" +
                "11:50 Phụ nữ là số 1: Nóng giận mất khôn\n" +
                "\n" +
                "12:00 Phim truyện: Ngôi nhà vui vẻ - Tập 18\n" +
                "\n" +
                "12:50 Hào khí ngàn năm\n" +
                "\n" +
                "13:00 Vui sống mỗi ngày\n" +
                "\n" +
                "13:50 Phim truyện: Tình hồng - Tập 16\n" +
                "\n" +
                "14:40 Ánh sáng hay bóng tối\n" +
                "\n" +
                "15:30 Biệt tài tí hon\n" +
                "\n" +
                "16:20 100 triệu 1 phút\n" +
                "\n" +
                "16:50 Thông tin 260\n" +
                "\n" +
                "17:15 Phim truyện: Vui vẻ và nồng ấm - Tập 1, 2\n" +
                "\n" +
                "18:50 VTVTrip - Du lịch cùng VTV: Fansipan Legend: H\u00e2\u0301p d\u00e2\u0303n \u00e2\u0309m th\u01b0\u0323c vu\u0300ng cao\n" +
                "\n" +
                "19:00 Thời sự\n" +
                "\n" +
                "19:45 V - Việt Nam\n" +
                "\n" +
                "20:00 Chúng tôi là chiến sĩ\n" +
                "\n" +
                "20:55 Sắc màu phái đẹp\n" +
                "\n" +
                "21:10 Tết sum vầy\n" +
                "\n" +
                "21:20 Hòa âm ánh sáng\n" +
                "\n" +
                "23:00 Quà tặng cuộc sống: Đôi mắt của ba\n" +
                "\n" +
                "23:20 Chuyện đêm muộn: Lưng chừng của sự trưởng thành";
        // Must come before every findViewById below, or those lookups return null.
        setContentView(R.layout.mh_xinchaofsd);
        final TextView textView= findViewById(R.id.textView6);
        textView.setText(schedule);
        try {
            TextView textView1= findViewById(R.id.textView5);
            // Looking up this app's own package is not expected to fail; if it does, the label
            // simply keeps its layout text.
            textView1.setText("Version: "+getPackageManager().getPackageInfo(getPackageName(), 0).versionName);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Only checked once here; onFailure checks again to tell a server problem from a lost
        // connection.
        if (isNetworkAvailable()) {
            try {
                // The config address is kept Base64-encoded and turned back into text as UTF-8;
                // the UTF-8 charset name always exists, so the catch below is not expected to run.
                String decoded = new String(Base64.decode("aHR0cDovL3phbXR2Lnh5ei9udGYveGVtdHYvemFtcHNfdjIudHh0", Base64.DEFAULT), "UTF-8");
                // The handler saves the response body to a file and calls back on the thread that
                // made the request, which is why the callbacks can start activities and show
                // dialogs directly.
                ApiClient.get(decoded, new FileAsyncHttpResponseHandler(this) {
                    @Override
                    public void onSuccess(int i, Header[] headers, File file) {
                        try {
                            String result = readStream(new FileInputStream(file));
                            // getInt throws if "version_code" is missing or not a number, and the
                            // JSONObject constructor throws on malformed text; both land in the
                            // catch below.
                            JSONObject jsObject = new JSONObject(result);
                            int ver = jsObject.getInt("version_code");
                            // A version_code of -1 switches to the built-in video screen.
                            if (ver != -1) {
                                Intent intent = new Intent(MHHOmefsds.this, NhaChinhfdssf.class);
                                // The forwarded JSON is re-serialised by toString, so key order or
                                // spacing may differ from the downloaded text.
                                intent.putExtra("thong_bao", jsObject.toString());
                                startActivity(intent);
                                finish();
                            } else {
                                showVideoPlayer();
                            }

                        } catch (Exception e) {
                            // Any parse or read error still moves on to NhaChinhfdssf, but without
                            // the "thong_bao" extra, so that screen must cope with it being
                            // absent.
                            e.printStackTrace();
                            Intent home_act = new Intent(MHHOmefsds.this, NhaChinhfdssf.class);
                            startActivity(home_act);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, Throwable throwable, File file) {
                        // Connected but failed means the server side failed, so the app carries on
                        // to NhaChinhfdssf without config rather than blocking.
                        if (isNetworkAvailable()) {
                            Intent i2 = new Intent(MHHOmefsds.this, NhaChinhfdssf.class);
                            startActivity(i2);
                            finish();
                        } else {
                            AlertDialog myAlert = new AlertDialog.Builder(MHHOmefsds.this).create();
                            // Only touches outside are blocked; setCancelable is not called, so
                            // the Back key can still dismiss the dialog and leave this screen
                            // open.
                            myAlert.setCanceledOnTouchOutside(false);
                            myAlert.setMessage("Lỗi mạng, vui lòng kiểm tra kết nối mạng.");
                            myAlert.setIcon(android.R.drawable.ic_dialog_alert);
                            myAlert.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.yes),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();

                                        }
                                    });
                            myAlert.show();
                        }
                    }
                });
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // Same fallback as a parse error: continue without config.
                Intent i = new Intent(MHHOmefsds.this, NhaChinhfdssf.class);
                startActivity(i);
                finish();
            }
        } else {
            // Offline at launch: no request is made and the user can only close the screen.
            AlertDialog myAlert = new AlertDialog.Builder(this).create();
            myAlert.setCanceledOnTouchOutside(false);
            myAlert.setMessage("Lỗi mạng, vui lòng kiểm tra kết nối mạng.");
            myAlert.setIcon(android.R.drawable.ic_dialog_alert);

            myAlert.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.yes),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });

            myAlert.show();


        }
    }

    /**
     * Joins lines with "\n" and drops the final line break, e.g. "a\nb\n" becomes "a\nb"; an empty
     * file gives "". InputStreamReader uses the platform default charset, and closing the reader
     * also closes the stream, but only on the normal path.
     */
    public static String readStream(InputStream is) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        boolean firstLine = true;
        while ((line = reader.readLine()) != null) {
            if (firstLine) {
                sb.append(line);
                firstLine = false;
            } else {
                sb.append("\n").append(line);
            }
        }
        reader.close();
        return sb.toString();
    }
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, hence the null check
        // before isConnected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Reveals the kkrot container, which holds the player views; the schedule stays set
     * underneath.
     */
    public void showVideoPlayer(){

        findViewById(R.id.kkrot).setVisibility(View.VISIBLE);
        final VideoView vv= findViewById(R.id.videoView);
        vv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Playback starts only once preparation finishes, and the spinner that each button
                // shows is hidden at that point.
                mediaPlayer.start();
                findViewById(R.id.progressBar3).setVisibility(View.GONE);

            }
        });
        vv.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so VideoView shows no default error
                // dialog and no completion callback follows.
                Toast.makeText(getApplicationContext(),"Lỗi, vui lòng thử lại ",Toast.LENGTH_LONG).show();
                findViewById(R.id.progressBar3).setVisibility(View.GONE);             return true;
            }
        });


        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each button stops whatever is playing and shows the spinner; setVideoPath then
                // prepares asynchronously and the prepared listener starts it. The four buttons
                // differ only in the clip path.
                vv.stopPlayback();
                findViewById(R.id.progressBar3).setVisibility(View.VISIBLE);
                vv.setVideoPath("http://203.0.113.10/giaitri/gt1.mp4");

            }
        });
        findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                vv.stopPlayback();
                findViewById(R.id.progressBar3).setVisibility(View.VISIBLE);
                vv.setVideoPath("http://203.0.113.10/giaitri/gt2.mp4");

            }
        });
        findViewById(R.id.button3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                vv.stopPlayback();
                findViewById(R.id.progressBar3).setVisibility(View.VISIBLE);
                vv.setVideoPath("http://203.0.113.10/giaitri/gt3.mp4");

            }
        });
        findViewById(R.id.button4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                vv.stopPlayback();
                findViewById(R.id.progressBar3).setVisibility(View.VISIBLE);
                vv.setVideoPath("http://203.0.113.10/giaitri/gt4.mp4");

            }
        });
    }

}
