/*
 * Collects the points that define a navigation request: one start, one end, a list of points to
 * avoid and a list of points to pass through. Points are added, removed, swapped and cleared in
 * place. The whole set can travel as a Parcelable, or be flattened to text and rebuilt through the
 * HistoryAble write and read pair. The text form nests MapPostion records: NAVI_SPLIT separates
 * the four sections, NAVI_LIST_SPLIT ends each list entry, and each entry keeps MapPostion's own
 * separator inside it.
 */
package com.ixrera.gis.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.ixrera.gis.util.HistoryAble;

import java.util.ArrayList;

/**
 * 该类用于保存所有的导航点位，并且整合
 * history
 */
public class NaviPoints implements Parcelable, HistoryAble{
    private static final String TAG = "NaviPoints";

    private MapPostion startPoint;
    private MapPostion endPoint;
    private ArrayList<MapPostion> avoidPoints;
    private ArrayList<MapPostion> mustPoints;

    public NaviPoints() {
        this.avoidPoints = new ArrayList<>();
        this.mustPoints = new ArrayList<>();
    }

    /**
     * Makes a deep copy. The start and end go through MapPostion's copy constructor, so a null
     * start or end becomes a default position rather than null, and each list entry is copied
     * separately.
     */
    public NaviPoints(NaviPoints naviPoints) {
        if(naviPoints == null)
            return;

        this.avoidPoints = new ArrayList<>();
        this.mustPoints = new ArrayList<>();

        this.startPoint = new MapPostion(naviPoints.startPoint);
        this.endPoint = new MapPostion(naviPoints.endPoint);

        for(MapPostion p : naviPoints.avoidPoints){
            this.avoidPoints.add(new MapPostion(p));
        }

        for(MapPostion p : naviPoints.mustPoints){
            this.mustPoints.add(new MapPostion(p));
        }
    }

    /**
     * 清除所有导航点的数据
     */
    public void clearNaviPoints() {
        // Empties the lists in place rather than replacing them, so any list already returned by
        // getMustPoints or getAvoidPoints becomes empty too.
        this.startPoint = null;
        this.endPoint = null;
        this.avoidPoints.clear();
        this.mustPoints.clear();
    }

    /**
     * Stores a copy of the argument; a null argument yields a default position, not null.
     */
    public void setStartPoint(MapPostion p) {
        startPoint = new MapPostion(p);
    }

    public MapPostion getStartPoint() {
        return startPoint;
    }

    public MapPostion getEndPoint() {
        return endPoint;
    }

    /**
     * Wraps a bare point and names it from its coordinates through generateSimpleName; the scale
     * stays -1.
     */
    public void setStartPoint(PointD p) {
        startPoint = new MapPostion();
        startPoint.setPos(p);
        startPoint.setName(MapPostion.generateSimpleName(startPoint));
    }

    public void setEndPos(PointD p) {
        endPoint = new MapPostion();
        endPoint.setPos(p);
        endPoint.setName(MapPostion.generateSimpleName(endPoint));
    }

    public void setEndPos(MapPostion p){
        endPoint = new MapPostion(p);
    }

    /**
     * Adds the given object itself without copying it, unlike setStartPoint, so later changes to
     * the caller's object show up here.
     */
    public void addMustPoint(MapPostion p) {
        mustPoints.add(p);
    }

    public void addMustPoint(PointD p) {
        MapPostion tmp = new MapPostion();
        tmp.setPos(p);
        tmp.setName(MapPostion.generateSimpleName(tmp));
        mustPoints.add(tmp);
    }

    /**
     * An index at or beyond the size is logged and ignored; a negative index goes on to
     * ArrayList.remove, which throws IndexOutOfBoundsException.
     */
    public void removeMustPoint(int index) {
        if(mustPoints == null || mustPoints.size() == 0 || mustPoints.size() <= index){
            Log.e("mustPoint", "index too big !");
            return;
        }
        mustPoints.remove(index);
    }

    /**
     * Returns the live list, so a caller's edits change this object.
     */
    public ArrayList<MapPostion> getMustPoints(){
        return mustPoints;
    }

    /**
     * Returns null for an index at or past the end; a negative index reaches ArrayList.get, which
     * throws.
     */
    public MapPostion getMustPoint(int index){
        if(mustPoints == null || mustPoints.size() == 0 || mustPoints.size() <= index){
            return null;
        }
        return mustPoints.get(index);
    }

    public void addAvoidPoint(MapPostion p) {
        avoidPoints.add(p);
    }

    public void addAvoidPoint(PointD p) {
        MapPostion tmp = new MapPostion();
        tmp.setPos(p);
        tmp.setName(MapPostion.generateSimpleName(tmp));
        avoidPoints.add(tmp);
    }

    public void removeAvoidPoint(int index) {
        if(avoidPoints == null || avoidPoints.size() == 0 || avoidPoints.size() <= index){
            Log.e("avoidPoints", "index too big !");
            return;
        }
        avoidPoints.remove(index);
    }

    public ArrayList<MapPostion> getAvoidPoints(){
        return avoidPoints;
    }

