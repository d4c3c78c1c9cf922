package io.vov.vitamio;

/** Stand-in for the media player library's player: it keeps only whether it plays. */
public class MediaPlayer {
    private boolean playing;

    public boolean isPlaying() {
        return playing;
    }

    public void start() {
        // Unlike Vitamio, start needs no prepared source and plays nothing.
        playing = true;
    }

    public void stop() {
        playing = false;
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }
}
