// Stand-in for the site-plugin engine's load-finished callback: 1 = ok, 99 = login needed, else a failure.
package org.noear.sited;

public interface w {
    void a(Integer code);
}
