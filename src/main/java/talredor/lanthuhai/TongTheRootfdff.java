/*
 * Application subclass that installs CustomActivityOnCrash at startup, so an uncaught crash opens
 * that library's error screen.
 */
package talredor.lanthuhai;

import android.app.Application;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

public class TongTheRootfdff extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        CustomActivityOnCrash.install(this);
    }
}