    public MapPostion getAvoidPoint(int index){
        if(avoidPoints == null || avoidPoints.size() == 0 || avoidPoints.size() <= index){
            return null;
        }
        return avoidPoints.get(index);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes start and end first, then the avoid list and then the must list, and the Parcel
        // constructor reads in this same order. writeList stores each MapPostion through its
        // Parcelable form.
        dest.writeParcelable(startPoint,flags);
        dest.writeParcelable(endPoint,flags);
        dest.writeList(avoidPoints);
        dest.writeList(mustPoints);
    }

    private NaviPoints(Parcel in) {
        startPoint = in.readParcelable(MapPostion.class.getClassLoader());
        endPoint = in.readParcelable(MapPostion.class.getClassLoader());
        // readList appends into a list it is given, so each list is created just before it is
        // read.
        avoidPoints = new ArrayList<>();
        in.readList(avoidPoints, MapPostion.class.getClassLoader());
        mustPoints = new ArrayList<>();
        in.readList(mustPoints,MapPostion.class.getClassLoader());
    }

    public static final Creator<NaviPoints> CREATOR = new Creator<NaviPoints>() {
        @Override
        public NaviPoints createFromParcel(Parcel in) {
            return new NaviPoints(in);
        }

        @Override
        public NaviPoints[] newArray(int size) {
            return new NaviPoints[size];
        }
    };

    private static final char NAVI_SPLIT = (char)0x01;
    private static final char NAVI_LIST_SPLIT = (char)0x02;
    @Override
    public String write(){
        Log.d(TAG, "NaviPoints write..");

        // Produces start NAVI_SPLIT end NAVI_SPLIT avoid entries NAVI_SPLIT must entries: four
        // sections with no NAVI_SPLIT at the end. A null start or end, or an empty list, leaves an
        // empty section. Each list entry is followed by NAVI_LIST_SPLIT, so two must points a and
        // b give a NAVI_LIST_SPLIT b NAVI_LIST_SPLIT.
        StringBuilder sb = new StringBuilder();
        // startPoint
        if(startPoint == null)
            sb.append(NAVI_SPLIT);
        else
            sb.append(startPoint.write()).append(NAVI_SPLIT);
        //endPoint
        if(endPoint == null)
            sb.append(NAVI_SPLIT);
        else
            sb.append(endPoint.write()).append(NAVI_SPLIT);
        // avoid
        if (avoidPoints == null || avoidPoints.size() == 0) {
            sb.append(NAVI_SPLIT);
        } else {
            for (MapPostion p : avoidPoints) {
                sb.append(p.write()).append(NAVI_LIST_SPLIT);
            }
            sb.append(NAVI_SPLIT);
        }

        // must
        if (mustPoints != null && mustPoints.size() != 0) {
            for (MapPostion p : mustPoints) {
                sb.append(p.write()).append(NAVI_LIST_SPLIT);
            }
        }
        return sb.toString();
    }

    @Override
    public void read(String str){
        Log.d(TAG, "read:\t" + str);
        // Limit -1 keeps the trailing must section even when it is empty, so a record with no must
        // points still splits into four parts.
        String[] all_navi = str.split(Character.toString(NAVI_SPLIT),-1);

        // Any other section count, for example from a name that contains NAVI_SPLIT, is logged,
        // and this object is left unchanged.
        if(all_navi.length != 4){
            Log.e(TAG, "SHOULT NOT BE HERE! length:" + all_navi.length);
            return ;
        }

        // start
        if(all_navi[0].equals(""))
            startPoint = null;
        else{
            startPoint = new MapPostion();
            startPoint.read(all_navi[0]);
        }
        // end
        if(all_navi[1].equals(""))
            endPoint = null;
        else{
            endPoint = new MapPostion();
            endPoint.read(all_navi[1]);
        }
        // avoid
        if(!all_navi[2].equals("")){
            // Each entry ends with NAVI_LIST_SPLIT, so the split ends with one empty piece, which
            // the loop skips; a NAVI_LIST_SPLIT b NAVI_LIST_SPLIT gives [a, b, ""] and reads two
            // points.
            String[] strs_avoid_list = all_navi[2].split(Character.toString(NAVI_LIST_SPLIT),-1);
            for(int i =0;i < strs_avoid_list.length - 1; i++){
                // Entries are appended to the current lists, which are not cleared first, so
                // reading into an object that already holds points keeps those points.
                MapPostion p = new MapPostion();
                p.read(strs_avoid_list[i]);
                avoidPoints.add(p);
            }
        }
        // must
        if(!all_navi[3].equals("")){
            String[] strs_must_list = all_navi[3].split(Character.toString(NAVI_LIST_SPLIT),-1);
            for(int i =0;i < strs_must_list.length - 1; i++){
                MapPostion p = new MapPostion();
                p.read(strs_must_list[i]);
                mustPoints.add(p);
            }
        }
    }

    /**
     * Swaps the start and end references, null values included, and leaves the avoid and must
     * lists untouched.
     */
    public void exchange(){
        MapPostion tmp_p = this.startPoint;
        this.startPoint = this.endPoint;
        this.endPoint = tmp_p;
    }
}
