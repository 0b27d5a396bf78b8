/*
 * Describes one book source: its address and encoded address, display text, flags, and an optional
 * filter pattern. loadFromJson fills descriptive fields from a JSON node and marks the source
 * parsed. getInitial derives a cached uppercase key from the name. The five-argument constructor
 * builds entries with type 99, which ShelfItem treats by parsing encodedUrl as an integer order.
 */
package org.noear.ddcat.model;

import android.text.TextUtils;

import java.util.regex.Pattern;

import me.lib.text.TextCodec;
import noear.snacks.c_2;

public final class BookSource {
    public int id;
    public String url;
    public String encodedUrl;
    public String name;
    public String title;
    public String logo;
    public String intro; //书源简介

    public String category;
    public boolean enabled;
    public boolean hidden;
    private String  initialLetter;
    public boolean parsed = false;
    public int type;
    public String filterPattern;
    public String source;
    public int version;
    public long updatedAt;
    public int deleted;
    public int vip;

    public String author;

    /**
     * Returns false when no pattern is set. The pattern is compiled on every call, and find
     * succeeds on a match anywhere in the url, not only on the whole string.
     */
    public final boolean matchesFilter(String url) {
        if (TextUtils.isEmpty(this.filterPattern)) {
            return false;
        }

        Pattern pattern = Pattern.compile(this.filterPattern);
        return pattern.matcher(url).find();
    }

    public final String getUrl() {
        return url;
    }

    public final void loadFromJson(c_2 json) {
        // An url that is already set is kept. encodedUrl is always recomputed from whichever url
        // results.
        if (url == null) {
            url = json.b("url").e();
        }
        parsed = true;
        encodedUrl = TextCodec.encode(url);
        // Keys read with e fill String fields and keys read with c fill int fields.
        title = json.b("title").e();

        author = json.b("author").e();
        logo = json.b("logo").e();
        version = json.b("ver").c();

        intro = json.b("intro").e();
        type = json.b("type").c();

        vip = json.b("vip").c();
        deleted = json.b("del").c();
        source = json.b("src").e();

    }

    /**
     * Computed once and cached, so later changes to name are not reflected.
     */
    public final String getInitial() {
        if (initialLetter == null) {
            // An empty name yields an empty key instead of being encoded.
            if ("".equals(name)) {
                initialLetter = "";
            } else {
                initialLetter = TextCodec.encode(name).toUpperCase();
            }
        }

        return initialLetter;
    }

    public BookSource(){}
    public BookSource(String encodedUrl, String url, String title, String intro, String author) {
        // Type 99 marks sources built through this constructor.
        this.type = 99;
        this.encodedUrl = encodedUrl;
        this.url = url;
        this.title = title;
        this.intro = intro;
        this.author = author;
    }
}
