/*
 * Holds the reading session for one section of a book: the section loader, the chapter shown now,
 * its page history in chapterState and the resolved view settings. fetchContent hands chapterState
 * to the site loader and gets the result back through FetchCallback. ImageLoadCallback, exposed as
 * onLoaded, sizes each image through layoutImage. moveNext and movePrevious change the current
 * section, and selectChapter updates the title bar and stores the page index. activity must be set
 * before showContent runs or a fetch completes, and view must be set through showContent before
 * layoutImage runs.
 */
package org.noear.ddcat.navigation;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import me.app.common.Callback;
import me.app.common.TriCallback;
import me.app.util.Prefs;
import org.noear.ddcat.R;
import org.noear.ddcat.controller.site.ScreenSectionFragment;
import org.noear.ddcat.controller.site.Section1Activity;
import org.noear.ddcat.dao.download.AddinDao;
import org.noear.ddcat.dao.download.BookInfo;
import org.noear.ddcat.dao.download.BookmarkDao;
import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.init.BatteryUtil;
import org.noear.ddcat.init.ThreadUtil;
import org.noear.ddcat.model.ChapterData;
import org.noear.ddcat.model.ChapterRef;
import org.noear.ddcat.model.SplitSettings;
import org.noear.ddcat.store.BaseStore;
import org.noear.ddcat.widget.skin.UCSection1Bar;

public final class Section1Presenter extends BaseStore{
    public final  SiteSource            site;
    public final  BookInfo              config;
    public final  BookListLoader        loader;
    public        ScreenSectionFragment view;
    public        Section1Activity activity;

    public PageHistory        chapterState;
    public ChapterData        current;
    public SplitSettings viewSettings;

    public boolean loading;

    /**
     * View settings are resolved through a fallback chain in which a negative orientation means
     * not set. The chain tries the book's saved settings, then the source's, then the section's
     * cached viewOptions, then app preferences.
     */
    public Section1Presenter(SiteSource source, BookListLoader loader, ChapterData item) {
        this.site = source;
        this.loader = loader;
        this.config = loader.config;
        this.current = item;
        this.chapterState = new PageHistory();
        this.viewSettings = BookmarkDao.getViewSettings(this.config);
        // Page history is reversed when the loader lists sections ascending.
        this.chapterState.reverse = loader.sectionsAscending;

        if (this.viewSettings.orientation < 0) {
            this.viewSettings = AddinDao.getViewSettings(source);
        }

        if (this.viewSettings.orientation < 0) {
            org.noear.ddcat.dao.hub.BookInfo cache = item.getFile(source);
            // format: model,direction,scale,orientation
            if (!TextUtils.isEmpty(cache.viewOptions)) {
                String[] parts = cache.viewOptions.split(",");
                if (parts.length >= 4) {
                    this.viewSettings.model = Integer.parseInt(parts[0]);
                    this.viewSettings.direction = Integer.parseInt(parts[1]);
                    this.viewSettings.scale = Integer.parseInt(parts[2]);
                    this.viewSettings.orientation = Integer.parseInt(parts[3]);
                }
            }
        }

        // Last resort: preference values, with orientation defaulting to 1 so it is no longer
        // negative.
        if (this.viewSettings.orientation < 0) {
            this.viewSettings.model = Prefs.getInt("view_model", 0);
            this.viewSettings.direction = Prefs.getInt("view_direction", 0);
            this.viewSettings.scale = Prefs.getInt("view_scale", 0);
            this.viewSettings.orientation = Prefs.getInt("view_orientation", 1);
        }

        // getItems may also reload the loader's sortUp preference; every listed section's size is
        // reset to 0 here.
        for (ChapterData section : loader.getItems()) {
            section.size = 0;
        }

        // Restores the saved page for this book and section URL.
        this.chapterState.pageIndex = BookmarkDao.getPageIndex(this.config, item.url);
    }

    public final org.noear.ddcat.dao.hub.BookInfo getSectionInfo() {
        return this.current.getFile(this.site);
    }

    /**
     * Sizes imageView from the image size stored on ref, with currentPage as width and startOffset
     * as height. The chosen width and height are written back to ref.endOffset and ref.lineCount.
     * A zero width fills the screen.
     */
    public final void layoutImage(View imageView, ChapterRef ref) {
        int imgWidth = ref.currentPage;
        int imgHeight = ref.startOffset;
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();

        if (imgWidth == 0) {
            lp.width = this.view.screenWidth;
            lp.height = this.view.screenHeight;
        } else if (this.view.isPullEnabled()) {
            if (!this.view.isPagingEnabled()) {
                lp.width = this.view.screenWidth;
                lp.height = (int) (imgHeight * 1.0 / imgWidth * this.view.screenWidth);
            } else {
                lp.height = this.view.screenHeight;
                lp.width = (int) (imgWidth * 1.0 / imgHeight * this.view.screenHeight);
            }
        } else if (this.viewSettings.scale == 1) {
            if (!this.view.isPagingEnabled()) {
                lp.width = this.view.screenWidth;
                lp.height = (int) (imgHeight * 1.0 / imgWidth * this.view.screenWidth);
                if (lp.height < this.view.screenHeight) {
                    lp.height = this.view.screenHeight;
                }
            } else {
                lp.height = this.view.screenHeight;
                lp.width = (int) (imgWidth * 1.0 / imgHeight * this.view.screenHeight);
                if (lp.width < this.view.screenWidth) {
                    lp.width = this.view.screenWidth;
                }
            }
        } else if (this.viewSettings.scale == 2) {
            lp.height = ref.startOffset;
            lp.width = ref.currentPage;
            if (!this.view.isPagingEnabled()) {
                if (lp.height < this.view.screenHeight) {
                    lp.height = this.view.screenHeight;
                }
            } else if (lp.width < this.view.screenWidth) {
                lp.width = this.view.screenWidth;
            }
        } else if (imgWidth * 1.0f / imgHeight > this.view.aspectRatio) {
            lp.width = this.view.screenWidth;
            lp.height = (int) (imgHeight * 1.0 / imgWidth * this.view.screenWidth);
            if (lp.height < this.view.screenHeight) {
                lp.height = this.view.screenHeight;
            }
        } else {
            lp.height = this.view.screenHeight;
            lp.width = (int) (imgWidth * 1.0 / imgHeight * this.view.screenHeight);
            if (lp.width < this.view.screenWidth) {
                lp.width = this.view.screenWidth;
            }
        }

        ref.endOffset = lp.width;
        ref.lineCount = lp.height;
        imageView.setLayoutParams(lp);
    }

