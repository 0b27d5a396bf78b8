/*
 * Binds UserFragment's views and button actions through the AndroidAnnotations view-change
 * notifier. onCreate registers this fragment as a listener, onCreateView inflates
 * fragment_sns_user when the superclass gives no view, and onViewCreated fires onViewChanged. That
 * call looks up the inherited view fields and attaches the follow, message and pk handlers.
 * loadUser is deferred on the main thread, and findViewById resolves only against contentView.
 */
package org.noear.ddcat.controller.refresh;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jingchen.pulltorefresh.VerticalPullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableGridView;

import me.app.common.Callback;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.noear.ddcat.Navigator;
import org.noear.ddcat.R;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.dao.Session;
import org.noear.ddcat.dao.api.ApiCalls;
import org.noear.ddcat.dao.api.SocialApi;

public final class UserFragmentWrapper extends UserFragment implements HasViews, OnViewChangedListener {
    /**
     * Holds the root view from onCreateView. It is null before the view exists and after
     * onDestroyView, so findViewById returns null at those times.
     */
    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so the deferred loadUser always runs on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public final View findViewById(int i) {
        return this.contentView == null ? null : this.contentView.findViewById(i);
    }

    @Override
    public final void onViewChanged(HasViews notifier) {
        // Each view field is set from its layout id. Listeners are attached only to the buttons
        // that are found.
        this.avatar = (ImageView) notifier.findViewById(R.id.user_icon);
        this.nameView = (TextView) notifier.findViewById(R.id.user_name);
        this.gridView = (PullableGridView) notifier.findViewById(R.id.list);
        this.focusButton = (Button) notifier.findViewById(R.id.focusBtn);
        this.refreshLayout = (VerticalPullToRefreshLayout) notifier.findViewById(R.id.refresh_view);
        this.idView = (TextView) notifier.findViewById(R.id.user_id);
        if (this.focusButton != null) {
            this.focusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean flag = true;
                    final UserFragment userFragment = UserFragmentWrapper.this;
                    // A Session.userId of 0 means nobody is logged in, so each button here opens
                    // the login screen instead of acting.
                    if (Session.userId == 0) {
                        Navigator.showLogin(userFragment.host);
                        return;
                    }
                    // The second argument is true only when flags is 1; for example, flags 1 sends
                    // setFollow(id, true) and flags 0 sends false. A result of 1 toggles flags and
                    // the label, and any other result shows the error toast and leaves the state
                    // unchanged.
                    SocialApi.setFollow(userFragment.userId, userFragment.userInfo.flags != 1 ? false : flag, new Callback() {
                        @Override
                        public void accept(Object integer) {
                            if (((Integer) integer).intValue() == 1) {
                                if (userFragment.userInfo.flags == 1) {
                                    userFragment.userInfo.flags = 0;
                                } else {
                                    userFragment.userInfo.flags = 1;
                                }
                                userFragment.updateFocusButton();
                                DialogUtils.showToast(R.string.state_op);
                                return;
                            }
                            DialogUtils.showToast(R.string.state_op_error);
                        }
                    });
                }
            });
        }
        View findViewById = notifier.findViewById(R.id.atBtn);
        if (findViewById != null) {
            findViewById.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final UserFragment userFragment = UserFragmentWrapper.this;
                    if (Session.userId == 0) {
                        Navigator.showLogin(userFragment.host);
                        return;
                    }
                    // Polling stops so that no polled message dialog appears while the input
                    // dialog is open. scheduleRefresh restarts it whether the text was sent or
                    // cancelled.
                    userFragment.pollTask.stop();
                    DialogUtils.showInputDialog(userFragment.host, true, (confirmed, text) -> {
                        if (confirmed) {
                            userFragment.sendReply(text);
                        }
                        userFragment.scheduleRefresh();
                    });
                }
            });
        }
        findViewById = notifier.findViewById(R.id.pkBtn);
        if (findViewById != null) {
            findViewById.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final UserFragment userFragment = UserFragmentWrapper.this;
                    if (Session.userId == 0) {
                        Navigator.showLogin(userFragment.host);
                        return;
                    }
                    // A pk request is sent only when the viewer's Session.level equals the
                    // profile's versionCode. A higher level shows pk11, a lower level shows pk10,
                    // and neither sends a request.
                    if (Session.level != userFragment.userInfo.versionCode) {
                        if (Session.level > userFragment.userInfo.versionCode) {
                            DialogUtils.showOkDialog(userFragment.host, R.string.dialog_txt_pk11, null);
                        } else {
                            DialogUtils.showOkDialog(userFragment.host, R.string.dialog_txt_pk10, null);
                        }
                    } else {
                        SocialApi.loadRankPosition(userFragment.userId, new Callback() {
                            @Override
                            public void accept(Object integer) {
                                // null: the request failed
                                if (integer == null) {
                                    DialogUtils.showToast(R.string.error_net);
                                    return;
                                }
                                // Any code of 30 or more resets loginCheckTime to 0 and reruns
                                // checkLogin, ignoring its result, before the message is shown.
                                // For example, 31 triggers the check and then shows pk31.
                                if (((Integer) integer).intValue() >= 30) {
                                    Session.loginCheckTime = 0;
                                    ApiCalls.checkLogin(IgnoreCallback.getInstance());
                                }
                                // Codes 1, 2, 30, 31, 40 and 99 each have their own message, and
                                // any other code shows pk0. A code such as 35 still triggers the
                                // login check above.
                                switch (((Integer) integer).intValue()) {
                                    case 1:
                                        DialogUtils.showOkDialog(userFragment.host, R.string.dialog_txt_pk1, null);
                                        return;
                                    case 2:
                                        DialogUtils.showOkDialog(userFragment.host, R.string.dialog_txt_pk2, null);
                                        return;
                                    case 30:
                                        DialogUtils.showOkDialog(userFragment.host, R.string.dialog_txt_pk30, null);
                                        return;
                                    case 31:
                                        DialogUtils.showOkDialog(userFragment.host, R.string.dialog_txt_pk31, null);
                                        return;
                                    case 40:
                                        DialogUtils.showOkDialog(userFragment.host, R.string.dialog_txt_pk40, null);
                                        return;
                                    case 99:
                                        DialogUtils.showOkDialog(userFragment.host, R.string.dialog_txt_pk99, null);
                                        return;
                                    default:
                                        DialogUtils.showOkDialog(userFragment.host, R.string.dialog_txt_pk0, null);
                                        return;
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public final void loadUser() {
        // Loading is deferred 300 ms through the main handler. Because onStart calls loadUser
        // last, the first fetch starts 300 ms after onStart.
        this.mainHandler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                UserFragmentWrapper.super.loadUser();
            }
        }, 300);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The fragment's own notifier is swapped in only while super.onCreate runs, so the
        // registration lands on it. The previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The superclass view is used if it returns one; otherwise the layout is inflated with
        // attachToRoot false, leaving the attach to the fragment framework.
        this.contentView = super.onCreateView(layoutInflater, viewGroup, bundle);
        if (this.contentView == null) {
            this.contentView = layoutInflater.inflate(R.layout.fragment_sns_user, viewGroup, false);
        }
        return this.contentView;
    }

    @Override
    public final void onDestroyView() {
        this.contentView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // onViewChanged fires once the view exists, which is before onStart, so the fields that
        // onStart uses are already bound.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }
}
