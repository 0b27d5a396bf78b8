package org.noear.ddcat.init;

/**
 * State carried through the parsing of one chapter-list payload: a running count and a flag.
 */
public final class UiState {
    public int total;
    public boolean flag;
}
