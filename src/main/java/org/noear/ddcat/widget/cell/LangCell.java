/*
 * Row for a Language in a list of languages. The current language gets a check mark and the link
 * color. Other languages use the normal text color if translated and the secondary color if not,
 * and the note shows the credit.
 */
package org.noear.ddcat.widget.cell;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import org.noear.ddcat.R;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.model.Language;

public final class LangCell extends BaseCell {
    TextView titleView, noteView;

    public LangCell(Context context) {
        super(context, R.layout.cell_lang);

        titleView = (TextView) findView(R.id.title);
        noteView = (TextView) findView(R.id.note);
    }

    @Override
    public void bind(Object data, int position) {
        Language item = (Language) data;
        if (item.id == AppSettings.getLanguageId()) {
            titleView.setText(item.label + "  √");
            AppSettings.getTheme();
            titleView.setTextColor(AppSettings.getColorScheme().linkColor);
        } else {
            titleView.setText(item.label);
            if (item.translated) {
                titleView.setTextColor(AppSettings.getTheme().textColor);
            } else {
                titleView.setTextColor(AppSettings.getTheme().secondaryTextColor);
            }
        }

        // A null or empty credit clears the note, so a reused view drops the previous row's text.
        if (TextUtils.isEmpty(item.credit)) {
            noteView.setText("");
        } else {
            noteView.setText("by " + item.credit);
        }
    }
}
