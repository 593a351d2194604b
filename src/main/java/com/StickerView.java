package com;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker: a bitmap over the whole view that the user drags with a finger. While it is in edit
 * mode a frame is drawn around it, with a delete handle at the top-left corner (a tap removes it)
 * and a handle at the bottom-right corner that scales and rotates it about its centre. Touches
 * outside the bitmap are left to the views below, so several stickers can lie on top of each other.
 */
public class StickerView extends View {

    public interface OperationListener {
        /** The delete handle was tapped. */
        void onRemove(StickerView stickerView);

        /** The sticker was touched while another one was being edited. */
        void onSelect(StickerView stickerView);

        /** The sticker was touched; it becomes the topmost. */
        void onBringToFront(StickerView stickerView);
    }

    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_SCALE_ROTATE = 2;
    private static final int MODE_DELETE = 3;

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    /** Whether the bitmap has been placed in the middle of the view yet. */
    private boolean placed;
    private boolean inEdit;
    private OperationListener operationListener;

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint resizePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius;
    private final float minimumSize;
    /** The bitmap's corners on screen: top-left, top-right, bottom-right, bottom-left, as x, y pairs. */
    private final float[] corners = new float[8];
    private final float[] point = new float[2];

    private int mode = MODE_NONE;
    private float lastX;
    private float lastY;

