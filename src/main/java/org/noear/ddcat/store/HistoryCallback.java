/*
 * Sends the value as a message to the id given at construction when success is true, and does
 * nothing otherwise.
 */
package org.noear.ddcat.store;

import me.app.common.BiCallback;

import org.noear.ddcat.dao.api.SocialApi;

final class HistoryCallback implements BiCallback<Boolean, String> {
    private final long bookId;

    HistoryCallback(long bookId) {
        this.bookId = bookId;
    }

    @Override
    public final void accept(Boolean success, String value) {
        if(success){
            SocialApi.sendMessage(bookId, value, null);
        }
    }
}
