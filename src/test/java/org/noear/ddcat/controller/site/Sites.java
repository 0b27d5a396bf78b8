package org.noear.ddcat.controller.site;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.GridView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.noear.ddcat.R;
import org.noear.ddcat.controller.BaseActivity;
import org.noear.ddcat.controller.HomeNavigationActivity;
import org.noear.ddcat.dao.SourceRegistry;
import org.noear.ddcat.dao.download.AddinDao;
import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.model.BookSource;
import org.noear.ddcat.model.ShelfItem;
import org.robolectric.Robolectric;

/** The site screens opened as a user opens them, over the sample plugins served by the local server. */
final class Sites {
    /**
     * idles the main looper while the engine's HTTP threads work, until the condition holds (20 s at most);
     * a condition that reads what is not loaded yet (NullPointerException) is not met yet
     */
    static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 800; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                if (done.getAsBoolean()) {
                    return true;
                }
            } catch (NullPointerException notYet) {
                // keep waiting
            }
            Thread.sleep(25);
        }
        return false;
    }

    /** installs the plugins of stubs/plugins (by file name) as the only ones */
    static void install(String... names) throws Exception {
        for (BookSource b : AddinDao.listAll(false)) {
            AddinDao.delete(b.encodedUrl);
        }
        SourceRegistry.sources = null;
        SourceRegistry.initSources();
        for (String name : names) {
            String text = new String(Files.readAllBytes(Paths.get("stubs/plugins/" + name + ".sited")), StandardCharsets.UTF_8);
            SiteSource source = SourceRegistry.replaceSource(text, null);
            AddinDao.saveSource(source, text, true);
        }
    }

    /** the app's home screen, showing a tile for each installed plugin */
    static BaseActivity host() throws InterruptedException {
        BaseActivity activity = Robolectric.buildActivity(HomeNavigationActivity.class).setup().get();
        waitFor(() -> top(activity) != null && top(activity).getView() != null);
        return activity;
    }

    /** a home tile's tap: the site's home page, with its tabs set up */
    static SiteMainBase openSite(BaseActivity activity, String url) throws InterruptedException {
        GridView tiles = (GridView) top(activity).getView().findViewById(R.id.tileList);
        for (int i = 0; i < tiles.getAdapter().getCount(); i++) {
            if (url.equals(((ShelfItem) tiles.getAdapter().getItem(i)).url)) {
                tiles.getAdapter().getView(i, null, tiles).findViewById(R.id.icon_txt).performClick();
            }
        }
        waitFor(() -> top(activity) instanceof SiteMainBase && ((SiteMainBase) top(activity)).source != null);
        return (SiteMainBase) top(activity);
    }

    static Fragment top(BaseActivity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.frame_layout);
    }

    static void tap(AdapterView<?> list, int position) {
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
    }
}
