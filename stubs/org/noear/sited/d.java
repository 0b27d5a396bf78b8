// Stand-in for the site-plugin engine's request-header sink.
package org.noear.sited;

public interface d {
    void a(String name, String value);
}
