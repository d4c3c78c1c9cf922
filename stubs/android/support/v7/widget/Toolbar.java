package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/** Shrunk library's toolbar; hands on to android.widget.Toolbar. */
public class Toolbar extends android.widget.Toolbar {
    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
