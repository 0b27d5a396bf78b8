/*
 * Declares a final CategoryParser subclass that adds nothing of its own.
 */
package org.noear.ddcat.navigation;

import org.noear.ddcat.dao.parser.CategoryParser;

public final class PlaceholderLoader extends CategoryParser {
}
