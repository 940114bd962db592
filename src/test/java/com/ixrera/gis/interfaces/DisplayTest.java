/*
 * Exercises the static Display view, which resetView restores before each test to an 800 by 600
 * area at 0, 0, no rotation, scale 1:100,000 and centre 116, 40. Most checks project a fixed point
 * with geoToClient around a view change and allow one pixel of slack; frame checks index getPixels
 * as row times width plus column.
 */
package com.ixrera.gis.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.ixrera.gis.bean.DispMode;
import com.ixrera.gis.bean.GeoCoord;
import com.ixrera.gis.bean.MouseState;
import com.ixrera.gis.bean.PointD;
import com.ixrera.gis.bean.PointI;
import com.ixrera.gis.bean.RectI;

import java.io.IOException;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DisplayTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final PointD g = new PointD(116.01, 40.02);

    /** A plain view: 800 x 600 at 0, 0, scale 1:100,000 round (116, 40), no rotation. */
    @Before
    public void resetView() {
        Display.setDrawingArea(800, 600, 0, 0);
        Display.clearRotate();
        Display.zoomToScale(100000, false);
        Display.centerByMapPos(116, 40, false);
    }

    private static void assertAt(int x, int y, PointI p) {
        assertEquals(x, p.getX(), 1);
        assertEquals(y, p.getY(), 1);
    }

    @Test
    public void movesTheView() {
        assertTrue(Display.zoomIn(false));
        assertEquals(50000, Display.getCurrentScale(), 1e-6);
        assertTrue(Display.zoomOut(false));
        assertEquals(100000, Display.getCurrentScale(), 1e-6);

        PointI at = Display.geoToClient(g);
        Display.zoomInAt(at.getX(), at.getY(), false);
        assertEquals(50000, Display.getCurrentScale(), 1e-6);
        assertAt(at.getX(), at.getY(), Display.geoToClient(g));
        Display.zoomOutAt(at.getX(), at.getY(), false);
        assertAt(at.getX(), at.getY(), Display.geoToClient(g));

        Display.scrollByClientOffset(30, -20, false);
        assertAt(at.getX() + 30, at.getY() - 20, Display.geoToClient(g));

        // fingers twice as far apart, their midpoint moved by (10, 0)
        PointD mid = Display.clientToGeo(new PointI(400, 300));
        // Finger spacing grows from 200 to 400, so scale 100000 halves to 50000, and mid, taken
        // under the old midpoint 400, 300, must follow the midpoint to 410, 300.
        Display.zoomByGesture(new PointI(300, 300), new PointI(500, 300), new PointI(210, 300), new PointI(610, 300), false);
        assertEquals(50000, Display.getCurrentScale(), 1e-6);
        assertAt(410, 300, Display.geoToClient(mid));

        // The box is 0.2 degrees each way around 116.1, 40.0: its middle lands at 400, 300 and its
        // top edge on row 0, so its height fills the 600 pixels.
        Display.zoomToMapPos(116.0, 40.1, 116.2, 39.9, false);
        assertAt(400, 300, Display.geoToClient(new PointD(116.1, 40.0)));
        assertAt(400, 0, Display.geoToClient(new PointD(116.1, 40.1)));

        PointD quarter = Display.clientToGeo(new PointI(200, 150));
        double scale = Display.getCurrentScale();
        // The client box 0, 0 to 400, 300 is the top-left quarter, centred on 200, 150; zooming to
        // it halves the scale and brings the point at 200, 150 to the centre.
        Display.zoomToClientPos(0, 0, 400, 300, false);
        assertEquals(scale / 2, Display.getCurrentScale(), 1e-6);
        assertAt(400, 300, Display.geoToClient(quarter));

        Display.centerByMapPos(g.getX(), g.getY(), false);
        assertAt(400, 300, Display.geoToClient(g));
        Display.zoomToScale(25000, false);
        assertEquals(25000, Display.getCurrentScale(), 1e-6);

        PointD east = Display.clientToGeo(new PointI(500, 300));
        // Rotations add up: two 45-degree turns take east from 100 pixels right of centre to 100
        // pixels below it, and clearRotate removes the whole angle, not just the last step.
        Display.rotateMap(45, false);
        Display.rotateMap(45, false);
        assertAt(400, 400, Display.geoToClient(east));
        Display.clearRotate();
        assertAt(500, 300, Display.geoToClient(east));
    }

    @Test
    public void zoomBackwardAndForwardWalkTheViewHistory() {
        Display.zoomIn(false);
        Display.zoomIn(false);
        // Two zoom-ins leave the history 100000, 50000, 25000; each zoomBackword steps one entry
        // back and zoomForward one entry ahead.
        assertTrue(Display.zoomBackword());
        assertEquals(50000, Display.getCurrentScale(), 1e-6);
        assertTrue(Display.zoomBackword());
        assertEquals(100000, Display.getCurrentScale(), 1e-6);
        assertTrue(Display.zoomForward());
        assertEquals(50000, Display.getCurrentScale(), 1e-6);

        // a new change drops what lay forward
        Display.zoomOut(false);
        // From 50000, with 25000 ahead, zoomOut records 100000, leaving zoomForward nothing to
        // step to.
        assertFalse(Display.zoomForward());
        int steps = 0;
        // No step count is fixed: the test only asks for at least one step back, a refused step at
        // the oldest entry and a working step forward from there.
        while (Display.zoomBackword()) {
            steps++;
        }
        assertTrue(steps > 0);
        assertFalse(Display.zoomBackword());
        assertTrue(Display.zoomForward());
    }

    @Test
    public void drawsTheFrameWithItsSettings() throws IOException {
        // The map line gives sheet number, type, scale and left, top, right, bottom; the feature
        // line puts one point of layer Shop at 116.0, 40.0, where the view is later centred.
        MapFiles.write(tmp.getRoot(), "p.map", "map P1 1 50000 115.9 40.1 116.1 39.9",
                "feature poi Shop 0 name=shop 116.0 40.0");
        MapFiles.start(tmp.getRoot());
        Map.loadMapByFileName("p.map");
        assertFalse(Display.setDrawingArea(0, 100, 0, 0));
        assertTrue(Display.setDrawingArea(200, 100, 10, 20));
        RectI area = Display.getDrawingArea();
        assertEquals(10, area.getLeft());
        assertEquals(20, area.getTop());
        assertEquals(210, area.getRight());
        assertEquals(120, area.getBottom());

        Display.setDisplayMode(DispMode.GIS_DISP_NIGHT);
        assertEquals(DispMode.GIS_DISP_NIGHT, Display.getDispMode());
        Display.centerByMapPos(116.0, 40.0, true);
        int[] night = Display.getPixels();
        assertEquals(200 * 100, night.length);
        // Index 50 * 200 + 100 is row 50, column 100, the area's middle; 50 * 200 + 60 is 40
        // pixels to its left on the same row.
        assertNotEquals("the shop's dot at the centre", night[50 * 200 + 60], night[50 * 200 + 100]);

        Display.setDisplayMode(DispMode.GIS_DISP_DAY);
        Display.redraw();
        int background = Display.getPixels()[50 * 200 + 60];
        assertNotEquals(night[50 * 200 + 60], background);

        Display.setCompassShow(true);
        Display.setLBGridVisible(true);
        Display.setEagleShowAt(60, 30, true);
        Display.setLineScaleShowAt(true, 20, 110);
        Display.redraw();
        int[] frame = Display.getPixels();
        // The indices are row 12 column 188, row 5 column 5, row 20 column 60 and row 91 column
        // 20; each must differ from the day background once compass, grid, eagle view and line
        // scale are on.
        for (int i : new int[] {12 * 200 + 188, 5 * 200 + 5, 20 * 200 + 60, 91 * 200 + 20}) {
            assertNotEquals(background, frame[i]);
        }
        Display.setCompassShow(false);
        Display.setLBGridVisible(false);
        Display.setEagleShow(false);
        Display.setLineScaleShowAt(false, 20, 110);
        Display.redraw();
        assertEquals(background, Display.getPixels()[12 * 200 + 188]);
    }

    @Test
    public void convertsCoordinates() {
        Display.rotateMap(30, false);
        // With a 30-degree rotation, client 123.5, 456.25 to geographic and back must come within
        // a pixel of 124, 456, and the int and double overloads of clientToGeo must agree exactly
        // on whole numbers.
        PointD geo = Display.clientToGeo(new PointD(123.5, 456.25));
        PointI client = Display.geoToClient(geo);
        assertAt(124, 456, client);
        PointD fromInt = Display.clientToGeo(new PointI(300, 200));
        PointD fromDouble = Display.clientToGeo(new PointD(300, 200));
        assertEquals(fromInt.getX(), fromDouble.getX(), 0);
        assertEquals(fromInt.getY(), fromDouble.getY(), 0);

        PointD wgs = new PointD(116.39, 39.91);
        // From WGS84 to BJ54 at 116.39, 39.91, longitude must stay within 1e-12 while latitude
        // moves more than 1e-6; converting back restores latitude within 1e-9, and CGCS2000 to
        // itself leaves it unchanged.
        PointD bj54 = Coordtrans.geoToGeo(wgs, GeoCoord.GeoCoord_WGS84, GeoCoord.GeoCoord_BJ54);
        assertEquals(wgs.getX(), bj54.getX(), 1e-12);
        assertTrue(Math.abs(wgs.getY() - bj54.getY()) > 1e-6);
        PointD back = Coordtrans.geoToGeo(bj54, GeoCoord.GeoCoord_BJ54, GeoCoord.GeoCoord_WGS84);
        assertEquals(wgs.getY(), back.getY(), 1e-9);
        PointD same = Coordtrans.geoToGeo(wgs, GeoCoord.GeoCoord_CGCS2000, GeoCoord.GeoCoord_CGCS2000);
        assertEquals(wgs.getY(), same.getY(), 1e-9);
    }

    @Test
    public void pointerEventsPanAndZoomByState() {
        PointI at = Display.geoToClient(g);
        Display.setMouseState(MouseState.MS_PAN);
        // In MS_PAN the events 0, 5, 5, 1 dragging from 100, 100 to 130, 110 must move g by the
        // drag, 30 right and 10 down.
        Display.onMouseEvent(0, 100, 100);
        Display.onMouseEvent(5, 120, 100);
        Display.onMouseEvent(5, 130, 110);
        Display.onMouseEvent(1, 130, 110);
        assertAt(at.getX() + 30, at.getY() + 10, Display.geoToClient(g));

        Display.setMouseState(MouseState.MS_ZOOMIN);
        Display.onMouseEvent(1, 200, 150);
        assertEquals(50000, Display.getCurrentScale(), 1e-6);
        Display.setMouseState(MouseState.MS_ZOOMOUT);
        Display.onMouseEvent(1, 200, 150);
        assertEquals(100000, Display.getCurrentScale(), 1e-6);

        PointI still = Display.geoToClient(g);
        Display.setMouseState(MouseState.MS_NONE);
        Display.onMouseEvent(0, 100, 100);
        Display.onMouseEvent(5, 150, 150);
        Display.onMouseEvent(1, 150, 150);
        assertAt(still.getX(), still.getY(), Display.geoToClient(g));
        assertEquals(100000, Display.getCurrentScale(), 1e-6);
    }
}
