/*
 * Maps raster type codes 2 and 4 to image and DEM values and back.
 */
package com.ixrera.gis.bean;

public enum RasterType {
	RASTER_IMAGE(0x02),

	RASTER_DEM(0x04);

	public static final int RAS_TYPE_COUNT = 2;

	private final int _t;

	private RasterType(int t) {
		this._t = t;
	}

	public static RasterType getType(int t) {

		if (t == 0x02) {
			return RASTER_IMAGE;
		} else if (t == 0x04) {
			return RASTER_DEM;
		} else {
			return RASTER_IMAGE;
		}
	}

	public int getInnerType() {
		return this._t;

	}

}
