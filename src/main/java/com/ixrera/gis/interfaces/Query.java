package com.ixrera.gis.interfaces;

import com.ixrera.gis.bean.Feature;
import com.ixrera.gis.bean.PointD;
import com.ixrera.gis.bean.QueryOption;
import com.ixrera.gis.util.BaseLib;

import java.util.ArrayList;

/**
 * 查询接口
 */
public class Query {

    static {
        // Runs once when the class is first initialized, so it happens before any native method
        // below is called.
        new BaseLib();
    }

    /**
     * 查询指定图层的指定点所在的要素。查询是进行矢量图要素的查询
     * @param szLayerName 要素所在的图层名
     * @param pos 待查询点
     * @param qOption 查询选项
     * @param bIfDraw2Scr 是否绘制到显示屏幕上
     * @return 查询到要素信息数组
     */
    public static ArrayList<Feature> queryByLayerPos(String szLayerName, PointD pos, QueryOption qOption, boolean bIfDraw2Scr) {
        double lon = pos.getX();
        double lat = pos.getY();
        // The query option is sent to the native side as its integer code.
        int option = qOption.getInnerQueryOption();
        // 调用本地方法
        return gisQueryByLayerPos(szLayerName, lon, lat, option, bIfDraw2Scr);
    }

    /**
     * 查询指定点所在的要素。查询是进行矢量图要素的查询
     * @param pos 待查询点
     * @param qOption 查询选项
     * @param bIfDraw2Scr 是否绘制到显示屏幕上
     * @return 查询到的要素信息数组
     */
    public static ArrayList<Feature> queryByPos(PointD pos, QueryOption qOption, boolean bIfDraw2Scr) {
        double lon = pos.getX();
        double lat = pos.getY();
        int option = qOption.getInnerQueryOption();
        // 调用本地方法
        return gisQueryByPos(lon, lat, option, bIfDraw2Scr);
    }

    /**
     * 查询指定图层矩形范围内的要素。查询是进行矢量图要素的查询
     * @param szLayerName 要素所在的图层名
     * @param pos_LT 查询矩形左上点
     * @param pos_RB 查询矩形右下点
     * @param qOption 查询选项
     * @param bIfDraw2Scr 是否绘制到显示屏幕上
     * @return 查询到要素信息数组
     */
    public static ArrayList<Feature> queryByLayerRect(String szLayerName, PointD pos_LT, PointD pos_RB, QueryOption qOption, boolean bIfDraw2Scr) {
        // The top-left point supplies left and top, and the bottom-right point supplies right and
        // bottom. Swapping the two points swaps the edges.
        double dLeft = pos_LT.getX();
        double dTop = pos_LT.getY();
        double dRight = pos_RB.getX();
        double dBottom = pos_RB.getY();
        int option = qOption.getInnerQueryOption();
        // 调用本地方法
        return gisQueryByLayerRect(szLayerName, dLeft, dTop, dRight, dBottom, option, bIfDraw2Scr);
    }

    private static native ArrayList<Feature> gisQueryByLayerPos(String szLayerName, double lon, double lat, int option, boolean bIfDraw2Scr);

    private static native ArrayList<Feature> gisQueryByPos(double lon, double lat, int option, boolean bIfDraw2Scr);

    private static native ArrayList<Feature> gisQueryByLayerRect(String szLayerName, double dLeft, double dTop, double dRight, double dBottom, int option, boolean bIfDraw2Scr);
}
