/*
 * Stores favorite positions and named history lists in one SQLite database, reached through a
 * lazily built singleton. The favorite table is created with the database. Each history table is
 * named by its caller and created on demand before every insert or read. Every static helper opens
 * the database, does one operation and closes it again. History inserts drop the oldest row once a
 * table passes its limit, and reads return rows newest first.
 */
package com.ixrera.gis.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ixrera.gis.application.ApplicationGIS;
import com.ixrera.gis.bean.FavoritePos;

import java.util.ArrayList;

public class SQLHelper extends SQLiteOpenHelper{
	
	private static final String TAG = "GISSQLHelper";
	
	private static final String TABLE_FAVORITE_POS = "my_favorite_pos";
	
	private static final String FAVO_KEY_ID = "favorite_id";
	private static final String FAVO_KEY_LAT = "latitude";
	private static final String FAVO_KEY_LON = "lontitude";
	private static final String FAVO_KEY_DESC = "pos_desc";
	private static final String FAVO_KEY_SUB_DESC = "pos_sub_desc";
	private static final String FAVO_KEY_ADD_TIME = "add_time";
	
	private static final String DATABSE_CREATE_FAVO_TABLE = "create table if not exists "
			+ TABLE_FAVORITE_POS + "(" + FAVO_KEY_ID
			+ " integer primary key autoincrement," + FAVO_KEY_LAT
			+ " double not null," + FAVO_KEY_LON + " double not null,"
			+ FAVO_KEY_DESC + " text," + FAVO_KEY_SUB_DESC + " text,"
			+ FAVO_KEY_ADD_TIME + " long not null);";

	private static final String[] FAVO_POS_ALL_COLUMS = new String[]{
		FAVO_KEY_ID,FAVO_KEY_LAT,FAVO_KEY_LON,FAVO_KEY_DESC,FAVO_KEY_SUB_DESC,FAVO_KEY_ADD_TIME};
	
	private static final String HISTORY_KEY_ID = "history_id";
	private static final String HISTORY_KEY_DATA = "history_data";
	private static final String HISTORY_KEY_ADD_TIME = "history_add_time";
	
