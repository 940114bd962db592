/*
 * Enum of map kinds; unknown has code 0 and every other kind has a distinct power of two.
 * getMapType and getInnerType convert between code and constant, and toString returns the
 * constant's name.
 */
package com.ixrera.gis.bean;

/**
 * 地图类型枚举
 */
public enum MapType {
    GIS_MAP_UNKNOWN(0),	/// 未知类型
    GIS_MAP_VECTOR(1),	/// 矢量地图类型
    GIS_MAP_IMAGE(2),	/// 影像地图类型
    GIS_MAP_DEM(4),      /// 高程地图类型
    GIS_MAP_TILE(8);     /// 网络地图

    private final int _type;
    /**
     * Equals the number of constants and the length of getAllMapTypes. Array indexes are not
     * codes: index 3 holds GIS_MAP_DEM, whose code is 4.
     */
    public static final int GIS_MAP_TYPE = 5;

    MapType(int type) {
        this._type = type;
    }

    /**
     * Any code other than 0, 1, 2, 4 and 8, such as 3 or 16, returns GIS_MAP_UNKNOWN.
     */
    public static MapType getMapType(int t) {
        switch (t) {
            case 0:
                return GIS_MAP_UNKNOWN;
            case 1:
                return GIS_MAP_VECTOR;
            case 2:
                return GIS_MAP_IMAGE;
            case 4:
                return GIS_MAP_DEM;
            case 8:
                return GIS_MAP_TILE;
            default:
                return GIS_MAP_UNKNOWN;
        }
    }

    public int getInnerType() {
        return _type;
    }

    @Override
    public String toString() {
        // Every constant's code is listed, so no constant reaches the default branch.
        switch (_type) {
            case 0:
                return "GIS_MAP_UNKNOWN";
            case 1:
                return "GIS_MAP_VECTOR";
            case 2:
                return "GIS_MAP_IMAGE";
            case 4:
                return "GIS_MAP_DEM";
            case 8:
                return "GIS_MAP_TILE";
            default:
                return "GIS_MAP_UNKNOWN";
        }
    }

    public static String[] getAllMapTypes() {
        return new String[] {
                "GIS_MAP_UNKNOWN",
                "GIS_MAP_VECTOR",
                "GIS_MAP_IMAGE",
                "GIS_MAP_DEM",
                "GIS_MAP_TILE"
        };
    }
}
