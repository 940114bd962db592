/*
 * Checks Measure's distance, azimuth and area results, first on geographic points and then on
 * client pixel points converted through Display's current view. The geographic checks use a sphere
 * of radius 6,378,137 m, so one degree along the equator or a meridian is DEGREE metres. The
 * client-point checks first fix the size, rotation, scale and centre of the shared Display,
 * because clientToGeo depends on all four. They then require each client method to match the geo
 * method on the converted points. The other two tests cover azimuth direction, coincident points
 * and lists too short to measure.
 */
package com.ixrera.gis.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixrera.gis.bean.PointD;
import com.ixrera.gis.bean.PointI;
import com.ixrera.gis.bean.RefDouble;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class MeasureTest {

    /** One degree of a great circle on the sphere of radius 6,378,137 m. */
    private static final double DEGREE = 2 * Math.PI * 6378137 / 360;

    /**
     * Pairs alternating x, y values into points; an odd count makes the last xy[i + 1] read past
     * the end and throw.
     */
    private static ArrayList<PointD> geo(double... xy) {
        ArrayList<PointD> pts = new ArrayList<>();
        for (int i = 0; i < xy.length; i += 2) {
            pts.add(new PointD(xy[i], xy[i + 1]));
        }
        return pts;
    }

    @Test
    public void measuresByGeoAndByClientPoints() {
        RefDouble distance = new RefDouble();
        RefDouble azimuth = new RefDouble();
        // From (0,0) to (1,0) is one degree east along the equator, so the distance is one DEGREE
        // and the azimuth 90.
        assertTrue(Measure.getAzimuthAndDistanceByGeoPoints(new PointD(0, 0), new PointD(1, 0), distance, azimuth));
        assertEquals(DEGREE, distance.getRes(), 1e-6);
        assertEquals(90, azimuth.getRes(), 1e-9);

        // Two legs of one degree each, east along the equator and then north along a meridian, so
        // 2 * DEGREE.
        assertEquals(2 * DEGREE, Measure.getDistanceByGeoPointList(geo(0, 0, 1, 0, 1, 1)), 1e-6);
        // Area of a latitude-longitude rectangle is R² · Δλ · (sin φ2 − sin φ1); here Δλ is 1° in
        // radians and φ runs from 0° to 1°, so the last factor is sin(1°). The tolerance is
        // relative, a billionth of the area.
        double square = 6378137.0 * 6378137.0 * Math.toRadians(1) * Math.sin(Math.toRadians(1));
        assertEquals(square, Measure.getAreaByGeoPointList(geo(0, 0, 1, 0, 1, 1, 0, 1)), square * 1e-9);

        // Display holds its view as static state, so all four settings are fixed here before any
        // conversion.
        Display.setDrawingArea(800, 600, 0, 0);
        Display.clearRotate();
        Display.zoomToScale(100000, false);
        Display.centerByMapPos(116, 40, false);
        ArrayList<PointI> client = new ArrayList<>(Arrays.asList(new PointI(100, 100), new PointI(300, 100), new PointI(300, 400)));
        ArrayList<PointD> converted = new ArrayList<>();
        for (PointI p : client) {
            converted.add(Display.clientToGeo(p));
        }
        // Length is compared within 1e-6 and area within 1e-3.
        assertEquals(Measure.getDistanceByGeoPointList(converted), Measure.getDistanceByClientPointList(client), 1e-6);
        assertEquals(Measure.getAreaByGeoPointList(converted), Measure.getAreaByClientPointList(client), 1e-3);
        RefDouble geoDistance = new RefDouble();
        RefDouble geoAzimuth = new RefDouble();
        Measure.getAzimuthAndDistanceByGeoPoints(converted.get(0), converted.get(1), geoDistance, geoAzimuth);
        // The client points (100,100) and (300,100) lie on one screen row, and the result must
        // match the geo call on their converted positions.
        assertTrue(Measure.getAzimuthAndDistanceByClientPoints(client.get(0), client.get(1), distance, azimuth));
        assertEquals(geoAzimuth.getRes(), azimuth.getRes(), 1e-9);
        assertEquals(geoDistance.getRes(), distance.getRes(), 1e-6);
    }

    @Test
    public void azimuthRunsClockwiseFromNorthAndNeedsTwoPlaces() {
        RefDouble distance = new RefDouble();
        RefDouble azimuth = new RefDouble();
        // A point due west gives 270 and one due south 180, so azimuth runs clockwise from north.
        Measure.getAzimuthAndDistanceByGeoPoints(new PointD(0, 0), new PointD(-1, 0), distance, azimuth);
        assertEquals(270, azimuth.getRes(), 1e-9);
        Measure.getAzimuthAndDistanceByGeoPoints(new PointD(0, 0), new PointD(0, -1), distance, azimuth);
        assertEquals(180, azimuth.getRes(), 1e-9);

        // Both outputs are seeded with 7 so that the next call can be seen to leave them
        // untouched.
        distance.setResDouble(7);
        azimuth.setResDouble(7);
        // Identical points have no direction: the call returns false and writes neither output.
        assertFalse(Measure.getAzimuthAndDistanceByGeoPoints(new PointD(3, 4), new PointD(3, 4), distance, azimuth));
        assertEquals(7, distance.getRes(), 0);
        assertEquals(7, azimuth.getRes(), 0);
    }

    @Test
    public void tooFewPointsMeasureNothing() {
        // One point has no length, and two points enclose no area; both give exactly zero.
        assertEquals(0, Measure.getDistanceByGeoPointList(geo(1, 1)), 0);
        assertEquals(0, Measure.getAreaByGeoPointList(geo(0, 0, 1, 1)), 0);
        // the ring's orientation does not change the area
        assertEquals(Measure.getAreaByGeoPointList(geo(0, 0, 1, 0, 1, 1)),
                Measure.getAreaByGeoPointList(geo(1, 1, 1, 0, 0, 0)), 1e-3);
    }
}
