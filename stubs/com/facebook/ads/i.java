package com.facebook.ads;

/** Stand-in for the ad service: the interstitial's listener. */
public interface i {
    void a(a_2 ad);

    void b(a_2 ad);

    void c(a_2 ad);

    void d(a_2 ad);

    void a(a_2 ad, b_2 error);
}
