package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's interstitial ad: the service can't be had here, so a load answers
 * the listener's error call and no ad is ever shown.
 */
public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            // The SDK reports a load later, on its own; this stub calls onError at once, inside
            // loadAd.
            listener.onError(this, new AdError("no ad service here for placement " + placementId));
        }
    }

    public void destroy() {
        listener = null;
    }

    public void show() {
    }
}
