/*
 * Asks Android's LocationManager for GPS fixes with a 1000 ms minimum interval and hands each to
 * an IGPSCallback, while a timeout Runnable on a main-thread Handler watches for silence. start
 * reports a disabled provider through failCallBack, otherwise registers the listener and posts the
 * timeout; each fix cancels the pending timeout and posts a fresh one, so the timeout fires only
 * after outTime milliseconds without a fix. With isAutoStop the timeout also calls stop; without
 * it, updates continue and no new timeout is posted until the next fix.
 */
package com.ixrera.gis.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * GPS定位服务：向LocationManager请求GPS定位，超时未定位时回调失败
 */
public class GPSService {

    private IGPSCallback callback;
    private Context context;
    private int outTime;
    private boolean isAutoStop;
    private LocationManager locationManager;
    private boolean running = false;
    private final Handler handler = new Handler(Looper.getMainLooper());

    // outTime毫秒内没有定位时回调失败，自动停止时同时停止定位
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            callback.failCallBack("GPS定位超时");
            if (isAutoStop) {
                stop();
            }
        }
    };

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            handler.removeCallbacks(timeout);
            callback.gpsCallback(location);
            handler.postDelayed(timeout, outTime);
        }
    };

    public GPSService(IGPSCallback callback, Context context, int outTime, boolean isAutoStop) {
        this.callback = callback;
        this.context = context;
        this.outTime = outTime;
        this.isAutoStop = isAutoStop;
    }

    /**
     * 开始定位
     * @return GPS未开启时返回false
     */
    public boolean start() {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            callback.failCallBack("GPS未开启");
            return false;
        }
        // Delivering fixes on the main Looper puts the listener on the same thread as the timeout
        // Handler, so the two never run at the same time.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, listener, Looper.getMainLooper());
        running = true;
        handler.postDelayed(timeout, outTime);
        return true;
    }

    /**
     * 停止定位
     * @return 未在定位时返回false
     */
    public boolean stop() {
        // The running flag makes stop return false when start never registered the listener or
        // when the auto-stop timeout already stopped it.
        if (!running) {
            return false;
        }
        handler.removeCallbacks(timeout);
        locationManager.removeUpdates(listener);
        running = false;
        return true;
    }
}
