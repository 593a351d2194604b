package com;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Something that drawables and views can be added to and removed from, drawn over its content.
 */
interface OverlayTarget {
    /**
     * Each kind has its own add and remove. Pass the same object to remove that was added.
     */
    void add(Drawable drawable);

    void add(View view);

    void remove(Drawable drawable);

    void remove(View view);
}
