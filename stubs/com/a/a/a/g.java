package com.a.a.a;

import a.a.a.a.e_2;
import a.a.a.a.k.b_2;
import android.content.Context;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import cz.msebera.android.httpclient.Header;

import java.io.File;

/** Shrunk name of the file response handler; hands on to loopj's FileAsyncHttpResponseHandler. */
public abstract class g extends FileAsyncHttpResponseHandler {

    public g(Context context) {
        super(context);
    }

    public abstract void a(int statusCode, e_2[] headers, File file);

    public abstract void a(int statusCode, e_2[] headers, Throwable error, File file);

    @Override
    public final void onSuccess(int statusCode, Header[] headers, File file) {
        a(statusCode, b_2.a(headers), file);
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, Throwable error, File file) {
        a(statusCode, b_2.a(headers), error, file);
    }
}