    public StickerView(Context context) {
        super(context);
        handleRadius = dp(12);
        minimumSize = dp(24);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(dp(1.5f));
        deletePaint.setColor(Color.rgb(229, 57, 53));
        resizePaint.setColor(Color.rgb(30, 136, 229));
        iconPaint.setColor(Color.WHITE);
        iconPaint.setStyle(Paint.Style.STROKE);
        iconPaint.setStrokeWidth(dp(2));
        iconPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        placeBitmap();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Centres the bitmap once the view has a size, shrunk to at most 60 % of the view. */
    private void placeBitmap() {
        // Placement happens only once per bitmap, and only after layout has given the view a size.
        // Until then it is retried from onSizeChanged, onDraw and ACTION_DOWN.
        if (placed || bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The outer Math.min(1f, ...) means the bitmap is only ever shrunk, never enlarged. E.g. a
        // 2000x1000 bitmap in a 1000x800 view: min(0.3, 0.48) = 0.3, so it is drawn at 600x300 and
        // moved by (200, 250).
        float scale = Math.min(1f, Math.min(0.6f * getWidth() / bitmap.getWidth(), 0.6f * getHeight() / bitmap.getHeight()));
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        placed = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeBitmap();
    }

    private void updateCorners() {
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        corners[0] = 0;
        corners[1] = 0;
        corners[2] = w;
        corners[3] = 0;
        corners[4] = w;
        corners[5] = h;
        corners[6] = 0;
        corners[7] = h;
        // After this call the corners are in view coordinates, after every drag, scale and turn.
        matrix.mapPoints(corners);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        placeBitmap();
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (!inEdit) {
            return;
        }
        updateCorners();
        for (int i = 0; i < 4; i++) {
            // Wraps from the bottom-left corner back to the top-left corner to close the frame.
            int next = (i + 1) % 4;
            canvas.drawLine(corners[2 * i], corners[2 * i + 1], corners[2 * next], corners[2 * next + 1], framePaint);
        }
        // Delete handle: a cross in a red circle on the top-left corner.
        float x = corners[0];
        float y = corners[1];
        float arm = handleRadius * 0.45f;
        canvas.drawCircle(x, y, handleRadius, deletePaint);
        canvas.drawLine(x - arm, y - arm, x + arm, y + arm, iconPaint);
        canvas.drawLine(x - arm, y + arm, x + arm, y - arm, iconPaint);
        // Scale and rotate handle: a diagonal double arrow in a blue circle on the bottom-right corner.
        x = corners[4];
        y = corners[5];
        canvas.drawCircle(x, y, handleRadius, resizePaint);
        canvas.drawLine(x - arm, y - arm, x + arm, y + arm, iconPaint);
        canvas.drawLine(x + arm, y + arm, x + arm * 0.1f, y + arm, iconPaint);
        canvas.drawLine(x + arm, y + arm, x + arm, y + arm * 0.1f, iconPaint);
        canvas.drawLine(x - arm, y - arm, x - arm * 0.1f, y - arm, iconPaint);
        canvas.drawLine(x - arm, y - arm, x - arm, y - arm * 0.1f, iconPaint);
    }

    private boolean isNear(float x, float y, float cornerX, float cornerY) {
        float dx = x - cornerX;
        float dy = y - cornerY;
        // 2.25 is 1.5 squared, so a touch counts within 1.5 handle radii of the corner. This gives
        // a target larger than the drawn circle.
        return dx * dx + dy * dy <= handleRadius * handleRadius * 2.25f;
    }

    /** Whether (x, y) lies on the bitmap, wherever it has been moved, scaled and turned. */
    private boolean isOnBitmap(float x, float y) {
        // The matrix has no inverse once its scale reaches zero; no point then counts as on the
        // bitmap.
        if (!matrix.invert(inverse)) {
            return false;
        }
        point[0] = x;
        point[1] = y;
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= bitmap.getWidth() && point[1] >= 0 && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                placeBitmap();
                updateCorners();
                // The handles are tested before isOnBitmap because they sit on the corners and
                // half of each lies outside the bitmap. The delete handle wins where the two
                // overlap.
                if (inEdit && isNear(x, y, corners[0], corners[1])) {
                    mode = MODE_DELETE;
                } else if (inEdit && isNear(x, y, corners[4], corners[5])) {
                    mode = MODE_SCALE_ROTATE;
                } else if (isOnBitmap(x, y)) {
                    mode = MODE_DRAG;
                    if (operationListener != null) {
                        operationListener.onBringToFront(this);
                        // onSelect is sent only when this sticker is not already the one in edit
                        // mode.
                        if (!inEdit) {
                            operationListener.onSelect(this);
                        }
                    }
                } else {
                    mode = MODE_NONE;
                    // Returning false on ACTION_DOWN means the rest of this gesture skips this
                    // view, so a sticker underneath can take it.
                    return false;
                }
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the gesture once it moves.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    // postTranslate moves in screen space, so the drag follows the finger whatever
                    // the scale or turn.
                    matrix.postTranslate(x - lastX, y - lastY);
                    invalidate();
                } else if (mode == MODE_SCALE_ROTATE) {
                    scaleAndRotate(x, y);
                    invalidate();
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                if (mode == MODE_DELETE) {
                    updateCorners();
                    // The sticker is removed only if the finger is lifted still near the delete
                    // handle. Sliding off first cancels the removal.
                    if (isNear(x, y, corners[0], corners[1]) && operationListener != null) {
                        mode = MODE_NONE;
                        operationListener.onRemove(this);
                        return true;
                    }
                }
                mode = MODE_NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                return true;
            default:
                return true;
        }
    }

    /**
     * Follows the handle from (lastX, lastY) to (x, y): the change of its distance from the centre
     * scales the bitmap and the change of its angle turns it, both about the centre.
     */
    private void scaleAndRotate(float x, float y) {
        point[0] = bitmap.getWidth() / 2f;
        point[1] = bitmap.getHeight() / 2f;
        matrix.mapPoints(point);
        float centerX = point[0];
        float centerY = point[1];
        float oldDistance = (float) Math.hypot(lastX - centerX, lastY - centerY);
        float newDistance = (float) Math.hypot(x - centerX, y - centerY);
        // A zero distance, with the finger on the centre, would divide by zero and give no angle.
        if (oldDistance <= 0 || newDistance <= 0) {
            return;
        }
        float scale = newDistance / oldDistance;
        updateCorners();
        // The shown sides are measured from the mapped corners, because with rotation the matrix's
        // scale entries no longer give the sizes.
        float shownWidth = (float) Math.hypot(corners[2] - corners[0], corners[3] - corners[1]);
        float shownHeight = (float) Math.hypot(corners[6] - corners[0], corners[7] - corners[1]);
        float smallerSide = Math.min(shownWidth, shownHeight);
        // If shrinking would take the smaller side below minimumSize, the scale is reduced to
        // reach exactly minimumSize, but never above 1. E.g. side 40, minimum 36, scale 0.8: 32 <
        // 36, so scale = 0.9. A side already below the minimum is left as it is.
        if (smallerSide * scale < minimumSize) {
            scale = smallerSide > 0 ? Math.min(1f, minimumSize / smallerSide) : 1f;
        }
        double oldAngle = Math.atan2(lastY - centerY, lastX - centerX);
        double newAngle = Math.atan2(y - centerY, x - centerX);
        // A uniform scale and a turn about the same centre commute, so the order of these two
        // calls does not matter.
        matrix.postScale(scale, scale, centerX, centerY);
        matrix.postRotate((float) Math.toDegrees(newAngle - oldAngle), centerX, centerY);
    }
}
