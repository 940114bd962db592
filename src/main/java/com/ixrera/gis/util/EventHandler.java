/*
 * Turns Android touch events into pan mouse events for the map display. onTouchEvent hands events
 * to pan only while the shared static ptState is none or pan. pan maps one finger's down, move and
 * up to Display mouse events. A second finger stops the pan, and lifting one of two fingers
 * restarts it at the finger that stays down.
 */
package com.ixrera.gis.util;

import android.util.Log;
import android.view.MotionEvent;

import com.ixrera.gis.bean.MouseState;
import com.ixrera.gis.interfaces.Display;

public class EventHandler {

    public static MouseState ptState;

    public boolean onTouchEvent(MotionEvent event) {
        // Returns false after panning and true when another mouse state owns the touches; ptState
        // is static, so every handler shares it.
        if (ptState == MouseState.MS_NONE || ptState == MouseState.MS_PAN) {
            pan(event);
        } else {
            return true;
        }
        return false;
    }

    // 鼠标事件码: 0 按下, 1 抬起, 5 移动
    private void pan(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            Display.setMouseState(MouseState.MS_PAN);
            Display.onMouseEvent(0, (int) event.getX(), (int) event.getY());
            break;

        case MotionEvent.ACTION_POINTER_DOWN:
            Log.v("GisView_Touch", "point down point Index:" + event.getActionIndex());
            Display.setMouseState(MouseState.MS_NONE);
            break;

        case MotionEvent.ACTION_MOVE:
            Display.onMouseEvent(5, (int) event.getX(), (int) event.getY());
            break;

        case MotionEvent.ACTION_UP:
            Display.onMouseEvent(1, (int) event.getX(), (int) event.getY());
            break;
        case MotionEvent.ACTION_POINTER_UP:
            Log.v("GisView_Touch", "point up point Index:" + event.getActionIndex());
            if (event.getPointerCount() == 2) {
                Display.setMouseState(MouseState.MS_PAN);
                // With two pointers the lifted index is 0 or 1, and 1 minus it picks the other
                // finger: lifting pointer 0 gives 1.
                int rest = 1 - event.getActionIndex();
                Display.onMouseEvent(0, (int) event.getX(rest), (int) event.getY(rest));
            }
            break;
        }
    }
}
