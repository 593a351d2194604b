/*
 * Mutable pair of edges; CornerCropHandler swaps its order to choose the active edge.
 */
package com;

public final class EdgePair {
    public Edge first;
    public Edge second;

    public EdgePair(Edge edgeA, Edge edgeB) {
        this.first = edgeA;
        this.second = edgeB;
    }
}
