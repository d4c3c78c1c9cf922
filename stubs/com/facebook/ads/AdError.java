package com.facebook.ads;

/** Stand-in for the ad service: the error that a load answers with. */
public class AdError {
    /**
     * Unlike the SDK's AdError, this keeps no error code, only the message.
     */
    private final String message;

    AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
