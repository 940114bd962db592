/*
 * Checks saving and reading back navigation history, trail history and favourite positions through
 * NaviHistoryUtil, TrailHistoryUtil and FavoPosUtil. Entries are compared field by field with
 * NaviPointsParcelTest's position helpers. Navigation history comes back newest first and holds at
 * most 20 routes. An empty trail comes back with null ends and no road points, and deleting one
 * favourite leaves the others in place.
 */
package com.ixrera.gis.util;

import static com.ixrera.gis.bean.NaviPointsParcelTest.assertPosition;
import static com.ixrera.gis.bean.NaviPointsParcelTest.position;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixrera.gis.bean.FavoritePos;
import com.ixrera.gis.bean.MapPostion;
import com.ixrera.gis.bean.NaviPoints;
import com.ixrera.gis.bean.PointD;
import com.ixrera.gis.bean.TrailPoints;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * History and favourites in the SDK's database. SQLHelper keeps its first context for the class
 * loader's life, so the tests share one database and look only at what they added.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * Start is (x, x) and end (x + 1, x + 1), so x identifies the entry when it is read back.
     */
    private static NaviPoints route(double x) {
        NaviPoints points = new NaviPoints();
        points.setStartPoint(new PointD(x, x));
        points.setEndPos(new PointD(x + 1, x + 1));
        return points;
    }

    @Test
    public void keepsNavigationHistoryNewestFirst() throws Exception {
        NaviHistoryUtil util = new NaviHistoryUtil();
        util.add(route(1));
        NaviPoints points = new NaviPoints();
        MapPostion start = position(116.39, 39.91, "start", "gate", 5000);
        MapPostion end = position(116.48, 39.99, "end", "park", 10000);
        MapPostion avoid = position(116.42, 39.95, "avoid", "works", 2000);
        MapPostion must = position(116.45, 39.97, "must", "bridge", 3000);
        points.setStartPoint(start);
        points.setEndPos(end);
        points.addAvoidPoint(avoid);
        points.addMustPoint(must);
        util.add(points);

        // Newest first: index 0 is the full route just saved and index 1 is route(1).
        ArrayList<NaviPoints> all = util.getAll(NaviPoints.class);
        NaviPoints back = all.get(0);
        assertPosition(start, back.getStartPoint());
        assertPosition(end, back.getEndPoint());
        assertEquals(1, back.getAvoidPoints().size());
        assertPosition(avoid, back.getAvoidPoint(0));
        assertEquals(1, back.getMustPoints().size());
        assertPosition(must, back.getMustPoint(0));
        assertEquals(1, all.get(1).getStartPoint().getPos().getX(), 0);
    }

    @Test
    public void navigationHistoryKeepsTheNewest20() throws Exception {
        NaviHistoryUtil util = new NaviHistoryUtil();
        // After 25 saves of route(0) to route(24), only the newest 20 remain: 24 at index 0 down
        // to 5 at index 19, with 0 to 4 dropped.
        for (int i = 0; i < 25; i++) {
            util.add(route(i));
        }
        ArrayList<NaviPoints> all = util.getAll(NaviPoints.class);
        assertEquals(20, all.size());
        assertEquals(24, all.get(0).getStartPoint().getPos().getX(), 0);
        assertEquals(5, all.get(19).getStartPoint().getPos().getX(), 0);
    }

    @Test
    public void keepsTrailHistory() throws Exception {
        TrailPoints trail = new TrailPoints();
        trail.setStartPoint(position(116.0, 39.9, "起点", "", -1));
        trail.setEndPoint(position(116.02, 39.92, "end", "", -1));
        for (int i = 0; i < 3; i++) {
            // Three road points, each 0.01° further in both longitude and latitude.
            trail.addRoadPoint(new PointD(116.0 + i * 0.01, 39.9 + i * 0.01));
        }
        TrailHistoryUtil util = new TrailHistoryUtil();
        util.add(trail);

        TrailPoints back = util.getAll(TrailPoints.class).get(0);
        assertPosition(trail.getStartPoint(), back.getStartPoint());
        assertPosition(trail.getEndPoint(), back.getEndPoint());
        assertEquals(3, back.getRoadPoints().size());
        for (int i = 0; i < 3; i++) {
            assertEquals(116.0 + i * 0.01, back.getRoadPoints().get(i).getX(), 0);
            assertEquals(39.9 + i * 0.01, back.getRoadPoints().get(i).getY(), 0);
        }

        // An empty trail is saved too, and it becomes the newest entry.
        util.add(new TrailPoints());
        TrailPoints empty = util.getAll(TrailPoints.class).get(0);
        assertNull(empty.getStartPoint());
        assertNull(empty.getEndPoint());
        assertTrue(empty.getRoadPoints().isEmpty());
    }

    /**
     * Keys entries by description so a test finds its own rows in the shared database; where two
     * entries share a description, the later one in the list wins.
     */
    private static HashMap<String, FavoritePos> favourites() {
        HashMap<String, FavoritePos> byDesc = new HashMap<>();
        for (FavoritePos p : FavoPosUtil.getAll()) {
            byDesc.put(p.getDesc(), p);
        }
        return byDesc;
    }

    @Test
    public void keepsFavouritePositions() {
        // The second and third arguments come back as getLan and getLon. Both entries pass 0 as
        // the id yet end up with different ids, so the store assigns them.
        FavoPosUtil.add(new FavoritePos(0, 39.9, 116.4, "home", "east gate", 1000L));
        FavoPosUtil.add(new FavoritePos(0, 39.8, 116.3, "work", "tower", 2000L));
        HashMap<String, FavoritePos> all = favourites();
        FavoritePos home = all.get("home");
        assertEquals(39.9, home.getLan(), 0);
        assertEquals(116.4, home.getLon(), 0);
        assertEquals("east gate", home.getSubDesc());
        assertEquals(1000L, home.getCreateTime());
        assertTrue(home.getFavoId() != all.get("work").getFavoId());

        FavoPosUtil.delete(home);
        all = favourites();
        assertNull(all.get("home"));
        assertEquals("tower", all.get("work").getSubDesc());
    }
}
