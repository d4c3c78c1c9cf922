package org.jsoup.nodes;

/** Shrunk name of a parsed page; hands on to jsoup's Document. */
public class f {
    private final Document document;

    public f(Document document) {
        this.document = document;
    }

    @Override
    public String toString() {
        return document.toString();
    }
}
