/*
 * Checks that a NaviPoints holding a start, an end, one avoid point and one must point comes back
 * field for field after writeToParcel and CREATOR, run under Robolectric so that Android's Parcel
 * works in a plain JVM test. position builds a MapPostion from its five values and assertPosition
 * compares two of them exactly, doubles included.
 */
package com.ixrera.gis.bean;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NaviPointsParcelTest {

    public static MapPostion position(double x, double y, String name, String subName, int scale) {
        MapPostion p = new MapPostion();
        p.setPos(new PointD(x, y));
        p.setName(name);
        p.setSubName(subName);
        p.setScale(scale);
        return p;
    }

    public static void assertPosition(MapPostion expected, MapPostion actual) {
        assertEquals(expected.getPos().getX(), actual.getPos().getX(), 0);
        assertEquals(expected.getPos().getY(), actual.getPos().getY(), 0);
        assertEquals(expected.getName(), actual.getName());
        assertEquals(expected.getSubName(), actual.getSubName());
        assertEquals(expected.getScale(), actual.getScale());
    }

    @Test
    public void naviPointsSurviveAParcel() {
        NaviPoints points = new NaviPoints();
        points.setStartPoint(position(116.39, 39.91, "start", "gate", 5000));
        points.setEndPos(position(116.48, 39.99, "end", "park", 10000));
        points.addAvoidPoint(position(116.42, 39.95, "avoid", "works", 2000));
        points.addMustPoint(new PointD(116.45, 39.97));

        Parcel parcel = Parcel.obtain();
        points.writeToParcel(parcel, 0);
        // Writing leaves the parcel's position at its end; rewinding to 0 makes createFromParcel
        // read from the first value written.
        parcel.setDataPosition(0);
        NaviPoints back = NaviPoints.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertPosition(points.getStartPoint(), back.getStartPoint());
        assertPosition(points.getEndPoint(), back.getEndPoint());
        assertEquals(1, back.getAvoidPoints().size());
        assertPosition(points.getAvoidPoint(0), back.getAvoidPoint(0));
        assertEquals(1, back.getMustPoints().size());
        // addMustPoint took a bare PointD while getMustPoint returns a MapPostion, so this
        // compares the wrapped coordinates plus whatever name, sub-name and scale both copies
        // hold.
        assertPosition(points.getMustPoint(0), back.getMustPoint(0));
    }
}
