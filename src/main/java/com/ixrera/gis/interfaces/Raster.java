/*
 * Registers the raster component and loads a raster file of a given type through native calls.
 * This class has no static initializer, so its natives link only once some loaded library provides
 * them.
 */
package com.ixrera.gis.interfaces;

import com.ixrera.gis.bean.RasterType;

/**
 * 栅格图接口
 */
public class Raster {

    /**
     * 注册栅格图组件
     * @return  是否成功
     */
    public static boolean registerRasterComponent() {
        return gisRegisterRasterComponent();
    }

    /**
     * 根据文件名加载栅格地图
     * @param fileName 文件名
     * @param rasType 栅格类型
     * @return 是否成功
     */
    public static boolean loadRasterMapByFileName(String fileName, RasterType rasType) {
        int type = rasType.getInnerType();
        return gisLoadRasterByFileName(fileName, type);
    }

    private static native boolean gisRegisterRasterComponent();

    private static native boolean gisLoadRasterByFileName(String fileName, int type);
}
