/*
 * Passes layer visibility control and layer listing to native methods and keeps no state on the
 * Java side. Layers can be reached in two parallel ways: grouped by layer type name or grouped by
 * map file name. Each grouping is walked by first asking for a count and then fetching names by
 * index. The names returned are the keys that the matching visibility setters take.
 */
package com.ixrera.gis.interfaces;

import com.ixrera.gis.bean.MapType;
import com.ixrera.gis.util.BaseLib;

/**
 * 图层控制接口
 */
public class LayerControl {

    static {
        // Created only for its constructor's side effect. It runs once, when the class is
        // initialized, before any native method here can be called, and the instance is discarded.
        new BaseLib();
    }

    /**
     * 设置矢量图显示隐藏
     * @param mType 地图类型
     * @param bVisible 显示隐藏标识
     * @return 是否设置成功
     */
    public static boolean setMapVisible(MapType mType, boolean bVisible) {
        // Only the int code of the MapType crosses the native boundary.
        int t = mType.getInnerType();
        return gisSetMapVisible(t, bVisible);
    }

    /**
     * 得到矢量图层类型数量
     * @return 图层类型数量
     */
    public static int getLayerTypeCount() {
        return gisGetLayerTypeCount();
    }

    /**
     * 按索引得到图层类型
     * @param index 指定的图层类型索引
     * @return 指定索引的图层类型
     */
    public static String getLayerTypeByIndex(int index) {
        // No range check happens in Java; when listing, use the count from getLayerTypeCount as
        // the bound.
        return gisGetLayerTypeByIndex(index);
    }

    /**
     * 得到指定矢量图类型的图层数
     * @param szLayerType 矢量图层类型名称
     * @return 该图层类型图层个数
     */
    public static int getLayerCountByLayerType(String szLayerType) {
        // Takes a layer type name of the kind getLayerTypeByIndex returns.
        return gisGetLayerCountByLayerType(szLayerType);
    }

    /**
     * 按索引获取指定矢量图层类型的图层名
     * @param szLayerType 矢量图层类型
     * @param index 指定的图层索引
     * @return 对应矢量图层名称
     */
    public static String getLayerNameByIndex(String szLayerType, int index) {
        return gisGetLayerNameByIndex(szLayerType, index);
    }

    /**
     * 设置矢量图层类型的可见状态
     * @param szLayerType 矢量图层类型
     * @param bVisible 可见性
     * @return  是否成功
     */
    public static boolean setLayerTypeVisible(String szLayerType, boolean bVisible) {
        return gisSetLayerTypeVisible(szLayerType, bVisible);
    }

    /**
     * 设置矢量图层是否可见
     * @param szLayerType 矢量图层类型名称
     * @param pLayerName 矢量图层名
     * @param bVisible 是否可见
     * @return 是否成功
     */
    public static boolean setLayerVisible(String szLayerType, String pLayerName, boolean bVisible) {
        // Targets one layer by its type name plus layer name, whereas setLayerTypeVisible switches
        // a whole type in one call.
        return gisSetLayerVisible(szLayerType, pLayerName, bVisible);
    }

    /**
     * 得到矢量图层是否可见
     * @param szLayerType 矢量图层类型名称
     * @param pLayerName 矢量图层名
     * @return 是否可见
     */
    public static boolean getLayerVisible(String szLayerType, String pLayerName) {
        return gisGetLayerVisible(szLayerType, pLayerName);
    }

    /**
     * Count of map files, which bounds the index passed to getMapFileNameByIndex.
     */
    public static int getMapFileCount() {
        return gisGetMapFileCount();
    }

    public static String getMapFileNameByIndex(int mapIndex) {
        return gisGetMapFileNameByIndex(mapIndex);
    }

    /**
     * Layer count within one map file, which bounds the index passed to getLayerNameByIndex2.
     */
    public static int getLayerCountByMapFileName(String mapFileName) {
        return gisGetLayerCountByMapFileName(mapFileName);
    }

    public static String getLayerNameByIndex2(String mapFileName, int index) {
        return gisGetLayerNameByIndex2(mapFileName, index);
    }

    public static boolean setMapFileVisible(String mapFileName, boolean bVisible) {
        return gisSetMapFileVisible(mapFileName, bVisible);
    }

    /**
     * Like setLayerVisible, but the layer is located by map file name instead of layer type name.
     */
    public static boolean setLayerVisible2(String mapFileName, String pLayerName, boolean bVisible) {
        return gisSetLayerVisible2(mapFileName, pLayerName, bVisible);
    }

    public static boolean setAllLayerVisible(boolean bVisible) {
        return gisSetAllLayerVisible(bVisible);
    }

    /**
     * JNI derives each native symbol from the package, class and method name, so renaming any of
     * them makes the first call fail with UnsatisfiedLinkError.
     */
    private static native boolean gisSetMapVisible(int mapType, boolean bVisible);

    private static native int gisGetLayerTypeCount();

    private static native String gisGetLayerTypeByIndex(int index);

    private static native int gisGetLayerCountByLayerType(String szLayerType);

    private static native String gisGetLayerNameByIndex(String szLayerType, int index);

    private static native boolean gisSetLayerTypeVisible(String szLayerType, boolean bVisible);

    private static native boolean gisSetLayerVisible(String szLayerType, String pLayerName, boolean bVisible);

    private static native boolean gisGetLayerVisible(String szLayerType, String pLayerName);

    private static native int gisGetMapFileCount();

    private static native String gisGetMapFileNameByIndex(int mapIndex);

    private static native int gisGetLayerCountByMapFileName(String mapFileName);

    private static native String gisGetLayerNameByIndex2(String mapFileName, int index);

    private static native boolean gisSetMapFileVisible(String mapFileName, boolean bVisible);

    private static native boolean gisSetLayerVisible2(String mapFileName, String pLayerName, boolean bVisible);

    private static native boolean gisSetAllLayerVisible(boolean bVisible);
}
