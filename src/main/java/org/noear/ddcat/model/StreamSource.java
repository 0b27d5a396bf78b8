package org.noear.ddcat.model;

/**
 * A video or audio stream of a media chapter.
 */
public final class StreamSource extends ModelBase {
    public String url;
    public String type;
    public String mime;
    public String logo;

    public StreamSource(String url, String type, String mime, String logo) {
        this.url = url;
        this.type = type;
        this.mime = mime;
        this.logo = logo;
    }

    public StreamSource(String url) {
        this(url, "", "", "");
    }
}
