/*
 * Immutable point of three doubles; the constructor sets x, y and z once and the getters only read
 * them.
 */
package com.ixrera.gis.bean;

/**
 * 三维点，z为高程
 */
public class Point3D {
    private double x;
    private double y;
    private double z;

    public Point3D(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }
}
