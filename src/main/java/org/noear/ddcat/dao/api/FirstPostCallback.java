/*
 * Reads a command reply and builds at most one Tag from the first element of its list, then passes
 * that Tag, or null, to the wrapped callback.
 */
package org.noear.ddcat.dao.api;

import java.util.Iterator;

import me.app.common.BiCallback;
import me.app.common.Callback;

import noear.snacks.c_2;

import org.noear.ddcat.model.Tag;

final class FirstPostCallback implements BiCallback{
    private final Callback callback;

    FirstPostCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object code,Object data) {
        final Callback callback = this.callback;
        final Integer code1 = (Integer) code;
        final c_2 data1 = (c_2) data;

        // tag stays null when the code is not 1 or the list is empty, so the callback runs exactly
        // once either way.
        Tag tag = null;
        if (code1 == 1) {
            Iterator<c_2> list = data1.b("list").iterator();
            // Only the first element is read; any later ones are ignored.
            if (list.hasNext()){
                c_2 m1 = list.next();

                tag = new Tag();
                tag.url = m1.b("url").e();
                tag.name = m1.b("name").e();
                tag.author = m1.b("a").e();
                tag.logo = m1.b("l").e();
                tag.summary = m1.b("s").e();
                tag.tag = m1.b("lt").e();
            }
        }

        callback.accept(tag);
    }
}
