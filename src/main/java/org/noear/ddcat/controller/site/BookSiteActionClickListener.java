/*
 * Runs the in-page action of a site book. It gathers each input field's text under its key,
 * creates the fragment's InfoLoader on first use, and asks the site to load items with that map.
 * When loading finishes, the loader's items go into the adapter, the list is rebound and the
 * loading dialog closes. The item click listeners read from the same loader by position.
 */
package org.noear.ddcat.controller.site;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.HashMap;
import java.util.Map;

import org.noear.ddcat.dao.AddinClientApi;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.navigation.InfoLoader;

//页内操作按钮
final class BookSiteActionClickListener implements View.OnClickListener {
    private final BookSiteFragment fragment;

    private BookSiteActionClickListener(BookSiteFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(BookSiteFragment fragment) {
        return new BookSiteActionClickListener(fragment);
    }

    @Override
    public final void onClick(View view) {
        fragment.host.applyImmersive(true);

        InputMethodManager imm = (InputMethodManager) fragment.host.getSystemService(Context.INPUT_METHOD_SERVICE);

        // 必需的数据
        Map<String, String> map = new HashMap<>();

        // Any empty field aborts the action before loading, so every input is required; fields
        // checked earlier have already had the keyboard hidden.
        for (String k : fragment.inputs.keySet()) {
            String text = fragment.inputs.get(k).getText().toString();

            if (TextUtils.isEmpty(text)) {
                return;
            }

            imm.hideSoftInputFromWindow(fragment.inputs.get(k).getWindowToken(), 0);

            map.put(k, text);
        }


        // The loader lives on the fragment, so repeated clicks reuse it and the items it already
        // holds.
        if (fragment.infoLoader == null) {
            //创建加载器
            fragment.infoLoader = new InfoLoader(fragment.site, fragment.bookInfo);
        }

        // On page index 0 the loader is cleared first, so a fresh action replaces the earlier
        // results rather than adding to them.
        if (fragment.getSiteInfo().pageIndex == 0) {
            fragment.infoLoader.clear();
        }

        DialogUtils.showLoading(fragment.host);

        fragment.site.loadItems(fragment.infoLoader, true, fragment.bookInfo.url, fragment.site.getBookInfo(fragment.bookInfo.url), map, (rst) -> {
            // Items are assigned before setAdapter so the rebind shows the new list.
            fragment.adapter.items = fragment.infoLoader.items;

            //先显示数据
            fragment.listView.setAdapter(fragment.adapter);

            DialogUtils.dismissLoading(fragment.host);

            // An empty result is reported for the site through AddinClientApi.sendLog.
            if (fragment.infoLoader.getCount() == 0) {
                AddinClientApi.sendLog(fragment.site, 5);
            }
        });
    }
}
