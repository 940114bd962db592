/*
 * Supplies a fixed, hard-coded path that callers use as the SD card root.
 */
package com.ixrera.gis.util;

public class Common {
    /**
     * 这里就是SDCARD的根目录的绝对路径
     */
    public static String getSDCardRootPath() {
        return "/sdcard";
    }
}
