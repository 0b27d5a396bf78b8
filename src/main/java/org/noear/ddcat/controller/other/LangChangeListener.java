/*
 * Relabels the More screen's text views when MoreFragment receives the On_Lang_Change event, which
 * LangItemClickListener posts after a language is picked. The event value is ignored, and every
 * label is read again so it follows the newly stored language.
 */
package org.noear.ddcat.controller.other;

import org.noear.ddcat.R;
import org.noear.ddcat.init.ResUtils;

final class LangChangeListener implements me.app.common.Callback {
    private final MoreFragment target;
    LangChangeListener(MoreFragment target){
        this.target =target;
    }

    @java.lang.Override
    public final void accept(java.lang.Object value) {
        target.headerTitle.setText(ResUtils.getString2(R.string.title_more));
        target.styleText.setText(ResUtils.getString2(R.string.title_style));
        target.langText.setText(ResUtils.getString2(R.string.title_lang_set));
        target.settingText.setText(ResUtils.getString2(R.string.title_setting));
        target.helpText.setText(ResUtils.getString2(R.string.label_hlep));
        target.donateTitle.setText(ResUtils.getString2(R.string.title_donate));
        target.aboutText.setText(ResUtils.getString2(R.string.title_about));

        // These last two labels go through TextView's own resource-id overload rather than
        // ResUtils.getString2.
        target.storageText.setText(R.string.title_storage);
        target.syncText.setText(R.string.title_sync);
    }
}
