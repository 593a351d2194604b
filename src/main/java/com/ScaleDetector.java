/*
 * Tracks two pointers across MotionEvents and derives the span, focus point, time gap and summed
 * pressure between the previous and the current event, for a ScaleListener. analyzeEvent needs
 * previousEvent set and pointerId1 and pointerId2 naming the two tracked pointers, and keeps its
 * own copy of the current event. When either pointer is missing from either event, it flags
 * invalidEvent and logs instead of updating the values. reset recycles both stored events and
 * clears the ids and flags, and findNewPointerIndex picks a replacement pointer index.
 */
package com;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.dalteren.videoeditor.TextTouch.Vector2D;

public final class ScaleDetector {

    final ScaleListener listener;
    /**
     * Current vector from pointer 1 to pointer 2, zeroed at the start of each analysis and left at
     * zero when the event is invalid.
     */
    Vector2D spanVector;
    float focusX;
    float focusY;
    boolean quickScaleMode;
    float lastSpan;
    /**
     * Span of the previous event, while currentSpanX and currentSpanY hold the span of the current
     * one.
     */
    float spanXDelta;
    float spanYDelta;
    boolean inProgress;
    /**
     * Pointer ids, not indices; reset sets them to -1, which no pointer matches.
     */
    int pointerId1;
    int pointerId2;
    /**
     * Must be set before analyzeEvent, which reads it without a null check.
     */
    MotionEvent previousEvent;
    private MotionEvent currentEvent;
    long timeDelta;
    float currentPressure;
    float prevPressure;
    float prevSpanX;
    float prevSpanY;
    float currentSpanX;
    float currentSpanY;
    /**
     * Set when a tracked pointer is missing from either event; only reset clears it.
     */
    boolean invalidEvent;

    public ScaleDetector(final ScaleListener listener) {
        this.spanVector = new Vector2D();
        this.listener = listener;
    }

    /**
     * Returns the first index that is neither oldIndex1 nor the current index of the pointer whose
     * id is oldIndex2, or -1 if there is none. With three pointers, oldIndex1 = 0 and that id at
     * index 1, the result is 2.
     */
    static int findNewPointerIndex(final MotionEvent ev, final int oldIndex2, final int oldIndex1) {
        int count = ev.getPointerCount();
        int newPointerIndex = ev.findPointerIndex(oldIndex2);
        for (int i = 0; i < count; ++i) {
            if (i != oldIndex1 && i != newPointerIndex) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Recycled events go back to the system pool, so the fields are nulled to keep them from being
     * used again.
     */
    final void reset() {
        if (this.previousEvent != null) {
            this.previousEvent.recycle();
            this.previousEvent = null;
        }

        if (this.currentEvent != null) {
            this.currentEvent.recycle();
            this.currentEvent = null;
        }

        this.inProgress = false;
        this.pointerId1 = -1;
        this.pointerId2 = -1;
        this.invalidEvent = false;
    }

    final void analyzeEvent(final MotionEvent event) {
        // The earlier copy is recycled before it is replaced.
        if (this.currentEvent != null) {
            this.currentEvent.recycle();
        }

        // Keeps a copy, since the system may reuse the event after the dispatch returns.
        this.currentEvent = MotionEvent.obtain(event);
        this.lastSpan = -1.0F;
        this.prevSpanX = -1.0F;
        this.prevSpanY = -1.0F;
        this.spanVector.set(0.0F, 0.0F);
        MotionEvent prev = this.previousEvent;
        int prevIndex1 = prev.findPointerIndex(this.pointerId1);
        int prevIndex2 = prev.findPointerIndex(this.pointerId2);
        int currIndex1 = event.findPointerIndex(this.pointerId1);
        int currIndex2 = event.findPointerIndex(this.pointerId2);
        // findPointerIndex gives -1 for an id absent from an event, so all four lookups must
        // succeed.
        if (prevIndex1 >= 0 && prevIndex2 >= 0 && currIndex1 >= 0 && currIndex2 >= 0) {
            float prevX1 = prev.getX(prevIndex1);
            float prevY1 = prev.getY(prevIndex1);
            float prevX2 = prev.getX(prevIndex2);
            float prevY2 = prev.getY(prevIndex2);
            float currX1 = event.getX(currIndex1);
            float currY1 = event.getY(currIndex1);
            float currX2 = event.getX(currIndex2);
            float currY2 = event.getY(currIndex2);
            float currDeltaX = currX2 - currX1;
            float currDeltaY = currY2 - currY1;
            this.spanVector.set(currDeltaX, currDeltaY);
            this.spanXDelta = prevX2 - prevX1;
            this.spanYDelta = prevY2 - prevY1;
            this.currentSpanX = currDeltaX;
            this.currentSpanY = currDeltaY;
            // Focus is the midpoint: pointers at (100, 200) and (300, 400) give span (200, 200)
            // and focus (200, 300).
            this.focusX = currX1 + currDeltaX * 0.5F;
            this.focusY = currY1 + currDeltaY * 0.5F;
            // Milliseconds between the two events.
            this.timeDelta = event.getEventTime() - prev.getEventTime();
            this.currentPressure = event.getPressure(currIndex1) + event.getPressure(currIndex2);
            this.prevPressure = prev.getPressure(prevIndex1) + prev.getPressure(prevIndex2);
        } else {
            this.invalidEvent = true;
            Log.e("ScaleGestureDetector", "Invalid MotionEvent stream detected.", new Throwable());
            if (this.inProgress) {
                return;
            }
        }
    }

    /**
     * Callback for the detector; each method returns a boolean to its caller.
     */
    public interface ScaleListener {
        boolean onTouch(View view, ScaleDetector scaleDetector);

        boolean onScaleBegin(ScaleDetector scaleDetector);
    }

    /**
     * Declines touches and accepts every scale start; a subclass overrides only what it needs.
     */
    public static class SimpleScaleListener implements ScaleListener {

        @Override
        public boolean onTouch(View view, ScaleDetector scaleDetector) {
            return false;
        }


        @Override
        public boolean onScaleBegin(ScaleDetector detector) {
            return true;
        }
    }
}
