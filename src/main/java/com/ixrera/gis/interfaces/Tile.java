package com.ixrera.gis.interfaces;

/**
 * 瓦片图接口
 */
public class Tile {

    /**
     * 注册瓦片图组件
     * @return 是否成功
     */
    public static boolean registerTileComponent() {
        return gisRegisterTileComponent();
    }

    /**
     * 根据文件名加载瓦片地图
     * @param fileName 文件名
     * @return 是否成功
     */
    public static boolean loadTileMapByFileName(String fileName) {
        return gisLoadTileByFileName(fileName);
    }

    /**
     * 根据目录加载瓦片图
     * @param filePath 瓦片图文件夹
     * @return 是否成功
     */
    public static boolean loadTileMapByDirPath(String filePath) {
        // The path names a directory of tiles, not a single file.
        return gisLoadTileByFilePath(filePath);
    }

    private static native boolean gisRegisterTileComponent();

    private static native boolean gisLoadTileByFileName(String fileName);

    private static native boolean gisLoadTileByFilePath(String filePath);
}
