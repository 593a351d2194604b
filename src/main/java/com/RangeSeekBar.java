/*
 * Draws a track with two circular thumbs and keeps their positions as fractions from 0 to 1, so
 * values follow from the absolute range only when they are read. A touch-down picks the nearer
 * thumb. moveThumb then converts each x to a fraction, clamps it so the thumbs can meet but never
 * cross, redraws, and reports both values. The drawing code and the touch code use the same x
 * mapping, which starts one thumb radius in from the left padding.
 */
package com;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs that choose a range between an absolute minimum and maximum. Dragging a
 * thumb moves it (the thumb nearer to the touch is taken) and reports the range to the listener,
 * as Float values, the type that both of its callers use.
 */
public class RangeSeekBar<T extends Number> extends View {

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeChanged(T minValue, T maxValue);
    }

    /**
     * Kept as doubles, converted once. If min equals max, every reported value is that number.
     */
    private final double absoluteMin;
    private final double absoluteMax;
    /** Thumb positions as fractions of the range, 0 to 1. */
    private double normalizedMin = 0d;
    private double normalizedMax = 1d;
    private OnRangeSeekBarChangeListener<T> listener;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float thumbRadius;
    private final float trackHeight;
    /** 0 when no thumb is held, 1 for the minimum thumb, 2 for the maximum thumb. */
    private int heldThumb;

    /**
     * Thumb radius and track height are converted from dp here once, using the display density at
     * construction.
     */
    public RangeSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
        super(context);
        this.absoluteMin = absoluteMinValue.doubleValue();
        this.absoluteMax = absoluteMaxValue.doubleValue();
        this.thumbRadius = dp(12);
        this.trackHeight = dp(4);
        trackPaint.setColor(Color.GRAY);
        rangePaint.setColor(Color.rgb(255, 64, 129));
        thumbPaint.setColor(Color.WHITE);
        setFocusable(true);
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    /**
     * Worked example: absolute range 0 to 60 with normalizedMin 0.25 gives 0 + 0.25 × 60 = 15.
     */
    private T selectedMinValue() {
        return toValue(absoluteMin + normalizedMin * (absoluteMax - absoluteMin));
    }

    private T selectedMaxValue() {
        return toValue(absoluteMin + normalizedMax * (absoluteMax - absoluteMin));
    }

    /** A value as the bar's callers give and take them: both use RangeSeekBar<Float>. */
    @SuppressWarnings("unchecked")
    private T toValue(double value) {
        // The unchecked cast always produces a Float, so T must be Float; any other type argument
        // would fail where the listener reads the value.
        return (T) Float.valueOf((float) value);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the offered width under both EXACTLY and AT_MOST; 200 dp is used only when the
        // width is unspecified.
        int width = dp(200);
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        // Thumb diameter plus 16 dp plus padding: at density 2 this is 48 + 32 = 80 px before
        // padding.
        int height = (int) (2 * thumbRadius) + dp(16) + getPaddingTop() + getPaddingBottom();
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Puts the thumb centre at the minimum one radius in from the padding, so the circle is not
     * clipped.
     */
    private float left() {
        return getPaddingLeft() + thumbRadius;
    }

    private float usableWidth() {
        // Clamped at zero so that a view narrower than two thumbs does not produce a negative
        // width.
        return Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius);
    }

    private float xForNormalized(double normalized) {
        return (float) (left() + normalized * usableWidth());
    }

    /**
     * Worked example: left 24, usable width 400, x 224 gives (224 − 24) / 400 = 0.5. Any x past
     * either end clamps to 0 or 1. A zero width returns 0 instead of dividing by zero.
     */
    private double normalizedForX(float x) {
        float width = usableWidth();
        if (width <= 0) {
            return 0d;
        }
        return Math.max(0d, Math.min(1d, (x - left()) / width));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Vertical centre of the area inside the padding.
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        rect.set(left(), centerY - trackHeight / 2, left() + usableWidth(), centerY + trackHeight / 2);
        canvas.drawRect(rect, trackPaint);
        float minX = xForNormalized(normalizedMin);
        float maxX = xForNormalized(normalizedMax);
        rect.set(minX, centerY - trackHeight / 2, maxX, centerY + trackHeight / 2);
        canvas.drawRect(rect, rangePaint);
        canvas.drawCircle(minX, centerY, thumbRadius, thumbPaint);
        canvas.drawCircle(minX, centerY, thumbRadius / 3, rangePaint);
        canvas.drawCircle(maxX, centerY, thumbRadius, thumbPaint);
        canvas.drawCircle(maxX, centerY, thumbRadius / 3, rangePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float minX = xForNormalized(normalizedMin);
                float maxX = xForNormalized(normalizedMax);
                float toMin = Math.abs(x - minX);
                float toMax = Math.abs(x - maxX);
                // On a tie (both thumbs at one place) the side of the touch decides.
                heldThumb = (toMin < toMax || (toMin == toMax && x < minX)) ? 1 : 2;
                setPressed(true);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Moving on down makes a tap jump the chosen thumb to the touch.
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The final x is applied before the thumb is released, so the last bit of movement
                // is kept.
                moveThumb(x);
                heldThumb = 0;
                setPressed(false);
                return true;
            default:
                return true;
        }
    }

    /** Moves the held thumb to x without passing the other thumb, and tells the listener. */
    private void moveThumb(float x) {
        double normalized = normalizedForX(x);
        if (heldThumb == 1) {
            // Clamping to the other thumb lets the two meet but never cross.
            normalized = Math.min(normalized, normalizedMax);
            // An unchanged value returns early, with no redraw and no listener call, for example
            // when dragging the minimum thumb further past the maximum one.
            if (normalized == normalizedMin) {
                return;
            }
            normalizedMin = normalized;
        } else if (heldThumb == 2) {
            normalized = Math.max(normalized, normalizedMin);
            if (normalized == normalizedMax) {
                return;
            }
            normalizedMax = normalized;
        } else {
            return;
        }
        invalidate();
        if (listener != null) {
            // Both values are sent on every change, not only the one that moved.
            listener.onRangeChanged(selectedMinValue(), selectedMaxValue());
        }
    }
}