    public final void saveProgress(ChapterRef ref) {
        // Stores ref.index as the book's page index under the URL of ref's chapter.
        BookmarkDao.savePageIndex(this.config, ref.chapter.url, Integer.valueOf(ref.index));
    }

    /**
     * Requires activity to be set. onVisible is called before the fragment replaces whatever
     * frame_layout holds.
     */
    public final void showContent(ScreenSectionFragment view) {
        this.view = view;
        this.view.onVisible();

        FragmentManager content = this.activity.getFragmentManager();
        FragmentTransaction transaction = content.beginTransaction();
        transaction.replace(R.id.frame_layout, view);
        transaction.commit();
    }

    public final boolean isPagedMode() {
        // Only direction 2 counts as paged.
        return this.viewSettings.direction == 2;
    }

    /**
     * One callback instance bound to this presenter, which sizes loaded images through
     * layoutImage.
     */
    public TriCallback<View, Bitmap, ChapterRef> onLoaded = new ImageLoadCallback(this);


    public final void fetchContent(boolean skipHistory, Callback<Integer> callback) {
        // Set before loading so chapterState names the section being fetched.
        this.chapterState.current = this.current;
        this.site.load(this.chapterState, skipHistory, this.current.url, this.site.getSectionNode(this.current.url), new FetchCallback(this, callback));
    }

    public final boolean moveNext(int distance) {
        boolean success = false;

        // With ascending sections the sign flips, so a positive distance moves to a lower order.
        if (this.loader.sectionsAscending) {
            distance *= -1;
        }

        org.noear.ddcat.dao.hub.BookInfo section = this.getSectionInfo();
        // Moves only when the section is navigable and the target lies in [0, getSectionCount());
        // otherwise it returns false with current unchanged. Example: order 5, distance 1,
        // ascending gives index 4.
        if (section.navigable) {
            int index = this.current.order + distance;

            if (index >= 0 && index < this.loader.getSectionCount()) {
                this.chapterState.previous = this.current;
                this.current = this.loader.getSection(index);
                success = true;
            }
        }

        return success;
    }

    public final boolean movePrevious(int distance) {
        boolean success = false;

        if (this.loader.sectionsAscending) {
            distance *= -1;
        }

        org.noear.ddcat.dao.hub.BookInfo section = this.getSectionInfo();
        if (section.navigable) {
            // With 10 sections, order 0 and distance -1 gives -1, which becomes 9. Any overshoot
            // lands on the first or last section rather than wrapping by the remainder: order 9,
            // distance 3 gives 12, which becomes 0.
            int index = this.current.order + distance;

            // wraps around at both ends
            if (index < 0) {
                index = this.loader.getSectionCount() - 1;
            }

            if (index >= this.loader.getSectionCount()) {
                index = 0;
            }

            // A navigable section always moves here and returns true, unlike moveNext.
            this.chapterState.previous = this.current;
            this.current = this.loader.getSection(index);
            success = true;
        }

        return success;
    }

    public final void updateTitle(ChapterRef ref) {
        // Returns early, without touching current, when site or activity is missing.
        if (this.site == null || this.activity == null) {
            return;
        }

        if (Section1Activity.presenter != null && Section1Activity.presenter.site != null) {
            // The title shows the 1-based page, the chapter size, the chapter title and the author
            // from the static Section1Activity.presenter's site: page index 4 of a 12-page chapter
            // reads "5/12". The bar spans 0 to chapter count minus 1 and sits at
            // chapterState.pageIndex.
            this.activity.titleView.setText(ref.index + 1 + "/" + ref.chapter.size + " " + ref.chapter.chapterTitle + " [by " + Section1Activity.presenter.site.author + "]");
            this.activity.batteryView.setText(BatteryUtil.getBatteryText());
            UCSection1Bar bar = this.activity.sectionBar;
            int max = Section1Activity.presenter.chapterState.getChapterCount() - 1;
            int progress = Section1Activity.presenter.chapterState.pageIndex;
            bar.progress.setMax(max);
            bar.progress.setProgress(progress);
        }

        // current follows the chapter of the page shown, even when the static presenter is null.
        this.current = ref.chapter;
    }

    /**
     * Starts at -1 so the first selectChapter always runs; repeated calls with the same index are
     * ignored.
     */
    int lastIndex = -1;

    public final void selectChapter(int index) {
        if (this.chapterState.getChapterCount() == 0) {
            return;
        }
        if (this.lastIndex == index) {
            return;
        }
        this.lastIndex = index;
        ChapterRef ref = this.chapterState.getChapter(index);
        this.updateTitle(ref);
        // While loading, only the title updates; the page index is neither changed nor saved.
        if (!this.loading) {
            this.chapterState.pageIndex = index;
            // The save is handed to ThreadUtil.postDelayed2 with 100 and captures this ref.
            ThreadUtil.postDelayed2(100, () -> Section1Presenter.this.saveProgress(ref));
        }
    }

}
