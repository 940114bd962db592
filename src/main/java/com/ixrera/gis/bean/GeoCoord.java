/*
 * Enum of supported geodetic coordinate systems, each holding an integer code.
 */
package com.ixrera.gis.bean;

// 坐标系
public enum GeoCoord {
    GeoCoord_BJ54(0), /// 北京54坐标系（1954年北京坐标系，克拉索夫斯基椭球）
    GeoCoord_XIAN80(1), /// 西安80坐标系（1980年西安坐标系，IAG-75椭球）
    GeoCoord_WGS84(2), /// WGS84坐标系（World Geodetic System 1984）
    GeoCoord_CGCS2000(14); /// 大地2000坐标系

    private final int _t;

    GeoCoord(int t) {
        this._t = t;
    }

    /**
     * Codes 0, 1, 2 and 14 map to their constants; every other code, such as 3, falls back to
     * GeoCoord_BJ54.
     */
    public static GeoCoord getCoordType(int t) {
        switch (t) {
            case 0:
                return GeoCoord_BJ54;
            case 1:
                return GeoCoord_XIAN80;
            case 2:
                return GeoCoord_WGS84;
            case 14:
                return GeoCoord_CGCS2000;
            default:
                return GeoCoord_BJ54;
        }
    }

    public int getInnerType(){
        return _t;
    }
}
