/*
 * Home screen with a search field that routes typed text through UrlRouter, a pull-to-refresh list
 * of BookSource sites built from AddinDao, and user, favorites, history, about, scan, add-in and
 * secret-mode buttons. onStart does one-time setup guarded by a null itemSource: update and login
 * checks, listeners and the shake detector. It then reloads the list on every start, rebinds user
 * info and registers theme and scan event handlers, which onDestroy removes. Secret mode empties
 * the list and hides favorites, history and the list.
 */
package org.noear.ddcat.controller;

import android.app.AlertDialog;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jingchen.pulltorefresh.VerticalPullToRefreshLayout;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.OnRefreshListener;

import org.noear.ddcat.App;
import org.noear.ddcat.AppConfig;
import org.noear.ddcat.Navigator;
import org.noear.ddcat.R;
import org.noear.ddcat.model.BookSource;
import org.noear.ddcat.model.KeyValue;
import org.noear.ddcat.store.ItemStore;
import org.noear.ddcat.store.UrlRouter;
import org.noear.ddcat.controller.adapter.ItemListAdapter;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.Session;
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
import org.noear.ddcat.widget.cell.SiteCell;
import org.noear.ddcat.widget.skin.UCBlockButton;
import org.noear.ddcat.widget.skin.UCText;

public class HomeFragment extends BaseHomeFragment {
    EditText uriField;
    ListView resultList;
    VerticalPullToRefreshLayout refreshLayout;
    LinearLayout userView;
    TextView userName;
    RoundedImageView userIcon;
    View scanButton;
    UCBlockButton aboutButton;
    UCBlockButton favButton;
    UCBlockButton historyButton;
    View secretButton;
    View addinButton;
    View footerBar;
    UCText sloganText;

    /**
     * Null until the first onStart assigns it, so reloadContent and the refresh handler need
     * onStart to have run first.
     */
    ItemStore<BookSource> itemSource = null;
    ItemListAdapter<BookSource> resultAdapter = null;

    public HomeFragment() {
        // The factory lambda reads host each time it is called, not now, when BaseFragment has not
        // yet bound it.
        resultAdapter = new ItemListAdapter<>(() -> new SiteCell(host, tagClickListener));
    }


    @Override
    public final void reloadContent(boolean init) {
        // In secret mode the list is emptied and reattached only when init is true, otherwise
        // nothing changes. Outside secret mode it is always rebuilt: cleared, default items added
        // first, then AddinDao.loadInto fills the store, and the adapter is pointed at the same
        // items list.
        if (AppSettings.isSecretMode()) {
            if (init) {
                itemSource.items.clear();
                resultAdapter.items = itemSource.items;
                resultList.setAdapter(resultAdapter);
            }
        } else {
            itemSource.items.clear();
            itemSource.addItems(AddinDao.defaultItems());
            AddinDao.loadInto(itemSource);

            resultAdapter.items = itemSource.items;
            resultList.setAdapter(resultAdapter);
        }
    }

