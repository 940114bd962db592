/*
 * Drives route planning in a native navigation component. The static initializer sets up BaseLib
 * and then loads the navigation library; after that, the component is registered and initialized
 * with a data path. Route inputs (vehicle limits, start, end, pass and avoid points, algorithm
 * type) are handed over one call at a time and kept natively, since execute takes no arguments.
 * The getters then read back route points, a segment request string, length, time and
 * position-based guidance, and clearNaviResults discards the results.
 */
package com.ixrera.gis.interfaces;

import com.ixrera.gis.bean.NavigateInfo;
import com.ixrera.gis.bean.PointD;
import com.ixrera.gis.util.BaseLib;

import java.util.ArrayList;

/**
 * 导航接口
 */
public class Navigate {

    static {
        // Runs before the library load on the next line, so BaseLib's setup comes first.
        new BaseLib();
        // System.loadLibrary maps the name to a platform file, such as libgise_navigate.so on
        // Linux. If that file is not on java.library.path, it throws UnsatisfiedLinkError and
        // class initialization fails.
        System.loadLibrary("gise_navigate");
    }

    /**
     * 注册导航组件
     * @return 是否成功
     */
    public static boolean registerNavigateComponent() {
        return gisRegisterNaviComponent();
    }

    /**
     * 初始化导航组件
     * @param naviDataPath 导航数据所在路径
     * @return 是否初始化成功
     */
    public static boolean init(String naviDataPath) {
        return gisInitNavi(naviDataPath);
    }

    /**
     * 设置导航参数
     * @param dMinRadiusOfCurvature 最小曲率半径
     * @param dMaxLongitudinalSlope 最大纵坡
     * @param dLimitedHeight 限高
     * @param dLimitedWidth 限宽
     * @param dLimitedWeight 限重
     */
    public static void setNaviParam(double dMinRadiusOfCurvature, double dMaxLongitudinalSlope, double dLimitedHeight, double dLimitedWidth, double dLimitedWeight) {
        // The five limits pass through unchanged, and no success flag is returned.
        gisSetNaviParam(dMinRadiusOfCurvature, dMaxLongitudinalSlope, dLimitedHeight, dLimitedWidth, dLimitedWeight);
    }

    /**
     * 设置导航起点
     * @param startPos 起点位置
     * @return 是否成功
     */
    public static boolean setStartPos(PointD startPos) {
        // PointD x is sent as longitude and y as latitude; every position method in this class
        // uses the same mapping.
        double lon = startPos.getX();
        double lat = startPos.getY();
        return gisSetNaviStartPos(lon, lat);
    }

    /**
     * 设置导航终点
     * @param endPoint 终点位置
     * @return 是否成功
     */
    public static boolean setEndPos(PointD endPoint) {
        double lon = endPoint.getX();
        double lat = endPoint.getY();
        return gisSetNaviEndPos(lon, lat);
    }

    /**
     * 增加经过点
     * @param passPoint 经过点
     * @return 是否成功
     */
    public static boolean addPassPos(PointD passPoint) {
        double lon = passPoint.getX();
        double lat = passPoint.getY();
        return gisAddNaviPassPos(lon, lat);
    }

    /**
     * 删除经过点
     * @param p 待删除经过点
     * @return 是否成功
     */
    public static boolean deletePassPos(PointD p) {
        // Only the two coordinates are sent, so the point to remove can be matched only by these
        // values, not by the PointD instance given to addPassPos.
        double lon = p.getX();
        double lat = p.getY();
        return gisDeleteNaviPassPos(lon, lat);
    }

    /**
     * 增加避让点
     * @param avoidPoint 避让点
     * @return 是否成功
     */
    public static boolean addAvoidPos(PointD avoidPoint) {
        double lon = avoidPoint.getX();
        double lat = avoidPoint.getY();
        return gisAddNaviAvoidPos(lon, lat);
    }

    /**
     * 删除避让点
     * @param p 待删除避让点
     * @return 是否成功
     */
    public static boolean deleteAvoidPos(PointD p) {
        double lon = p.getX();
        double lat = p.getY();
        return gisDeleteNaviAvoidPos(lon, lat);
    }

    /**
     * 计算导航路径
     * @return 是否成功
     */
    public static boolean execute() {
        // Takes no arguments, so it routes from the inputs left by the earlier setters.
        return gisExecuteNavi();
    }

