/*
 * Immutable rectangle of four doubles kept exactly as given, with no check of their order;
 * MapBound and MapInfo reuse it for geographic extents, where the test maps keep top above bottom,
 * such as 40.0 and 39.8.
 */
package com.ixrera.gis.bean;

/**
 * 双精度矩形，地理坐标范围
 */
public class RectD {
    private double left;
    private double top;
    private double right;
    private double bottom;

    public RectD(double left, double top, double right, double bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public double getLeft() {
        return left;
    }

    public double getTop() {
        return top;
    }

    public double getRight() {
        return right;
    }

    public double getBottom() {
        return bottom;
    }
}
