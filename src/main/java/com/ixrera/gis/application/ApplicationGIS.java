/*
 * Stores the Android Application object in a static field when onCreate runs, so getInstance
 * returns null before that and the same object afterwards.
 */
package com.ixrera.gis.application;

import android.app.Application;

/**
 * SDK的Application，保存自身实例供数据库等工具类取用
 */
public class ApplicationGIS extends Application {

    private static ApplicationGIS instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static ApplicationGIS getInstance() {
        return instance;
    }
}
