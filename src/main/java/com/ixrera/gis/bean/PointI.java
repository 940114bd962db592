/*
 * Immutable integer point; Display.geoToClient returns one as a screen pixel position.
 */
package com.ixrera.gis.bean;

/**
 * 整型点，客户端（屏幕）坐标
 */
public class PointI {
    private int x;
    private int y;

    public PointI(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
