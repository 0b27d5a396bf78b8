/*
 * Tablet home panel with a search box, user info, two buttons and a list of source tiles; it
 * collapses to 50dp or expands to 250dp wide. onStart does the one-time setup, guarded by
 * dataSource being null. That setup builds the adapter, wires the click and search listeners,
 * starts sync, an update check and a login check, and arms a shake detector that opens the config
 * screen. It also subscribes to theme, language and user events. reloadContent refills the shared
 * item list from SourceRegistry. Most navigation first pops the whole back stack through
 * closeFragment.
 */
package org.noear.ddcat.controller;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.noear.ddcat.App;
import org.noear.ddcat.AppConfig;
import org.noear.ddcat.Navigator;
import org.noear.ddcat.R;
import org.noear.ddcat.model.ShelfItem;
import org.noear.ddcat.store.UrlRouter;
import org.noear.ddcat.controller.adapter.ItemListAdapter;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.dao.Session;
import org.noear.ddcat.dao.SourceRegistry;
import org.noear.ddcat.dao.SyncManager;
import org.noear.ddcat.dao.api.ApiCalls;
import org.noear.ddcat.dao.api.ReportApi;
import org.noear.ddcat.dao.api.SocialApi;
import org.noear.ddcat.dao.download.AddinDao;
import org.noear.ddcat.init.DisplayUtil;
import org.noear.ddcat.init.EventBus;
import org.noear.ddcat.init.ShakeDetector;
import org.noear.ddcat.init.ThreadUtil;
import org.noear.ddcat.widget.RoundedImageView;
import org.noear.ddcat.widget.cell.HomeTabletTileCell;
import org.noear.ddcat.widget.skin.UCBlock;
import org.noear.ddcat.widget.skin.UCBlockButton;

public class HomeFragment2 extends BaseHomeFragment {

    TextView titleView;
    UCBlock ucBlock;
    LinearLayout contentLayout;
    EditText searchBox;
    ListView listView;
    UCBlockButton firstButton,secondButton;
    TextView userNameView;
    RoundedImageView avatarView;
    View secretView,linkView,sidePanel;

    /**
     * The cell puts its ShelfItem in the view tag. An order of 0 marks a URL entry, which is
     * recorded as recent and opened by URL. Any other order is opened by id.
     */
    View.OnClickListener itemClickListener = (v)->{
        ShelfItem item = (ShelfItem) v.getTag();
        if (item != null) {
            closeFragment();
            if (item.order == 0) {
                AddinDao.addRecent(item.url, item.getTitle());
                Navigator.openUrl(HomeFragment2.this, item.url, item.getTitle());
            } else {
                Navigator.openById(HomeFragment2.this, item.order);
            }
        }
    };
    /**
     * Toggles when ok is true: a panel already at 250dp collapses to 50dp and hides its contents,
     * otherwise it expands and shows them. Passing false always collapses. The width of the parent
     * FrameLayout is what changes.
     */
    final void setPanelExpanded(boolean ok) {
        FrameLayout home_frameLayout = (FrameLayout)getView().getParent();

        int size_panel = (int)DisplayUtil.dpToPx(250);
        ViewGroup.LayoutParams params = home_frameLayout.getLayoutParams();

        if (params.width == size_panel || ok == false) {
            sidePanel.setVisibility(View.GONE);
            firstButton.setVisibility(View.GONE);
            secondButton.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);

            params.width = (int)DisplayUtil.dpToPx(50);
        }else{
            params.width = size_panel;

            sidePanel.setVisibility(View.VISIBLE);
            firstButton.setVisibility(View.VISIBLE);
            secondButton.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
        }

