/*
 * Cell for a download entry held in a ReadRecord. bind writes bookId, cover and intro into the
 * title, note and url views. offsetX acts as the state: 0 is downloading, 1 is an error, 2 is
 * paused and 9 is done. The state picks whether the progress bar or the status line shows, and it
 * also sets the button icon, whether the button shows and the text colors. Clicks go to the
 * constructor's listener with a code: 1 for a row tap, 2 for a long press, 3 for the button while
 * downloading and 4 for the button on error or pause.
 */
package org.noear.ddcat.widget.cell;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.noear.ddcat.R;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.model.ReadRecord;
import org.noear.ddcat.widget.skin.UCProgressBar;

import me.app.common.BiCallback;

public final class DownloadCell extends BaseCell {
    LinearLayout blockView;
    Button actionButton;

    TextView titleView, noteView, stateView, urlView;
    UCProgressBar progressBar;
    BiCallback<ReadRecord, Integer> listener3;

    public DownloadCell(Context context, BiCallback<ReadRecord, Integer> listener) {
        super(context, R.layout.cell_down);
        blockView = (LinearLayout) findView(R.id.block);
        actionButton = (Button) findView(R.id.actBtn);
        titleView = (TextView) findView(R.id.title);
        noteView = (TextView) findView(R.id.note);
        stateView = (TextView) findView(R.id.state);
        urlView = (TextView) findView(R.id.url);

        progressBar = (UCProgressBar) findView(R.id.progress);
        progressBar.setBackgroundColor(AppSettings.getTheme().backgroundColor);

        // The listener is kept in listener3, not in the inherited listener field, and it receives
        // the click codes.
        listener3 = listener;
    }

    @Override
    public void bind(Object data, int position) {
        ReadRecord rec = (ReadRecord) data;

        titleView.setText(rec.bookId);
        noteView.setText(rec.cover);
        urlView.setText(rec.intro);

        // Every status text ends with this tag; a chapterTitle of "abc" gives "  [by abc]" with
        // two leading spaces.
        String tag = "  [by " + rec.chapterTitle + "]";

        switch (rec.offsetX) {
            case 0: {
                //download
                if (rec.height <= 0 && rec.progress == null) {
                    stateView.setText("排队中" + tag);

                    progressBar.setVisibility(View.GONE);
                    stateView.setVisibility(View.VISIBLE);
                } else {
                    // With downloaded set and a progress object, the bar counts pages:
                    // progress.pageIndex is the max and progress.pageSize is the primary progress.
                    if (rec.downloaded && rec.progress != null) {
                        progressBar.setMax(rec.progress.pageIndex);
                        progressBar.setProgress(rec.progress.pageSize);

                        // The current chapter's fraction height/width of the remaining span is
                        // added to the done count (pageSize); e.g. done 40, total (pageIndex) 100, height 5, width 10 gives 70.
                        double p2 = rec.height * 1.0 / rec.width * (rec.progress.pageIndex - rec.progress.pageSize) + rec.progress.pageSize;
                        // The cast drops the fraction, so 69.9 shows as 69.
                        progressBar.setSecondaryProgress((int) p2);

                        stateView.setText(rec.progress.pageSize + "/" + rec.progress.pageIndex + " | " + rec.height + tag);
                    } else {

                        // Otherwise the bar shows height out of width with no secondary progress,
                        // and the text reads like "5/10" followed by the tag.
                        progressBar.setMax(rec.width);
                        progressBar.setProgress(rec.height);
                        progressBar.setSecondaryProgress(0);

                        stateView.setText(rec.height + "/" + rec.width + tag);
                    }

                    // Only this downloading branch shows the bar; every other state hides it and
                    // shows the status line.
                    progressBar.setVisibility(View.VISIBLE);
                    stateView.setVisibility(View.GONE);
                }
                break;
            }
            case 1:
                stateView.setText("下载出错" + tag);

                progressBar.setVisibility(View.GONE);
                stateView.setVisibility(View.VISIBLE);
                break;
            case 2:

                stateView.setText("已暂停" + tag);

                progressBar.setVisibility(View.GONE);
                stateView.setVisibility(View.VISIBLE);
                break;

            case 9://完成
                stateView.setText("已完成" + tag);

                progressBar.setVisibility(View.GONE);
                stateView.setVisibility(View.VISIBLE);
                break;
        }

        if (rec.offsetX == 0) {
            //下载中显示。暂停按钮
            actionButton.setBackgroundResource(R.drawable.pause);

            if (rec.height > 0) {
                //下载中，有进度时
                AppSettings.getTheme();
                stateView.setTextColor(AppSettings.getColorScheme().linkColor);
            } else {
                stateView.setTextColor(AppSettings.getTheme().secondaryTextColor);
            }
        } else {
            //其它的显示再下载
            if (rec.offsetX == 1 || rec.offsetX == 2) {
                actionButton.setBackgroundResource(R.drawable.refresh);
            }

            stateView.setTextColor(AppSettings.getTheme().secondaryTextColor);
        }

        if (rec.offsetX == 9) {
            //下载完成时隐藏按钮
            actionButton.setVisibility(View.GONE);
        } else {
            actionButton.setVisibility(View.VISIBLE);
        }

        // This runs after the downloading color choice and sets stateView's color again. The final
        // color is the link color for state 1 and the secondary text color for every other state.
        if (rec.offsetX == 1) {
            //失败显示
            AppSettings.getTheme();
            stateView.setTextColor(AppSettings.getColorScheme().linkColor);
        } else {
            stateView.setTextColor(AppSettings.getTheme().secondaryTextColor);
        }

        noteView.setTextColor(AppSettings.getTheme().secondaryTextColor);
        urlView.setTextColor(AppSettings.getTheme().secondaryTextColor);

        // Each view carries the record as its tag, so the lambdas read the record bound last, not
        // one from an earlier bind.
        blockView.setTag(rec);
        blockView.setOnClickListener(v->{
            listener3.accept((ReadRecord) v.getTag(), 1);
        });

        blockView.setOnLongClickListener(v->{
            ReadRecord r = (ReadRecord) v.getTag();
            listener3.accept(r,2);
            return true;
        });

        actionButton.setTag(rec);
        actionButton.setOnClickListener(v->{
            ReadRecord r = (ReadRecord) v.getTag();
            // offsetX is read at click time: 0 sends 3, 1 or 2 sends 4, and any other value sends
            // nothing.
            if (r.offsetX == 0) {
                listener3.accept(r, 3);
            } else if (r.offsetX == 1 || r.offsetX == 2) {
                listener3.accept(r, 4);
            }
        });
    }
}
