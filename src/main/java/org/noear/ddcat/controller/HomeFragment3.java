/*
 * Drives the phone home screen: a tile grid under a header, with a search field, user avatar,
 * secret-mode toggle and optional background image. onStart does all one-time setup behind a null
 * check on dataSource. It creates the router, sizes grid columns on each layout pass and wires the
 * click and long-click handlers. It also starts a shake detector, loads the tiles and registers
 * EventBus handlers for theme, language, background, login and scan events. refreshBackground and
 * applyHeaderLayout style the header and grid from AppSettings, and reloadContent refills the
 * shared item list. The static handle* methods take the fragment as a parameter so separate
 * listener objects can call into it.
 */
package org.noear.ddcat.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.noear.ddcat.App;
import org.noear.ddcat.AppConfig;
import org.noear.ddcat.Navigator;
import org.noear.ddcat.R;
import org.noear.ddcat.controller.adapter.ItemListAdapter;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.dao.ImageLoader;
import org.noear.ddcat.dao.Session;
import org.noear.ddcat.dao.SourceRegistry;
import org.noear.ddcat.dao.SyncManager;
import org.noear.ddcat.dao.api.ApiCalls;
import org.noear.ddcat.dao.api.ReportApi;
import org.noear.ddcat.dao.api.SocialApi;
import org.noear.ddcat.dao.download.AddinDao;
import org.noear.ddcat.init.DisplayUtil;
import org.noear.ddcat.init.EventBus;
import org.noear.ddcat.init.ResUtils;
import org.noear.ddcat.init.ShakeDetector;
import org.noear.ddcat.init.ThreadUtil;
import org.noear.ddcat.model.KeyValue;
import org.noear.ddcat.model.ShelfItem;
import org.noear.ddcat.store.UrlRouter;
import org.noear.ddcat.widget.RoundedImageView;
import org.noear.ddcat.widget.cell.HomePhoneTileCell;
import org.noear.ddcat.widget.skin.UCBlock;
import org.noear.ddcat.widget.skin.UCBlockButton;

import me.app.common.Callback;

public class HomeFragment3 extends BaseHomeFragment {

    /**
     * View references used by onStart, the event handlers and the static handlers; this class
     * never assigns them.
     */
    UCBlock searchBlock;
    GridView tileGrid;
    EditText searchField;
    LinearLayout toolbarLayout;
    RoundedImageView userIcon;
    ImageView backgroundImage;
    TextView leftTopText;
    UCBlockButton addinButton;
    UCBlockButton donateButton;
    View scanButton;
    UCBlockButton moreButton;
    View mainView;
    View donateBlock;
    View addinLayout;
    View headerView;
    View backgroundView;
    View leftTopButton;
    ViewGroup contentContainer;

    /**
     * Shared by every tile cell the adapter creates; a tile's view tag must carry its ShelfItem,
     * and a null tag is ignored.
     */
    View.OnClickListener tileClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ShelfItem item = (ShelfItem) v.getTag();

