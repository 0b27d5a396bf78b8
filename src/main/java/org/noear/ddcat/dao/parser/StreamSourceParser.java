/*
 * Collects StreamSource entries from strings passed to a(o, String...), accepting two input
 * shapes. Strings starting with a brace or bracket go through c_2, taking url, type, mime and logo
 * per entry, plus name and logo while name is empty; anything else is split on semicolons.
 */
package org.noear.ddcat.dao.parser;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import noear.snacks.c_2;

import org.noear.ddcat.store.BaseStore;
import org.noear.ddcat.model.StreamSource;
import org.noear.sited.h;
import org.noear.sited.o;

public class StreamSourceParser extends BaseStore implements h {
    public String name;
    public String logo;
    public final List<StreamSource> streams = new ArrayList<>();

    public final int getCount() {
        return streams.size();
    }

    /**
     * No range check: idx must lie in 0..getCount()-1, or List.get throws
     * IndexOutOfBoundsException.
     */
    public final StreamSource getStream(int idx) {
        return streams.get(idx);
    }

    @Override
    public final void a(o site) {
    }

    @Override
    public void a(o site, String... strings) {
        if (strings == null || strings.length == 0) {
            return;
        }

        for (String json : strings) {
            if (json.startsWith("{") || json.startsWith("[")) {
                c_2 data = c_2.c(json);
                c_2 list = data;

                if (data.j()) {
                    list = data.b("list").m();

                    if (TextUtils.isEmpty(name)) {
                        name = data.b("name").e();
                        logo = data.b("logo").e();
                    }
                }

                for (c_2 kv : list) {
                    streams.add(new StreamSource(kv.b("url").e(),
                            kv.b("type").e(),
                            kv.b("mime").e(),
                            kv.b("logo").e()));
                }
            } else {
                String urls[] = json.split(";");
                for (String u1 : urls) {
                    // Pieces of six characters or fewer are dropped, so "ab;;" adds nothing while
                    // any seven-character piece is kept.
                    if (u1.length() > 6) {
                        streams.add(new StreamSource(u1));
                    }
                }
            }
        }
    }
}
