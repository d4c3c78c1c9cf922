package a.a.a.a.i.d;

import cz.msebera.android.httpclient.impl.cookie.BasicClientCookie;

/** Shrunk name of a cookie; hands on to httpclient's BasicClientCookie. */
public class c extends BasicClientCookie {
    public c(String name, String value) {
        super(name, value);
    }

    public void d(String domain) {
        setDomain(domain);
    }
}
