package com.a.a.a;

import com.loopj.android.http.RequestParams;

/** Shrunk name of the request parameters; hands on to loopj's RequestParams. */
public class q extends RequestParams {
    public void a(String key, String value) {
        put(key, value);
    }
}
