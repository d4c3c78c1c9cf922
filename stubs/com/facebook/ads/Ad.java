package com.facebook.ads;

/** Stand-in for the ad service: an ad, as its listener is told of it. */
public interface Ad {
}
