/*
 * Binds one ChapterData into a chapter list row, using BookListLoader for the current chapter
 * hash, local matches, queue state and site config. Rows without a URL become bold headers with no
 * controls. Rows with a URL are highlighted when they match the loader's keyHash. They also show
 * progress and at most one of delete or download. Clicks go through the public callback fields,
 * which are read at click time, so they can be assigned after the cell is built.
 */
package org.noear.ddcat.widget.cell;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import me.app.common.Callback;
import org.noear.ddcat.AppConfig;
import org.noear.ddcat.R;
import org.noear.ddcat.model.ChapterData;
import org.noear.ddcat.init.skin.ColorScheme;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.download.DownloadDao;
import org.noear.ddcat.dao.hub.BookInfo;
import org.noear.ddcat.navigation.BookListLoader;
import org.noear.ddcat.widget.skin.UCBlockR;
import org.noear.ddcat.widget.skin.UCButton;
import org.noear.ddcat.widget.skin.UCProgressBar;

public final class SectionCell extends BaseCell {
    BookListLoader loader;

    View cellLayout;
    UCBlockR block;
    TextView titleView;
    UCButton downButton;
    UCButton delButton;
    UCProgressBar progressBar;

    /**
     * Each callback may be null, in which case that click does nothing.
     */
    public Callback<ChapterData> downListener;
    public Callback<ChapterData> delListener;
    public Callback<ChapterData> clickListener;

    public SectionCell(Context context, BookListLoader loader) {
        super(context, R.layout.cell_section);

        this.loader=loader;
        this.cellLayout = (View) findView(R.id.cellLayout);
        this.block = (UCBlockR) findView(R.id.block);
        this.titleView = (TextView) findView(R.id.title);
        this.downButton = (UCButton) findView(R.id.downBtn);
        this.delButton = (UCButton) findView(R.id.delBtn);
        this.progressBar = (UCProgressBar) findView(R.id.progress);
        this.progressBar.setBackgroundColor(AppSettings.contrastSkin.textColor);

        // In tablet layout with compact mode on, the cell padding is removed.
        if (AppConfig.isTabletLayout() && AppSettings.isCompactMode()) {
            cellLayout.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public final void bind(Object item, int position) {
        ChapterData ch = (ChapterData) item;

        titleView.setText(ch.chapterTitle);

        // An empty URL marks a header row: bold title, transparent block and every control hidden.
        if (TextUtils.isEmpty(ch.url)) {
            this.titleView.getPaint().setFakeBoldText(true);

            block.pressedColor = Color.parseColor("#00000000");
            block.normalColor = Color.parseColor("#00000000");
            block.refreshState();
            titleView.setTextColor(AppSettings.getSkin().textColor);

            //不需要下线按钮
            progressBar.setVisibility(View.GONE);

            //是否可下载
            downButton.setVisibility(View.GONE);
            delButton.setVisibility(View.GONE);

            // The click listener is cleared so a reused header row does not open the chapter it
            // showed before.
            titleView.setOnClickListener(null);
        } else {
            this.titleView.getPaint().setFakeBoldText(false);

            //有url 要根据历史进行标记
            if (ch.getHash() == loader.keyHash) {
                // The row whose hash equals loader.keyHash is highlighted with the scheme's text
                // color as background and contrast text; other rows get the skin block color.
                ColorScheme colorScheme = AppSettings.getColorScheme();

                AppSettings.getSkin();
                block.pressedColor = AppSettings.getColorScheme().textColor;
                block.normalColor = colorScheme.textColor;
                titleView.setTextColor(AppSettings.contrastSkin.textColor);
            } else {
                AppSettings.getSkin();
                block.pressedColor = AppSettings.getColorScheme().textColor;
                block.normalColor = AppSettings.getSkin().blockColor;
                titleView.setTextColor(AppSettings.getSkin().textColor);
            }

            block.refreshState();

            //下载
            final BookInfo config = loader.site.getSectionNode(ch.url);
            // Site node types above 3, or nodes with downloads disabled, hide the progress bar and
            // both buttons.
            int configState = config.getType();

            if (configState > 3 || config.isDownloadDisabled()) {
                progressBar.setVisibility(View.GONE);

                downButton.setVisibility(View.GONE);
                delButton.setVisibility(View.GONE);

            } else {

                // status is the bar's maximum and version its progress, e.g. status 20 and version
                // 5 show 5 of 20; status 0 or less hides the bar.
                if (ch.status > 0) {
                    //显示进度
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setMax(ch.status);
                    progressBar.setProgress(ch.version);
                } else {
                    progressBar.setVisibility(View.GONE);
                }

                boolean doMatch = false;
                // A row whose URL hash is in loader.matchIndexes counts as stored locally: the bar
                // is hidden and only delete is offered.
                int urlHash = ch.url.hashCode();
                for (Integer i : loader.matchIndexes) {
                    if (i == urlHash) {
                        doMatch = true;
                        break;
                    }
                }

                if (doMatch) {
                    //本地
                    progressBar.setVisibility(View.GONE);

                    downButton.setVisibility(View.GONE);
                    delButton.setVisibility(View.VISIBLE);

                    delButton.setOnClickListener(DeleteClickListener.create(this, ch));
                } else if (configState <= 2 && (loader.reversed || DownloadDao.isQueued(loader.config, ch.url))) {
                    //已排队
                    downButton.setVisibility(View.GONE);
                    // The queued check applies only to types up to 2: if the loader is reversed or
                    // DownloadDao reports the URL queued, both buttons stay hidden; type 3 rows go
                    // straight to download.
                    delButton.setVisibility(View.GONE);
                } else {
                    //可下载
                    downButton.setVisibility(View.VISIBLE);
                    delButton.setVisibility(View.GONE);

                    // A new listener is made on each bind so the click carries this row's chapter,
                    // not one from an earlier bind.
                    downButton.setOnClickListener(DownloadClickListener.create(this, ch));
                }
            }

            titleView.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.accept(ch);
                }
            });
        }
    }
}
