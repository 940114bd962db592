/*
 * Navigation history kept in the navi_history table and trimmed back to 20 rows after each insert.
 */
package com.ixrera.gis.util;

import com.ixrera.gis.bean.NaviPoints;

public class NaviHistoryUtil extends HistoryContolUtil<NaviPoints> {

    @Override
    protected int getHistorySize() {
        return 20;
    }

    @Override
    protected String getTypeName() {
        return "navi_history";
    }

}
