package org.noear.ddcat.dao;

import noear.snacks.c_2;

/**
 * The @-message that carries a book to another user: {"t":12, name, url, logo, dtype}.
 */
public final class MessageBuilder {
    public static String build(String name, String url, String logo, int dtype) {
        c_2 msg = new c_2();
        msg.a("t", 12);
        msg.a("name", name);
        msg.a("url", url);
        msg.a("logo", logo);
        msg.a("dtype", dtype);
        return msg.f();
    }
}
