/*
 * Resizes the crop rectangle from a corner, moving two adjacent edges while keeping the given
 * aspect ratio. The drag point is first applied to the rectangle to see whether it comes out wider
 * or narrower than the ratio. That decides which edge follows the finger and which edge is derived
 * from the ratio. If the derived edge then reaches the bounds within the tolerance, it is snapped
 * there and the first edge is recomputed from it.
 */
package com;

import android.graphics.Rect;

final class CornerCropHandler extends CropHandler {
    CornerCropHandler(Edge edge1, Edge edge2) {
        super(edge1, edge2);
    }

    @Override
    public void resize(float x, float y, float ratio, Rect bounds, float touchTolerance) {
        // The first constructor edge is compared with TOP and BOTTOM, and the second with LEFT and
        // RIGHT; each ternary below swaps in the touch coordinate only for the matching side.
        Edge verticalEdge = firstEdge;
        Edge horizontalEdge = secondEdge;
        float newLeft = horizontalEdge == Edge.LEFT ? x : Edge.LEFT.position;
        float newTop = verticalEdge == Edge.TOP ? y : Edge.TOP.position;
        float newRight = horizontalEdge == Edge.RIGHT ? x : Edge.RIGHT.position;
        float newBottom = verticalEdge == Edge.BOTTOM ? y : Edge.BOTTOM.position;
        // For example, a rectangle 200 wide and 100 tall gives toRatio 2; against a ratio of 1 it
        // takes the first branch, so the LEFT or RIGHT edge follows x.
        float toRatio = (newRight - newLeft) / (newBottom - newTop);//ratio of new crop
        //if to ratio is greater than aspect ratio then
        if (toRatio > ratio) {
            //adjust x
            edges.first = secondEdge;
            edges.second = firstEdge;
        } else {
            //adjust y
            edges.first = firstEdge;
            edges.second = secondEdge;
        }

        // The active edge follows the finger, subject to clamping, and the passive edge is placed
        // to satisfy the ratio.
        Edge active = edges.first;
        Edge passive = edges.second;
        active.clampTo(x, y, bounds, touchTolerance, ratio);
        passive.adjustForRatio(ratio);
        // When the computed edge would leave the bounds, it is pinned to them and the active edge
        // is recomputed from it, so the ratio still holds.
        if (passive.exceeds(bounds, touchTolerance)) {
            passive.snapTo(bounds);
            active.adjustForRatio(ratio);
        }
    }
}
