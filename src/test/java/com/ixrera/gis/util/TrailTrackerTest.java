/*
 * Drives TrailTracker under Robolectric by feeding GPS fixes through the shadow LocationManager
 * and recording what its callback receives. Each fix is posted and the main looper is idled, so
 * the update is delivered before the next assertion. The tracker reports the position and running
 * trail distance for each fix. On endTrack it saves the trail, which is read both through
 * TrailHistoryUtil and directly from the gisTrail database. With the GPS provider off, starting
 * fails, one failure is reported, and ending still saves a trail with no points.
 */
package com.ixrera.gis.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.ixrera.gis.bean.PointD;
import com.ixrera.gis.bean.TrailPoints;
import com.ixrera.gis.interfaces.Measure;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrailTrackerTest {

    private final ArrayList<PointD> positions = new ArrayList<>();
    private final ArrayList<Double> distances = new ArrayList<>();
    private final ArrayList<String> failures = new ArrayList<>();
    /**
     * Collects each reported position with its cumulative distance, plus any failure messages; the
     * lists are instance fields, so each test starts with them empty.
     */
    private final TrailTracker.ITrailCallback callback = new TrailTracker.ITrailCallback() {
        @Override
        public void myPosChange(PointD myPos, double speed, double trailDistance) {
            positions.add(myPos);
            distances.add(trailDistance);
        }

        @Override
        public void failCallback(String errorMessage) {
            failures.add(errorMessage);
        }
    };
    private Application app;
    private LocationManager locationManager;

    @Before
    public void gps() {
        app = RuntimeEnvironment.getApplication();
        locationManager = app.getSystemService(LocationManager.class);
    }

    private void fix(double lon, double lat, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(lon);
        location.setLatitude(lat);
        location.setTime(time);
        // GPSService asks for a fix at most every second
        location.setElapsedRealtimeNanos(time * 1000000);
        shadowOf(locationManager).simulateLocation(location);
        // Runs the pending main-looper work so the location update reaches the tracker now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tracksGpsFixesAndSavesTheTrail() throws Exception {
        TrailTracker tracker = new TrailTracker(callback, app, 60000, false);
        assertTrue(tracker.startTrack());
        fix(116.0, 39.9, 1000);
        fix(116.01, 39.9, 2000);
        fix(116.01, 39.91, 3000);

        // The first leg is 0.01° east and the second 0.01° north; the first fix reports 0, then
        // each fix adds its leg.
        double first = Measure.getDistanceByGeoPointList(new ArrayList<>(Arrays.asList(new PointD(116.0, 39.9), new PointD(116.01, 39.9))));
        double second = Measure.getDistanceByGeoPointList(new ArrayList<>(Arrays.asList(new PointD(116.01, 39.9), new PointD(116.01, 39.91))));
        assertEquals(3, positions.size());
        assertEquals(116.01, positions.get(2).getX(), 0);
        assertEquals(Arrays.asList(0.0, first, first + second), distances);
        assertEquals(first + second, tracker.getTrailDistance(), 1e-9);

        assertTrue(tracker.endTrack());
        // The trail just ended is the newest history entry, at index 0.
        TrailPoints saved = new TrailHistoryUtil().getAll(TrailPoints.class).get(0);
        assertEquals(116.0, saved.getStartPoint().getPos().getX(), 0);
        assertEquals(39.91, saved.getEndPoint().getPos().getY(), 0);
        assertEquals(3, saved.getRoadPoints().size());
        assertEquals(39.9, saved.getRoadPoints().get(1).getY(), 0);
        assertEquals(39.91, saved.getRoadPoints().get(2).getY(), 0);

        // Reads the saved rows directly, in id order: three rows, the first described as 起点 and
        // the last holding the final fix's latitude and its time of 3000.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("gisTrail").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor rows = db.rawQuery("select lon, lat, time, desc from trail order by id", null);
        assertEquals(3, rows.getCount());
        rows.moveToFirst();
        assertEquals("起点", rows.getString(3));
        rows.moveToLast();
        assertEquals(39.91, rows.getDouble(1), 0);
        assertEquals(3000, rows.getLong(2));
        rows.close();
        db.close();
    }

    @Test
    public void aGpsThatIsOffFailsAndLeavesATrailWithNoPoints() throws Exception {
        // The provider is disabled before the tracker is built, so startTrack cannot begin.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        TrailTracker tracker = new TrailTracker(callback, app, 60000, false);
        assertFalse(tracker.startTrack());
        assertEquals(1, failures.size());
        // Ending a track that never started returns false, yet an empty trail still becomes the
        // newest entry.
        assertFalse(tracker.endTrack());
        TrailPoints saved = new TrailHistoryUtil().getAll(TrailPoints.class).get(0);
        assertNull(saved.getStartPoint());
        assertTrue(saved.getRoadPoints().isEmpty());
    }
}
