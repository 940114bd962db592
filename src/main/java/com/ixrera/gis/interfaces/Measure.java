package com.ixrera.gis.interfaces;

import com.ixrera.gis.bean.PointD;
import com.ixrera.gis.bean.PointI;
import com.ixrera.gis.bean.RefDouble;
import com.ixrera.gis.util.BaseLib;

import java.util.ArrayList;

/**
 * 测量接口
 */
public class Measure {

    static {
        // Runs once when the class is first initialized, so it happens before any native method
        // below is called.
        new BaseLib();
    }

    /**
     * 通过客户端坐标点计算起始点到结束点的方位角和距离
     * @param start 起始点客户端坐标
     * @param end 结束点客户端坐标
     * @param dDistance 与起始点的距离
     * @param dAzimuth 与起始点的方位角
     * @return 是否测量成功
     */
    public static boolean getAzimuthAndDistanceByClientPoints(PointI start, PointI end, RefDouble dDistance, RefDouble dAzimuth) {
        // Client coordinates are integer screen points, while the geographic version below takes
        // doubles.
        return gisComputeAzimuthAndDistanceByClientPoints(start.getX(), start.getY(), end.getX(), end.getY(), dDistance, dAzimuth);
    }

    /**
     * 通过地理坐标点计算起始点到结束点的方位角和距离
     * @param start 起始点地理坐标
     * @param end 结束点地理坐标
     * @param dDistance 与起始点的距离
     * @param dAzimuth 与起始点的方位角
     * @return 是否测量成功
     */
    public static boolean getAzimuthAndDistanceByGeoPoints(PointD start, PointD end, RefDouble dDistance, RefDouble dAzimuth) {
        // X is passed as longitude and Y as latitude.
        return gisComputeAzimuthAndDistanceByGeoPoints(start.getX(), start.getY(), end.getX(), end.getY(), dDistance, dAzimuth);
    }

    /**
     * 通过客户端坐标点计算多段线的长度
     * @param pts 客户端点数组
     * @return 多段线长度
     */
    public static double getDistanceByClientPointList(ArrayList<PointI> pts) {
        // The list is passed to the native side as is, without being converted to an array.
        return gisComputeDistanceByClientPointList(pts);
    }

    /**
     * 通过地理坐标点计算多段线的长度
     * @param pts 地理点数组
     * @return 多段线长度
     */
    public static double getDistanceByGeoPointList(ArrayList<PointD> pts) {
        return gisComputeDistanceByGeoPointList(pts);
    }

    /**
     * 通过客户端坐标点计算多边形的面积
     * @param pts 客户端点数组
     * @return 多边形面积
     */
    public static double getAreaByClientPointList(ArrayList<PointI> pts) {
        // The polygon's points are passed in list order.
        return gisComputePolygonAreaByClientPointList(pts);
    }

    /**
     * 通过地理坐标点计算多边形的面积
     * @param pts 地理点数组
     * @return 多边形面积
     */
    public static double getAreaByGeoPointList(ArrayList<PointD> pts) {
        return gisComputePolygonAreaByGeoPointList(pts);
    }

    private static native boolean gisComputeAzimuthAndDistanceByClientPoints(int startX, int startY, int endX, int endY, RefDouble dDistance, RefDouble dAzimuth);

    private static native double gisComputeDistanceByClientPointList(ArrayList<PointI> pts);

    private static native double gisComputePolygonAreaByClientPointList(ArrayList<PointI> pts);

    private static native boolean gisComputeAzimuthAndDistanceByGeoPoints(double startLon, double startLat, double endLon, double endLat, RefDouble dDistance, RefDouble dAzimuth);

    private static native double gisComputeDistanceByGeoPointList(ArrayList<PointD> pts);

    private static native double gisComputePolygonAreaByGeoPointList(ArrayList<PointD> pts);
}
