/*
 * Builds MenuItem entries, all tagged with the tag given at construction, from strings passed to
 * a(o, String...). Input passing j() supplies its entries under "list" and, while name is still
 * empty, the name and logo; other input is iterated directly. site.u decides whether entries are
 * appended or inserted at the front.
 */
package org.noear.ddcat.dao.parser;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import noear.snacks.c_2;

import org.noear.ddcat.store.BaseStore;
import org.noear.ddcat.model.MenuItem;
import org.noear.sited.h;
import org.noear.sited.o;

public class ItemListParser extends BaseStore implements h {
    public final String tag;
    public final List<MenuItem> items = new ArrayList<>();
    public String name;
    public String logo;

    public ItemListParser(String tag) {
        this.tag = tag;
    }

    public final int getCount() {
        return items.size();
    }

    /**
     * Returns null for an index outside 0..count-1 rather than throwing.
     */
    public final MenuItem getItem(int idx) {
        if (idx < 0 ||  idx >= getCount()) {
            return null;
        }

        return items.get(idx);
    }

    public final void clear() {
        items.clear();
    }


    @Override
    public final void a(o site) {

    }

    @Override
    public void a(o site, String... strings) {
        if (strings == null || strings.length == 0) {
            return;
        }

        for (String vale : strings) {
            c_2 data = c_2.c(vale);
            c_2 array = data;

            if (data.j()) {
                array = data.b("list").m();

                if (TextUtils.isEmpty(name)) {
                    name = data.b("name").e();
                    logo = data.b("logo").e();
                }
            }

            int idx = 0;
            for (c_2 v : array) {
                // Keys b, i, u and ss become flags by testing for a value above 0; t, w and h are
                // passed on as numbers.
                MenuItem mi = new MenuItem(this.tag,
                        v.b("d").e(),
                        v.b("t").c(),
                        v.b("c").e(),
                        v.b("b").c() > 0,
                        v.b("i").c() > 0,
                        v.b("u").c() > 0,
                        v.b("w").c(),
                        v.b("h").c(),
                        v.b("url").e(),
                        v.b("ss").c() > 0);

                // in mode 2, items of each batch are inserted at the front, keeping their order
                if (site.u == 2) {
                    // idx restarts at 0 for each string, so with A, B held and a batch C, D, the
                    // list becomes C, D, A, B.
                    this.items.add(idx, mi);
                    idx++;
                } else {
                    this.items.add(mi);
                }
            }
        }
    }
}
