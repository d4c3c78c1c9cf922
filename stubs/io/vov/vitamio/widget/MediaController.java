package io.vov.vitamio.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** Stand-in for the media player library's controller view: show makes it visible; it never hides by itself. */
public class MediaController extends FrameLayout {

    public MediaController(Context context) {
        super(context);
        setVisibility(View.GONE);
    }

    public void show(int timeout) {
        setVisibility(View.VISIBLE);
    }

    /**
     * The listener is ignored, so onHidden never fires, unlike Vitamio's controller.
     */
    public void setOnHiddenListener(OnHiddenListener listener) {
    }

    public interface OnHiddenListener {
        void onHidden();
    }
}
