/*
 * Stores a trail as an optional start position, an optional end position and an ordered list of
 * road points, and turns it into one string and back through the HistoryAble write and read
 * methods. write joins start, end and point list with character 3, and writes each point as x,
 * character 1, y, character 1, then character 4. read splits on those same separators, so any
 * change to one method's layout must be made in the other.
 */
package com.ixrera.gis.bean;

import android.util.Log;

import com.ixrera.gis.util.HistoryAble;

import java.util.ArrayList;

public class TrailPoints implements HistoryAble {

	private static final char SPLIT = 1;
	private static final char TRAIL_SPLIT = 3;
	private static final char TRAIL_LIST_SPLIT = 4;
	private static final String TAG = "TrailPoints";
	private MapPostion startPoint;
	private MapPostion endPoint;
	private ArrayList<PointD> roadPoints;

	public TrailPoints() {
		this.roadPoints = new ArrayList<PointD>();
	}

	/**
	 * Builds new MapPostion objects from the source's positions, while the PointD objects
	 * themselves go into the new list as they are, so both trails share them. A null source leaves
	 * an empty list and null positions.
	 */
	public TrailPoints(TrailPoints trailPoints) {
		this.roadPoints = new ArrayList<PointD>();
		if (trailPoints == null)
			return;
		this.startPoint = new MapPostion(trailPoints.startPoint);
		this.endPoint = new MapPostion(trailPoints.endPoint);
		for (PointD p : trailPoints.roadPoints) {
			roadPoints.add(p);
		}
	}

	public void setStartPoint(MapPostion startPoint) {
		this.startPoint = new MapPostion(startPoint);
	}

	public void setEndPoint(MapPostion endPoint) {
		this.endPoint = new MapPostion(endPoint);
	}

	public MapPostion getStartPoint() {
		return startPoint;
	}

	public MapPostion getEndPoint() {
		return endPoint;
	}

	public void addRoadPoint(PointD roadPoint) {
		this.roadPoints.add(roadPoint);
	}

	public ArrayList<PointD> getRoadPoints() {
		return roadPoints;
	}
	public void clear() {
		startPoint = null;
		endPoint = null;
		roadPoints.clear();
	}

	@Override
	public String write() {
		StringBuffer sb = new StringBuffer();
		// An absent start or end still writes its separator, so an empty trail becomes two
		// separator characters and read still finds three fields.
		if (startPoint == null)
			sb.append(TRAIL_SPLIT);
		else
			sb.append(startPoint.write()).append(TRAIL_SPLIT);
		if(endPoint == null)
			sb.append(TRAIL_SPLIT);
		else
			sb.append(endPoint.write()).append(TRAIL_SPLIT);
		if(roadPoints == null || roadPoints.size() == 0) {
			
		} else {
			// Each point ends with SPLIT followed by TRAIL_LIST_SPLIT, so x 1.5 and y 2.0 become
			// 1.5, char 1, 2.0, char 1, char 4.
			for(PointD p : roadPoints) {
				sb.append(p.getX()).append(SPLIT).append(p.getY()).append(SPLIT).append(TRAIL_LIST_SPLIT);
			}
		}
		return sb.toString();
	}

	@Override
	public void read(String str) {
		// Limit -1 keeps trailing empty strings; without it, an empty trail would split into fewer
		// than three fields and be rejected.
		String[] all_trail = str.split(TRAIL_SPLIT + "", -1);
		// Input without exactly three fields is logged and ignored, leaving the current state
		// unchanged.
		if (all_trail.length != 3) {
			Log.e(TAG, "length is wrong!");
			return;
		}
		if (all_trail[0].equals("")) {
			this.startPoint = null;
		} else {
			this.startPoint = new MapPostion();
			this.startPoint.read(all_trail[0]);
		}
		if (all_trail[1].equals("")) {
			this.endPoint = null;
		} else {
			this.endPoint = new MapPostion();
			this.endPoint.read(all_trail[1]);
		}
		// Parsed points are appended to the current list, which read does not clear first.
		if (all_trail[2].equals("")) {
			
		} else {
			String[] strs_road_list = all_trail[2].split(TRAIL_LIST_SPLIT + "",
					-1);
			// The text after the last TRAIL_LIST_SPLIT is always empty, so the loop stops one
			// short: two points give three pieces and two passes.
			for (int i = 0; i < strs_road_list.length - 1; i++) {
				PointD p = new PointD();
				// Each piece splits into x, y and a trailing empty string; a piece with an empty
				// coordinate is skipped, and text that isn't a number makes Double.valueOf throw
				// NumberFormatException.
				String[] strPointD = strs_road_list[i].split(SPLIT + "",-1);
				if(strPointD[0].equals("")|| strPointD[1].equals("")) {
					p = null;
				}else {
					p.setX(Double.valueOf(strPointD[0]));
					p.setY(Double.valueOf(strPointD[1]));
					roadPoints.add(p);
				}
			}
		}

	}
	
	
	
}