	public SQLHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}
	
	private static class Holder{
		/**
		 * The holder class is initialized on the first getInstance call, so the helper is built
		 * once, with the application instance as context, only when first needed.
		 */
		static SQLHelper instance = new SQLHelper(ApplicationGIS.getInstance(), "gise_map", null, 1);
	}
	
	public static SQLHelper getInstance() {
		return Holder.instance;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Only the favorite table is made here; history tables are made by initHistoryTable
		// because callers choose their names.
		db.execSQL(DATABSE_CREATE_FAVO_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	/**
	 * Runs before every history insert and read, and the if-not-exists clause makes repeat calls
	 * do nothing; it closes the database, so callers open it again afterwards.
	 */
	private static void initHistoryTable(String tableName) {
		String sql = "create table if not exists " + tableName + "("
				+ HISTORY_KEY_ID + " integer primary key autoincrement,"
				+ HISTORY_KEY_DATA + " text not null" + ");";
		
         SQLiteDatabase db = SQLHelper.getInstance().getWritableDatabase();
         db.execSQL(sql);
         db.close();
	}
	
	 private static void removeIfFull(String tableName,int max, SQLiteDatabase db) {
	        String sql_count = "select count(*) from " + tableName;
	        Cursor cursor_count = db.rawQuery(sql_count, null);
	        cursor_count.moveToFirst();
	        int count = cursor_count.getInt(0);
	        cursor_count.close();
	        Log.d(TAG, "table: "+tableName+" now Size:" + count);
	        // Deletes at most one row per call, so a table one over the limit, such as 21 rows
	        // with max 20, drops back to 20.
	        if (!(count > max)) {
	            return;
	        }
	        // Ascending id with a limit of 1 yields the oldest row, since autoincrement ids only
	        // grow.
	        Cursor cursor_first = db.query(tableName, new String[] {
	                HISTORY_KEY_ID
	        }, null, null, null, null, HISTORY_KEY_ID,"1");
	        // An empty result leaves the table as it is.
	        if (!cursor_first.moveToNext()) {
	            cursor_first.close();
	            return;
	        }
	        int firstId = cursor_first.getInt(0);
	        cursor_first.close();
	        db.delete(tableName, HISTORY_KEY_ID + "=?", new String[] {
	            firstId + ""
	        });
	    }
	    
	    static void addAHistoryItem(String tableName, String data, int max) {
	    	// The table must exist before the insert, because onCreate does not make history
	    	// tables.
	    	initHistoryTable(tableName);
	        SQLiteDatabase db = SQLHelper.getInstance().getWritableDatabase();
	        ContentValues newValues = new ContentValues();
	        newValues.put(HISTORY_KEY_DATA, data);
	        db.insert(tableName, null, newValues);
	        // Trimming after the insert keeps the newest row, and it must run before close because
	        // it uses the same open database.
	        removeIfFull(tableName, max,db);
	        db.close();
	    }

	    static ArrayList<String> getAllHistoryData(String tableName) {
	        ArrayList<String> datas = new ArrayList<String>();
	        initHistoryTable(tableName);
	        SQLiteDatabase db = SQLHelper.getInstance().getReadableDatabase();
	        // Descending id puts the most recent entry first.
	        Cursor cursor = db.query(tableName, new String[] {
	                HISTORY_KEY_DATA
	        }, null, null, null, null, HISTORY_KEY_ID + " DESC");
	        while (cursor.moveToNext()) {
	            String data = cursor.getString(0);
	            datas.add(data);
	        }
	        cursor.close();
	        db.close();
	        return datas;
	    }
	    
	    static void addAFavoPos(double lan,double lon,String desc,String subDesc,long time) {
	    	SQLiteDatabase db = SQLHelper.getInstance().getWritableDatabase();
	    	ContentValues newValues = new ContentValues();
	    	newValues.put(FAVO_KEY_LAT, lan);
	    	newValues.put(FAVO_KEY_LON, lon);
	    	newValues.put(FAVO_KEY_DESC, desc);
	    	newValues.put(FAVO_KEY_SUB_DESC, subDesc);
	    	newValues.put(FAVO_KEY_ADD_TIME, time);
	    	db.insert(TABLE_FAVORITE_POS, null, newValues);
	    	db.close();
	    }
	    
	    static void deleteAFavorite(int favoId) {
	    	SQLiteDatabase db = SQLHelper.getInstance().getWritableDatabase();
	    	// Deleting an id that has no row changes nothing.
	    	db.delete(TABLE_FAVORITE_POS, FAVO_KEY_ID+"=?", new String[]{favoId+""});
	    	db.close();
	    }

		static ArrayList<FavoritePos> getAllFavo() {
			ArrayList<FavoritePos> favos = new ArrayList<FavoritePos>();
	        SQLiteDatabase db = SQLHelper.getInstance().getReadableDatabase();
	        // No order is given, so rows come back in whatever order SQLite returns them.
	        Cursor cursor = db.query(TABLE_FAVORITE_POS, FAVO_POS_ALL_COLUMS, null, null, null, null, null);
	        while (cursor.moveToNext()) {
	        	// Columns are looked up by name, so the order of FAVO_POS_ALL_COLUMS does not
	        	// matter here.
	        	int id = cursor.getInt(cursor.getColumnIndex(SQLHelper.FAVO_KEY_ID));
	        	double lan = cursor.getDouble(cursor.getColumnIndex(SQLHelper.FAVO_KEY_LAT));
	        	double lon = cursor.getDouble(cursor.getColumnIndex(SQLHelper.FAVO_KEY_LON));
	        	String desc = cursor.getString(cursor.getColumnIndex(SQLHelper.FAVO_KEY_DESC));
	        	String subDesc = cursor.getString(cursor.getColumnIndex(SQLHelper.FAVO_KEY_SUB_DESC));
	        	long time = cursor.getLong(cursor.getColumnIndex(SQLHelper.FAVO_KEY_ADD_TIME));
	        	FavoritePos pos = new FavoritePos(id, lan, lon, desc, subDesc, time);
	            favos.add(pos);
	        }
	        cursor.close();
	        db.close();
			return favos;
		}
	    
	    
}
