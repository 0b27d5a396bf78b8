/*
 * Sets up the donate screen. In onStart, three text views are underlined and given click handlers:
 * two copy the contact email to the clipboard and the third opens a payment link. A subclass
 * binder assigns the views in onViewCreated, which comes before onStart.
 */
package org.noear.ddcat.controller.other;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Paint;
import android.widget.TextView;

import org.noear.ddcat.R;
import org.noear.ddcat.controller.BaseFragment;
import org.noear.ddcat.dao.DialogUtils;

public class DonateBase extends BaseFragment {
    TextView alipayText;

    TextView paypalText;

    TextView buyvipText;

    final void copyEmail() {
        // Uses the host's clipboard service, so the fragment must have a host when this is called.
        // The clip is plain text with a fixed label, and a message confirms the copy.
        ClipboardManager clipboardManager = (ClipboardManager) this.host.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("多多猫", "contact@mail.example");
        clipboardManager.setPrimaryClip(clipData);
        DialogUtils.showMessage(R.string.state_copy_account);
    }

    @Override
    public void onStart() {
        super.onStart();

        alipayText.getPaint().setFlags(alipayText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        paypalText.getPaint().setFlags(paypalText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        buyvipText.getPaint().setFlags(buyvipText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        this.alipayText.setOnClickListener(CopyEmailListener.create(this));
        this.paypalText.setOnClickListener(CopyEmailAltListener.create(this));
        this.buyvipText.setOnClickListener(OpenAlipayListener.create(this));
    }
}
