/*
 * Records a GPS trail. startTrack starts a GPS service whose callback turns each fix into a road
 * point, writes it to a separate trail database and updates a running distance that it reports to
 * the caller. The flag set in startTrack makes the next fix the start point. endTrack marks the
 * last road point as the end, saves the trail to history, clears it and stops the service.
 * endTrack needs startTrack to have run first, because only startTrack creates the GPS service.
 */
package com.ixrera.gis.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Location;
import android.util.Log;

import com.ixrera.gis.bean.MapPostion;
import com.ixrera.gis.bean.PointD;
import com.ixrera.gis.bean.RefDouble;
import com.ixrera.gis.bean.TrailPoints;
import com.ixrera.gis.gps.GPSService;
import com.ixrera.gis.gps.IGPSCallback;
import com.ixrera.gis.interfaces.Measure;

import java.util.ArrayList;

public class TrailTracker {
	
	
	private ITrailCallback trailCallback;
	private GPSService gpsService;
	private Context context;
	private boolean startFlag = false;
	private boolean isAutoStop;
	private int outTime;
	private PointD myPosition;
	protected TrailPoints trailPoints;
	private double trailDistance = 0.0;
	private TrailHistoryUtil util;
	
	/**
	 * Static, so every tracker writes through the helper built by the most recently constructed
	 * tracker; addATrailPoint also goes through this field.
	 */
	private static TrailSQLHelper sql;
	
	public TrailTracker(ITrailCallback trailCallback, Context context, int outTime, boolean isAutoStop) {
		this.trailCallback = trailCallback;
		this.context = context;
		this.isAutoStop = isAutoStop;
		this.outTime = outTime;
		this.trailPoints = new TrailPoints();
		this.myPosition = new PointD();
		this.util = new TrailHistoryUtil();
		sql = new TrailSQLHelper(context, "gisTrail", null, 1);
	}

	//开始定位 
	public boolean startTrack() {
		// A new service is built on each start, with the timeout and auto-stop settings given to
		// the constructor.
		this.gpsService = new GPSService(gpsCallback, context, outTime, isAutoStop);
		// Set before the service starts so that the first fix after it becomes the start point.
		setStartFlag(true);
		return gpsService.start();
	}

	//结束定位 并保存定位信息
	public boolean endTrack() {
		ArrayList<PointD> road = trailPoints.getRoadPoints();
		// With no road points, the trail is saved without an end point being set here.
		if (road!=null&&road.size()>=1) {
			PointD e = road.get(road.size()-1);
			MapPostion endPos = new MapPostion();
			endPos.setPos(e);
			trailPoints.setEndPoint(endPos);
		}
		// Saved before clear, because util.add serializes the current points through write.
		util.add(trailPoints);
		trailPoints.clear();
		return gpsService.stop();
	}

	public interface ITrailCallback {
		//位置改变时 提供当前位置 当前速度 以及 当前轨迹距离
		public void myPosChange(PointD myPos, double speed, double trailDistance);
		public void failCallback(String errorMessage);
	}
	
	public boolean getStartFlag() {
		return startFlag;
	}

	public void setStartFlag(boolean startFlag) {
		this.startFlag = startFlag;
	}
	
	public double getTrailDistance() {
		return trailDistance;
	}

	public void setTrailDistance(double trailDistance) {
		this.trailDistance = trailDistance;
	}
	
	
	//定位成功时 执行
	IGPSCallback gpsCallback = new IGPSCallback() {
		public void gpsCallback(Location location) {
			double lon = location.getLongitude();
			double lat = location.getLatitude();
			double curSpeed = location.getSpeed();
			if(getStartFlag()){
				MapPostion s = new MapPostion();
				s.setPos(new PointD(lon, lat));
				s.setName("起点");
				trailPoints.setStartPoint(s);
			}
			// Every fix is kept in the gisTrail table, the first one under the start point's name.
			sql.addATrailPoint(lon, lat, getStartFlag() ? trailPoints.getStartPoint().getName() : null, location.getTime());
			// Cleared only after the row is written, so each start gives the start label to its
			// first fix alone.
			setStartFlag(false);
			// Each fix is a new position object, so every road point keeps its own fix.
			myPosition = new PointD(lon, lat);
			trailPoints.addRoadPoint(myPosition);
			if (trailPoints.getRoadPoints()!=null && trailPoints.getRoadPoints().size()>=1) {
				Log.d("GIS", "road point's size:"+trailPoints.getRoadPoints().size());
			}
			
			if (trailPoints.getRoadPoints()!=null && trailPoints.getRoadPoints().size()>=1) {
				// The start point and the first road point come from the same fix, so this
				// measures from the start to itself and sets the total rather than adding to it.
				if (trailPoints.getRoadPoints().size()==1) {
					RefDouble dis = new RefDouble();
					RefDouble azimuth = new RefDouble();
					Measure.getAzimuthAndDistanceByGeoPoints(trailPoints.getStartPoint().getPos(), trailPoints.getRoadPoints().get(0), dis, azimuth);
					setTrailDistance(dis.getRes());
				}else if (trailPoints.getRoadPoints().size()>1) {
					// With several points, the distance from the point before is added to the
					// running total.
					int size = trailPoints.getRoadPoints().size();
					// For 3 points, subList(1, 3) holds points 1 and 2, which are copied into a
					// new list before measuring.
					double disInc = Measure.getDistanceByGeoPointList(new ArrayList<PointD>(trailPoints.getRoadPoints().subList(size - 2, size)));
					setTrailDistance(getTrailDistance()+disInc);
				}
				
			}
			// The caller sees the distance with this fix added.
			trailCallback.myPosChange(new PointD(lon, lat), curSpeed, trailDistance);
		}

		public void failCallBack(String errorMessage) {
			trailCallback.failCallback(errorMessage);
			
		}
	};

	/**
	 * Helper for the gisTrail database, which holds one row per fix in its trail table.
	 */
	class TrailSQLHelper extends SQLiteOpenHelper {

		private Context context;

		public TrailSQLHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
			this.context = context;
		}

		/**
		 * Runs from onCreate only when the database is first created, and its column names must
		 * match the keys used in addATrailPoint.
		 */
		private static final String CREATE_TABLE = "create table trail "
				+ "("
					+ "id integer primary key autoincrement, "
					+ "time long not null, "
					+ "lon double not null, "
					+ "lat double not null, "
					+ "desc text)";

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_TABLE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}

		/**
		 * 添加一个轨迹点
		 * 
		 * @param lon 经度
		 * @param lat 维度
		 * @param desc 描述
		 * @param time 时间
		 */
		public void addATrailPoint(double lon, double lat, String desc, long time) {
			// Opens through the static field rather than this object, and closes after a single
			// insert.
			SQLiteDatabase db = TrailTracker.sql.getWritableDatabase();
			ContentValues newValues = new ContentValues();
			newValues.put("lon", lon);
			newValues.put("lat", lat);
			newValues.put("desc", desc);
			newValues.put("time", time);
			db.insert("trail", null, newValues);
			db.close();
		}

	}
	
}
