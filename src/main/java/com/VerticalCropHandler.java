/*
 * Drags a single edge and then grows or shrinks the rectangle evenly at the top and bottom to keep
 * the aspect ratio, which leaves the vertical center fixed. If TOP or BOTTOM then reaches the
 * bounds and blockedBy predicts the snap stays inside, that side is pinned, the other moves the
 * opposite way, and the dragged edge is recomputed from the new height. blockedBy only has cases
 * for LEFT or RIGHT against TOP or BOTTOM.
 */
package com;

import android.graphics.Rect;

final class VerticalCropHandler extends CropHandler {
    private Edge edge;

    /**
     * Passing the edge as the second entry makes the inherited moveEdges move only this edge.
     */
    VerticalCropHandler(Edge edge) {
        super(null, edge);
        this.edge = edge;
    }

    @Override
    public void resize(float x, float y, float ratio, Rect bounds, float touchTolerance) {
        edge.clampTo(x, y, bounds, touchTolerance, ratio);
        float oldLeft = Edge.LEFT.position;
        float oldTop = Edge.TOP.position;
        float oldRight = Edge.RIGHT.position;
        float oldBottom = Edge.BOTTOM.position;
        // For example, with a width of 300 and a ratio of 1.5 the target height is 200. A current
        // height of 150 (100 to 250) gives a diff of 25, so the sides become 75 and 275.
        float diff = (((oldRight - oldLeft) / ratio) - (oldBottom - oldTop)) / 2.0f;
        Edge.TOP.position = oldTop - diff;
        Edge.BOTTOM.position = oldBottom + diff;
        if (Edge.TOP.exceeds(bounds, touchTolerance) && !edge.blockedBy(Edge.TOP, bounds, ratio)) {
            // The negated delta moves BOTTOM opposite to TOP, so the center stays put while the
            // height changes.
            Edge.BOTTOM.moveBy(-Edge.TOP.snapTo(bounds));
            edge.adjustForRatio(ratio);
        }
        if (Edge.BOTTOM.exceeds(bounds, touchTolerance) && !edge.blockedBy(Edge.BOTTOM, bounds, ratio)) {
            Edge.TOP.moveBy(-Edge.BOTTOM.snapTo(bounds));
            edge.adjustForRatio(ratio);
        }
    }
}
