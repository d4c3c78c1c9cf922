package a.a.a.a.k;

import a.a.a.a.e_2;
import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.message.BasicHeader;

/** Shrunk name of a header made by name and value; hands on to httpclient's BasicHeader. */
public class b_2 extends BasicHeader implements e_2 {

    public b_2(String name, String value) {
        super(name, value);
    }

    /** The headers of a response, as the shrunk handlers hand them on. */
    public static e_2[] a(Header[] headers) {
        e_2[] result = new e_2[headers == null ? 0 : headers.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = new b_2(headers[i].getName(), headers[i].getValue());
        }
        return result;
    }
}
