package com.ixrera.gis.bean;

/**
 * 图幅信息：一幅地图的编号、文件名、类型、比例尺和范围
 */
public class MapInfo {
    private String mapNo;
    private String fileName;
    private int mapType;
    private int scale;
    private double left;
    private double top;
    private double right;
    private double bottom;

    public MapInfo(String mapNo, String fileName, int mapType, int scale,
                   double left, double top, double right, double bottom) {
        this.mapNo = mapNo;
        this.fileName = fileName;
        this.mapType = mapType;
        this.scale = scale;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public String getMapNo() {
        return mapNo;
    }

    public String getFileName() {
        return fileName;
    }

    public int getMapType() {
        return mapType;
    }

    public int getScale() {
        return scale;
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
