package org.noear.ddcat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.noear.ddcat.controller.BaseActivity;
import org.noear.ddcat.controller.BaseFragment;
import org.noear.ddcat.controller.other.AboutFragment;
import org.noear.ddcat.controller.other.AddinFragment;
import org.noear.ddcat.controller.other.DonateFragment;
import org.noear.ddcat.controller.other.LoginNavigationActivity;
import org.noear.ddcat.controller.other.MoreFragmentBinder;
import org.noear.ddcat.controller.other.SettingsPageFragment;
import org.noear.ddcat.controller.site.SiteMainFragment;
import org.noear.ddcat.controller.user.LikedListFragment;
import org.noear.ddcat.controller.user.LikedPagerFragment;
import org.noear.ddcat.controller.user.UserEditFragment;
import org.noear.ddcat.controller.web.ScanningFragmentHelper;
import org.noear.ddcat.controller.web.WebNavigationActivity;
import org.noear.ddcat.controller.web.WebPageFragmentHelper;
import org.noear.ddcat.dao.Session;
import org.noear.ddcat.init.EventBus;

/**
 * The app's one router. Fragments go into R.id.frame_layout, or into R.id.frame2_layout where the
 * large-screen home shows its second pane; activities start through BaseActivity.startActivity.
 * A "from" is the BaseFragment or Activity that asks.
 */
public final class Navigator {

    private static Activity activityOf(Object from) {
        return from instanceof Fragment ? ((Fragment) from).getActivity() : (Activity) from;
    }

    private static int containerOf(Activity activity) {
        View pane2 = activity.findViewById(R.id.frame2_layout);
        return pane2 != null && pane2.getVisibility() == View.VISIBLE ? R.id.frame2_layout : R.id.frame_layout;
    }

    private static void start(Object from, Class<?> cls) {
        Activity activity = activityOf(from);
        activity.startActivity(new Intent(activity, cls));
    }

    //== fragments

    /** The screen's root fragment, without back stack; now = run the transaction at once. */
    public static void showFragment(Activity activity, Fragment fragment, boolean now) {
        activity.getFragmentManager().beginTransaction().replace(R.id.frame_layout, fragment).commit();
        if (now) {
            activity.getFragmentManager().executePendingTransactions();
        }
    }

    public static void showFragment(Activity activity, Fragment fragment) {
        showFragment(activity, fragment, false);
    }

