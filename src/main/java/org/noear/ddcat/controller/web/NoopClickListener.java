/*
 * Shared do-nothing dialog button handler, used as the cancel action so the button only lets the
 * dialog close.
 */
package org.noear.ddcat.controller.web;

import android.content.DialogInterface;

final class NoopClickListener implements DialogInterface.OnClickListener {
    private static final NoopClickListener INSTANCE = new NoopClickListener();
    private NoopClickListener() {}
    public static DialogInterface.OnClickListener getInstance() {
        return INSTANCE;
    }
    public final void onClick(DialogInterface dialogInterface, int i) {}
}
