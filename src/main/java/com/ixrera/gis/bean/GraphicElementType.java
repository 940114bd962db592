/*
 * Enum of graphic element kinds with integer codes 1, 2, 3 and 5; no constant has code 4.
 */
package com.ixrera.gis.bean;

/**
 * 图元要素类型
 */
public enum GraphicElementType {
    GE_RECT(1),		///矩形
    GE_POLYLINE(2),	///线型
    GE_POLYGON(3),	///面型（多边形）
    GE_TEXT(5);		///文字

    private final int _t;

    GraphicElementType(int t) {
        this._t = t;
    }

    /**
     * Any code not listed, including 0 and 4, falls back to GE_RECT, so an unknown code reads as a
     * rectangle.
     */
    public static GraphicElementType getType(int t) {
        switch (t) {
            case 1:
                return GE_RECT;
            case 2:
                return GE_POLYLINE;
            case 3:
                return GE_POLYGON;
            case 5:
                return GE_TEXT;
            default:
                return GE_RECT;
        }
    }

    public int getInnerType() {
        return _t;
    }

}
