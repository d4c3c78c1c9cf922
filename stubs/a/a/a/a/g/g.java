package a.a.a.a.g;

import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;

/** Shrunk name of a text request body; hands on to httpclient's StringEntity. */
public class g extends StringEntity {
    public g(String text) throws UnsupportedEncodingException {
        super(text);
    }
}
