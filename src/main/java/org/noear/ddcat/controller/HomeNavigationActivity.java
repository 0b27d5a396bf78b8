/*
 * Home activity that sets up the frame layout, prepares settings and installed sources, and routes
 * incoming intents. onCreate lays out the frames, loads AppSettings and SourceRegistry, runs a
 * source upgrade when the first installed source lacks a filterPattern, seeds a built-in 996
 * command entry once, shows the home fragment and then handles the launching intent. handleIntent
 * serves both onCreate and onNewIntent, reading a cmd extra, VIEW intents with sited, file or
 * content URIs, and a sited string extra. onStop shuts down the services held in ServiceHolder,
 * and onDestroy releases AppSettings.
 */
package org.noear.ddcat.controller;

import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import noear.snacks.c_2;

import org.noear.ddcat.AppConfig;
import org.noear.ddcat.Navigator;
import org.noear.ddcat.R;
import org.noear.ddcat.controller.user.LikedListFragment;
import org.noear.ddcat.controller.user.LikedPagerFragment;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.dao.SourceRegistry;
import org.noear.ddcat.dao.download.AddinDao;
import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.init.ClipboardUtil;
import org.noear.ddcat.init.DisplayUtil;
import org.noear.ddcat.init.LocationUtil;
import org.noear.ddcat.init.PermissionUtils;
import org.noear.ddcat.init.ResUtils;
import org.noear.ddcat.init.ServiceHolder;
import org.noear.ddcat.init.ThreadUtil;
import org.noear.ddcat.model.BookBase;
import org.noear.ddcat.model.BookSource;

public class HomeNavigationActivity extends BaseActivity {
    View frameLayout;
    View frame2Layout;

    /**
     * Set to true after a .sited file from a VIEW intent is installed; nothing in this class sets
     * it back to false.
     */
    public static boolean addinInstalled = false;

