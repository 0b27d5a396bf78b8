/*
 * Toggles the bookmark for the fragment's book. A signed-out user is sent to login; otherwise
 * likeButton.state picks the path. Adding stores the bookmark, reports the like and switches to
 * the liked drawable, and removing undoes all three. The state field is the toggle's only memory
 * here, so it must stay in step with the drawable, which onStart seeds from
 * BookmarkDao.isBookmarked.
 */
package org.noear.ddcat.controller.site;

import android.view.View;

import org.noear.ddcat.R;
import org.noear.ddcat.Navigator;
import org.noear.ddcat.dao.Session;
import org.noear.ddcat.dao.api.ReportApi;
import org.noear.ddcat.dao.download.BookmarkDao;

//收藏按钮
final class Book7LikeButtonClickListener implements View.OnClickListener {
    private final BookSiteFragment fragment;

    private Book7LikeButtonClickListener(BookSiteFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(BookSiteFragment fragment) {
        return new Book7LikeButtonClickListener(fragment);
    }

    @Override
    public final void onClick(View view) {
        // A userId of 0 is treated as not signed in.
        if (Session.userId == 0) {
            Navigator.openLogin(fragment.host);
        } else {
            if (fragment.likeButton.state == 0) {
                // Adding needs the site, so a click before the site resolves leaves state at 0;
                // removing needs only the book.
                if (fragment.site != null) {
                    BookmarkDao.addBookmark(fragment.bookInfo, fragment.site, false);
                    ReportApi.reportLike(fragment.bookInfo, fragment.site, false);

                    fragment.likeButton.state = 1;
                    fragment.likeButton.setBackgroundResource(R.drawable.liked);
                }
            } else {
                BookmarkDao.removeBookmark(fragment.bookInfo);
                ReportApi.reportUnlike(fragment.bookInfo);

                fragment.likeButton.state = 0;
                fragment.likeButton.setBackgroundResource(R.drawable.like);
            }
        }
    }
}
