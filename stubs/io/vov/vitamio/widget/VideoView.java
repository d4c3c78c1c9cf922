package io.vov.vitamio.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import io.vov.vitamio.MediaPlayer;

import java.io.InputStream;
import java.net.URL;

/**
 * Stand-in for the media player library's video view: no decoder, no picture. setVideoPath opens the
 * path off the main thread with java.net.URL and reports on the main thread: onPrepared and then
 * onBufferingUpdate with 100 when it opens, onError when it can't (as for the path "error").
 */
public class VideoView extends View {
    public static final int VIDEO_LAYOUT_STRETCH = 2;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MediaPlayer player = new MediaPlayer();
    private MediaPlayer.OnErrorListener onError;
    private MediaPlayer.OnPreparedListener onPrepared;
    private MediaPlayer.OnBufferingUpdateListener onBuffering;
    private String path;
    private int opening;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The path last given to setVideoPath. */
    public String getVideoPath() {
        return path;
    }

    public void setVideoPath(final String path) {
        this.path = path;
        final int attempt = ++opening;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean opened;
                try {
                    // Vitamio plays protocols such as rtsp that java.net.URL can't open; such
                    // paths report onError here.
                    InputStream in = new URL(path).openStream();
                    in.close();
                    opened = true;
                } catch (Exception e) {
                    opened = false;
                }
                final boolean ok = opened;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (attempt == opening) {
                            report(ok);
                        }
                    }
                });
            }
        }).start();
    }

    private void report(boolean opened) {
        if (!opened) {
            if (onError != null) {
                onError.onError(player, 1, 0);
            }
            return;
        }
        if (onPrepared != null) {
            onPrepared.onPrepared(player);
        }
        if (onBuffering != null) {
            onBuffering.onBufferingUpdate(player, 100);
        }
    }

    public void stopPlayback() {
        opening++;
        player.stop();
    }

    /**
     * Ignored here; Vitamio's VideoView scales the picture to the given layout.
     */
    public void setVideoLayout(int layout, float aspectRatio) {
    }

    /**
     * Ignored here, so unlike Vitamio the view never attaches or shows the controller.
     */
    public void setMediaController(MediaController controller) {
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        onError = listener;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPrepared = listener;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
        onBuffering = listener;
    }
}
