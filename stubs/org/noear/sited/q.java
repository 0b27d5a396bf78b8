// Stand-in for the site-plugin engine's per-site config object; the host's factory makes it.
package org.noear.sited;

public class q {
    protected final s e;
    protected final a g;

    public q(s site) {
        this.e = site;
        this.g = site.attrs;
    }

    /** hook run once the site's attributes are read */
    public void a() {
    }
}
