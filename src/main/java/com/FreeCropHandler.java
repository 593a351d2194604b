/*
 * Moves the whole crop rectangle so that its center follows the touch point, without changing its
 * size or using the ratio. After the move, a side that has reached the bounds within snapRadius is
 * pinned to them. The opposite side is then shifted by the same signed distance, which preserves
 * the width and height.
 */
package com;

import android.graphics.Rect;

final class FreeCropHandler extends CropHandler {
    /**
     * Has no edges of its own, because moveEdges is overridden and works on all four sides
     * directly.
     */
    FreeCropHandler() {
        super(null, null);
    }

    @Override
    public final void resize(float x, float y, float ratio, Rect bounds, float snapRadius) {
        moveEdges(x, y, bounds, snapRadius);
    }

    @Override
    public final void moveEdges(float x, float y, Rect bounds, float snapRadius) {
        // For example, with LEFT at 100, RIGHT at 300 and a touch at x 250, the center is 200 and
        // dx is 50, so the sides become 150 and 350.
        float dx = x - (Edge.LEFT.position + Edge.RIGHT.position) / 2.0f;
        float dy = y - (Edge.TOP.position + Edge.BOTTOM.position) / 2.0f;

        Edge.LEFT.moveBy(dx);
        Edge.TOP.moveBy(dy);
        Edge.RIGHT.moveBy(dx);
        Edge.BOTTOM.moveBy(dy);

        // LEFT is tested before RIGHT, and TOP before BOTTOM, so at most one snap happens per
        // axis.
        if (Edge.LEFT.exceeds(bounds, snapRadius)) {
            Edge.RIGHT.moveBy(Edge.LEFT.snapTo(bounds));
        } else if (Edge.RIGHT.exceeds(bounds, snapRadius)) {
            Edge.LEFT.moveBy(Edge.RIGHT.snapTo(bounds));
        }

        if (Edge.TOP.exceeds(bounds, snapRadius)) {
            Edge.BOTTOM.moveBy(Edge.TOP.snapTo(bounds));
        } else if (Edge.BOTTOM.exceeds(bounds, snapRadius)) {
            Edge.TOP.moveBy(Edge.BOTTOM.snapTo(bounds));
        }
    }
}
