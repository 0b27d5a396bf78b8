/*
 * Binds a BookInfo into a list row: title, author, a bracketed intro, a finished marker, a hidden
 * marker and an asynchronously loaded cover. The root block carries the bound book as its tag, and
 * the click and long-click listeners created on each bind read that tag and pass it to the
 * constructor's callback, with code 1 for a click and 2 for a long click.
 */
package org.noear.ddcat.widget.cell;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.noear.ddcat.R;
import org.noear.ddcat.model.BookInfo;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.ImageLoader;

import me.app.common.BiCallback;

public final class BookMyCell extends BaseCell{
    View block;
    ImageView icon;
    TextView title;
    TextView updateTime;
    TextView state;
    TextView newTag;
    TextView priTag;

    /**
     * Receives (1, book) on click and (2, book) on long click; the two listener classes read it
     * directly.
     */
    BiCallback<Integer, BookInfo> listener4;

    public BookMyCell(Context context, BiCallback<Integer, BookInfo> listener) {
        super(context, R.layout.cell_book_my);

        block = (View) findView(R.id.block);
        icon = (ImageView) findView(R.id.ico);
        title = (TextView) findView(R.id.title);
        updateTime = (TextView) findView(R.id.updateTime);
        newTag = (TextView) findView(R.id.newtag);
        priTag = (TextView) findView(R.id.pritag);
        state = (TextView) findView(R.id.state);

        AppSettings.getTheme();
        newTag.setTextColor(AppSettings.getThemeColors().textColor);
        AppSettings.getTheme();
        priTag.setTextColor(AppSettings.getThemeColors().textColor);

        listener4 = listener;
    }

    @Override
    public final void bind(Object item, final int index) {
        BookInfo book = (BookInfo) item;

        // Both branches set visibility, so a recycled row never keeps the previous book's marker.
        if(book.finished){
            priTag.setVisibility(View.VISIBLE);
        }else{
            priTag.setVisibility(View.GONE);
        }

        icon.setImageBitmap(null);
        title.setText(book.title);
        updateTime.setText(book.author);

        state.setText("[by " + book.intro + "]");

        newTag.setVisibility(book.hidden ? View.VISIBLE : View.GONE);

        updateTime.setTextColor(AppSettings.getTheme().secondaryTextColor);
        state.setTextColor(AppSettings.getTheme().secondaryTextColor);


        // Clearing first keeps a recycled row from showing the previous cover until the new one
        // arrives.
        icon.setImageBitmap(null);
        ImageLoader.load(icon, book.logo, book.url, null);

        // The listeners take the book from this tag rather than from the cell, so the tag must be
        // set on every bind.
        block.setTag(book);
        block.setOnClickListener(BookMyClickListener.create(this));
        block.setOnLongClickListener(BookMyLongClickListener.create(this));
    }
}
