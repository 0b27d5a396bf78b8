package org.noear.ddcat.model;

/**
 * Picture reader settings of a book or a plugin; an orientation below 0 is unset.
 */
public final class SplitSettings extends ModelBase {
    public int model;
    public int direction;
    public int scale;
    public int orientation = -1;
    public int splitMode;
}
