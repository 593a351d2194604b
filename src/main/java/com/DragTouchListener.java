/*
 * Lets one finger drag the view it is attached to and two fingers pinch-scale it. ACTION_DOWN
 * reports the view and records the raw touch point. A second finger starts a scale session by
 * storing a copy of the event and both pointer ids in ScaleDetector. Each later move either feeds
 * that session or, with one finger, shifts the view's translation by the change in raw position. A
 * finger lifting ends scaling and sets reanchor. Raw screen coordinates are used because getX is
 * relative to the view, which moves as its translation changes.
 */
package com;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets the user move the view it is set on with one finger (as a translation) and scale it with
 * two (pinch), the two-finger span being tracked by ScaleDetector. A touch also tells the callback
 * which view was taken.
 */
public class DragTouchListener implements View.OnTouchListener {

    public interface DragCallback {
        void onViewSelected(View view);
    }

    private static final float MIN_SCALE = 0.5f;
    private static final float MAX_SCALE = 10f;

    private final DragCallback dragCallback;
    private final ScaleDetector scaleDetector;
    private float lastRawX;
    private float lastRawY;
    /** Set when a finger went up, so that the next move takes its starting point again instead of jumping. */
    private boolean reanchor;

    public DragTouchListener(DragCallback dragCallback) {
        this.dragCallback = dragCallback;
        this.scaleDetector = new ScaleDetector(new ScaleDetector.SimpleScaleListener() {
            @Override
            public boolean onTouch(View view, ScaleDetector detector) {
                // The span between the two fingers now, against the span at the previous event.
                float previousSpan = (float) Math.hypot(detector.spanXDelta, detector.spanYDelta);
                float currentSpan = detector.spanVector.length();
                // A zero span would divide by zero or collapse the scale to zero, so such an event
                // leaves the scale as it is.
                if (previousSpan <= 0 || currentSpan <= 0) {
                    return false;
                }
                // Worked example: scaleX 2 with spans 100 then 150 gives 3. From scaleX 8 the same
                // ratio gives 12, which is clamped to 10. The result is applied to both axes, so
                // the aspect ratio stays fixed.
                float scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, view.getScaleX() * currentSpan / previousSpan));
                view.setScaleX(scale);
                view.setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragCallback.onViewSelected(view);
                // Drops any session left over from an earlier gesture before this one starts.
                scaleDetector.reset();
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                reanchor = false;
                if (view.getParent() != null) {
                    // Keeps a scrolling parent from taking over the drag partway through.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a session; a third finger does not restart it.
                if (event.getPointerCount() == 2) {
                    scaleDetector.reset();
                    // The copy is needed because the framework may recycle the event passed in
                    // after dispatch; each copy is recycled when it is replaced.
                    scaleDetector.previousEvent = MotionEvent.obtain(event);
                    scaleDetector.pointerId1 = event.getPointerId(0);
                    scaleDetector.pointerId2 = event.getPointerId(1);
                    scaleDetector.inProgress = scaleDetector.listener.onScaleBegin(scaleDetector);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (scaleDetector.inProgress) {
                    scaleDetector.analyzeEvent(event);
                    // When the detector rejects the event, scaling stops and the next one-finger
                    // move only re-anchors.
                    if (scaleDetector.invalidEvent) {
                        scaleDetector.reset();
                        reanchor = true;
                    } else {
                        scaleDetector.listener.onTouch(view, scaleDetector);
                        scaleDetector.previousEvent.recycle();
                        scaleDetector.previousEvent = MotionEvent.obtain(event);
                    }
                } else if (event.getPointerCount() == 1) {
                    // lastRawX is not updated while scaling. Without this skip, the first move
                    // after a pinch would add the whole gap between the old anchor and the
                    // remaining finger.
                    if (reanchor) {
                        reanchor = false;
                    } else {
                        view.setTranslationX(view.getTranslationX() + event.getRawX() - lastRawX);
                        view.setTranslationY(view.getTranslationY() + event.getRawY() - lastRawY);
                    }
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                scaleDetector.reset();
                reanchor = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scaleDetector.reset();
                break;
        }
        // Returning true for every action keeps this view receiving the rest of the gesture.
        return true;
    }
}
