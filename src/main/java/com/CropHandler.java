package com;

import android.graphics.Rect;

/**
 * Base for crop gestures; handlers move the shared Edge positions.
 */
public abstract class CropHandler {
    // built by the constructor from the given edges; CornerCropHandler.resize reorders it
    EdgePair edges;
    Edge firstEdge;
    Edge secondEdge;

    abstract void resize(float x, float y, float aspectRatio, Rect bounds, float touchTolerance);

    CropHandler(Edge firstEdge, Edge secondEdge) {
        this.firstEdge = firstEdge;
        this.secondEdge = secondEdge;
        this.edges = new EdgePair(firstEdge, secondEdge);
    }

    /**
     * Null entries, such as the missing edge of a side handler, are skipped. Clamping here uses
     * ratio 1.
     */
    public void moveEdges(float x, float y, Rect bounds, float touchTolerance) {
        Edge first = edges.first;
        Edge second = edges.second;
        if (first != null) {
            first.clampTo(x, y, bounds, touchTolerance, 1.0f);
        }
        if (second != null) {
            second.clampTo(x, y, bounds, touchTolerance, 1.0f);
        }
    }
}
