/*
 * Drags a single edge and then widens or narrows the rectangle evenly on both sides to keep the
 * aspect ratio, which leaves the horizontal center fixed. If LEFT or RIGHT then reaches the bounds
 * and blockedBy predicts the snap stays inside, that side is pinned, the other moves the opposite
 * way, and the dragged edge is recomputed from the new width. blockedBy only has cases for TOP or
 * BOTTOM against LEFT or RIGHT.
 */
package com;

import android.graphics.Rect;

final class HorizontalCropHandler extends CropHandler {
    private Edge edge;

    /**
     * Passing null as the second edge makes the inherited moveEdges move only this edge.
     */
    HorizontalCropHandler(Edge edge) {
        super(edge, null);
        this.edge = edge;
    }

    @Override
    public void resize(float x, float y, float ratio, Rect bounds, float touchTolerance) {
        edge.clampTo(x, y, bounds, touchTolerance, ratio);
        float oldLeft = Edge.LEFT.position;
        float oldTop = Edge.TOP.position;
        float oldRight = Edge.RIGHT.position;
        // For example, with TOP at 100, BOTTOM at 300 and a ratio of 1.5, the target width is 300.
        // A current width of 200 (200 to 400) gives a diff of 50, so the sides become 150 and 450.
        float diff = (((Edge.BOTTOM.position - oldTop) * ratio) - (oldRight - oldLeft)) / 2.0f;
        Edge.LEFT.position = oldLeft - diff;
        Edge.RIGHT.position = oldRight + diff;
        if (Edge.LEFT.exceeds(bounds, touchTolerance) && !edge.blockedBy(Edge.LEFT, bounds, ratio)) {
            // The negated delta moves RIGHT outward by as much as LEFT moved, so the center stays
            // put and the width grows.
            Edge.RIGHT.moveBy(-Edge.LEFT.snapTo(bounds));
            edge.adjustForRatio(ratio);
        }
        if (Edge.RIGHT.exceeds(bounds, touchTolerance) && !edge.blockedBy(Edge.RIGHT, bounds, ratio)) {
            Edge.LEFT.moveBy(-Edge.RIGHT.snapTo(bounds));
            edge.adjustForRatio(ratio);
        }
    }
}
