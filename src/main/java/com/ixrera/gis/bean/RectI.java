/*
 * Immutable integer rectangle in client pixels; Display.getDrawingArea returns one, so a 200 by
 * 100 area set at 10, 20 reads back as left 10, top 20, right 210, bottom 120.
 */
package com.ixrera.gis.bean;

/**
 * 整型矩形，客户端坐标范围
 */
public class RectI {
    private int left;
    private int top;
    private int right;
    private int bottom;

    public RectI(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }
}
