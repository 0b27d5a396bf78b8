/*
 * Shows the local shelf, split by ReadingQueue, across four pager tabs. onStart builds the tabs
 * and the pager adapter only once and highlights the title of the selected tab. On every start,
 * reload rebuilds the queue from BookmarkDao and hands each list to its tab. The static handlers
 * react to sync and clear results by rewriting BookmarkDao and then reloading.
 */
package org.noear.ddcat.controller.user;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.noear.ddcat.R;
import org.noear.ddcat.controller.BaseFragment;
import org.noear.ddcat.controller.adapter.ViewPagerAdapter;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.dao.download.BookmarkDao;
import org.noear.ddcat.init.DisplayUtil;
import org.noear.ddcat.model.BookInfo;
import org.noear.ddcat.store.shelf.ReadingQueue;
import org.noear.ddcat.store.shelf.ShelfStore;

/**
 * The favourites in four tabs (ReadingQueue's urgent, normal, cached and other lists). The views
 * are bound by LikedPagerFragment; the tabs are built on the first start and refilled from
 * BookmarkDao on every start.
 */
public class LikedFragmentBase extends BaseFragment {
    TextView title1;
    TextView title2;
    TextView title3;
    TextView title4;
    View footerBar;
    ViewPager pageView;

    LikedTabView tab1;
    LikedTabView tab2;
    LikedTabView tab3;
    LikedTabView tab4;
    ReadingQueue readingQueue;

    @Override
    public void onStart() {
        super.onStart();

        // tab1 doubles as the built-once flag. The title views must already be bound at this
        // point, because the tabs and selectTitle use them.
        if (tab1 == null) {
            tab1 = new LikedTabView(this, 1, title1);
            tab2 = new LikedTabView(this, 2, title2);
            tab3 = new LikedTabView(this, 3, title3);
            tab4 = new LikedTabView(this, 4, title4);

            ViewPagerAdapter adapter = new ViewPagerAdapter();
            adapter.setItemArray(pageView, tab1, tab2, tab3, tab4);
            // The selected tab's view is cast to TextView and highlighted.
            adapter.pageSelectListener = (position, tab) -> selectTitle((TextView) tab.view);
            selectTitle(title1);

            DisplayUtil.applyPadding(footerBar, false, AppSettings.isFullScreen());
        }

        // Runs after the block above, so the tabs exist when reload fills them.
        reload();
    }

    private void selectTitle(TextView title) {
        for (TextView tv : new TextView[]{title1, title2, title3, title4}) {
            tv.setTextColor(AppSettings.getTheme().secondaryTextColor);
        }
        title.setTextColor(AppSettings.getTheme().textColor);
    }

    final void reload() {
        // A fresh queue each time keeps books from an earlier reload from being counted twice.
        readingQueue = new ReadingQueue();
        for (BookInfo book : BookmarkDao.listShelf()) {
            readingQueue.enqueue(book);
        }

        tab1.setItems(readingQueue.urgentList);
        tab2.setItems(readingQueue.normalList);
        tab3.setItems(readingQueue.cachedList);
        tab4.setItems(readingQueue.otherList);
    }

    /** The account's favourites replace the local shelf. */
    static void onSyncFinished(LikedFragmentBase fragment, ShelfStore store, Boolean ok) {
        DialogUtils.dismissLoading(fragment.host);
        if (ok) {
            // Order matters here: clearing after addAll would empty the shelf that was just
            // synced.
            BookmarkDao.clearAll();
            BookmarkDao.addAll(store);
            fragment.reload();
            DialogUtils.showToast(R.string.state_sync);
        } else {
            DialogUtils.showToast(R.string.error_net);
        }
    }

    static void onClearConfirmed(LikedFragmentBase fragment, Boolean yes) {
        if (yes) {
            BookmarkDao.clearAll();
            fragment.reload();
        }
    }
}
