/*
 * Holds the inputs of a point-to-point line-of-sight analysis: the observer and target positions
 * and their heights.
 */
package com.ixrera.gis.bean;

/**
 * P2P参数
 */
public class P2PViewParam {
    /**
     * Both points start as default PointD objects and both heights as 0.0, so a fresh instance has
     * no null fields.
     */
    private PointD pos_observer = new PointD(); 	///<观测点坐标
    private PointD pos_target = new PointD();	///<目标点坐标
    private double d_observerHeight = 0.0;			///<观测点高度
    private double d_targetheight = 0.0;			///<目标点高度

    /**
     * Returns the stored object itself, so changing it changes this parameter set.
     */
    public PointD getPos_observer() {
        return pos_observer;
    }

    public void setPos_observer(PointD pos_observer) {
        this.pos_observer = pos_observer;
    }

    public PointD getPos_target() {
        return pos_target;
    }

    public void setPos_target(PointD pos_target) {
        this.pos_target = pos_target;
    }

    public double getD_observerHeight() {
        return d_observerHeight;
    }

    public void setD_observerHeight(double d_observerHeight) {
        this.d_observerHeight = d_observerHeight;
    }

    public double getD_targetheight() {
        return d_targetheight;
    }

    public void setD_targetheight(double d_targetheight) {
        this.d_targetheight = d_targetheight;
    }
}
