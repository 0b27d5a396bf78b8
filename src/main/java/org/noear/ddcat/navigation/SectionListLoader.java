/*
 * Builds a picture list from JSON text nodes. Nodes that mention "shop" or "pictures" go to the
 * inherited parsePictures. Any other node may supply book details and adds one ChapterRef per
 * entry under "sections". Logo and name are then reconciled with the shared BookInfo.
 */
package org.noear.ddcat.navigation;

import android.text.TextUtils;

import noear.snacks.c_2;

import org.noear.ddcat.dao.download.BookInfo;
import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.dao.parser.PictureListParser;
import org.noear.ddcat.model.ChapterRef;
import org.noear.sited.o;

public final class SectionListLoader extends PictureListParser {
    public final SiteSource source;
    public final BookInfo config;

    public SectionListLoader(SiteSource source, BookInfo parent) {
        super(parent.url);
        this.source = source;
        this.config = parent;
        // intro starts as an empty string rather than null.
        this.intro = "";
    }

    @Override
    public final void a(o module, String... nodes) {
        // Empty input returns before reconciliation, so config is left untouched.
        if (nodes == null || nodes.length == 0) {
            return;
        }

        for (String json : nodes) {
            if (json.indexOf("shop") > 0 || json.indexOf("pictures") > 0) {
                this.parsePictures(module, json);
            } else {
                c_2 node = c_2.c(json);

                // Details come only from a primary module and only while shop is empty, so the
                // first such node wins. shop is filled using the "author" argument and buyUrl
                // using "tags".
                if (SiteSource.isPrimary(module) && TextUtils.isEmpty(this.shop)) {
                    this.logo = node.b("logo").e();
                    this.name = node.b("name").e();
                    this.shop = node.b("author").e();
                    this.intro = node.b("intro").e();
                    this.buyUrl = node.b("tags").e();
                }

                for (c_2 selector : node.b("sections").m()) {
                    // Built from the parent class's source field (super.source), not this class's
                    // SiteSource.
                    ChapterRef item = new ChapterRef(super.source, selector.b("url").e());
                    this.pictures.add(item);
                }
            }
        }

        if (!TextUtils.isEmpty(this.logo)) {
            this.config.logo = this.logo;
        } else if (TextUtils.isEmpty(this.logo)) {
            this.logo = this.config.logo;
        }

        if (!TextUtils.isEmpty(this.name)) {
            this.config.name = this.name;
        } else if (TextUtils.isEmpty(this.name)) {
            this.name = this.config.name;
        }
    }
}
