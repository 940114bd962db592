/*
 * Trail history kept in the trail_history table and trimmed back to 20 rows after each insert.
 */
package com.ixrera.gis.util;

import com.ixrera.gis.bean.TrailPoints;

public class TrailHistoryUtil extends HistoryContolUtil<TrailPoints>{

	protected int getHistorySize() {
		return 20;
	}

	protected String getTypeName() {
		return "trail_history";
	}

}
