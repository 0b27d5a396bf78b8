// Stand-in for the site-plugin engine's data receiver of a node load.
package org.noear.sited;

public interface h {
    /** the node lists static items; nothing was fetched */
    void a(o node);

    /** results of the node's parse function, one JSON text per page */
    void a(o node, String... json);
}
