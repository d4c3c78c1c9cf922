package com.facebook.ads;

/** Stand-in for the ad service: the error that a load answers with. */
public class b_2 {
    private final String message;

    b_2(String message) {
        this.message = message;
    }

    public String b() {
        return message;
    }
}
