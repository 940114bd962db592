/*
 * Carries one navigation guidance update: the manoeuvre code, the distance to the next junction
 * and to the destination, the current and next road names, a text for voice prompts, an off-route
 * flag and the junction angle. It is a plain mutable holder with a getter and a setter for each
 * field, and it checks no value.
 */
package com.ixrera.gis.bean;

/**
 * 导航信息数据类
 */
public class NavigateInfo {
    private int iType;				///<操作类型
    private double dDistance;		///<距离下一个路口的距离
    private double dTotalDistance;	///<距离目的地距离
    private String szCurrentRoadName;///<当前所在道路名
    private String szNextRoadName;	///<下一个路口所在的道路名
    private String szInfo;			///<语音播报等描述信息
    private boolean bOffCourse;		///<是否偏航
    private double dAngle;			///<当前路口的角度，东为0点，逆时针旋转，右边为90度，正北为180度，只有iType为左绕行或右绕行才有用

    /**
     * Leaves the numbers at zero, the flag false and the strings null.
     */
    public NavigateInfo() {

    }

    /**
     * Assigns every field through its setter, so a check or conversion later added to a setter
     * also applies to objects built here.
     */
    public NavigateInfo(int iType, double dDistance, double dTotalDistance, String szCurrentRoadName,
                        String szNextRoadName, String szInfo, boolean bOffCourse, double dAngle) {
        this.setiType(iType);
        this.setdDistance(dDistance);
        this.setdTotalDistance(dTotalDistance);
        this.setSzCurrentRoadName(szCurrentRoadName);
        this.setSzNextRoadName(szNextRoadName);
        this.setSzInfo(szInfo);
        this.setbOffCourse(bOffCourse);
        this.setdAngle(dAngle);
    }

    public int getiType() {
        return iType;
    }
    public double getdDistance() {
        return dDistance;
    }
    public double getdTotalDistance() {
        return dTotalDistance;
    }
    public String getSzCurrentRoadName() {
        return szCurrentRoadName;
    }
    public String getSzNextRoadName() {
        return szNextRoadName;
    }
    public String getSzInfo() {
        return szInfo;
    }

    public void setiType(int iType) {
        this.iType = iType;
    }
    public void setdDistance(double dDistance) {
        this.dDistance = dDistance;
    }
    public void setdTotalDistance(double dTotalDistance) {
        this.dTotalDistance = dTotalDistance;
    }
    public void setSzCurrentRoadName(String szCurrentRoadName) {
        this.szCurrentRoadName = szCurrentRoadName;
    }
    public void setSzNextRoadName(String szNextRoadName) {
        this.szNextRoadName = szNextRoadName;
    }
    public void setSzInfo(String szInfo) {
        this.szInfo = szInfo;
    }

    public boolean isbOffCourse() {
        return bOffCourse;
    }
    public void setbOffCourse(boolean bOffCourse) {
        this.bOffCourse = bOffCourse;
    }
    public double getdAngle() {
        return dAngle;
    }
    public void setdAngle(double dAngle) {
        this.dAngle = dAngle;
    }
}
