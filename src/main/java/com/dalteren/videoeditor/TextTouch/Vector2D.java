package com.dalteren.videoeditor.TextTouch;

import android.graphics.PointF;

/**
 * The span between two pointers, as ScaleDetector keeps it.
 */
public class Vector2D extends PointF {
}
