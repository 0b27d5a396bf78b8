/*
 * Runs the inherited item-list parse over the given nodes, then reconciles logo and name with the
 * BookInfo it was built with. A non-empty parsed value overwrites config, and an empty one is
 * filled from config. The SiteSource is kept in a public field and is not used here.
 */
package org.noear.ddcat.navigation;

import android.text.TextUtils;

import org.noear.ddcat.dao.download.BookInfo;
import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.dao.parser.ItemListParser;
import org.noear.sited.o;

public final class DetailLoader extends ItemListParser {
    public final SiteSource source;
    public final BookInfo config;

    public DetailLoader(SiteSource source, BookInfo parent) {
        super(parent.url);
        this.source = source;
        this.config = parent;
    }

    @Override
    public final void a(o module, String... nodes) {
        // The reconciliation below runs after super.a, so it sees whatever logo and name that call
        // left.
        super.a(module, nodes);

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
