/*
 * Extends StreamSourceParser with a public count and an index starting at zero.
 */
package org.noear.ddcat.navigation;

import org.noear.ddcat.dao.parser.StreamSourceParser;

public final class ListState extends StreamSourceParser {
    public int count;

    public int index = 0;
}
