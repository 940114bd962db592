package com.ixrera.gis.gps;

import android.location.Location;

/**
 * GPS定位回调
 */
public interface IGPSCallback {
    /**
     * 得到一次定位
     */
    void gpsCallback(Location location);

    /**
     * 定位失败：GPS未开启或超时
     */
    void failCallBack(String errorMessage);
}
