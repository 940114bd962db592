/*
 * Contract for objects kept as history text: write produces the text and read restores from it.
 */
package com.ixrera.gis.util;

public interface HistoryAble {
    static final char SPLIT = 0;
    String write();

    void read(String string);
}
