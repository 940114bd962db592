/*
 * Mutable point of two doubles that Android can carry in a Parcel: writeToParcel writes x then y,
 * and CREATOR reads two doubles back in that same order, so both sides must change together.
 */
package com.ixrera.gis.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 双精度点，地理坐标时x为经度，y为纬度
 */
public class PointD implements Parcelable {
    private double x;
    private double y;

    public PointD() {
    }

    public PointD(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(x);
        dest.writeDouble(y);
    }

    public static final Creator<PointD> CREATOR = new Creator<PointD>() {
        @Override
        public PointD createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first readDouble becomes x and the
            // second y, matching the write order.
            return new PointD(in.readDouble(), in.readDouble());
        }

        @Override
        public PointD[] newArray(int size) {
            return new PointD[size];
        }
    };
}
