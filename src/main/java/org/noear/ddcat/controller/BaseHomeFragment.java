/*
 * Base for the home screen fragments: it shows the signed-in user's name, level and avatar, and on
 * first run or after an app version change it shows a welcome prompt before refreshing add-ins. It
 * also keeps the home list in step with add-in add and delete events by editing dataSource.items
 * in place and notifying the adapter. The shake detector follows the lifecycle, running while the
 * fragment is resumed and visible. Subclasses must create dataSource, adapter and refreshTimer,
 * because the event handlers and lifecycle callbacks use them.
 */
package org.noear.ddcat.controller;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.noear.ddcat.AppConfig;
import org.noear.ddcat.R;
import org.noear.ddcat.model.ShelfItem;
import org.noear.ddcat.store.UrlRouter;
import org.noear.ddcat.controller.adapter.ItemListAdapter;
import org.noear.ddcat.dao.AddinClientApi;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.dao.ImageLoader;
import org.noear.ddcat.dao.Session;
import org.noear.ddcat.dao.VipLevel;
import org.noear.ddcat.dao.download.BookmarkDao;
import org.noear.ddcat.init.EventBus;
import org.noear.ddcat.init.ShakeDetector;

public class BaseHomeFragment extends BaseFragment {

    ItemListAdapter<ShelfItem> adapter;
    /**
     * Its items list is what the home list shows; the add and delete handlers below change it in
     * place and skip the event while it is still null.
     */
    UrlRouter  dataSource = null;
    /**
     * Started on resume and when shown, stopped on pause, stop and when hidden, so it must be
     * assigned before any of those callbacks run.
     */
    ShakeDetector refreshTimer = null;

    /**
     * Does nothing when userNameView is null. A signed-in VIP user gets the VIP name and level in
     * button-theme color, for example name "reader", VIP name "Gold", level 5 gives "reader (Gold
     * LV5)". Other signed-in users get "reader (LV5)". Signed-out users get the default icon and
     * the login hint.
     */
    static void bindUserInfo(TextView userNameView, ImageView avatarView) {
        if (userNameView != null) {
            if (Session.userId > 0) {
                if (Session.vipLevel > 0) {
                    String vipName = VipLevel.vipLevelName(Session.vipLevel);
                    userNameView.setText(Session.userName + " (" + vipName + " LV" + Session.level + ")");
                    AppSettings.getTheme();
                    userNameView.setTextColor(AppSettings.getButtonTheme().textColor);
                } else {
                    userNameView.setText(Session.userName + " (LV" + Session.level + ")");
                    userNameView.setTextColor(AppSettings.getTheme().textColor);
                }

                ImageLoader.load(avatarView, Session.avatar, null, null);
            } else {
                avatarView.setImageResource(R.drawable.user_icon);
                userNameView.setText(R.string.home_login_hint);
                userNameView.setTextColor(AppSettings.getTheme().textColor);
            }
        }
    }

    /**
     * 首次运行或版本变化时显示欢迎提示，然后刷新插件
     *
     * @param focusControl 要失去的焦点控件
     */
    final void checkLoginState(EditText focusControl) {
        BookmarkDao.load(host);


        String savedVersionName = AppSettings.getSavedVersionName();

        // An empty saved version name means no version has ever been saved, so this is treated as
        // the first run.
        if (TextUtils.isEmpty(savedVersionName)) {
            focusControl.clearFocus();

            // The version is saved before the dialog shows, so the welcome appears only once per
            // version, even if the dialog is dismissed.
            AppSettings.setSavedVersionName(AppConfig.getVersionName());
            AppSettings.setSavedVersionCode(AppConfig.getVersionCode());

            BaseHomeFragment self = this;

            // Add-ins are refreshed only after the user taps OK.
            DialogUtils.showOkDialog(host, R.string.hint_welcome, () -> {
                AddinClientApi.refreshAddins(self);
            });
        } else {
            if (!savedVersionName.equals(AppConfig.getVersionName())) {
                focusControl.clearFocus();

                AppSettings.setSavedVersionName(AppConfig.getVersionName());
                AppSettings.setSavedVersionCode(AppConfig.getVersionCode());

                BaseHomeFragment self = this;

                DialogUtils.showOkDialog(host, R.string.hint_welcome, () -> {
                    AddinClientApi.refreshAddins(self);
                });
            }else{
                // Same version as last time: add-ins are refreshed at once with no dialog.
                AddinClientApi.refreshAddins(this);
            }
        }
    }


    /**
     * Empty in the base class; the subclass rebuilds the list and search hint here.
     */
    void reloadContent(boolean isStart) {

    }

    /** The plugin list changed: the home list is loaded again. */
    static void onHomeBgChanged(BaseHomeFragment owner) {
        owner.reloadContent(false);
    }

    public final void updateHiddenState(boolean hidden, TextView userNameView, ImageView avatarView) {
        if (hidden) {
            refreshTimer.stop();
        } else {
            refreshTimer.start();
        }

        if (!hidden) {
            if (Session.needsRefresh) {
                Session.needsRefresh = false;

                bindUserInfo(userNameView, avatarView);
            } else {
                bindUserInfo(userNameView, avatarView);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Removes the subscriptions held under this fragment as owner before it is destroyed.
        EventBus.unregister("On_Theme_Change", this);
        EventBus.unregister("On_HomeBg_Change", this);
        EventBus.unregister("On_Addin_Del", this);
        EventBus.unregister("On_Addin_Add", this);
        EventBus.unregister("On_Addin_Change", this);

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        refreshTimer.stop();
    }

    @Override
    public void onResume() {
        super.onResume();

        refreshTimer.start();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registered with this fragment as owner, so onDestroy can remove it.
        EventBus.register("On_Addin_Change", this, new HomeBgChangeForwarder(this));

        BaseHomeFragment self = this;

        EventBus.register("On_Addin_Add", this, (args)->{
            if(self.dataSource != null && args.length > 0) {
                ShelfItem si = (ShelfItem) args[0];

                // Entries with a positive order go to the top with no duplicate check. Other
                // entries are added only when no existing item has the same urlHash.
                if (si.order > 0) {
                    self.dataSource.items.add(0, si);
                } else {
                    int hash = si.urlHash;
                    int pos = -1;
                    int count = self.dataSource.items.size();

                    for (int i = 0; i < count; i++) {
                        if (self.dataSource.items.get(i).urlHash == hash) {
                            pos = i;
                            break;
                        }
                    }

                    //未添加过的插件放在最后一项之前
                    if (pos < 0) {
                        // New entries go just before the final entry, so that entry stays last;
                        // for example, [A, B, Last] becomes [A, B, New, Last].
                        self.dataSource.items.add(self.dataSource.items.size() - 1, si);
                    }
                }

                self.adapter.notifyDataSetChanged();
            }
        });

        EventBus.register("On_Addin_Del", this, (args)->{
            if(self.dataSource != null && args.length > 0){
                ShelfItem si = (ShelfItem)args[0];
                int hash = si.urlHash;
                int count = self.dataSource.items.size();

                for (int i = 0; i < count; i++) {
                    // Only the first item with a matching urlHash is removed; breaking at once
                    // avoids going on with indexes shifted by the removal.
                    if (self.dataSource.items.get(i).urlHash == hash) {
                        self.dataSource.items.remove(i);
                        self.adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();

        refreshTimer.stop();
    }
}
