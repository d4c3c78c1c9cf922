package talredor.lanthuhai;

import android.app.Application;

public class TongTheRootfdff extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        cat.ereza.customactivityoncrash.a_2.a(this);
    }
}
