/*
 * Fills the public mail field from k_3.d("mail", null) each time a() is called.
 */
package org.noear.ddcat.dao.hub;

import org.noear.sited.o;
import org.noear.sited.s;

public final class MailSite extends o {

    public MailSite(s site) {
        super(site);
    }

    public String mail;

    @Override
    public final void a() {
        mail = k_3.d("mail", null);
    }
}
