/*
 * Binds the book detail screen's views and buttons on top of BookDetailPage, using the
 * AndroidAnnotations view-change notifier. onCreate installs this fragment's notifier while
 * super.onCreate runs. onCreateView inflates fragment_site_book when the parent supplies no view.
 * onViewCreated fires the notifier, so onViewChanged can look up the header, episode list, footer
 * bar and buttons. The zhou button opens a SearchMoreFragment seeded with the book's name and
 * type, the about button opens the book's about page, and scrollToPlaying is deferred on the main
 * thread.
 */
package org.noear.ddcat.controller.site;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.noear.ddcat.Navigator;
import org.noear.ddcat.R;
import org.noear.ddcat.widget.skin.UCBookHeader;
import org.noear.ddcat.widget.skin.UCFooterBar;

public final class BookSiteFragment2 extends BookDetailPage implements HasViews, OnViewChangedListener {

    private org.androidannotations.api.view.OnViewChangedNotifier viewNotifier = new org.androidannotations.api.view.OnViewChangedNotifier();


    /**
     * Bound to the main looper, so the deferred scroll runs on the UI thread whichever thread
     * calls scrollToPlaying.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public final void scrollToPlaying() {
        // Defers the parent's scroll by 100 ms. Each call posts its own runnable, and nothing
        // cancels a pending one, so repeated calls scroll repeatedly.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BookSiteFragment2.super.scrollToPlaying();
            }
        }, 100);
    }


    @Override
    public final android.view.View findViewById(int id) {
        // Lookups go through the root saved in onCreateView. Before it is set, or after
        // onDestroyView clears it, they return null.
        return (rootView_ == null) ? null : rootView_.findViewById(id);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        this.bookHeader = (UCBookHeader) hasViews.findViewById(R.id.header);
        this.anchorView = hasViews.findViewById(R.id.qrcodePop);
        this.episodeList = (ListView) hasViews.findViewById(R.id.sectionList);
        this.footerBar = (UCFooterBar) hasViews.findViewById(R.id.footerBar);
        this.loginButton = (android.widget.Button) hasViews.findViewById(R.id.aboutBtn);
        android.view.View view_zhouBtn = hasViews.findViewById(R.id.zhouBtn);
        // Each button is wired only if it is found, so a missing view just skips its listener
        // instead of throwing.
        if (view_zhouBtn != null) {
            view_zhouBtn.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    // Acts only when book data is loaded and has a non-empty name. The search mode
                    // is the type that book reports for site.url.
                    if (bookData != null && !TextUtils.isEmpty(bookData.name)) {
                        String site_vod_key = bookData.name;
                        int site_vod_type = book.getBookInfo(site.url).getType();

                        SearchMoreFragment zTopFragment = new SearchMoreFragment();
                        zTopFragment.searchKey_init = site_vod_key;
                        zTopFragment.searchMode = site_vod_type;

                        Navigator.openFragment(BookSiteFragment2.this, zTopFragment);
                    }
                }

            }
            );
        }
        if (loginButton != null) {
            loginButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    book.openAbout(BookSiteFragment2.this);
                }

            }
            );
        }
    }

    private View rootView_;

    @Override
    public final void onCreate(android.os.Bundle savedInstanceState_) {
        // replaceNotifier makes viewNotifier current, so the registration below and any done
        // inside super.onCreate attach to it. The previous notifier is put back afterwards, so
        // other components are left untouched.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier_ = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewNotifier);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState_);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public final android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        // A view returned by the parent wins; fragment_site_book is inflated only when the parent
        // returns null.
        rootView_ = (android.view.View) super.onCreateView(inflater, container, savedInstanceState);
        if (rootView_ == null) {
            rootView_ = inflater.inflate(R.layout.fragment_site_book, container, false);
        }
        return rootView_;
    }

    @Override
    public final void onDestroyView() {
        // The root is cleared before the parent tears down, so later findViewById calls return
        // null.
        rootView_ = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after the parent's own setup, once the root view exists.
        viewNotifier.notifyViewChanged(this);
    }
}
