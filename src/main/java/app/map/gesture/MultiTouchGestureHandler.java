/*
 * Tracks two-finger input on the map. onGesture marks that a two-finger gesture has arrived and
 * consumes it. updatePointers reads finger positions from the event's motion event, and whenever
 * exactly two are down it resets the enable and started flags and records the baseline angle and
 * distance between the fingers. The handler also owns velocity trackers for x, y and span, plus a
 * ViewPosition for pinch state.
 */
package app.map.gesture;

import app.core.MapBase;

import app.event.TouchEvent;

import app.geo.ViewPosition;

import app.input.Gesture;

import app.input.GestureListener;

import app.input.MotionListener;

/**
 * Handles multi-finger gestures
 */
public final class MultiTouchGestureHandler extends GestureHandlerBase implements GestureListener, MotionListener {


    public boolean panEnabled, rotateEnabled, pinchEnabled, flingEnabled;
    public long downTime;

    public boolean panStarted, rotateStarted, scaleStarted;
    public boolean gestureHandled, gestureCancelled;

    public float firstX, firstY, secondX, secondY;

    public float startSpan;
    public float currentSpan;

    // angle between the two fingers
    public double startAngle;
    // distance between the two fingers

    public double startDistance;
    public boolean twoFingerActive;

    public final VelocityTracker xVelocityTracker = new VelocityTracker();
    public final VelocityTracker yVelocityTracker = new VelocityTracker();
    public final VelocityTracker spanTracker = new VelocityTracker();
    public final ViewPosition pinchTracker = new ViewPosition();

    public MultiTouchGestureHandler(MapBase mapPosition) {
        super(mapPosition);
    }

    @Override
    public boolean onGesture(Gesture g, TouchEvent e) {
        // Only TWO_FINGER is consumed; every other gesture returns false and is left unhandled
        // here.
        if (g == Gesture.TWO_FINGER) {
            twoFingerActive = true;
            return true;
        }
        return false;
    }

    public void updatePointers(TouchEvent e) {
        int pc = e.motionEvent.getPointerCount();
        // Pointer 0 is read on every call, so firstX and firstY follow the first finger even when
        // it is the only one down.
        firstX = e.motionEvent.getX(0);
        firstY = e.motionEvent.getY(0);
        // With one pointer, or three or more, the second-finger fields and baselines keep their
        // earlier values.
        if (pc == 2) {
            pinchEnabled = rotateEnabled = panEnabled = true;
            // Each new two-finger reading turns fling off and marks scale and rotate as not yet
            // begun.
            flingEnabled = scaleStarted = rotateStarted = false;

            secondX = e.motionEvent.getX(1);
            secondY = e.motionEvent.getY(1);
            double dX = firstX - secondX;
            double dY = firstY - secondY;
            // Get starting distance and angle
            startAngle   = Math.atan2(dY, dX);
            // Example: first finger at (0,0) and second at (3,4) give dX -3 and dY -4, so
            // startDistance is 5 and startAngle is atan2(-4,-3) ≈ -2.21 radians.
            startDistance = Math.sqrt((dX * dX) + (dY * dY));
        }
    }
}
