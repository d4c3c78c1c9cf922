/*
 * Plays a radio stream whose display name and address arrive as the "name" and "stream" intent
 * extras, using the Vitamio VideoView with a media controller kept permanently on screen. An
 * interstitial ad is requested at startup and shown as soon as it loads, on top of playback. A
 * stream error shows a dialog whose only way out closes the screen, and the action bar's Up button
 * also finishes.
 */
package talredor.lanthuhai;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toolbar;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import zalancuoi.vhais.R;

public class ManHinhNgheDaivsfsff extends Activity {

    /**
     * Created in loadAd and released in onDestroy; it stays null if loadAd throws before
     * assignment.
     */
    private InterstitialAd interstitialAd;

    // load quảng cáo.
    private void loadAd() {
        interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError error) {
                System.out.println("error: " + error.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Shown immediately on load rather than held for a later moment, so it can appear
                // over a stream that is already playing.
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }
        });

        // Loading is asynchronous; results arrive through the listener above.
        interstitialAd.loadAd();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (interstitialAd!=null){
            interstitialAd.destroy();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mh_nghedaifsd);
        try {
            // Ad failures are swallowed so they can never stop the stream from starting.
            loadAd();
        }catch (Exception ignored){

        }
        Toolbar toolbar= findViewById(R.id.toolbar);
        setActionBar(toolbar);
        // Non-null here because setActionBar has just installed the toolbar.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        TextView textView= findViewById(R.id.textView2);
        // If the "name" extra is missing, string concatenation shows the text "null".
        textView.setText("Bạn đang nghe kênh radio:\n"+getIntent().getStringExtra("name"));
        String path=getIntent().getStringExtra("stream");
        final MediaController mediaController = new MediaController(ManHinhNgheDaivsfsff.this);

        mediaController.setOnHiddenListener(new MediaController.OnHiddenListener() {
            @Override
            public void onHidden() {
                // Re-showing the controller whenever it hides, for 360000 ms (six minutes) each
                // time, keeps it effectively always visible.
                mediaController.show(360000);
            }
        });

        final VideoView vv= findViewById(R.id.view);
        vv.setMediaController(mediaController);
        vv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mediaController.show(360000);
                // Consuming every touch keeps taps from reaching the VideoView's own handling.
                return true;
            }
        });
        vv.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                findViewById(R.id.progressBar2).setVisibility(View.GONE);
                AlertDialog myAlert1=new AlertDialog.Builder(ManHinhNgheDaivsfsff.this).create();
                myAlert1.setCanceledOnTouchOutside(false);
                myAlert1.setMessage("Kênh lỗi, vui lòng thử lại sau");
                myAlert1.setIcon(android.R.drawable.ic_dialog_alert);
                myAlert1.setButton(DialogInterface.BUTTON_POSITIVE, getString (android.R.string.yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                finish();

                            }
                        });
                // Together with no outside-touch cancel, the only way out is the button, which
                // closes the screen.
                myAlert1.setCancelable(false);
                myAlert1.show();
                // Handled, so Vitamio shows no error UI of its own.
                return true;
            }
        });
        vv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                findViewById(R.id.progressBar2).setVisibility(View.GONE);
                    mediaController.show(360000);
            }
        });

        // Starts asynchronous preparation; progressBar2 stays visible until onPrepared or onError
        // hides it.
        vv.setVideoPath(path);




    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
