/*
 * Holds a located point and a text description for display.
 */
package com.ixrera.gis.bean;

/**
 * 用于展示定位点数据的封装类
 */
public class MyLocationData {
    private PointD myPos;
    private String desc;

    /**
     * Starts with a new default PointD and an empty description, so neither field is null.
     */
    public MyLocationData() {
        this.myPos = new PointD();
        this.desc = "";
    }

    /**
     * Keeps the given references without copying them, and stores null values as they are.
     */
    public MyLocationData(PointD myPos, String desc) {
        this.desc = desc;
        this.myPos = myPos;
    }

    public PointD getMyPos() {
        return myPos;
    }

    public void setMyPos(PointD myPos) {
        this.myPos = myPos;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

}