    @Override
    public void onStart() {
        super.onStart();

        // Runs after BaseActivity.onStart has already synced nothing but reapplied the filter, so
        // settings sync comes after the filter on each start.
        AppSettings.syncActivity();

        // Status bar styling is reapplied on every start, picking up setting changes made while
        // stopped.
        applyStatusBar();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Only locationService is null-checked; the sensor and sync services are stopped and
        // cleared with it, so all three must be set together.
        if (ServiceHolder.locationService != null) {
            ServiceHolder.locationService.stop();
            ServiceHolder.sensorService.stop();
            ServiceHolder.syncService.stop();

            ServiceHolder.locationService = null;
            ServiceHolder.sensorService = null;
            ServiceHolder.syncService = null;
        }

        // LocationUtil is stopped on every stop, whether or not the services above were running.
        LocationUtil.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, which has already synced settings one last time.
        AppSettings.release();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (AppConfig.isTabletLayout()) {
            // With tablet layout the screen is locked to portrait before the content view is set.
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        setContentView(R.layout.activity_home_navigation);
        frameLayout = findViewById(R.id.frame_layout);
        frame2Layout = findViewById(R.id.frame2_layout);

        if (AppConfig.isTabletLayout()) {
            // With tablet layout the second frame is hidden; otherwise frame_layout is fixed at
            // 250 dp wide and frame2 stays visible.
            frame2Layout.setVisibility(View.GONE);
        }else{
            ViewGroup.LayoutParams params = frameLayout.getLayoutParams();
            params.width = DisplayUtil.dpToPx(250.0F);
            frameLayout.setLayoutParams(params);
        }

        // Settings are initialised before sources are registered and before any fragment is shown.
        AppSettings.init();

        SourceRegistry.initSources();

        //::表升级
        List<BookSource> sourceList = AddinDao.listInstalled(true);
        // An empty filterPattern on the first installed source triggers the upgrade; only index 0
        // is checked, and an empty list skips it.
        if (sourceList.size() > 0 && TextUtils.isEmpty(sourceList.get(0).filterPattern)) {
            // The message shows after 400 ms, and the rebuild runs 100 ms after that; the dialog
            // is dismissed once the rebuild ends.
            ThreadUtil.postDelayed2(400, () -> {
                DialogUtils.showMessage(this, R.string.hint_do_upgrade);

                ThreadUtil.postDelayed2(100, () -> {
                    SourceRegistry.initSources();

                    // Sources are rebuilt from storage only when the registry comes back empty;
                    // entries with an empty name are skipped, and a null from replaceSource means
                    // that entry is not saved.
                    if (SourceRegistry.sources.size() <= 0) {
                        for (BookSource item : AddinDao.listInstalled(false)) {
                            if (TextUtils.isEmpty(item.name) == false) {
                                SiteSource source = SourceRegistry.replaceSource(item.name, item.category);
                                if (source != null) {
                                    AddinDao.save(source);
                                }
                            }
                        }
                    }

                    DialogUtils.dismissLoading(this);
                });
            });
        }

        // The flag makes this seeding happen once per install of settings, not on every launch.
        if (AppSettings.isFunAdded() == false) {

            String titleFun = ResUtils.getString2(R.string.title_fun);
            AddinDao.add(new BookSource("996", "cmd://996", ResUtils.getTitleForCode(996), titleFun, "sample_author"));

            AppSettings.setFunAdded(true);
        }

        // With tablet layout isSimpleHome picks between HomeFragmentViews and HomePhoneFragment;
        // otherwise HomeTabletFragment is shown.
        if (AppConfig.isTabletLayout()) {
            Fragment targetFragment = AppSettings.isSimpleHome() ?new HomeFragmentViews() : new HomePhoneFragment();
            Navigator.showFragment(this, targetFragment, true);
        } else {
            Navigator.showFragment(this, new HomeTabletFragment(), true);
        }

        // An inbound page opens over the home screen, so that Back leads there.
        if (handleIntent(getIntent())) {
            // A handled intent skips the permission check on this launch.
            return;
        }

        // Reached only when the launching intent opened nothing, or a .sited install ran without
        // tablet layout.
        PermissionUtils.checkAndRequestPermissions(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The result only matters in onCreate; here it is ignored.
        handleIntent(intent);
    }

    /**
     * Returns true when the intent opened a page; false lets the caller carry on. Checks in order:
     * a positive cmd extra, else a VIEW action, and then in both cases the sited string extra if
     * nothing returned earlier.
     */
    private boolean handleIntent(Intent intent) {
        if (intent != null) {
            // A missing cmd extra reads as 0, which sends the intent to the VIEW check instead.
            int cmd = intent.getIntExtra("cmd", 0);
            if (cmd > 0) {
                String text = intent.getStringExtra("data");
                boolean handled = false;

                // cmd 1: data names a site; when no registered source matches, handled stays false
                // and the sited extra is tried next.
                if (cmd == 1) {
                    SiteSource source = SourceRegistry.findSource(text);
                    if (source != null) {
                        handled = true;
                        Navigator.openSite(this, text, source.type);
                    } else {
                        handled = false;
                    }
                } else if (cmd == 2) {
                    handled = true;
                    // cmd 2: data is given to c_2.c, and values under the keys url, name, logo and
                    // dtype fill a BookBase; this branch always counts as handled.
                    c_2 node = c_2.c(text);
                    BookBase book = new BookBase();
                    book.url = node.b("url").e();
                    book.name = node.b("name").e();
                    book.logo = node.b("logo").e();
                    book.type = node.b("dtype").c();

                    Navigator.openBook(this, book, book.type);
                } else if (cmd == 101) {
                    handled = true;
                    Navigator.openFragment(this, new LikedPagerFragment());
                } else if (cmd == 102) {
                    handled = true;
                    Navigator.openFragment(this, new LikedListFragment());
                }

                if (handled) {
                    return true;
                }

            }else if("android.intent.action.VIEW".equals(intent.getAction())){
                Uri uri = intent.getData();
                if(uri != null) {
                    String scheme = uri.getScheme();
                    // A sited URI is opened as a whole string, without reading any file.
                    if("sited".equals(scheme)){
                        Navigator.openUrl(this, uri.toString());
                        return true;
                    }
                    if("file".equals(scheme) || "content".equals(scheme)){
                        // A file or content URI must contain .sited somewhere in its text;
                        // otherwise a toast is shown and the sited extra is still checked.
                        if(uri.toString().indexOf(".sited") < 0){
                            DialogUtils.showToast(R.string.hint_addin_no_verify);
                        }else{
                            try{
                                // The whole file is read as text, decoded with the platform
                                // default charset of InputStreamReader.
                                InputStream inputStream = getContentResolver().openInputStream(uri);
                                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                                String source = ClipboardUtil.readAll(bufferedReader);

                                // A null source is reported as a format error and nothing is
                                // saved.
                                SiteSource siteSource = SourceRegistry.replaceSource(source, null);

                                if(siteSource != null) {
                                    AddinDao.saveSource(siteSource, source, true);
                                    DialogUtils.showToast(R.string.state_install);

                                    // Opening the installed site is posted 10 ms later, after the
                                    // install toast is shown.
                                    ThreadUtil.postDelayed2(10, () -> Navigator.openSite(this, siteSource.url, siteSource.type));

                                    addinInstalled = true;

                                    // Tablet layout returns true, so onCreate skips the permission
                                    // check; otherwise false lets onCreate go on to it. In both
                                    // cases the site is already scheduled to open.
                                    if (AppConfig.isTabletLayout()) {
                                        return true;
                                    } else {
                                        return false;
                                    }
                                }else{
                                    DialogUtils.showToast(R.string.hint_addin_error_format);
                                }
                            } catch (Exception e) {
                                // Any failure while opening, reading or parsing the file ends here
                                // and shows the same format error as a null source.
                                e.printStackTrace();
                                DialogUtils.showToast(R.string.hint_addin_error_format);
                            }

                        }
                    }
                }
            }

            // Last fallback for every path that has not returned: a non-empty sited extra is
            // opened as a URL.
            String url = intent.getStringExtra("sited");
            if (TextUtils.isEmpty(url) == false) {
                Navigator.openUrl(this, url);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
