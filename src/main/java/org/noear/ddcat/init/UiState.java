package org.noear.ddcat.init;

/**
 * Running state of one chapter-list parse: entries counted so far, and whether they are inserted
 * at the front (backwards reading).
 */
public class UiState {
    public int total;
    public boolean flag;
}
