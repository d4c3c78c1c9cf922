package b.a;

import org.jsoup.Jsoup;
import org.jsoup.nodes.f;

/** Shrunk name of the HTML parser; hands on to jsoup. */
public class a_2 {
    public static f a(String html) {
        return new f(Jsoup.parse(html));
    }
}
