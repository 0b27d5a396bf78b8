/*
 * Extends AbstractBookListParser with a public step value starting at 1.
 */
package org.noear.ddcat.navigation;

import org.noear.ddcat.dao.parser.AbstractBookListParser;

public final class StepState extends AbstractBookListParser {
    public int step = 1;
}
