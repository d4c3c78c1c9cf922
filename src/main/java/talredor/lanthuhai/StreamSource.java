/*
 * Immutable pair of a stream url and its numeric type string, which playByType parses to pick a
 * resolver.
 */
package talredor.lanthuhai;

public class StreamSource {
    private String url;
    private String type;

    public StreamSource(String url, String type) {
        this.url = url;
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }
}