    /**
     * 获取导航路径点
     * @return 路径点集合
     */
    public static ArrayList<PointD> getResultPoints() {
        // 获取结果路径点
        double[] pts = gisGetNaviResultPoints();
        // 将经纬度交替排列的数组转换为List
        int count = pts.length / 2;
        // The array alternates longitude and latitude, so count is half its length. An odd
        // trailing value is dropped: a length of 7 gives count 3, and pts[6] is ignored.
        ArrayList<PointD> resultPoints = new ArrayList<>(count);
        for(int i = 0; i < count; i++) {
            // Element 2i becomes x (longitude) and element 2i+1 becomes y (latitude) of point i.
            resultPoints.add(new PointD(pts[i * 2], pts[i * 2 + 1]));
        }
        return resultPoints;
    }

    /**
     * 获得导航分段请求字符串
     * @return 分段请求字符串
     */
    public static String getResultString() {
        return gisGetNaviResultString();
    }

    /**
     * 获取导航详细信息
     * @param pos 当前车的位置坐标
     * @return 导航信息结构体
     */
    public static NavigateInfo getNaviInfo(PointD pos) {
        double lon = pos.getX();
        double lat = pos.getY();
        // Returns the natively produced NavigateInfo for this position without further processing.
        return gisGetNaviInfo(lon, lat);
    }

    /**
     * 设置模拟导航速度
     * @param iSpeed 模拟导航速度
     */
    public static void setAnalogSpeed(int iSpeed) {
        gisSetAnalogSpeed(iSpeed);
    }

    /**
     * 获得模拟导航路径点
     * @return 返回模拟导航路径点的集合
     */
    public static ArrayList<PointD> getMoniNaviPoints() {
        // 获取结果路径点
        double[] pts = gisGetSimulateNaviPoints();
        // 将经纬度交替排列的数组转换为List
        int count = pts.length / 2;
        // Same pair unpacking as getResultPoints, applied to the simulated route.
        ArrayList<PointD> simulateNaviPoints = new ArrayList<>(count);
        for(int i = 0; i < count; i++) {
            simulateNaviPoints.add(new PointD(pts[i * 2], pts[i * 2 + 1]));
        }
        return simulateNaviPoints;
    }

    /**
     * 设置当前的导航算法
     * @param iType 导航算法类型
     */
    public static void setNaviType(int iType) {
        // iType is not validated in Java.
        gisSetNaviType(iType);
    }

    /**
     * 获得当前导航路线的长度
     * @return 返回的是当前导航路线的长度
     */
    public static double getPathLength() {
        return gisGetNaviPathLength();
    }

    /**
     * 获得当前导航路线的时间
     * @return 返回的是当前导航路线的时间
     */
    public static double getPathTime() {
        return gisGetNaviPathTime();
    }

    /**
     * 清除所有导航结果
     */
    public static void clearNaviResults() {
        gisClearNaviResults();
    }

    /**
     * JNI binds these by package, class and method name, so any rename breaks linking.
     */
    private static native boolean gisRegisterNaviComponent();

    private static native boolean gisInitNavi(String naviDataPath);

    private static native void gisSetNaviParam(double dMinRadiusOfCurvature, double dMaxLongitudinalSlope, double dLimitedHeight, double dLimitedWidth, double dLimitedWeight);

    private static native boolean gisSetNaviStartPos(double lon, double lat);

    private static native boolean gisSetNaviEndPos(double lon, double lat);

    private static native boolean gisAddNaviPassPos(double lon, double lat);

    private static native boolean gisDeleteNaviPassPos(double lon, double lat);

    private static native boolean gisAddNaviAvoidPos(double lon, double lat);

    private static native boolean gisDeleteNaviAvoidPos(double lon, double lat);

    private static native boolean gisExecuteNavi();

    private static native double[] gisGetNaviResultPoints();

    private static native String gisGetNaviResultString();

    private static native NavigateInfo gisGetNaviInfo(double lon, double lat);

    private static native void gisSetAnalogSpeed(int iSpeed);

    private static native double[] gisGetSimulateNaviPoints();

    private static native void gisClearNaviResults();

    private static native void gisSetNaviType(int iType);

    private static native double gisGetNaviPathLength();

    private static native double gisGetNaviPathTime();
}
