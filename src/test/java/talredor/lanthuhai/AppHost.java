/*
 * main points the proxy properties at a ServerStandIn built on stubs/servers before JUnitCore runs
 * the single test, because ApiClient reads those properties on each request. run() launches the
 * launcher activity and polls the main looper until the screen acts or 15 seconds pass. It then
 * follows at most one started intent and prints the visible view tree of the screen in front.
 */
package talredor.lanthuhai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.ServerStandIn;
import zalancuoi.vhais.R;

/**
 * The README's start command: runs the app with Robolectric as its host, as Android starts it, against
 * the server stand-in in stubs/, and prints the screen in front once the config request is answered.
 * Not one of the tests: JUnit is only how Robolectric's sandbox is entered.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    public static void main(String[] args) throws Exception {
        ServerStandIn servers = new ServerStandIn(new File("stubs/servers"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(servers.port()));
        Result result = JUnitCore.runClasses(AppHost.class);
        servers.stop();
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exits 0 only when the test passed; the traces of any failures are printed first.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Starts the screen that the intent names, as Android does. */
    static Activity start(Intent intent) throws Exception {
        // Throws ClassCastException if the named class is not an Activity. setup() takes the
        // activity through create, start and resume and makes it visible, as a real launch does.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the launcher activity as Android does, from the manifest. */
    static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    @Test
    public void run() throws Exception {
        Activity front = launch();
        long end = System.currentTimeMillis() + 15000;
        // The loop stops at the first of four signs: the launcher is finishing, a dialog is shown,
        // the kkrot view is visible, or the deadline passes. Each pass runs the queued main-thread
        // work, so callbacks from HTTP threads are delivered.
        while (!front.isFinishing() && ShadowDialog.getLatestDialog() == null
                && front.findViewById(R.id.kkrot).getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        Intent next = shadowOf(front).getNextStartedActivity();
        if (next != null) {
            front = start(next);
        }
        System.out.println("Screen: " + front.getClass().getName());
        print(front.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Hidden views and everything under them are skipped. An AdapterView prints its adapter
        // rows rather than its child views, so rows that are not laid out still appear. A TextView
        // is printed only when its text is not empty.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof AdapterView) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                System.out.println("  row: " + adapter.getItem(i));
            }
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
