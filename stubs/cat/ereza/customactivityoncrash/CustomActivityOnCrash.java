package cat.ereza.customactivityoncrash;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the crash handler library (its served form is an AAR that needs the support
 * library's resources): after an uncaught exception it starts the app's launcher activity again in a
 * new task, then hands the exception on to the handler that was there before.
 */
public class CustomActivityOnCrash {

    public static void install(Context context) {
        final Context app = context.getApplicationContext();
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                // The real library opens its own error activity after a crash; this stub restarts
                // the launcher activity instead.
                Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
                if (launch != null) {
                    launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    app.startActivity(launch);
                }
                if (previous != null) {
                    previous.uncaughtException(thread, error);
                }
            }
        });
    }
}