    @Override
    public final void onFirstLoad() {
        // Called from BaseFragment.onStart at most once per instance, and only when load-on-start
        // is enabled.
        DisplayUtil.applyPadding(footerBar, false, AppSettings.bottomPadding());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // These names must match the ones passed to EventBus.register in onStart.
        EventBus.unregister("On_Theme_Change", this);
        EventBus.unregister("On_Scan_Home_Url", this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        updateHiddenState(hidden, userName, userIcon);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pairs with the start in onResume; refreshTimer is created in the first onStart, which
        // runs before onResume.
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

        SyncManager.start();

        //top background color
        uriField.setTextColor(AppSettings.theme().textColor);
        uriField.setBackgroundColor(AppSettings.theme().backgroundColor);
        refreshLayout.setTextColor(AppSettings.theme().textColor);

        refreshLayout.setStrings(com.jingchen.pulltorefresh.ListHints.TEXTS);
        refreshLayout.setOnRefreshListener(refreshListener);

        // Hint order: the secret-mode hint, else the configured home hint, else the default search
        // hint when the configured one is null or empty.
        if (AppSettings.isSecretMode())
            uriField.setHint(R.string.hint_home_secret);
        else {
            String kw = AppSettings.homeHint();

            if (TextUtils.isEmpty(kw))
                uriField.setHint(R.string.hint_home_search);
            else
                uriField.setHint(kw);
        }

        // An aboutState above zero shows the about button in plain text color; zero or below uses
        // the accent color.
        if (Session.aboutState > 0) {
            aboutButton.setTextColor(AppSettings.theme().textColor);
        } else {
            aboutButton.setTextColor(AppSettings.colorScheme().accentColor);
        }

        // One-time setup, skipped on later starts because itemSource is assigned here.
        if (itemSource == null) {
            itemSource = new ItemStore<>();

            //检测更新
            ReportApi.checkUpdate(true, (s, m) -> {
                KeyValue update = (KeyValue) m;

                if (!TextUtils.isEmpty(update.value)) {
                    sloganText.setText(update.value);
                    sloganText.setTextColor(AppSettings.colorScheme().accentColor);
                }

                if (!TextUtils.isEmpty(update.key)) {
                    new AlertDialog.Builder(host)
                            .setTitle("提示")
                            .setMessage("发现更新版本，现在安装？")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("安装", (dialog, which) -> Navigator.install(host, update.key))
                            .show();
                }
            });

            //登录检测
            ApiCalls.checkLogin(isLogined -> {
                // bindUserInfo also runs on every start further down; this call repeats it once
                // login is confirmed.
                if (isLogined) {
                    bindUserInfo(userName, userIcon);
                }
            });

            userName.getPaint().setFlags(userName.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

            //secret state
            if (AppSettings.isSecretMode()) {
                favButton.setVisibility(View.GONE);
                historyButton.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.GONE);
            } else {
                favButton.setVisibility(View.VISIBLE);
                historyButton.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.VISIBLE);
            }

            //bind events
            userIcon.setOnClickListener(v -> {
                // In secret mode the icon opens the user center even with no signed-in user, while
                // a tap on the name still needs a userId above zero.
                if (Session.userId > 0 || AppSettings.isSecretMode()) {
                    Navigator.openUserCenter(this);
                } else {
                    Navigator.login(host);
                }
            });

            userName.setOnClickListener(v -> {
                if (Session.userId > 0) {
                    Navigator.openUserCenter(this);
                } else {
                    Navigator.login(host);
                }
            });

            // Returning true consumes the long press, so the click listener does not also fire.
            userIcon.setOnLongClickListener(v -> {
                if (Session.userId > 0) {
                    Navigator.openUserMenu(this);
                } else {
                    Navigator.openGuestMenu(this);
                }
                return true;
            });

            // The tools, about and favorites long-press menus are ignored in secret mode; the
            // history menu is not.
            scanButton.setOnLongClickListener(v1 -> {
                if (!AppSettings.isSecretMode())
                    Navigator.openTools(host);

                return true;
            });
            aboutButton.setOnLongClickListener(v1 -> {
                if (!AppSettings.isSecretMode())
                    Navigator.openAboutMenu(this);

                return true;
            });

            favButton.setOnLongClickListener(v1 -> {
                if (!AppSettings.isSecretMode())
                    Navigator.openFavoriteMenu(this);

                return true;
            });

            historyButton.setOnLongClickListener(v1 -> {
                Navigator.openHistoryMenu(this);

                return true;
            });

            secretButton.setOnLongClickListener(v1 -> {
                // Flips secret mode, then reapplies the hint and visibility as onStart does; the
                // list contents are not reloaded here.
                AppSettings.setSecretMode(!AppSettings.isSecretMode());

                //secret state
                if (AppSettings.isSecretMode()) {
                    uriField.setHint(R.string.hint_home_secret);
                    favButton.setVisibility(View.GONE);
                    historyButton.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.GONE);
                } else {
                    uriField.setHint(TextUtils.isEmpty(AppSettings.homeHint()) ? getString(R.string.hint_home_search) : AppSettings.homeHint());
                    favButton.setVisibility(View.VISIBLE);
                    historyButton.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.VISIBLE);
                }

                return true;
            });

            addinButton.setOnLongClickListener(v -> {
                UrlRouter.route(this, AppConfig.getUpdateUrl());
                return true;
            });

            uriField.setOnEditorActionListener((v, actionId, event) -> {
                // Done, Next and Go actions, or an Enter key-down, submit the field; anything else
                // returns false so default handling goes on.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_NEXT
                        || actionId == EditorInfo.IME_ACTION_GO
                        || (event != null
                        && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    // Clearing focus fires the focus listener below, which reapplies the status
                    // bar.
                    uriField.clearFocus();

                    InputMethodManager imm = (InputMethodManager) App.getAppContext().getSystemService(App.getAppContext().INPUT_METHOD_SERVICE);

                    imm.hideSoftInputFromWindow(uriField.getWindowToken(), 0);

                    UrlRouter.route(this, uriField.getText().toString().trim());

                    return true;
                } else {
                    return false;
                }
            });

