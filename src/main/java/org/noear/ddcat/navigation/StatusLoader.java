/*
 * Runs the inherited stream-source parse, then reconciles logo and name with the given BookInfo. A
 * non-empty parsed value goes into config, and an empty one is filled from config.
 */
package org.noear.ddcat.navigation;

import android.text.TextUtils;

import org.noear.ddcat.dao.download.BookInfo;
import org.noear.ddcat.dao.parser.StreamSourceParser;
import org.noear.sited.o;

public final class StatusLoader extends StreamSourceParser {
    public int total;
    public int index = 0;
    public final BookInfo config;

    public StatusLoader(BookInfo config) {
        this.config = config;
    }

    @Override
    public final void a(o module, String... nodes) {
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
