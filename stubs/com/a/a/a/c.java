package com.a.a.a;

import a.a.a.a.e_2;
import a.a.a.a.k.b_2;
import com.loopj.android.http.AsyncHttpResponseHandler;
import cz.msebera.android.httpclient.Header;

/** Shrunk name of the response handler; hands on to loopj's AsyncHttpResponseHandler. */
public abstract class c extends AsyncHttpResponseHandler {

    public abstract void a(int statusCode, e_2[] headers, byte[] body);

    public abstract void a(int statusCode, e_2[] headers, byte[] body, Throwable error);

    /** Called when the request is done, after success or failure. */
    public void d() {
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] body) {
        a(statusCode, b_2.a(headers), body);
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
        a(statusCode, b_2.a(headers), body, error);
    }

    @Override
    public void onFinish() {
        d();
    }
}
