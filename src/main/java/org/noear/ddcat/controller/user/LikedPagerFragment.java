/*
 * Binds the liked-books pager screen's views to the fields of LikedFragmentBase and wires its
 * toolbar buttons. onCreate registers this fragment with a private OnViewChangedNotifier, and
 * onCreateView inflates fragment_my_liked unless the base already supplied a view. onViewCreated
 * then fires the notifier, so onViewChanged runs once the view tree exists. The check button runs
 * the current tab's check, the sync button reports the shelf or asks for login, the pin button
 * adds a home shortcut, and the clear button clears favourites after confirmation.
 */
package org.noear.ddcat.controller.user;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.noear.ddcat.Navigator;
import org.noear.ddcat.R;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.dao.Session;
import org.noear.ddcat.dao.api.ApiCalls;
import org.noear.ddcat.init.ShortcutUtils;
import org.noear.ddcat.store.shelf.ShelfStore;

public final class LikedPagerFragment extends LikedFragmentBase implements HasViews, OnViewChangedListener {
    private View rootView;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public final View findViewById(int id) {
        // Lookups go through rootView, so they return null before onCreateView and after
        // onDestroyView.
        return (rootView == null) ? null : rootView.findViewById(id);
    }

    @Override
    public final void onViewChanged(HasViews views) {
        title1 = (TextView) views.findViewById(R.id.title1);
        title2 = (TextView) views.findViewById(R.id.title2);
        footerBar = views.findViewById(R.id.footerBar);
        title4 = (TextView) views.findViewById(R.id.title4);
        title3 = (TextView) views.findViewById(R.id.title3);
        pageView = (ViewPager) views.findViewById(R.id.pageView);

        View checkBtn = views.findViewById(R.id.checkBtn);
        if (checkBtn != null) {
            checkBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    // ViewPager pages are zero-based, so page 0 runs tab1 and page 3 runs tab4.
                    // Any other page does nothing.
                    switch (pageView.getCurrentItem() + 1) {
                        case 1:
                            tab1.runCheck(readingQueue);
                            break;
                        case 2:
                            tab2.runCheck(readingQueue);
                            break;
                        case 3:
                            tab3.runCheck(readingQueue);
                            break;
                        case 4:
                            tab4.runCheck(readingQueue);
                            break;
                        default:
                            break;
                    }
                }

            });
        }
        View syncView = views.findViewById(R.id.syncView);
        if (syncView != null) {
            syncView.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    // A userId of 0 means no one is signed in, so the login screen opens instead
                    // of a sync.
                    if (Session.userId == 0L) {
                        Navigator.showLogin(host);
                    } else {
                        ShelfStore store = new ShelfStore();

                        DialogUtils.showLoadingMessage(host, R.string.hint_do_async_read);
                        // The report result is passed, together with the same ShelfStore, to
                        // LikedFragmentBase.onSyncFinished.
                        ApiCalls.report(store, (ok) -> {
                            LikedFragmentBase.onSyncFinished(LikedPagerFragment.this, store, ok);
                        });
                    }
                }

            });
        }
        View pinBtn = views.findViewById(R.id.pinBtn);
        if (pinBtn != null) {
            pinBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    // A shortcut is added only when none with the favourites title exists yet, so
                    // repeated taps neither add duplicates nor repeat the toast.
                    if (ShortcutUtils.hasShortcut(host, R.string.title_fav) == false) {
                        ShortcutUtils.addShortcut(host, 101, R.string.title_fav, "");
                        DialogUtils.showToast(R.string.hint_pin);
                    }
                }

            });
        }
        View clearView = views.findViewById(R.id.clearView);
        if (clearView != null) {
            clearView.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    DialogUtils.showDefaultConfirmDialog(host, R.string.dialog_txt_clear_fav, R.string.btn_ok, R.string.btn_cancel, del -> {
                        LikedFragmentBase.onClearConfirmed(LikedPagerFragment.this, del);
                    });
                }

            });
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // This fragment's own notifier is made current while super.onCreate runs, so the listener
        // registration lands on it. The previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class may already provide a view; fragment_my_liked is inflated only when it
        // returns null.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_my_liked, container, false);
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        // rootView is dropped before the base tears down its view, so findViewById stops returning
        // views from the old tree.
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the base setup, so onViewChanged binds fields against the finished view.
        notifier.notifyViewChanged(this);
    }
}
