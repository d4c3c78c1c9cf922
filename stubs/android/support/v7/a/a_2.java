package android.support.v7.a;

import android.app.ActionBar;

/** Shrunk name of the action bar; hands on to the framework's ActionBar. */
public class a_2 {
    private final ActionBar actionBar;

    a_2(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void a(boolean homeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(homeAsUp);
    }

    public void b() {
        actionBar.hide();
    }
}
