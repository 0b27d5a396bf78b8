/*
 * Collects picture entries for one source, each wrapped in a ChapterRef built with that source,
 * from strings passed to a(o, String...). When the node is an info node and shop is still empty,
 * logo, name, shop, intro and buyUrl are read from the string; pictures are appended from every
 * string.
 */
package org.noear.ddcat.dao.parser;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import noear.snacks.c_2;

import org.noear.ddcat.store.BaseStore;
import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.model.ChapterRef;
import org.noear.sited.h;
import org.noear.sited.o;

public class PictureListParser extends BaseStore implements h {
    public String logo;
    public String name;
    public String shop;
    public String intro;
    public String buyUrl;

    public final List<ChapterRef> pictures = new ArrayList<>();
    public String source;

    public final int getPictureCount() {
        return pictures.size();
    }

    @Override
    public final void a(o site) {
    }


    public PictureListParser(String source) {
        this.source = source;
    }

    protected final void parsePictures(o site, String vale) {
        c_2 map = c_2.c(vale);
        boolean isInfo = SiteSource.isInfoNode(site);

        // shop serves as the marker, so an earlier info string that left shop empty lets a later
        // one overwrite every header field.
        if (isInfo && TextUtils.isEmpty(shop)) {
            logo = map.b("logo").e();
            name = map.b("name").e();
            shop = map.b("shop").e();
            intro = map.b("intro").e();
            buyUrl = map.b("buyUrl").e();
        }

        c_2 array = map.b("pictures");

        for (c_2 kv : array.m()) {
            ChapterRef chapter = new ChapterRef(source, kv.e());
            this.pictures.add(chapter);
        }

    }

    @Override
    public void a(o site, String... strings) {
        if (strings == null || strings.length == 0) {
            return;
        }

        for (String v3 : strings) {
            parsePictures(site, v3);
        }
    }
}
