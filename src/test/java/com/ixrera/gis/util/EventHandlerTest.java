/*
 * Checks, under Robolectric, that EventHandler's touch handling moves Display's shared view only
 * in pan state. It fixes the drawing area and scale and records where a fixed geo point falls on
 * screen. It then replays a down, move and up gesture and compares the point's new client
 * position. In zoom-in state, the same kind of gesture is consumed yet must leave both position
 * and scale unchanged.
 */
package com.ixrera.gis.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.ixrera.gis.bean.MouseState;
import com.ixrera.gis.bean.PointD;
import com.ixrera.gis.bean.PointI;
import com.ixrera.gis.interfaces.Display;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventHandlerTest {

    private static boolean touch(EventHandler handler, int action, int x, int y) {
        // Down time and event time are 0 and meta state is 0; only the action and coordinates
        // vary.
        return handler.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void touchesPanTheMapOnlyInPanState() {
        Display.setDrawingArea(800, 600, 0, 0);
        Display.zoomToScale(100000, false);
        PointD g = new PointD(116.01, 40.01);
        PointI at = Display.geoToClient(g);
        EventHandler handler = new EventHandler();

        // ptState is static. A drag of +30, +10 pixels must move the point by the same amount,
        // within one pixel for rounding.
        EventHandler.ptState = MouseState.MS_PAN;
        touch(handler, MotionEvent.ACTION_DOWN, 100, 100);
        touch(handler, MotionEvent.ACTION_MOVE, 130, 110);
        touch(handler, MotionEvent.ACTION_UP, 130, 110);
        PointI panned = Display.geoToClient(g);
        assertEquals(at.getX() + 30, panned.getX(), 1);
        assertEquals(at.getY() + 10, panned.getY(), 1);

        // Each event here returns true, yet the point stays where the pan left it and the scale
        // stays at 100000.
        EventHandler.ptState = MouseState.MS_ZOOMIN;
        assertTrue(touch(handler, MotionEvent.ACTION_DOWN, 100, 100));
        assertTrue(touch(handler, MotionEvent.ACTION_MOVE, 200, 200));
        assertTrue(touch(handler, MotionEvent.ACTION_UP, 200, 200));
        assertEquals(panned.getX(), Display.geoToClient(g).getX());
        assertEquals(100000, Display.getCurrentScale(), 1e-6);
    }
}
