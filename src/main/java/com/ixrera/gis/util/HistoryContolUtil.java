/*
 * Stores and reloads HistoryAble items as text rows, in a table named by getTypeName and capped by
 * getHistorySize.
 */
package com.ixrera.gis.util;

import java.util.ArrayList;

public abstract class HistoryContolUtil<T extends HistoryAble> {
    protected abstract int getHistorySize();

    protected abstract String getTypeName();

    public void add(T t) {
        SQLHelper.addAHistoryItem(getTypeName(), t.write(), getHistorySize());
    }

    public ArrayList<T> getAll(Class<T> clazz) throws Exception {
        ArrayList<T> items = new ArrayList<T>();
        ArrayList<String> hisDatas = SQLHelper.getAllHistoryData(getTypeName());
        for (String data : hisDatas) {
            // Requires T to have an accessible no-argument constructor; items come back newest
            // first, as SQLHelper returns them.
            T t = clazz.newInstance();
            t.read(data);
            items.add(t);
        }
        return items;
    }

}