    /** Pushes a fragment over the current one, with the fragment transitions. */
    public static void openFragment(Activity activity, Fragment fragment) {
        FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.animator.fragment_enter, R.animator.fragment_exit,
                R.animator.fragment_pop_enter, R.animator.fragment_pop_exit);
        ft.add(containerOf(activity), fragment).addToBackStack(null).commit();
    }

    public static void openFragment(BaseFragment from, Fragment fragment) {
        openFragment(activityOf(from), fragment);
    }

    //== web pages

    /** An in-app web page pushed over the current screen. */
    public static void openUrl(BaseFragment from, String url) {
        WebPageFragmentHelper page = new WebPageFragmentHelper();
        page.url = url;
        page.hideNavButtons = false;
        page.defaultNavigation = false;
        openFragment(from, page);
    }

    /**
     * A web page in its own activity; a sited:// link is opened as http://. Another scheme goes to
     * the app that handles it, as the web page does with its links; with none, ActivityNotFoundException.
     */
    public static void openUrl(Activity from, String url) {
        if (!url.startsWith("http") && !url.startsWith("ftp") && !url.startsWith("sited://")) {
            from.startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)));
            return;
        }
        WebNavigationActivity.url = url.startsWith("sited://") ? "http://" + url.substring(8) : url;
        WebNavigationActivity.openInNewWindow = false;
        start(from, WebNavigationActivity.class);
    }

    public static void open(Activity from, String url) {
        openUrl(from, url);
    }

    public static void openUpdate(BaseFragment from, String url) {
        openUrl(from, url);
    }

    /** An app update is opened at its download address. */
    public static void installUpdate(Activity from, String url) {
        openUrl(from, url);
    }

    public static void install(BaseActivity from, String url) {
        installUpdate(from, url);
    }

    public static void installApk(Activity from, String url) {
        installUpdate(from, url);
    }

    //== sites and built-in pages

    /** The main page of the plugin that serves url. */
    public static void openSite(Object from, String url) {
        SiteMainFragment page = new SiteMainFragment();
        page.sourceKey = url;
        openFragment(activityOf(from), page);
    }

    public static void openSite(BaseFragment from, String url, String title) {
        openSite((Object) from, url);
    }

    public static void openSite(Activity from, String url, int type) {
        openSite((Object) from, url);
    }

    public static void openUrl(BaseFragment from, String url, String title) {
        openSite(from, url, title);
    }

    public static void openSource(BaseFragment from, String url, String title) {
        openSite(from, url, title);
    }

    /**
     * A built-in page by its code (the codes of ResUtils.getTitleForCode and the "+" tile); 996,
     * the fun entry, opens the plugin manager, where the command entries are listed.
     */
    public static void openTile(BaseFragment from, int code) {
        switch (code) {
            case 101: openFragment(from, new LikedPagerFragment()); break;
            case 102: openFragment(from, new LikedListFragment()); break;
            case 996: case 999: openFragment(from, new AddinFragment()); break;
            default: openSocial(from, code);
        }
    }

    public static void openById(BaseFragment from, int code) {
        openTile(from, code);
    }

    public static void openPage(BaseFragment from, int code) {
        openTile(from, code);
    }

    //== home buttons

    public static void openScanner(BaseFragment from, String event) {
        ScanningFragmentHelper page = new ScanningFragmentHelper();
        page.callbackName = event;
        openFragment(from, page);
    }

    public static void openScan(BaseFragment from, String event) {
        openScanner(from, event);
    }

    public static void openMore(BaseFragment from) {
        openFragment(from, new MoreFragmentBinder());
    }

    public static void openDonate(BaseFragment from) {
        openFragment(from, new DonateFragment());
    }

    public static void openAbout(BaseFragment from) {
        openFragment(from, new AboutFragment());
    }

    public static void openHistory(BaseFragment from) {
        openTile(from, 102);
    }

    public static void openFavorites(BaseFragment from) {
        openTile(from, 101);
    }

    /** Hidden long-press pages: the tools and the settings. */
    public static void openTools(BaseActivity from) {
        openFragment(from, new MoreFragmentBinder());
    }

    public static void openExtras(BaseActivity from) {
        openTools(from);
    }

    public static void openSecretSettings(BaseFragment from) {
        openFragment(from, new SettingsPageFragment());
    }

    public static void openAboutMenu(BaseFragment from) {
        openSecretSettings(from);
    }

    public static void openToolbox(BaseFragment from) {
        openSecretSettings(from);
    }

    //== account

    public static void openLogin(Object from) {
        start(from, LoginNavigationActivity.class);
    }

    public static void login(BaseActivity from) {
        openLogin(from);
    }

    public static void showLogin(Context from) {
        openLogin(from);
    }

    public static void openUserCenter(BaseFragment from) {
        openFragment(from, new UserEditFragment());
    }

    public static void openUser(BaseFragment from) {
        openUserCenter(from);
    }

    /** The user's menu: favourites, history, log out. */
    public static void openUserMenu(BaseFragment from) {
        new AlertDialog.Builder(activityOf(from))
                .setItems(new CharSequence[]{from.getString(R.string.title_fav),
                        from.getString(R.string.title_history), from.getString(R.string.btn_logout)}, (d, i) -> {
                    if (i < 2) openTile(from, 101 + i);
                    else { Session.logout(); EventBus.post("On_User_Change"); }
                }).show();
    }

    public static void openUserOptions(BaseFragment from) {
        openUserMenu(from);
    }

    /** The guest's menu: log in, favourites, history. */
    public static void openGuestMenu(BaseFragment from) {
        new AlertDialog.Builder(activityOf(from))
                .setItems(new CharSequence[]{from.getString(R.string.btn_login),
                        from.getString(R.string.title_fav), from.getString(R.string.title_history)}, (d, i) -> {
                    if (i == 0) openLogin(from);
                    else openTile(from, 100 + i);
                }).show();
    }

    public static void openGuestOptions(BaseFragment from) {
        openGuestMenu(from);
    }

    public static void openFavoriteMenu(BaseFragment from) {
        openTile(from, 101);
    }

    public static void openHistoryMenu(BaseFragment from) {
        openTile(from, 102);
    }

    //== helpers

    /** True for a non-empty text of digits only. */
    public static boolean isNumeric(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNumber(String text) {
        return isNumeric(text);
    }

    public static boolean isNumericId(String text) {
        return isNumeric(text);
    }


    // book pages

    /**
     * Opens a book's page by its dtype: 1-3 the chapter list and 5 the picture grid (pushed into
     * the activity), 4, 6, 7 and 8 their activities through the static hand-off.
     */
    public static void openBook(Activity from, org.noear.ddcat.dao.download.BookInfo book, int dtype) {
        Class<?> page = null;
        switch (dtype) {
            case 4: org.noear.ddcat.controller.site.Book4Activity.currentBook = book; page = org.noear.ddcat.controller.site.Book4Activity.class; break;
            case 6: org.noear.ddcat.controller.site.Book6Activity.book = book; page = org.noear.ddcat.controller.site.Book6Activity.class; break;
            case 7: org.noear.ddcat.controller.site.Book7Activity.currentBook = book; page = org.noear.ddcat.controller.site.Book7Activity.class; break;
            case 8: org.noear.ddcat.controller.site.Book8Activity.currentBook = book; page = org.noear.ddcat.controller.site.Book8Activity.class; break;
            default:
                org.noear.ddcat.controller.site.SiteEditor f = dtype == 5 ? new org.noear.ddcat.controller.site.Book5Fragment() : new org.noear.ddcat.controller.site.BookSiteFragment2();
                f.site = book;
                openFragment(from, f);
                return;
        }
        from.startActivity(new android.content.Intent(from, page));
    }

    public static void openBook(Fragment from, org.noear.ddcat.dao.download.BookInfo book, int dtype) {
        openBook(from.getActivity(), book, dtype);
    }

    // centre
    /** the plugin manager (plugin centre) */
    public static void openAddinManager(Activity from) {
        openFragment(from, new AddinFragment());
    }

    public static void showAddinInstall(Activity from) {
        openAddinManager(from);
    }

    /** a plugin site's login page; the login node checks its cookies */
    public static void openSiteLogin(Activity from, org.noear.ddcat.dao.hub.LoginSite login) {
        WebNavigationActivity.url = login.v.a;
        WebNavigationActivity.session = login;
        WebNavigationActivity.openInNewWindow = true;
        from.startActivity(new Intent(from, WebNavigationActivity.class));
    }

    public static void openSite(BaseFragment from, org.noear.ddcat.dao.hub.SiteSource source, String url) {
        openSite(from, source.url, source.title);
    }

    /** a site's main page (SiteSource.mainPage, titled mainPageArg) */
    public static void openSitePage(BaseFragment from, String mainPage, String mainPageArg) {
        openSite(from, mainPage, mainPageArg);
    }

    // lead: synonyms that no area owns
    public static void navigate(BaseFragment from, int code) {
        openTile(from, code);
    }

    /** a book link found in a web page: its page by the node's dtype */
    public static void openBook(Fragment from, String url, int dtype) {
        org.noear.ddcat.dao.download.BookInfo book = new org.noear.ddcat.dao.download.BookInfo();
        book.url = url;
        openBook(from, book, dtype);
    }

    /** a number typed in the search box: nothing in the app looks books up by id, so it is searched */
    public static void openBookById(BaseFragment from, int bookId) {
        openSearchResult(from, String.valueOf(bookId));
    }

    public static void showSearch(BaseFragment from, String key) {
        openSearch(from, key);
    }

    /** the author searched on the book's own site */
    public static void showAuthor(BaseFragment from, org.noear.ddcat.dao.hub.SiteSource source, String author) {
        openSearch(from, source, author);
    }

    // readers
    /** opens a chapter in the reader of its section type: Section1 (pictures), 2 (text) or 3 (media) Activity */
    public static void openChapter(Fragment from, org.noear.ddcat.dao.hub.SiteSource source, org.noear.ddcat.navigation.BookListLoader loader, org.noear.ddcat.model.ChapterData chapter) {
        Activity activity = from.getActivity();
        Class<?> reader;
        switch (source.getSectionNode(chapter.url).getType()) {
            case 2: org.noear.ddcat.controller.site.Section2Activity.book = new org.noear.ddcat.navigation.Section2Navigator(source, loader, chapter); reader = org.noear.ddcat.controller.site.Section2Activity.class; break;
            case 3: org.noear.ddcat.controller.site.Section3Activity.book = new org.noear.ddcat.navigation.Section3Navigator(source, loader, chapter); reader = org.noear.ddcat.controller.site.Section3Activity.class; break;
            default: org.noear.ddcat.controller.site.Section1Activity.presenter = new org.noear.ddcat.navigation.Section1Presenter(source, loader, chapter); reader = org.noear.ddcat.controller.site.Section1Activity.class;
        }
        activity.startActivity(new Intent(activity, reader));
    }

    public static void openBookList(Fragment from, org.noear.ddcat.dao.hub.SiteSource source, org.noear.ddcat.navigation.BookListLoader loader, org.noear.ddcat.model.ChapterData chapter) {
        openChapter(from, source, loader, chapter);
    }

    // settings
    public static void openSetting(BaseFragment from) {
        openFragment(from, new org.noear.ddcat.controller.other.SettingsPageFragment());
    }

    public static void openStyle(BaseFragment from) {
        openFragment(from, new org.noear.ddcat.controller.other.StyleFragment());
    }

    public static void openSkin(BaseFragment from) {
        openFragment(from, new org.noear.ddcat.controller.other.ThemeListFragmentImpl());
    }

    public static void openWallpaper(BaseFragment from) {
        openFragment(from, new org.noear.ddcat.controller.other.WallpaperFragment());
    }

    public static void openInvitation(BaseFragment from) {
        openFragment(from, new org.noear.ddcat.controller.other.InvitationFragment());
    }

    /** The help pages on the web. */
    public static void openHelp(BaseFragment from) {
        openUrl(from, org.noear.ddcat.AppConfig.getHelpUrl());
    }

    public static void showFragment(BaseFragment from, Fragment fragment) {
        openFragment(from, fragment);
    }

    public static void pushFragment(BaseFragment from, Fragment fragment) {
        openFragment(from, fragment);
    }


    // shelf and downloads

    /** A download row's book: its book page (offline chapters read from the caches). */
    public static void showBookMenu(BaseFragment from, org.noear.ddcat.dao.download.BookInfo book, org.noear.ddcat.dao.hub.BookInfo node) {
        openBook(from, book, node.getType());
    }


    // site

    /** a tag's catalog of the site (SearchItemClickListener2 called it openSection: pointed here) */
    public static void open(Fragment from, org.noear.ddcat.dao.hub.SiteSource source, org.noear.ddcat.model.Cell cell) {
        org.noear.ddcat.controller.site.SiteTagFragment page = new org.noear.ddcat.controller.site.SiteTagFragment();
        page.siteRepository = source;
        page.site = cell;
        openFragment(from.getActivity(), page);
    }

    /** searches one site; keyword may be null */
    public static void openSearch(Fragment from, org.noear.ddcat.dao.hub.SiteSource source, String keyword) {
        org.noear.ddcat.controller.site.SearchFragment2 page = new org.noear.ddcat.controller.site.SearchFragment2();
        page.searchSource = source;
        page.keyword = keyword;
        openFragment(from.getActivity(), page);
    }

    public static void openAddinSearch(Fragment from, org.noear.ddcat.dao.hub.SiteSource source, String text) {
        openSearch(from, source, text);
    }

    /** searches all installed sites */
    public static void openSearch(Fragment from, String text) {
        org.noear.ddcat.controller.site.SearchMoreFragment page = new org.noear.ddcat.controller.site.SearchMoreFragment();
        page.searchKey_init = text;
        openFragment(from.getActivity(), page);
    }

    public static void openSearchResult(Fragment from, String text) {
        openSearch(from, text);
    }

    // social

    /** Another user's page. */
    public static void openHomePage(BaseFragment from, long userId) {
        org.noear.ddcat.controller.refresh.UserFragmentWrapper page = new org.noear.ddcat.controller.refresh.UserFragmentWrapper();
        page.userId = userId;
        openFragment(from, page);
    }

    public static void open(BaseFragment from, long userId) {
        openHomePage(from, userId);
    }

    public static void openUser(BaseFragment from, long userId) {
        openHomePage(from, userId);
    }

    public static void openItem(BaseFragment from, long userId) {
        openHomePage(from, userId);
    }

    /** A book or plugin sent in an @ message: its page by dtype. */
    public static void openModule(BaseFragment from, org.noear.ddcat.model.BookBase book, int dtype) {
        openBook(from, book, dtype);
    }

    /** The shake's recommendation (null: nothing found, nothing opens). */
    public static void openShakeResult(BaseFragment from, org.noear.ddcat.model.Tag tag) {
        if (tag != null) {
            openBook(from, tag, tag.type);
        }
    }

    public static void openConfig(BaseFragment from, org.noear.ddcat.model.Tag tag) {
        openShakeResult(from, tag);
    }

    /**
     * The social pages by their home codes (ResUtils.getTitleForCode, CommandListCallback): 104
     * friends, 105 fans, 201 world map, 202 street, 210 street 2, 303 user hub, 304 PK.
     */
    public static void openSocial(BaseFragment from, int code) {
        switch (code) {
            case 104: openFragment(from, new org.noear.ddcat.controller.refresh.FriendsFragmentInjected()); break;
            case 105: openFragment(from, new org.noear.ddcat.controller.refresh.FansFragmentImpl()); break;
            case 201: openFragment(from, new org.noear.ddcat.controller.refresh.WorldMapFragmentImpl()); break;
            case 202: openFragment(from, new org.noear.ddcat.controller.refresh.ShiftGridFragmentInjected()); break;
            case 210: openFragment(from, new org.noear.ddcat.controller.refresh.NearbyGridFragmentInjected()); break;
            case 303: openFragment(from, new org.noear.ddcat.controller.refresh.UserHubFragmentImpl()); break;
            case 304: openFragment(from, new org.noear.ddcat.controller.refresh.UserPkFragmentImpl()); break;
        }
    }

}
