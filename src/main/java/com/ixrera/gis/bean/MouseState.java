/*
 * Enum of map interaction modes: the plain state, pan, zoom, terrain point queries and terrain
 * analyses. Each mode carries an integer code from -1 to 11, and no constant uses code 3.
 */
package com.ixrera.gis.bean;

public enum MouseState {
    MS_NONE(-1),        /// 无状态（普通状态）
    MS_PAN(0),           /// 平移
    MS_ZOOMIN(1),        /// 放大
    MS_ZOOMOUT(2),       /// 缩小
    MS_PTSLOP(4),        /// 点查询：坡度
    MS_PTASPECT(5),      /// 点查询：坡向
    MS_PTHEIGHT(6),      /// 点查询：高程
    MS_ASPECT(7),        /// 坡向分析
    MS_SLOPE(8),         /// 坡度分析
    MS_SECT(9),          /// 剖面分析
    MS_P2P(10),          /// 通视分析
    MS_VOLUME(11);       /// 体积量算

    private final int _t;

    MouseState(int t) {
        this._t = t;
    }

    /**
     * Any code not listed, including 3 and every value above 11, returns MS_NONE, so an unknown
     * code is treated like the plain state.
     */
    public static MouseState getState(int t){
        switch (t){
            case -1:
                return MS_NONE;
            case 0:
                return MS_PAN;
            case 1:
                return MS_ZOOMIN;
            case 2:
                return MS_ZOOMOUT;
            case 4:
                return MS_PTSLOP;
            case 5:
                return MS_PTASPECT;
            case 6:
                return MS_PTHEIGHT;
            case 7:
                return MS_ASPECT;
            case 8:
                return MS_SLOPE;
            case 9:
                return MS_SECT;
            case 10:
                return MS_P2P;
            case 11:
                return MS_VOLUME;
            default:
                return MS_NONE;
        }
    }

    public int getInnerType() {
        return _t;
    }
}