            uriField.setOnFocusChangeListener((v, hasFocus) -> {
                if (!hasFocus) {
                    host.applyStatusBar();
                }
            });

            //add Shake listener
            refreshTimer = new ShakeDetector();
            // The detector stops itself on a shake so that one shake triggers one config load;
            // onResume starts it again.
            refreshTimer.listener = () -> {
                refreshTimer.stop();

                SocialApi.loadConfig((result) -> {
                    Navigator.openShakeResult(this, result);
                });
            };
            refreshTimer.start();

        }

        //载入数据
        reloadContent(true);

        // Runs on every start, so user info and the login-state check are refreshed each time the
        // fragment comes back.
        bindUserInfo(userName, userIcon);
        //检测登录消息
        checkLoginState(uriField);

        //添加消息通知
        EventBus.register("On_Theme_Change", this, m -> {
            getView().setBackgroundColor(AppSettings.theme().backgroundColor);

            uriField.setTextColor(AppSettings.theme().textColor);
            uriField.setBackgroundColor(AppSettings.theme().backgroundColor);
            refreshLayout.setTextColor(AppSettings.theme().textColor);

            aboutButton.pressedColor = AppSettings.baseTheme().blockPressedColor;
            aboutButton.normalColor = AppSettings.theme().blockColor;

            historyButton.pressedColor = AppSettings.baseTheme().blockPressedColor;
            historyButton.normalColor = AppSettings.theme().blockColor;

            favButton.pressedColor = AppSettings.baseTheme().blockPressedColor;
            favButton.normalColor = AppSettings.theme().blockColor;

            aboutButton.refreshState();
            historyButton.refreshState();
            favButton.refreshState();

            if (sloganText.textStyle == 2) {
                sloganText.setTextColor(AppSettings.colorScheme().linkColor);
            } else {
                sloganText.setTextColor(AppSettings.theme().textColor);
            }

            reloadContent(true);
        });

        // The scan button passes this same name to Navigator.openScanner. The first argument is
        // cast to String and, when non-empty, routing is handed to ThreadUtil.postDelayed2 with
        // 300 rather than done right away.
        EventBus.register("On_Scan_Home_Url", this, (args -> {
            if (args.length > 0) {
                String url = (String) args[0];
                if (TextUtils.isEmpty(url) == false) {
                    ThreadUtil.postDelayed2(300, () -> UrlRouter.route(this, url));
                }
            }
        }));
    }

    @Override
    public void onStop() {
        super.onStop();

        refreshTimer.stop();
    }

    View.OnClickListener tagClickListener = (v) -> {
        // The clicked cell's BookSource tag decides the target: type 99 opens a page whose number
        // is parsed from encodedUrl, and non-numeric text throws NumberFormatException. Any other
        // type is first recorded as recent by url and title, then opened as a site. Cells without
        // a tag are ignored.
        BookSource tag = (BookSource) v.getTag();
        if (tag != null) {
            if (tag.type != 99) {
                AddinDao.addRecent(tag.url, tag.title);

                Navigator.openSite(this, tag.url, tag.title);
            } else {
                Navigator.openPage(this, Integer.parseInt(tag.encodedUrl));
            }
        }
    };

    /**
     * Pull-down refresh rebuilds the list as reloadContent does outside secret mode; in secret
     * mode it only clears the items.
     */
    protected OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public final void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // The reload runs 100 ms later on the looper of the calling thread.
            new Handler() {
                @Override
                public final void handleMessage(Message msg) {
                    if (AppSettings.isSecretMode()) {
                        itemSource.items.clear();
                    } else {
                        itemSource.items.clear();
                        itemSource.addItems(AddinDao.defaultItems());
                        AddinDao.loadInto(itemSource);

                        resultAdapter.items = itemSource.items;
                        resultList.setAdapter(resultAdapter);

                        pullToRefreshLayout.refreshFinish(0);
                    }

                }
            }.sendEmptyMessageDelayed(0, 100);

        }

        @Override
        public final void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // 加载操作
            // 千万别忘了告诉控件加载完毕了哦！
            pullToRefreshLayout.loadMoreFinish(0);

        }

    };
}
