/*
 * Adapts a ViewGroup's overlay to the OverlayTarget interface, forwarding each add and remove of a
 * Drawable or View unchanged.
 */
package com;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;

final class OverlayAdapter implements OverlayTarget {

    private final ViewGroupOverlay overlay;

    OverlayAdapter(ViewGroup viewGroup) {
        // The overlay is looked up once. Items placed in it are drawn above the group's children
        // and take no part in layout.
        overlay = viewGroup.getOverlay();
    }

    @Override
    public final void add(Drawable drawable) {
        overlay.add(drawable);
    }

    @Override
    public final void add(View view) {
        overlay.add(view);
    }

    @Override
    public final void remove(Drawable drawable) {
        overlay.remove(drawable);
    }

    @Override
    public final void remove(View view) {
        overlay.remove(view);
    }
}
