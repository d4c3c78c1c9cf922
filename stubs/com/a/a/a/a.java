package com.a.a.a;

import com.loopj.android.http.AsyncHttpClient;

/** Shrunk name of the async HTTP client; hands on to loopj's AsyncHttpClient. */
public class a extends AsyncHttpClient {

    public void b() {
        removeAllHeaders();
    }

    public void a(String header, String value) {
        addHeader(header, value);
    }

    public void a(n cookieStore) {
        setCookieStore(cookieStore);
    }
}
