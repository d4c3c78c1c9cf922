package a.a.a.a;

import cz.msebera.android.httpclient.Header;

/** Shrunk name of an HTTP header; hands on to httpclient's Header. */
public interface e_2 extends Header {

    default String c() {
        return getName();
    }

    default String d() {
        return getValue();
    }
}
