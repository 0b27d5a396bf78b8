package org.noear.ddcat.controller.site;

import android.view.View;

import noear.snacks.c_2;

import org.noear.ddcat.Navigator;
import org.noear.ddcat.R;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.dao.api.SocialApi;
import org.noear.ddcat.init.Codec;

final class AddSourceClickListener implements View.OnClickListener {
    private final SiteMainBase fragment;

    private AddSourceClickListener(SiteMainBase fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(SiteMainBase fragment) {
        return new AddSourceClickListener(fragment);
    }

    @Override
    public final void onClick(View v) {
        // The dialog answers through this callback. applyImmersive(true) runs after every close,
        // whether it was confirmed, cancelled or rejected as non-numeric.
        DialogUtils.showInputDialog(fragment.host, false, (isOk, text) -> {
            if (isOk) {
                if (Navigator.isNumber(text)) {
                    long userId = Long.parseLong(text);
                    String url = "sited://data?" + Codec.encode(fragment.source.url);

                    c_2 tmp = new c_2();
                    tmp.a("t", 11);
                    tmp.a("url", url);
                    SocialApi.sendMessage(userId, tmp.f(), null);
                } else {
                    DialogUtils.showToast(R.string.hint_input_error);
                }
            }
            fragment.host.applyImmersive(true);
        });
    }
}
