/*
 * Shows a book's rows in a ListView of TxtCell6 cells filled by an InfoLoader. onCreate needs the
 * static book, then finds the plugin for book.url, applying the same vip and level gates or
 * offering an install, and loadReview fetches the rows. Each load uses a fresh loader, always with
 * refresh true, and replaces sections and the adapter's items only on success, so a failed reload
 * leaves the old rows in place. A long press saves a picture row or copies a text row. A consumer
 * registered for "addin_logged_in" stays subscribed until onDestroy.
 */
package org.noear.ddcat.controller.site;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import org.noear.ddcat.App;
import org.noear.ddcat.R;
import org.noear.ddcat.controller.BaseActivity;
import org.noear.ddcat.controller.adapter.ItemListAdapter;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.dao.ImageLoader;
import org.noear.ddcat.dao.Session;
import org.noear.ddcat.dao.SourceRegistry;
import org.noear.ddcat.dao.api.ReportApi;
import org.noear.ddcat.dao.download.AddinDao;
import org.noear.ddcat.dao.download.BookInfo;
import org.noear.ddcat.dao.download.BookmarkDao;
import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.init.ClipboardUtil;
import org.noear.ddcat.init.EventBus;
import org.noear.ddcat.init.GestureUtil;
import org.noear.ddcat.init.ImageUtils;
import org.noear.ddcat.model.MenuItem;
import org.noear.ddcat.navigation.InfoLoader;
import org.noear.sited.l;
import org.noear.ddcat.widget.cell.TxtCell6;

/**
 * Type-6 book page: the book's text rows (TxtCell6) under the UCSection6Bar (text size, line,
 * margin, theme, like, @, S). The opener sets book.
 */
public class Book6Activity extends BaseActivity {
    /** the book shown; set by the opener, cleared on back */
    public static BookInfo book;

    /** the book's plugin (null until found) */
    public SiteSource section;
    /** the loaded rows (null until loaded) */
    public InfoLoader sections;
    public BaseActivity host = this;
    public View rootView;
    /**
     * Its items are set from the loader's items after each successful load.
     */
    public ItemListAdapter<MenuItem> adapter = new ItemListAdapter<>(() -> new TxtCell6(this));
    ListView listView;

    /** the "S" button's view of the book's web page */
    public final class Source {
        /**
         * Worked out once when a Source is built. getSource builds a new one on every call, so it
         * reflects the current plugin. When section is null, the check stops before getBookInfo is
         * called.
         */
        public final boolean canOpen = section != null && section.getBookInfo(book.url).isValid();

        public String fullUrl(String url) {
            // Puts the given url under the key "url", then returns what the book info for that url
            // produces from the plugin and these arguments.
            l args = new l();
            args.a("url", url);
            return section.getBookInfo(url).v.a(section, args);
        }
    }

    public Source getSource() {
        return new Source();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (book == null) {
            closeActivity();
            return;
        }
        setContentView(R.layout.activity_book6);
        rootView = findViewById(R.id.mainLayout);
        listView = (ListView) findViewById(R.id.listView);
        // Registered here and removed in onDestroy, so the consumer lives only as long as the
        // page.
        EventBus.register("addin_logged_in", this, new Book6ResultConsumer(this));
        GestureUtil.bindGesture(listView, (type, e) -> {
            if (type == GestureUtil.GestureType.onLongPress && sections != null) {
                // There is no header row here, so the touched list position goes straight to
                // getItem.
                int pos = listView.pointToPosition((int) e.getX(), (int) e.getY());
                MenuItem item = sections.getItem(pos);
                // Rows of kind 9 or 10 are saved as images when settings allow it; any other row
                // has its label copied when copying is allowed.
                if (item != null && (item.kind == 9 || item.kind == 10)) {
                    if (AppSettings.canSaveImage()) {
                        ImageLoader.load(item.label, null, null, Book6BitmapConsumer.getInstance());
                    }
                } else if (item != null && AppSettings.canCopyText()) {
                    ClipboardUtil.copyText(item.label);
                    DialogUtils.showMessage(R.string.state_copy);
                }
            }
            return false;
        });

        section = SourceRegistry.findSource(book.url);
        if (section == null) {
            // If the user declines or no plugin is fetched, section stays null and loadReview is
            // never reached.
            DialogUtils.showDefaultConfirmDialog(this, R.string.hint_addin_need_new, R.string.btn_install, R.string.btn_cancel, ok -> {
                if (ok) {
                    org.noear.ddcat.dao.AddinClientApi.fetchAddins(this, book.url, addin -> {
                        if (addin != null) {
                            section = addin;
                            loadReview();
                        }
                    });
                }
            });
        } else if (section.vip > Session.vipLevel && section.level == 0) {
            DialogUtils.showToast(R.string.hint_addin_no_vip_permission);
        } else if (section.level > Session.level && section.level > 0) {
            DialogUtils.showToast(R.string.hint_addin_no_permission);
        } else {
            AddinDao.save(section);
            loadReview();
        }
    }

    /** (re)loads the book's rows */
    final void loadReview() {
        // Guards against loading before a plugin is known.
        if (section == null) {
            return;
        }
        AddinDao.record(section.name, section.author);
        InfoLoader loader = new InfoLoader(section, book);
        DialogUtils.showLoading(this);
        // Always loads with refresh set to true, so every open and reopen asks for fresh rows.
        section.load(loader, true, book.url, section.getBookInfo(book.url), code -> {
            DialogUtils.dismissLoading(this);
            if (code == 1) {
                sections = loader;
                BookmarkDao.saveBook(book, section);
                adapter.items = loader.items;
                listView.setAdapter(adapter);
                // Code 1 with no rows still installs the empty adapter, then shows the no-content
                // toast instead of reporting the share.
                if (loader.getCount() == 0) {
                    DialogUtils.showToast(R.string.error_no_content);
                } else if (section.isPrivate() == false) {
                    ReportApi.reportLinkShare(book, section);
                }
            } else if (code == 99) {
                // Code 99 opens the plugin's login.
                section.openLogin(this);
            } else {
                DialogUtils.showToast(R.string.error_net);
            }
        });
    }

    /** after the @ dialog */
    public final void refresh(boolean immersive) {
        applyImmersive(immersive);
    }

    static void loadCover(Bitmap bitmap) {
        // A null bitmap from a failed load is ignored.
        if (bitmap != null) {
            ImageUtils.saveToGallery(App.getAppContext(), bitmap);
            DialogUtils.showMessage(R.string.state_save_photo);
        }
    }

    @Override
    public void onDestroy() {
        // Stops the login event from reaching this page once it is destroyed.
        EventBus.unregister("addin_logged_in", this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Clears the static book so the next opener must set it.
        book = null;
        super.onBackPressed();
    }
}
