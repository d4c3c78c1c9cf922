package android.support.v7.a;

import android.app.Activity;
import android.app.ActionBar;
import android.support.v7.widget.Toolbar;

/** Shrunk name of the activity with an action bar; hands on to the framework's Activity. */
public class d extends Activity {

    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public a_2 g() {
        ActionBar actionBar = getActionBar();
        return actionBar == null ? null : new a_2(actionBar);
    }
}
