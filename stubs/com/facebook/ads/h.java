package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's interstitial ad: the service can't be had here, so a load answers
 * the listener's error call and no ad is ever shown.
 */
public class h implements a_2 {
    private final String placementId;
    private i listener;

    public h(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void a(i listener) {
        this.listener = listener;
    }

    public void a() {
        if (listener != null) {
            listener.a(this, new b_2("no ad service here for placement " + placementId));
        }
    }

    public void b() {
        listener = null;
    }

    public void c() {
    }
}
