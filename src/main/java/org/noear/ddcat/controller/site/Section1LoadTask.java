/*
 * Page load posted by Section1Base.loadPage. It does nothing once the controller or its
 * chapterState is gone; otherwise it either just redraws the section or fetches content with a
 * loading toast up, then on success moves pageIndex one step toward the chapter just entered and
 * refreshes whichever Section1Base the controller shows.
 */
package org.noear.ddcat.controller.site;

import me.app.common.Action;
import org.noear.ddcat.R;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.navigation.PageHistory;

final class Section1LoadTask
implements Action {
    private final Section1Base section;
    private final boolean fromCache;
    private final boolean forceReload;

    Section1LoadTask(Section1Base section, boolean forceReload)
    {
        this.section = section;
        // Always false from this constructor, so run fetches only when forceReload is set or no
        // pages are loaded.
        this.fromCache = false;
        this.forceReload = forceReload;
    }

    @Override
    public final void run()
    {
        if ((section.controller == null) || (section.controller.chapterState == null)) {
            return;
        }

        if ((!forceReload) && (!fromCache) && (section.controller.chapterState.getChapterCount() > 0)) {
            section.onInvisible();
        } else {
            DialogUtils.showLoadingToast(section.host);

            section.controller.fetchContent(fromCache, aBoolean -> {
                    DialogUtils.cancelLoadingToast(section.host);

                    if (aBoolean == 1) {
                        PageHistory history = section.controller.chapterState;

                        // For example a previous order of 5 and a current order of 4 counts as
                        // next and adds 1 to pageIndex; reverse inverts this when a previous
                        // exists. Otherwise shouldGoBack decides whether to subtract 1.
                        boolean isNext = ((history.previous != null) && (history.previous.order > history.current.order));

                        if (history.reverse && history.previous != null) {
                            isNext = !isNext;
                        }

                        if (isNext) {
                            history.pageIndex += 1;
                        } else if (history.shouldGoBack()) {
                            history.pageIndex -= 1;
                        }

                        // The view may have been replaced while the load ran (a mode change), so
                        // the one shown now is told. Its adapter is notified before onInvisible so
                        // it sees the new pages; one not started yet binds them when it starts.
                        Section1Base shown = (section.controller.view instanceof Section1Base) ? (Section1Base) section.controller.view : section;
                        if (shown.adapter != null) {
                            shown.adapter.notifyDataSetChanged();

                            shown.onInvisible();
                        }
                    } else {
                        // Any result other than 1 shows the network error toast and leaves
                        // pageIndex unchanged.
                        DialogUtils.showToast(R.string.error_net);
                    }
                });
        }
    }
}
