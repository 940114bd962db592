/*
 * Immutable pen settings for a drawn element: line width, an int colour and a line style code, set
 * once; LayersTest hands one to Graphic.setPenAttr.
 */
package com.ixrera.gis.bean;

/**
 * 矢量元素的线载体属性
 */
public class GraphicParam {
    private float lineWidth;
    private int color;
    private int lineStyle;

    public GraphicParam(float lineWidth, int color, int lineStyle) {
        this.lineWidth = lineWidth;
        this.color = color;
        this.lineStyle = lineStyle;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public int getColor() {
        return color;
    }

    public int getLineStyle() {
        return lineStyle;
    }
}
