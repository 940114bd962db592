/*
 * A RectD under its own type, returned by the load calls as a map's geographic extent.
 */
package com.ixrera.gis.bean;

/**
 * 地图范围：左、上、右、下的地理坐标
 */
public class MapBound extends RectD {

    public MapBound(double left, double top, double right, double bottom) {
        super(left, top, right, bottom);
    }
}
