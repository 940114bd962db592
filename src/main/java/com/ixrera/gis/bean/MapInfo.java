/*
 * One map sheet's number, file name, type code and scale, with the sheet's geographic extent held
 * in the inherited RectD fields. In LayersTest, sheets written with type 1 are found under
 * GIS_MAP_VECTOR and type 2 under GIS_MAP_IMAGE.
 */
package com.ixrera.gis.bean;

/**
 * 图幅信息：一幅地图的编号、文件名、类型、比例尺和范围
 */
public class MapInfo extends RectD {
    private String mapNo;
    private String fileName;
    private int mapType;
    private int scale;

    public MapInfo(String mapNo, String fileName, int mapType, int scale,
                   double left, double top, double right, double bottom) {
        super(left, top, right, bottom);
        this.mapNo = mapNo;
        this.fileName = fileName;
        this.mapType = mapType;
        this.scale = scale;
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
}
