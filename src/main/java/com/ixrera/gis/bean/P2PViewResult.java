/*
 * Holds the result of a line-of-sight analysis: whether the target is visible, the first obstacle
 * point and a list of values for the target points.
 */
package com.ixrera.gis.bean;

import java.util.ArrayList;

/**
 * 通视分析结果
 */
public class P2PViewResult {
    private boolean bVisible;			///<是否通视
    private Point3D ptObstacle;			///<第一个障碍物坐标。如果存在多处
    //   障碍物，默认为最先与观察点相交的位置，
    private ArrayList<Double> p2pPoints;			///<每一个能看到的目标点个数
    private int _size;

    public boolean isbVisible() {
        return bVisible;
    }

    public void setbVisible(boolean bVisible) {
        this.bVisible = bVisible;
    }

    public Point3D getPtObstacle() {
        return ptObstacle;
    }

    public void setPtObstacle(Point3D ptObstacle) {
        this.ptObstacle = ptObstacle;
    }

    public void setPtObstacle(double x, double y, double z) {
        this.ptObstacle = new Point3D(x, y, z);
    }

    public ArrayList<Double> getP2PPoints() {
        return p2pPoints;
    }

    /**
     * Copies the array into a new boxed list, replacing any earlier one; a null array throws
     * NullPointerException.
     */
    public void setP2PPoints(double[] ps) {
        this._size = ps.length;
        this.p2pPoints = new ArrayList<>(this._size);
        for (int i = 0; i < ps.length; i++)
            this.p2pPoints.add(ps[i]);
    }

    /**
     * Stores the given list reference as it is, without copying.
     */
    public P2PViewResult(boolean bVisible, Point3D ptObstacle, ArrayList<Double> pts) {
        this.bVisible = bVisible;
        this.ptObstacle = ptObstacle;
        this.p2pPoints = pts;
    }

    /**
     * Leaves the obstacle and the point list null and the flag false until they are set.
     */
    public P2PViewResult() {

    }

    @Override
    public String toString() {
        // Includes only the flag and the obstacle; the point list is left out of the text.
        return "P2PViewResult [bVisible=" + bVisible + ", ptObstacle=" + ptObstacle + "]";
    }

}
