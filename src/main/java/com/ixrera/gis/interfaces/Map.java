/*
 * Wraps the native map display library: configuration and data paths, initialization and
 * uninitialization, memory release, per-type auto loading, and loading a map by file name, file
 * path or map code. The Java side holds no state; the getters read paths back from the native
 * layer. All three load methods share one pattern: they turn a four-value native array into a
 * MapBound, or return null when the native call returns null.
 */
package com.ixrera.gis.interfaces;

import com.ixrera.gis.bean.MapBound;
import com.ixrera.gis.bean.MapType;
import com.ixrera.gis.util.BaseLib;

/**
 * 地图操作接口
 */
public class Map {

    static {
        // Created only for its constructor's side effect, which runs once before any native method
        // of this class is called.
        new BaseLib();
    }

    /**
     * 设置配置文件路径
     * @param configPath 配置文件路径
     * @return 是否设置成功
     */
    public static boolean setConfigPath(String configPath) {
        return gisSetConfigPath(configPath);
    }

    /**
     * 地图显示库初始化
     * @return 是否初始化成功
     */
    public static boolean initialize() {
        return gisInit();
    }

    /**
     * 设置地图数据路径
     * @param mapDataPath 地图数据路径
     * @return 是否设置成功
     */
    public static boolean setMapDataPath(String mapDataPath) {
        return gisSetMapDataPath(mapDataPath);
    }

    /**
     * 根据地图文件名加载地图
     * @param fileName 地图文件名
     * @return 加载后得到的地图的范围，加载失败时返回null
     */
    public static MapBound loadMapByFileName(String fileName) {
        // The native array packs the extent as left, top, right, bottom at indexes 0 to 3. For
        // example, {1.0, 2.0, 3.0, 4.0} gives a MapBound with left 1.0 and bottom 4.0. A null
        // array marks a failed load.
        double[] bound = gisLoadMapByFileName(fileName);
        // 判断返回值
        if(bound == null) {
            return null;
        }
        // 组装返回值
        double left = bound[0];
        double top = bound[1];
        double right = bound[2];
        double bottom = bound[3];
        return new MapBound(left, top, right, bottom);
    }

    /**
     * 根据地图文件路径加载地图
     * @param filePath 地图文件路径
     * @return 加载后得到的地图的范围，加载失败时返回null
     */
    public static MapBound loadMapByFilePath(String filePath) {
        // Same unpacking as loadMapByFileName; only the native lookup differs, taking a full path.
        double[] bound = gisLoadMapByFilePath(filePath);
        // 判断返回值
        if(bound == null) {
            return null;
        }
        // 组装返回值
        double left = bound[0];
        double top = bound[1];
        double right = bound[2];
        double bottom = bound[3];
        return new MapBound(left, top, right, bottom);
    }

    /**
     * 根据地图编码加载地图
     * @param mapNo 地图编码
     * @return 加载后得到的地图的范围，加载失败时返回null
     */
    public static MapBound loadMapByNo(String mapNo) {
        // Same four-value unpacking, with the map chosen by its code string.
        double[] bound = gisLoadMapByNo(mapNo);
        // 判断返回值
        if(bound == null) {
            return null;
        }
        // 组装返回值
        double left = bound[0];
        double top = bound[1];
        double right = bound[2];
        double bottom = bound[3];
        return new MapBound(left, top, right, bottom);
    }

    /**
     * 开启或关闭指定的一种地图类型自动加载地图
     * @param bEnable 是否开启自动加载地图功能
     * @param type 地图类型
     * @return 是否设置成功
     */
    public static boolean enableAutoLoadMap(boolean bEnable, MapType type) {
        // Only the int code of the MapType reaches native code.
        int mapType = type.getInnerType();
        return gisEnableAutoLoadMap(bEnable, mapType);
    }

    /**
     * 获取配置文件路径
     * @return 配置文件路径
     */
    public static String getConfigPath() {
        return gisGetCinfigPath();
    }

    /**
     * 获取地图数据路径
     * @return 地图数据路径
     */
    public static String getMapDataPath() {
        return gisGetMapDataPath();
    }

    /**
     * 释放无用的地图内存
     */
    public static void releaseMemoryMap() {
        // A void native call, so no success flag reaches the caller.
        gisReleaseMemory();
    }

    /**
     * 地图显示库反初始化
     * @return 是否反初始化成功
     */
    public static boolean unInitialize() {
        return gisUninit();
    }

    /**
     * JNI binds these by package, class and method name, so any rename breaks linking at first
     * call.
     */
    private static native boolean gisEnableAutoLoadMap(boolean bEnable, int mapType);

    private static native boolean gisSetConfigPath(String configPath);

    private static native String gisGetCinfigPath();

    private static native boolean gisInit();

    private static native boolean gisUninit();

    private static native boolean gisSetMapDataPath(String mapDataPath);

    private static native String gisGetMapDataPath();

    private static native double[] gisLoadMapByFileName(String fileName);

    private static native double[] gisLoadMapByNo(String mapNo);

    private static native double[] gisLoadMapByFilePath(String filePath);

    private static native void gisReleaseMemory();
}
