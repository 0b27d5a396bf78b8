/*
 * Base fragment that holds a download-side BookInfo (site) and a SiteSource (book), and turns them
 * into a hub BookInfo via createSource. It checks the source's access and backs out of the page
 * when access is refused. It also keeps site's URL, name and logo across state saves.
 */
package org.noear.ddcat.controller.site;

import android.os.Bundle;

import org.noear.ddcat.controller.BaseFragment;
import org.noear.ddcat.dao.download.BookInfo;
import org.noear.ddcat.dao.hub.SiteSource;

public class SiteEditor extends BaseFragment {
    public BookInfo site;

    public SiteSource book;

    public boolean finished;

    public final org.noear.ddcat.dao.hub.BookInfo createSource() {
        return site.getSiteItem(book);
    }


    // 源校验未通过时退出页面
    protected final void bindBackPress() {
        // Skipped while book is null or once finished is true. The answer arrives later through
        // the callback.
        if (book != null && finished == false) {
            book.checkAccess(host, (b) -> {
                if (b == false) {
                    host.onBackPressed();
                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        if (site != null) {
            bundle.putString("url", site.url);
            bundle.putString("name", site.name);
            bundle.putString("logo", site.logo);
            super.onSaveInstanceState(bundle);
        }
    }

    @Override
    public void onViewStateRestored(Bundle bundle) {
        super.onViewStateRestored(bundle);

        // Rebuilds site as a new BookInfo carrying only url, name and logo; no other field of the
        // earlier site is restored.
        if (bundle != null) {
            this.site = new BookInfo();
            site.url = bundle.getString("url");
            site.name = bundle.getString("name");
            site.logo = bundle.getString("logo");
        }
    }
}