        home_frameLayout.setLayoutParams(params);
    }
    final void closeFragment() {
        // Passing null with POP_BACK_STACK_INCLUSIVE pops every entry on the activity's back
        // stack.
        getActivity().getFragmentManager()
                .popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    final void reloadContent(boolean isStart) {
        // Hint priority: secret mode first, then a saved custom hint, then the default search
        // hint.
        String hint = AppSettings.getSearchHint();
        if (AppSettings.isSecretMode()) {
            searchBox.setHint(R.string.hint_home_secret);
        } else if (TextUtils.isEmpty(hint)) {
            searchBox.setHint(R.string.hint_home_search);
        } else {
            searchBox.setHint(hint);
        }

        // Clearing first stops a reload from duplicating entries. The adapter gets the same list
        // object, so the base add and delete handlers change what it shows.
        dataSource.items.clear();
        SourceRegistry.loadSourceItems(dataSource.items);

        adapter.items = dataSource.items;
        listView.setAdapter(adapter);
    }

    @Override
    public final boolean isLoadable() {
        return true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateHiddenState(hidden, userNameView, avatarView);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Later onStart calls skip this setup, because dataSource is only null before the first
        // pass; the base class's add-in registrations still run each time.
        if (dataSource != null)
            return;

        dataSource = new UrlRouter();

        // Waits 200ms so the version check and any welcome dialog run after the first layout.
        ThreadUtil.postDelayed2(200, ()->{
            checkLoginState(searchBox);
        });

        SyncManager.start();

        //开始，初始化列表适配器
        HomeFragment2 fragment = this;
        // The factory creates a fresh tile cell for each row, and each cell shares the one item
        // click listener.
        adapter = new ItemListAdapter<>(()-> new HomeTabletTileCell(fragment.host,fragment.itemClickListener));

        getView().setBackgroundColor(AppSettings.getTheme().backgroundColor);
        sidePanel.setBackgroundColor(AppSettings.getTheme().backgroundColor);
        AppSettings.getTheme();
        firstButton.setTextColor(AppSettings.getButtonTheme().textColor);

        //检查更新
        ReportApi.checkUpdate(true,(isFLow, ver)-> {
            // ver.value is shown as a toast message; a non-empty ver.key offers an install dialog
            // and is passed to installApk.
            if (!TextUtils.isEmpty(ver.value)) {
                DialogUtils.showToastText(ver.value);
            }

            if (!TextUtils.isEmpty(ver.key)) {
                DialogUtils.showDefaultConfirmDialog(host, R.string.dialog_txt_newver, R.string.btn_install, R.string.btn_cancel, (isOk) -> {
                    if (isOk) {
                        closeFragment();

                        Navigator.installApk((Activity) host, ver.key);
                    }
                });
            }
        });

        ApiCalls.checkLogin(isLogin->{
            if(isLogin){
                bindUserInfo(fragment.userNameView, fragment.avatarView);
            }
        });

        // The underline flag is ORed with the existing paint flags, so other flags are kept.
        userNameView.getPaint().setFlags(userNameView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // A long press opens the user menu only for a signed-in user; a tap below also opens the
        // user center in secret mode.
        avatarView.setOnLongClickListener((v)-> {
            if (Session.userId > 0) {
                //展开用户菜单
                Navigator.openUserMenu(this);
            } else {
                //打开登录页
                Navigator.openLogin(this);
            }
            return true;
        });

        //给账户信息分组加'点击事件'
        avatarView.setOnClickListener((v)-> {
            closeFragment();

            if (Session.userId > 0 || AppSettings.isSecretMode()) {
                //展开用户菜单
                Navigator.openUserCenter(this);
            } else {
                //打开登录页
                Navigator.openLogin(this);
            }
        });

        userNameView.setOnClickListener(v->{
            closeFragment();

            //有登录就可以了
            if (Session.userId > 0) {
                //展开用户菜单
                Navigator.openUserCenter(this);
            } else {
                //打开登录页
                Navigator.openLogin(this);
            }
        });

        // Secret settings can be reached this way only while secret mode is off.
        firstButton.setOnLongClickListener(v -> {
            if (!AppSettings.isSecretMode()) {
                closeFragment();

                Navigator.openSecretSettings(this);
            }
            return true;
        });

        secretView.setOnClickListener(v -> {
            setPanelExpanded(true);
        });
        //给秘密按钮分组加 '长按事件'
        secretView.setOnLongClickListener(v -> {
            // Flipping secret mode reloads the content so the search hint and list match the new
            // mode.
            AppSettings.setSecretMode(!AppSettings.isSecretMode());
            reloadContent(false);
            return true;
        });

        //给链接分组加 '长按事件'
        linkView.setOnLongClickListener(v -> {
            closeFragment();
            Navigator.openUpdate(this, AppConfig.getUpdateUrl());
            return true;
        });

        searchBox.setOnEditorActionListener((v, actionId, e) -> {
            // Any of the Done, Go or Next actions, or an Enter key-down, submits the search; other
            // actions are left to the default handling.
            if (actionId == EditorInfo.IME_ACTION_DONE ||
                    actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_NEXT ||
                    (e != null && e.getAction() == KeyEvent.ACTION_DOWN && e.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                searchBox.clearFocus();

                InputMethodManager imm = (InputMethodManager) App.getAppContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);

                // The trimmed text is handed to the router, which decides where it leads.
                UrlRouter.route(this, searchBox.getText().toString().trim());

                return true;
            }

            return false;
        });

        searchBox.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus){
                // Losing focus reapplies the host's status bar styling.
                host.applyStatusBar();
            }
        });

        //检查是否有刚刚安装插件
        if (HomeNavigationActivity.addinInstalled) {
            // The install flag is consumed here: the panel collapses and the flag is reset, so
            // this happens only once per install.
            setPanelExpanded(false);
            HomeNavigationActivity.addinInstalled = false;
        }

        //加载配置
        refreshTimer = new ShakeDetector();
        refreshTimer.listener = () ->{
            // The detector stops itself first, so more shakes do not start further config loads
            // while one is pending.
            refreshTimer.stop();
            SocialApi.loadConfig(cfg -> {
                closeFragment();
                Navigator.openConfig(fragment, cfg);
            });
        };
        refreshTimer.start();

        // Runs after the adapter exists, because reloadContent assigns the item list to it.
        reloadContent(true);

        bindUserInfo(userNameView, avatarView);

        //注册
        EventBus.register("On_Theme_Change", this, (v) -> {
            getView().setBackgroundColor(AppSettings.getTheme().backgroundColor);
            sidePanel.setBackgroundColor(AppSettings.getTheme().backgroundColor);
            titleView.setTextColor(AppSettings.getTheme().textColor);

            AppSettings.getTheme();
            // The button's pressed and normal colors are set again, and refreshState is called so
            // they take effect at once.
            firstButton.pressedColor = AppSettings.getButtonTheme().blockPressedColor;
            firstButton.normalColor = AppSettings.getTheme().blockColor;
            firstButton.refreshState();
            AppSettings.getTheme();
            firstButton.setTextColor(AppSettings.getButtonTheme().textColor);

            // The user info is bound again so its text colors follow the new theme.
            ucBlock.refreshState();

            adapter.notifyDataSetChanged();

            bindUserInfo(userNameView, avatarView);
        });

        EventBus.register("On_Lang_Change", this, (v) -> {
            adapter.notifyDataSetChanged();

            bindUserInfo(userNameView, avatarView);

            // Same hint rules as reloadContent, applied again so the text changes to the new
            // language.
            if (AppSettings.isSecretMode()) {
                searchBox.setHint(R.string.hint_home_secret);
            } else {
                String hint = AppSettings.getSearchHint();

                if (TextUtils.isEmpty(hint)) {
                    searchBox.setHint(R.string.hint_home_search);
                } else {
                    searchBox.setHint(hint);
                }
            }
        });



        EventBus.register("On_User_Login",this,(v)->{
            bindUserInfo(userNameView, avatarView);
        });

        EventBus.register("On_User_Change", this, (v) -> {
            bindUserInfo(userNameView, avatarView);
        });
    }
}
