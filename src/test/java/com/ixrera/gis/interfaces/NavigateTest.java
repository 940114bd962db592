/*
 * Checks Navigate's route planning, using a temporary folder as the directory passed to init and
 * three points that form an east leg followed by a north leg. Navigate keeps its registration,
 * route ends, pass and avoid points and results as process-wide state. The class therefore runs
 * its tests in name order, and route() repeats registration, init and both ends for each scenario.
 * Expected lengths are built from Measure's own point-to-point distances, so route figures must
 * agree with Measure. The tests cover guidance at a position, the simulated drive, avoid-point
 * detours and the off-course limit.
 */
package com.ixrera.gis.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixrera.gis.bean.NavigateInfo;
import com.ixrera.gis.bean.PointD;
import com.ixrera.gis.bean.RefDouble;

import java.util.ArrayList;

import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

/** Registration lasts for the process, so the test that starts without it runs first. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NavigateTest {

    /** Metres a degree of latitude, as the engine counts them. */
    private static final double M_PER_DEG = 111319.49;
    /**
     * START to TURN is 0.01° of longitude east; TURN to END is 0.01° of latitude north.
     */
    private static final PointD START = new PointD(116.0, 39.9);
    private static final PointD TURN = new PointD(116.01, 39.9);
    private static final PointD END = new PointD(116.01, 39.91);

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Keeps only the distance output of Measure; the azimuth goes into a throwaway holder.
     */
    private static double distance(PointD a, PointD b) {
        RefDouble d = new RefDouble();
        Measure.getAzimuthAndDistanceByGeoPoints(a, b, d, new RefDouble());
        return d.getRes();
    }

    /**
     * Runs in the required order: register, init on an existing folder, then both ends. The
     * boolean results are ignored here because the first test checks them.
     */
    private void route(PointD start, PointD end) {
        Navigate.registerNavigateComponent();
        Navigate.init(tmp.getRoot().getPath());
        Navigate.setStartPos(start);
        Navigate.setEndPos(end);
    }

    @Test
    public void aRouteNeedsRegistrationInitialisationAndBothEnds() {
        Navigate.setStartPos(START);
        Navigate.setEndPos(END);
        // Without registration, init fails even on a valid folder, and execute fails as well.
        assertFalse(Navigate.init(tmp.getRoot().getPath()));
        assertFalse(Navigate.execute());
        assertTrue(Navigate.registerNavigateComponent());
        // After registration, init still fails on a path that does not exist.
        assertFalse(Navigate.init(tmp.getRoot().getPath() + "/missing"));
        assertTrue(Navigate.init(tmp.getRoot().getPath()));
        assertTrue(Navigate.execute());
    }

    @Test
    public void navigatesThroughAPassPoint() {
        route(START, END);
        Navigate.setNaviParam(10, 8, 4.5, 3, 20);
        Navigate.setNaviType(1);
        assertTrue(Navigate.addPassPos(TURN));
        assertTrue(Navigate.execute());

        ArrayList<PointD> pts = Navigate.getResultPoints();
        // The result holds start, the pass point and end, with TURN in the middle.
        assertEquals(3, pts.size());
        assertEquals(TURN.getX(), pts.get(1).getX(), 0);
        double length = distance(START, TURN) + distance(TURN, END);
        assertEquals(length, Navigate.getPathLength(), 1e-6);
        assertEquals(2, Navigate.getResultString().split("\n").length);

        Navigate.setAnalogSpeed(36);
        // Expecting length / 10 means a speed of 36 is taken as 10 m/s (36 km/h), giving the time
        // in seconds.
        assertEquals(length / 10, Navigate.getPathTime(), 1e-6);
        ArrayList<PointD> sim = Navigate.getMoniNaviPoints();
        // One simulated point per whole second of driving plus the two ends; a 1,000 m path would
        // give 100 + 2 points. The first point is at START and the last at END.
        assertEquals((int) (length / 10) + 2, sim.size());
        assertEquals(START.getX(), sim.get(0).getX(), 0);
        assertEquals(END.getY(), sim.get(sim.size() - 1).getY(), 0);

        // Midway along the east leg, so the next manoeuvre is the turn at TURN.
        PointD halfway = new PointD(116.005, 39.9);
        NavigateInfo info = Navigate.getNaviInfo(halfway);
        assertEquals(distance(halfway, TURN), info.getdDistance(), 1e-6);
        assertEquals(distance(halfway, TURN) + distance(TURN, END), info.getdTotalDistance(), 1e-6);
        assertEquals("east, then north: a left turn", 1, info.getiType());
        assertEquals(90, info.getdAngle(), 1e-6);
        assertFalse(info.isbOffCourse());
        // On the north leg past the turn, no turn lies ahead, and the type is 0.
        assertEquals(0, Navigate.getNaviInfo(new PointD(116.01, 39.905)).getiType());

        // A pass point deletes once; a second delete finds nothing to remove.
        assertTrue(Navigate.deletePassPos(TURN));
        assertFalse(Navigate.deletePassPos(TURN));
        // After the results are cleared, the point list is empty and guidance returns null.
        Navigate.clearNaviResults();
        assertTrue(Navigate.getResultPoints().isEmpty());
        assertNull(Navigate.getNaviInfo(halfway));
    }

    @Test
    public void anAvoidPointWithin50MetresGetsADetour() {
        PointD end = new PointD(116.02, 39.9);
        // Placed 20 m north of the straight east-west line at x 116.01, well within 50 m.
        PointD avoid = new PointD(116.01, 39.9 + 20 / M_PER_DEG);
        route(START, end);
        // This avoid point is 200 m off the line, so it does not bend the route.
        assertTrue(Navigate.addAvoidPos(new PointD(116.005, 39.9 + 200 / M_PER_DEG)));
        assertTrue(Navigate.addAvoidPos(avoid));
        assertTrue(Navigate.execute());
        ArrayList<PointD> pts = Navigate.getResultPoints();
        // The route gains one detour point at x 116.01, shifted 100 m south, away from the avoid
        // point to the north.
        assertEquals(3, pts.size());
        assertEquals(116.01, pts.get(1).getX(), 1e-9);
        assertEquals("100 m to the side away from it", 39.9 - 100 / M_PER_DEG, pts.get(1).getY(), 1e-9);

        assertTrue(Navigate.deleteAvoidPos(avoid));
        assertFalse(Navigate.deleteAvoidPos(avoid));
        // With the near avoid point gone, re-running gives the straight two-point route. The 200 m
        // point is still stored, as the last delete shows.
        Navigate.execute();
        assertEquals(2, Navigate.getResultPoints().size());
        assertTrue(Navigate.deleteAvoidPos(new PointD(116.005, 39.9 + 200 / M_PER_DEG)));
    }

    @Test
    public void offCourseBeyond50MetresFromTheRoute() {
        route(START, TURN);
        Navigate.execute();
        // 40 m off the route is still on course and 60 m is off, so the limit lies between the
        // two.
        assertFalse(Navigate.getNaviInfo(new PointD(116.005, 39.9 + 40 / M_PER_DEG)).isbOffCourse());
        assertTrue(Navigate.getNaviInfo(new PointD(116.005, 39.9 + 60 / M_PER_DEG)).isbOffCourse());
    }
}
