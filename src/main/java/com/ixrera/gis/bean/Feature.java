/*
 * Holds one map feature: its layer name, an attribute string whose fields are separated by &&, a
 * numeric type and a flat list of coordinates. The coordinates arrive as a primitive array and are
 * kept as boxed Doubles, and getType turns the numeric type into a display label.
 */
package com.ixrera.gis.bean;

import java.util.ArrayList;

//地物
public class Feature {
    private String szLayerName;				///<图层名称
    private String szFeatureAttribute;		///<地物属性描述字符串，以&&分割
    private int featureType;				///<地物类型
    private ArrayList<Double> dPts;			///<地物坐标，平面地图为x,y;三维地图为x，y,z
    private int _size;						///<地物坐标个数

    public void setAttrInfo(String szFeatureAttribute) {
        this.szFeatureAttribute = szFeatureAttribute;
    }

    public String getAttrInfo() {
        return this.szFeatureAttribute;
    }

    /**
     * Copies the array into a new boxed list, replacing any earlier coordinates; for example {1.0,
     * 2.0, 3.0, 4.0} gives four entries, which is two planar points. A null array throws
     * NullPointerException.
     */
    public void setGeoInfo(double[] ps) {
        this._size = ps.length;
        this.dPts = new ArrayList<>(this._size);
        for (int i = 0; i < this._size; i++)
            this.dPts.add(ps[i]);
    }

    public ArrayList<Double> getGeoInfo() {
        return this.dPts;
    }

    public void setLayerName(String szLayerName) {
        this.szLayerName = szLayerName;
    }

    public String getLayerName() {
        return this.szLayerName;
    }

    public int getFeatureType() {
        return featureType;
    }

    public void setFeatureType(int featureType) {
        this.featureType = featureType;
    }

    /**
     * Maps types 0, 1 and 2 to the Chinese labels for point, line and polygon; any other value
     * yields an empty string.
     */
    public String getType() {
        switch (featureType) {
            case 0:
                return "点";
            case 1:
                return "线";
            case 2:
                return "面";
            default:
                return "";
        }
    }
}
