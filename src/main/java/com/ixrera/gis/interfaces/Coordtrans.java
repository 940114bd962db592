/*
 * Converts a point between two coordinate types by passing its X, Y and both GeoCoord integer
 * codes to a native method, returning the native PointD.
 */
package com.ixrera.gis.interfaces;

import com.ixrera.gis.bean.GeoCoord;
import com.ixrera.gis.bean.PointD;
import com.ixrera.gis.util.BaseLib;

public class Coordtrans {
	static {
		new BaseLib();
	}

	public static PointD geoToGeo(PointD ptGeo, GeoCoord from, GeoCoord to) {
		int f = from.getInnerType();
		int t = to.getInnerType();
		return gisGeoToGeo(ptGeo.getX(), ptGeo.getY(), f, t);
	}

	private static native PointD gisGeoToGeo(double lon, double lat,
			int fromType, int toType);
}
