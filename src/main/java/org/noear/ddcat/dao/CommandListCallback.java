/*
 * Builds the add-in list shown for a query. With an empty query it first merges a fixed set of
 * built-in command entries into the menu. It then applies the add-ins parsed from a successful
 * response, or none, and finally passes the raw result code on to the caller's callback.
 */
package org.noear.ddcat.dao;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import me.app.common.BiCallback;
import me.app.common.Callback;

import noear.snacks.c_2;

import org.noear.ddcat.AppConfig;
import org.noear.ddcat.R;
import org.noear.ddcat.shelf.BookShelf;
import org.noear.ddcat.init.ResUtils;
import org.noear.ddcat.model.BookSource;

final class CommandListCallback implements BiCallback {
    private final String query;
    private final BookShelf menu;
    private final Callback callback;

    CommandListCallback(String query, BookShelf menu, Callback callback) {
        this.query = query;
        this.menu = menu;
        this.callback = callback;
    }

    @Override
    public final void accept(Object result, Object body) {
        String query = this.query;
        BookShelf menu = this.menu;
        Callback callback = this.callback;

        //增加系统命令
        if (TextUtils.isEmpty(query)) {
            String group1_name = ResUtils.getString2(R.string.title_fun);
            String creator_def = "appauthor";

            List<BookSource> addinListTmp = new ArrayList<>();

            addinListTmp.add(new BookSource("101", "cmd://101", ResUtils.getTitleForCode(101), group1_name, creator_def));
            addinListTmp.add(new BookSource("102", "cmd://102", ResUtils.getTitleForCode(102), group1_name, creator_def));
            addinListTmp.add(new BookSource("105", "cmd://105", ResUtils.getTitleForCode(105), group1_name, creator_def));
            addinListTmp.add(new BookSource("996", "cmd://996", ResUtils.getTitleForCode(996), group1_name, creator_def));
            addinListTmp.add(new BookSource("303", "cmd://303", ResUtils.getTitleForCode(303), group1_name, creator_def));
            addinListTmp.add(new BookSource("104", "cmd://104", ResUtils.getTitleForCode(104), group1_name, creator_def));
            addinListTmp.add(new BookSource("107", "cmd://107", ResUtils.getTitleForCode(107), group1_name, creator_def));
            addinListTmp.add(new BookSource("304", "cmd://304", "PK", group1_name, creator_def));

            addinListTmp.add(new BookSource("202", "cmd://202", ResUtils.getTitleForCode(202), group1_name, creator_def));
            // Needs level above 0 or at least 5 points: level 0 with 4 points hides it, and level
            // 0 with 5 points shows it.
            if ((Session.level > 0) || (Session.points >= 5)) {
                addinListTmp.add(new BookSource("201", "cmd://201", ResUtils.getTitleForCode(201), group1_name, creator_def));
            }

            // Requires a level above 0; points alone never unlock this entry.
            if (Session.level > 0) {
                addinListTmp.add(new BookSource("210", "cmd://210", ResUtils.getTitleForCode(210), group1_name, creator_def));
            }

            //合并系统菜单
            AddinClientApi.mergeAddinList(menu, addinListTmp, false);
        }

        //加载使用中的扩展
        if (((int) result) == 1) {
            // Only result 1 parses the body; any other result still calls applyAddinList, with
            // null in place of the parsed list.
            AddinClientApi.applyAddinList(menu, c_2.c((String) body).m(), query);
        } else {
            AddinClientApi.applyAddinList(menu, null, query);
        }

        AppConfig.isDebugEnabled();
        AppConfig.isDebugEnabled();
        AppConfig.isDebugEnabled();
        AppConfig.isDebugEnabled();
        AppConfig.isDebugEnabled();

        // The callback receives the original result code, not the built list.
        callback.accept(result);
    }
}
