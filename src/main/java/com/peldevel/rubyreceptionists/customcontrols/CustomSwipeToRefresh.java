/*
 * A SwipeRefreshLayout that lets horizontal drags pass to its children instead of treating them as
 * pull-to-refresh gestures.
 */
package com.peldevel.rubyreceptionists.customcontrols;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class CustomSwipeToRefresh extends SwipeRefreshLayout {

    private int touchSlop;
    /**
     * X position of the latest ACTION_DOWN, used as the origin for measuring horizontal travel on
     * later moves.
     */
    private float lastTouchX;

    public CustomSwipeToRefresh(Context context, AttributeSet attrs) {
        super(context,attrs);
        // Scaled slop is in pixels for this device's density, so the threshold matches the
        // platform's own drag detection.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // Horizontal drags beyond the touch slop are not intercepted, so they reach the child views.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = MotionEvent.obtain(event).getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                // Only horizontal distance is measured: with a slop of 8, a down at x=100 and a
                // move at x=109 gives 9, which is not intercepted.
                float xDiff = Math.abs(x - lastTouchX);
                if (xDiff > touchSlop) {
                    return false;
                }
        }
        return super.onInterceptTouchEvent(event);
    }
}
