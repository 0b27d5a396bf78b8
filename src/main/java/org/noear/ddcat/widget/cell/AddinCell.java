/*
 * Binds one BookSource entry into a list row with a tinted block, a "new" tag, a title line and up
 * to two buttons. Each bind call reads the current colors from AppSettings. It then picks colors,
 * labels and visibility from the entry's updatedAt, type (99 is handled apart), enabled and hidden
 * flags. Clicks go to listener2 as the entry plus an action code. The constructor looks views up
 * once, and bind may run again for a reused row, so each view that can change is set in both
 * branches.
 */
package org.noear.ddcat.widget.cell;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import me.app.common.BiCallback;
import org.noear.ddcat.R;
import org.noear.ddcat.model.BookSource;
import org.noear.ddcat.init.skin.ColorScheme;
import org.noear.ddcat.init.skin.SkinTheme;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.download.AddinDao;
import org.noear.ddcat.widget.skin.UCBlock;
import org.noear.ddcat.widget.skin.UCBlockButton;

public final class AddinCell extends BaseCell {
    UCBlock block;

    TextView titleView;
    TextView authorView;

    TextView introView;
    TextView newTagView;

    UCBlockButton showButton;
    UCBlockButton plugButton;

    /**
     * Receives the entry and an action code: 3 from the plug button on a hidden, not-enabled entry
     * whose type isn't 99, and 1 for every other click.
     */
    BiCallback<BookSource, Integer> listener2;



    public AddinCell(Context context, BiCallback<BookSource, Integer> listener2) {
        super(context, R.layout.cell_addin);

        this.listener2 = listener2;
        this.block = (UCBlock) findView(R.id.block);
        this.titleView = (TextView) findView(R.id.title);
        this.authorView = (TextView) findView(R.id.author);
        this.introView = (TextView) findView(R.id.intro);
        this.newTagView = (TextView) findView(R.id.newtag);
        this.showButton = (UCBlockButton) findView(R.id.showBtn);
        this.plugButton = (UCBlockButton) findView(R.id.plugBtn);

    }

    @Override
    public final void bind(Object item, int position) {
        BookSource book = (BookSource) item;

        ColorScheme colorScheme = AppSettings.getColorScheme();
        SkinTheme skinTheme = AppSettings.getSkin();

        //显示按钮
        if (book.hidden && book.type != 99) {
            // The show button appears only for hidden entries whose type isn't 99; type 99 entries
            // toggle through the plug button instead.
            this.showButton.setVisibility(View.VISIBLE);

            // updatedAt > 0 gives neutral skin block colors and the "hide" label; 0 or less gives
            // the scheme's primary/link colors, contrast text and the "show" label.
            if (book.updatedAt > 0) {
                this.showButton.normalColor = skinTheme.blockColor;
                this.showButton.pressedColor = skinTheme.blockPressedColor;
                this.showButton.setTextColor(skinTheme.textColor);
            } else {
                this.showButton.normalColor = colorScheme.primaryColor;
                this.showButton.pressedColor = colorScheme.linkColor;
                this.showButton.setTextColor(AppSettings.contrastSkin.textColor);
            }

            if (book.updatedAt > 0) {
                this.showButton.setText(R.string.btn_hide);
            } else {
                this.showButton.setText(R.string.btn_show);
            }

            this.showButton.setOnClickListener(v -> this.listener2.accept(book, 1));
            this.showButton.refreshState();

        } else {
            this.showButton.setVisibility(View.GONE);
        }

        // Same color rule as the show button: updatedAt > 0 means neutral skin colors, otherwise
        // primary colors with contrast text.
        if (book.updatedAt > 0) {
            this.plugButton.normalColor = skinTheme.blockColor;
            this.plugButton.pressedColor = skinTheme.blockPressedColor;
            this.plugButton.setTextColor(skinTheme.textColor);
        } else {
            this.plugButton.normalColor = colorScheme.primaryColor;
            this.plugButton.pressedColor = colorScheme.linkColor;
            this.plugButton.setTextColor(AppSettings.contrastSkin.textColor);
        }

        // Label choice: type 99 toggles hide/show by updatedAt; for other types enabled wins
        // (update), then hidden (delete), else install. Example: enabled=false, hidden=true gives
        // btn_del, and the click below sends action 3.
        if (book.type == 99) {
            if (book.updatedAt > 0) {
                this.plugButton.setText(R.string.btn_hide);
            } else {
                this.plugButton.setText(R.string.btn_show);
            }
        } else {
            if (book.enabled) {
                this.plugButton.setText(R.string.btn_update);
            } else if (book.hidden) {
                this.plugButton.setText(R.string.btn_del);
            } else {
                this.plugButton.setText(R.string.btn_install);
            }
        }

        //action 3 only when hidden and not enabled, otherwise action 1
        this.plugButton.setOnClickListener(v -> {
            if (book.type == 99) {
                this.listener2.accept(book, 1);
            } else if (!book.enabled && book.hidden) {
                this.listener2.accept(book, 3);
            } else {
                this.listener2.accept(book, 1);
            }
        });
        this.plugButton.refreshState();

        //标准背景色
        if (book.updatedAt > 0 || AddinDao.isMarked(book.encodedUrl)) {
            // The block is highlighted when the entry has updatedAt > 0 or AddinDao has marked its
            // encodedUrl; in both branches the new tag shows only for enabled entries, with only
            // its text color differing.
            this.block.normalColor = colorScheme.primaryColor;
            this.block.pressedColor = colorScheme.linkColor;
            this.newTagView.setTextColor(AppSettings.contrastSkin.textColor);

            if (book.enabled) {
                this.newTagView.setVisibility(View.VISIBLE);
            } else {
                this.newTagView.setVisibility(View.GONE);
            }

        } else {
            this.block.normalColor = AppSettings.getSkin().blockColor;
            this.block.pressedColor = AppSettings.getSkin().blockPressedColor;
            this.newTagView.setTextColor(colorScheme.linkColor);

            if (book.enabled) {
                this.newTagView.setVisibility(View.VISIBLE);
            } else {
                this.newTagView.setVisibility(View.GONE);
            }
        }

        this.block.refreshState();


        // The author is shown as " @name", or cleared when empty so a reused row drops the old
        // author.
        if (TextUtils.isEmpty(book.author)) {
            this.authorView.setText("");
        } else {
            this.authorView.setText(" @" + book.author);
        }
        this.introView.setText(book.intro);
        // Hidden entries get a "$" prefix, which the type 99 branch below overwrites with the
        // plain title.
        if(book.hidden==true){
            this.titleView.setText("$"+book.title);
        }else{
            this.titleView.setText(book.title);
        }
        // Suffix rule: unparsed entries of other types get ".v<version> [独立]" in link color; type
        // 99 shows only the title; the rest append ".v<version>". Example: hidden, parsed, version
        // 3, title "A" gives "$A.v3".
        if(book.parsed==false && book.type!=99){
            this.titleView.setText(this.titleView.getText().toString() + ".v" + book.version + " [独立]");
            AppSettings.getSkin();
            this.titleView.setTextColor(AppSettings.getColorScheme().linkColor);
        }else{
            if(book.type==99) {
                this.titleView.setText(book.title);
            }else {
                this.titleView.setText(this.titleView.getText().toString() + ".v" + book.version);
            }
            this.titleView.setTextColor(AppSettings.getSkin().textColor);
        }
    }
}
