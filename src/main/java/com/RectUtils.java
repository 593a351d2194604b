/*
 * Width divided by height as a float; a zero height gives infinity, or NaN for an empty rect.
 */
package com;

import android.graphics.Rect;

public final class RectUtils {

    public static float aspectRatio(Rect rect) {
        return ((float) rect.width()) / ((float) rect.height());
    }
}