            if (item != null) {
                // Order 0 marks a site link: it is recorded as recent and opened by URL. Any other
                // order opens the tile by that number.
                if (item.order == 0) {
                    AddinDao.addRecent(item.url, item.getTitle());
                    Navigator.openSite(HomeFragment3.this, item.url, item.getTitle());
                } else {
                    Navigator.openTile(HomeFragment3.this, item.order);
                }
            }
        }
    };

    /**
     * Header float mode overlays the header on the grid; the other mode pushes the grid below it.
     * The layout params are changed in place on the grid's existing params object.
     */
    private void applyHeaderLayout() {
        RelativeLayout.LayoutParams gridParams = (RelativeLayout.LayoutParams) tileGrid.getLayoutParams();
        if (AppSettings.isHeaderFloat()) {
            // With 230dp at density 2 (460px) and a 50px status bar, the grid gets 510px of top
            // padding and no top margin, so tiles scroll behind the header.
            int headView_padding = DisplayUtil.dpToPx(230.0F);
            gridParams.setMargins(gridParams.leftMargin, 0, gridParams.rightMargin, gridParams.bottomMargin);
            tileGrid.setPadding(0, headView_padding + DisplayUtil.getStatusBarHeight(), 0, tileGrid.getPaddingBottom());

            headerView.setBackgroundColor(AppSettings.homeSkin.withPrimaryAlpha("aa"));
        } else {
            // Here the 205dp shift is a top margin, and the padding covers only the status bar
            // plus 25dp.
            int headView_padding = DisplayUtil.dpToPx(205.0F);
            int concatBar_padding = DisplayUtil.dpToPx(25.0F);
            gridParams.setMargins(gridParams.leftMargin, headView_padding, gridParams.rightMargin, gridParams.bottomMargin);
            tileGrid.setPadding(0, DisplayUtil.getStatusBarHeight() + concatBar_padding, 0, tileGrid.getPaddingBottom());

            headerView.setBackgroundColor(AppSettings.homeSkin.withPrimaryAlpha("dd"));
        }
    }

    /**
     * Applies the theme tint and header layout, then the stored HOME_BG image, which also sets the
     * tile scale.
     */
    final void refreshBackground() {
        backgroundView.setBackgroundColor(AppSettings.theme().withPrimaryAlpha(AppSettings.getHomeBgType()));
        applyHeaderLayout();
        try {
            Bitmap bmp = ImageLoader.getBitmap("HOME_BG");
            backgroundImage.setImageBitmap(bmp);

            // ShelfItem.scale is static, so the value applies across all tiles. Cells only pick it
            // up on redraw, which is why the background-change handler calls notifyDataSetChanged
            // after this.
            if (bmp != null) {
                ShelfItem.scale = 0.6d;
            } else {
                ShelfItem.scale = 1d;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    final void reloadContent(boolean isChange) {
        // Hint precedence is secret mode first, then a custom hint, then the default search hint.
        String hint = AppSettings.getSearchHint();
        if (AppSettings.isSecretMode())
            searchField.setHint(R.string.hint_home_secret);
        else if (TextUtils.isEmpty(hint))
            searchField.setHint(R.string.hint_home_search);
        else
            searchField.setHint(hint);
        // The list is cleared first so repeated reloads do not duplicate items. The adapter is
        // then pointed at that same list instance.
        dataSource.items.clear();
        SourceRegistry.loadSourceItems(dataSource.items);
        adapter.items = dataSource.items;
        tileGrid.setAdapter(adapter);
    }

    @Override
    public final void onFirstLoad() {
        // Pads the donate block for immersive mode before laying out the header.
        DisplayUtil.applyPadding(donateBlock, false, AppSettings.isImmersive());
        applyHeaderLayout();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Shows or hides the user name and avatar to match the fragment's visibility.
        updateHiddenState(hidden, leftTopText, userIcon);
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart runs on every start, and this check limits setup to the first call for this
        // fragment instance.
        if (dataSource == null) {
            dataSource = new UrlRouter();

            ThreadUtil.postDelayed2(200, () -> checkLoginState(searchField));
            SyncManager.start();

            getView().setBackgroundColor(AppSettings.theme().backgroundColor);

            // These are read once here and captured by the layout listener below.
            float margin = ResUtils.getDimen(R.dimen.home_list_margin);
            float itemWidth = ResUtils.getDimen(R.dimen.home_col_width);
            int minColumns = Integer.valueOf(App.getAppContext().getResources().getInteger(R.integer.home_col_min_num));

            getView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // as many columns as the width allows, but never fewer than the minimum
                    int gridWidth = (int) (v.getWidth() - 2.0F * margin);
                    // Example: a 1080px view with a 20px margin and 100px items gives a gridWidth
                    // of 1040, 10 columns and a column width of 104. A 260px view gives 220 and 2
                    // columns, which is raised to minColumns if that is larger.
                    int columns = (int) (gridWidth / itemWidth);
                    if (columns < minColumns) {
                        columns = minColumns;
                    }
                    tileGrid.setNumColumns(columns);
                    tileGrid.setColumnWidth(gridWidth / columns);
                }
            });

            tileGrid.setHorizontalSpacing(DisplayUtil.dpToPx(15.0F));
            tileGrid.setVerticalSpacing(DisplayUtil.dpToPx(15.0F));
            moreButton.setTextColor(AppSettings.theme().textColor);

            // The factory builds a new cell on each call, and every cell shares tileClickListener.
            adapter = new ItemListAdapter(() -> new HomePhoneTileCell(host, tileClickListener));

            refreshBackground();

            //检查升级
            ReportApi.checkUpdate(true, new ResultListener(this));

            ApiCalls.checkLogin((success) -> {
                if (success) {
                    bindUserInfo(leftTopText, userIcon);
                }
            });

            // Adds the underline flag while keeping the paint's existing flags.
            leftTopText.getPaint().setFlags(leftTopText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

            // Returning true consumes the long press, so the plain click listener does not also
            // fire.
            userIcon.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (Session.userId > 0) {
                        Navigator.openUserOptions(HomeFragment3.this);
                    } else {
                        Navigator.openGuestOptions(HomeFragment3.this);
                    }

                    return true;
                }
            });

            userIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The avatar opens the user screen in secret mode even without a login. The
                    // name text below requires a real login.
                    if (Session.userId > 0 || AppSettings.isSecretMode()) {
                        Navigator.openUser(HomeFragment3.this);
                    } else {
                        Navigator.openLogin(host);
                    }
                }
            });

            leftTopText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Session.userId > 0) {
                        Navigator.openUser(HomeFragment3.this);
                    } else {
                        Navigator.openLogin(host);
                    }
                }
            });

            mainView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!AppSettings.isSecretMode())
                        Navigator.openExtras(host);

                    return true;
                }
            });

            moreButton.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!AppSettings.isSecretMode())
                        Navigator.openToolbox(HomeFragment3.this);

                    return true;
                }
            });

            // Toggles secret mode, then reloads so the search hint and items match the new mode.
            leftTopButton.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    AppSettings.setSecretMode(!AppSettings.isSecretMode());
                    reloadContent(false);
                    return true;
                }
            });

            addinLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Navigator.openUrl(HomeFragment3.this, AppConfig.getUpdateUrl());
                    return true;
                }
            });

            searchField.setOnEditorActionListener(EditorActionListener.create(this));

            searchField.setOnFocusChangeListener(FocusChangeListener.create(this));

            // The listener stops the detector before loading, so one shake triggers one config
            // request. Nothing in this class restarts it.
            this.refreshTimer = new ShakeDetector();
            this.refreshTimer.listener = () -> {
                refreshTimer.stop();
                SocialApi.loadConfig(cfg -> Navigator.openShakeResult(HomeFragment3.this, cfg));
            };
            this.refreshTimer.start();

            reloadContent(true);
            bindUserInfo(leftTopText, userIcon);

            // The handlers are registered with this fragment as their key. Because of the guard
            // above, each event gets one handler per fragment.
            EventBus.register("On_Theme_Change", this, new Callback() {
                @Override
                public void accept(Object s) {
                    getView().setBackgroundColor(AppSettings.theme().backgroundColor);
                    backgroundView.setBackgroundColor(AppSettings.theme().withPrimaryAlpha(AppSettings.getHomeBgType()));
                    // The new block colors only take effect after refreshState.
                    moreButton.normalColor = AppSettings.theme().blockColor;
                    moreButton.pressedColor = AppSettings.theme().blockPressedColor;
                    moreButton.refreshState();
                    moreButton.setTextColor(AppSettings.theme().textColor);
                    searchBlock.refreshState();
                    adapter.notifyDataSetChanged();
                    bindUserInfo(leftTopText, userIcon);
                }
            });

            // Repeats reloadContent's hint precedence so the hint is re-resolved in the new
            // language, without reloading items.
            EventBus.register("On_Lang_Change", this, new Callback() {
                @Override
                public void accept(Object s) {
                    adapter.notifyDataSetChanged();
                    bindUserInfo(leftTopText, userIcon);
                    if (AppSettings.isSecretMode()) {
                        searchField.setHint(R.string.hint_home_secret);
                    } else {
                        String hint = AppSettings.getSearchHint();
                        if (TextUtils.isEmpty(hint))
                            searchField.setHint(R.string.hint_home_search);
                        else
                            searchField.setHint(hint);
                    }
                }
            });

            EventBus.register("On_HomeBg_Change", this, new Callback() {
                @Override
                public void accept(Object s) {
                    refreshBackground();
                    adapter.notifyDataSetChanged();
                }
            });

            EventBus.register("On_User_Login", this, new Callback() {
                @Override
                public void accept(Object s) {
                    bindUserInfo(leftTopText, userIcon);
                }
            });

            EventBus.register("On_User_Change", this, new Callback() {
                @Override
                public void accept(Object s) {
                    bindUserInfo(leftTopText, userIcon);
                }
            });

            // The payload is varargs. Only a non-empty first element is used as a URL, and it is
            // routed after 300 ms.
            EventBus.register("On_Scan_Home_Url", this, (s) -> {
                if (s.length > 0) {
                    String url = (String) s[0];
                    if (!TextUtils.isEmpty(url)) {
                        ThreadUtil.postDelayed2(300, () -> UrlRouter.route(this, url));
                    }
                }
            });
        }
    }

    /**
     * A non-empty value shows a toast and a non-empty key offers an install. Both can happen for
     * one result. The host must be an Activity for the install cast.
     */
    static void handleResult(HomeFragment3 f, KeyValue info) {
        if (!TextUtils.isEmpty(info.value)) {
            DialogUtils.showToastText(info.value);
        }
        if (!TextUtils.isEmpty(info.key)) {
            DialogUtils.showDefaultConfirmDialog(f.host, R.string.dialog_txt_newver, R.string.btn_install, R.string.btn_cancel, ok -> {
                if (ok) {
                    Navigator.installUpdate((Activity) f.host, info.key);
                }
            });
        }
    }

    static boolean handleEditorAction(HomeFragment3 f, int actionId, KeyEvent event) {
        // IME actions arrive with a possibly null event, so the Enter fallback checks for null and
        // only reacts on key down, not key up.
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT
                || actionId == EditorInfo.IME_ACTION_GO
                || (event != null && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // Clearing focus also fires the focus listener, which calls
            // host.applyStatusBar.
            f.searchField.clearFocus();
            ((InputMethodManager) App.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(f.searchField.getWindowToken(), 0);
            // The text is trimmed before routing, and an empty field is still routed. Returning
            // true marks the action as handled.
            UrlRouter.route(f, f.searchField.getText().toString().trim());
            return true;
        }
        return false;
    }

    /**
     * Only losing focus restores the host's status bar; gaining focus does nothing.
     */
    static void handleFocusChange(HomeFragment3 f, boolean hasFocus) {
        if (!hasFocus)
            f.host.applyStatusBar();
    }

    static void handleRefresh(HomeFragment3 f) {
        f.refreshBackground();
    }

    /**
     * Reloads with false, the same flag the secret-mode toggle passes.
     */
    static void handleReload(HomeFragment3 f) {
        f.reloadContent(false);
    }
}
