/*
 * Describes a named map position, such as a route's start or end, as a PointD plus a name, a
 * secondary name and a scale. It can be copied, passed between Android components as a Parcelable,
 * and turned into a text record and back through the HistoryAble write and read pair. A scale of
 * -1 and empty names mark a position built without data. pos stays null until it is set, and both
 * the parcel form and the text form keep a null pos as null.
 */
package com.ixrera.gis.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.ixrera.gis.util.HistoryAble;

import java.text.DecimalFormat;

/**
 * 地图位置，比如起点终点等等
 */
public class MapPostion implements Parcelable, HistoryAble {
    private static final String TAG = "MapPostion";

    private PointD pos;
    private String name;
    private String subName;
    private int scale;

    public MapPostion() {
        this.scale = -1;
        this.name = "";
        this.subName = "";
    }

    /**
     * Copies the point into a new PointD, so a later edit to one object's point does not affect
     * the other. A null source gives the same defaults as the no-arg constructor.
     */
    public MapPostion(MapPostion p) {
        if (p == null) {
            this.scale = -1;
            this.name = "";
            this.subName = "";
        }else{
            this.pos = p.pos == null ? null : new PointD(p.pos.getX(), p.pos.getY());
            this.name = p.name;
            this.subName = p.subName;
            this.scale = p.scale;
        }
    }

    public PointD getPos() {
        return pos;
    }

    public void setPos(PointD pos) {
        this.pos = pos;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fields in the order pos, name, subName, scale; the private Parcel constructor
        // must read them in exactly this order.
        dest.writeParcelable(pos,0);
        dest.writeString(name);
        dest.writeString(subName);
        dest.writeInt(scale);
    }

    private MapPostion(Parcel in) {
        pos = in.readParcelable(PointD.class.getClassLoader());
        name = in.readString();
        subName = in.readString();
        scale = in.readInt();
    }

    public static final Creator<MapPostion> CREATOR = new Creator<MapPostion>() {
        @Override
        public MapPostion createFromParcel(Parcel in) {
            return new MapPostion(in);
        }

        @Override
        public MapPostion[] newArray(int size) {
            return new MapPostion[size];
        }
    };

    public static String generateSimpleName(MapPostion p){
        if(p == null || p.pos == null)
            return "";
        return generateSimpleName(p.pos.getX(), p.pos.getY());
    }
    /**
     * Formats each coordinate with exactly four decimals in the default locale, and a zero integer
     * part is dropped; for example (0.5, 116.4) gives "<.5000, 116.4000>".
     */
    public static String generateSimpleName(double x, double y){
        DecimalFormat df = new DecimalFormat("#.0000");
        return new StringBuilder("<")
                .append(df.format(x))
                .append(", ")
                .append(df.format(y))
                .append(">").toString();
    }

    @Override
    public String write() {
        Log.d(TAG, "MapPos write...");
        // Builds the record x SPLIT y SPLIT name SPLIT subName SPLIT scale, the five fields that
        // read expects. A null pos or null name becomes an empty field; for example no point, name
        // A, an empty subName and scale 10 give SPLIT SPLIT A SPLIT SPLIT 10.
        StringBuilder sb = new StringBuilder();
        // x,y
        if(pos == null){
            sb.append(SPLIT).append(SPLIT);
        }else{
            sb.append(pos.getX()).append(SPLIT).append(pos.getY()).append(SPLIT);
        }
        // name
        if(name == null)
            sb.append(SPLIT);
        else
            sb.append(name).append(SPLIT);
        // subName
        if(subName == null)
            sb.append(SPLIT);
        else
            sb.append(subName).append(SPLIT);
        // scale
        sb.append(scale);

        return sb.toString();
    }

    @Override
    public void read(String str) {
        Log.d(TAG, "MapPos read :" + str);
        // With limit -1 no trailing empty field is dropped, so a well-formed record always yields
        // five parts.
        String[] ss = str.split(Character.toString(SPLIT),-1);
        // A name or subName that contains the separator changes the part count; such a record is
        // logged and ignored, and every field keeps its current value.
        if(ss.length != 5){
            Log.e(TAG, "NOT SHOULD HERE!" + str + "\t" + ss.length);
            return;
        }

        // Both coordinates must be present to rebuild the point, and the empty fields written for
        // a null pos restore pos as null. A non-numeric value throws NumberFormatException.
        if(!ss[0].equals("") && !ss[1].equals(""))
            pos = new PointD(Double.valueOf(ss[0]),Double.valueOf(ss[1]));
        else
            pos = null;

        // A name that was null when written comes back as an empty string, not null.
        name = ss[2];
        subName = ss[3];
        scale = Integer.valueOf(ss[4]);
    }
}
