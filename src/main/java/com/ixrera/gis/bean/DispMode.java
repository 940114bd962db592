/*
 * Maps the integer display-mode codes 0 to 7 to enum constants and back, and supplies their names
 * as strings. getMode turns a code into a constant, getInnnerType returns the code, and toString
 * and getAllTypes give the constant names, so the array index of each name equals its code.
 */
package com.ixrera.gis.bean;

/**
 * 显示模式
 */
public enum DispMode {
    GIS_DISP_DAY(0), /// 白天（系响应内部）
    GIS_DISP_NIGHT(1), /// 夜晚（系响应内部）
    GIS_DISP_HILIGHT_DAY(2), /// 高亮
    GIS_DISP_DARK(3), /// 黑夜
    GIS_DISP_SOMBER(4), // 暗色
    GIS_DISP_NIGHTLITTLE(5), /// 夜晚高亮
    GIS_DISP_BLACKWHITE(6), /// 黑白（需有浏览的图元）
    GIS_DISP_WHITEBLACK(7); /// 白黑（需有浏览的图元）

    private final int _t;

    DispMode(int t) {
        this._t = t;
    }

    /**
     * Falls back to GIS_DISP_DAY for any code outside 0 to 7; getMode(9) and getMode(-1) both
     * return the day mode, so a caller cannot tell an unknown code from a real 0.
     */
    public static DispMode getMode(int t) {
        switch (t) {
            case 0:
                return GIS_DISP_DAY;
            case 1:
                return GIS_DISP_NIGHT;
            case 2:
                return GIS_DISP_HILIGHT_DAY;
            case 3:
                return GIS_DISP_DARK;
            case 4:
                return GIS_DISP_SOMBER;
            case 5:
                return GIS_DISP_NIGHTLITTLE;
            case 6:
                return GIS_DISP_BLACKWHITE;
            case 7:
                return GIS_DISP_WHITEBLACK;
            default:
                return GIS_DISP_DAY;
        }
    }

    public int getInnnerType() {
        return _t;
    }

    /**
     * Equals the number of constants and the length of the getAllTypes array.
     */
    public final static int GIS_DISP_COUNT = 8;

    @Override
    public String toString() {
        // Every constant has a code from 0 to 7, so no constant reaches the default branch, and
        // the returned text equals name().
        switch (_t) {
            case 0:
                return "GIS_DISP_DAY";
            case 1:
                return "GIS_DISP_NIGHT";
            case 2:
                return "GIS_DISP_HILIGHT_DAY";
            case 3:
                return "GIS_DISP_DARK";
            case 4:
                return "GIS_DISP_SOMBER";
            case 5:
                return "GIS_DISP_NIGHTLITTLE";
            case 6:
                return "GIS_DISP_BLACKWHITE";
            case 7:
                return "GIS_DISP_WHITEBLACK";
            default:
                return "UNKNOW_MODE";
        }
    }

    public static String[] getAllTypes() {
        return new String[] {
                "GIS_DISP_DAY",
                "GIS_DISP_NIGHT",
                "GIS_DISP_HILIGHT_DAY",
                "GIS_DISP_DARK",
                "GIS_DISP_SOMBER",
                "GIS_DISP_NIGHTLITTLE",
                "GIS_DISP_BLACKWHITE",
                "GIS_DISP_WHITEBLACK"
        };
    }
}
