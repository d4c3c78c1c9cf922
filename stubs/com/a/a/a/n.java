package com.a.a.a;

import android.content.Context;
import com.loopj.android.http.PersistentCookieStore;
import cz.msebera.android.httpclient.cookie.Cookie;

/** Shrunk name of the cookie store; hands on to loopj's PersistentCookieStore. */
public class n extends PersistentCookieStore {
    public n(Context context) {
        super(context);
    }

    public void a(Cookie cookie) {
        addCookie(cookie);
    }

    public void a() {
        clear();
    }
}
