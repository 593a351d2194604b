/*
 * Models the four sides of one crop rectangle as enum constants, each carrying a mutable position.
 * Because enum constants are singletons, all crop handlers read and write the same rectangle
 * through these fields. clampTo moves one side toward a touch point; it snaps to the bounds within
 * a radius and otherwise keeps a minimum size of 40. snapTo pins a side to the bounds and returns
 * how far it moved, so callers can shift the opposite side. blockedBy predicts whether a
 * ratio-keeping snap would push the rectangle outside the bounds, and adjustForRatio places one
 * side from the other three.
 */
package com;

import android.graphics.Rect;

public enum Edge {
    LEFT,
    TOP,
    RIGHT,
    BOTTOM;

    /**
     * Shared global state: there is only one value per side for the whole process.
     */
    public float position;

    public static float width() {
        return RIGHT.position - LEFT.position;
    }

    public static float height() {
        return BOTTOM.position - TOP.position;
    }

    private static float clampLeft(float left, Rect bounds, float snapRadius, float ratio) {
        if (left - bounds.left < snapRadius) {//if left edge snaps width rect (left)
            return bounds.left;
        }
        // Two limits apply: the raw width must stay at least 40, and the width divided by the
        // ratio must stay at least 40. Math.min picks whichever limit is stricter. For example,
        // with RIGHT at 500, a ratio of 2 and a touch at 470, the raw limit gives 460 and the
        // ratio limit gives 420, so LEFT becomes 420.
        float adjacentLeft = left >= Edge.RIGHT.position - 40.0f ? Edge.RIGHT.position - 40.0f : Float.POSITIVE_INFINITY;//right-40
        float adjacentLeftYRatio = (Edge.RIGHT.position - left) / ratio <= 40.0f ? Edge.RIGHT.position - 40.0f * ratio : Float.POSITIVE_INFINITY;

        return Math.min(left, Math.min(adjacentLeft, adjacentLeftYRatio));
    }

    private static float clampTop(float top, Rect bounds, float snapRadius, float ratio) {
        if (top - bounds.top < snapRadius) {//if top snaps with rect (top)
            return bounds.top;
        }
        // The ratio limit multiplies here, because the derived width is the height times the
        // ratio. It caps TOP at BOTTOM - 40/ratio when that width would fall under 40.
        float adjacentTop = top >= Edge.BOTTOM.position - 40.0f ? Edge.BOTTOM.position - 40.0f : Float.POSITIVE_INFINITY; //buttom -40
        float adjacentTopXRatio = (Edge.BOTTOM.position - top) * ratio <= 40.0f ? Edge.BOTTOM.position - 40.0f / ratio : Float.POSITIVE_INFINITY;

        return Math.min(top, Math.min(adjacentTop, adjacentTopXRatio));
    }

    private static float clampRight(float right, Rect bounds, float snapRadius, float ratio) {
        if (bounds.right - right < snapRadius) {
            return bounds.right;
        }
        // This mirrors clampLeft from the other side, using max and NEGATIVE_INFINITY so that an
        // unused limit never wins.
        float adjacentRight = right <= Edge.LEFT.position + 40.0f ? Edge.LEFT.position + 40.0f : Float.NEGATIVE_INFINITY;
        float adjacentRightXRatio = (right - Edge.LEFT.position) / ratio <= 40.0f ? Edge.LEFT.position + 40.0f * ratio : Float.NEGATIVE_INFINITY;

        return Math.max(right, Math.max(adjacentRight, adjacentRightXRatio));//min Right ----(left+40)---(right)
    }

    private static float clampBottom(float bottom, Rect bounds, float snapRadius, float ratio) {
        if (bounds.bottom - bottom < snapRadius) {
            return bounds.bottom;
        }
        float adjacentBottom = bottom <= Edge.TOP.position + 40.0f ? Edge.TOP.position + 40.0f : Float.NEGATIVE_INFINITY;
        // A width of (bottom - TOP) * ratio under 40 pushes BOTTOM down to TOP + 40/ratio.
        float adjacentBottomXRatio = (bottom - Edge.TOP.position) * ratio <= 40.0f ? Edge.TOP.position + 40.0f / ratio : Float.NEGATIVE_INFINITY;

        return Math.max(bottom, Math.max(adjacentBottom, adjacentBottomXRatio));
    }

    /**
     * Returns the signed distance moved. FreeCropHandler shifts the opposite side by the same
     * amount, which keeps the size; the side handlers shift it by the negated amount, which keeps
     * the center.
     */
    public final float snapTo(Rect bounds) {

        float oldValue = position;

        switch (this) {
            case LEFT: {
                position = bounds.left;
                break;
            }
            case TOP: {
                position = bounds.top;
                break;
            }
            case RIGHT: {
                position = bounds.right;
                break;
            }
            case BOTTOM: {
                position = bounds.bottom;
                break;
            }
        }
        return position - oldValue;
    }

    public final void moveBy(float distance) {
        position += distance;
    }

    /**
     * LEFT and RIGHT read only x, and TOP and BOTTOM read only y; the other coordinate is ignored.
     */
    public final void clampTo(float x, float y, Rect bounds, float snapRadius, float aspectRatio) {

        switch (this) {
            case LEFT: {
                position = clampLeft(x, bounds, snapRadius, aspectRatio);
                break;
            }
            case TOP: {
                position = clampTop(y, bounds, snapRadius, aspectRatio);
                break;
            }
            case RIGHT: {
                position = clampRight(x, bounds, snapRadius, aspectRatio);
                break;
            }
            case BOTTOM: {
                position = clampBottom(y, bounds, snapRadius, aspectRatio);
            }
        }
    }

    /**
     * True both when the side is within snapRadius of its bounds side and when it has already
     * passed it, because the distance is then negative.
     */
    public final boolean exceeds(Rect bounds, float snapRadius) {
        switch (this) {
            case LEFT:
                if (position - bounds.left < snapRadius) {
                    return true;
                }
                return false;
            case TOP:
                if (position - bounds.top < snapRadius) {
                    return true;
                }
                return false;
            case RIGHT:
                if (bounds.right - position < snapRadius) {
                    return true;
                }
                return false;
            case BOTTOM:
                if (bounds.bottom - position < snapRadius) {
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * Simulates snapping the adjacent side to its bounds side while the opposite side moves the
     * same distance the other way, as the side handlers do. It then derives this side's new
     * position from the ratio and reports whether the resulting rectangle leaves the bounds. For
     * example, take TOP with LEFT adjacent at 10, bounds.left at 0, RIGHT at 510, BOTTOM at 600
     * and a ratio of 1: newRight is 520, newHeight is 520 and newTop is 80, so the result is
     * false. Combinations without a case fall through to true.
     */
    public final boolean blockedBy(Edge adjacent, Rect bounds, float ratio) {
        float adjacentPosition = adjacent.position;
        // This is the signed gap from the adjacent side to its own bounds side, which is the
        // distance snapTo would move it.
        float snapDistance = adjacent == LEFT ? bounds.left : adjacent == TOP ? bounds.top : adjacent == RIGHT ? bounds.right : bounds.bottom;
        snapDistance -= adjacentPosition;
        switch (this) {
            case LEFT:
                if (adjacent.equals(TOP)) {
                    float newBottom = Edge.BOTTOM.position - snapDistance;
                    float newWidth = (newBottom - bounds.top) * ratio;
                    float newLeft = Edge.RIGHT.position - newWidth;
                    return isOutside(bounds.top, newLeft, newBottom, Edge.RIGHT.position, bounds);
                } else if (adjacent.equals(BOTTOM)) {
                    float newTop = Edge.TOP.position - snapDistance;
                    float newWidth = (bounds.bottom - newTop) * ratio;
                    float newLeft = Edge.RIGHT.position - newWidth;
                    return isOutside(newTop, newLeft, bounds.bottom, Edge.RIGHT.position, bounds);
                }
                break;
            case TOP:
                if (adjacent.equals(LEFT)) {
                    float newRight = Edge.RIGHT.position - snapDistance;
                    float newHeight = (newRight - bounds.left) / ratio;
                    float newTop = Edge.BOTTOM.position - newHeight;
                    return isOutside(newTop, bounds.left, Edge.BOTTOM.position, newRight, bounds);
                } else if (adjacent.equals(RIGHT)) {
                    float newLeft = Edge.LEFT.position - snapDistance;
                    float newHeight = (bounds.right - newLeft) / ratio;
                    float newTop = Edge.BOTTOM.position - newHeight;
                    return isOutside(newTop, newLeft, Edge.BOTTOM.position, bounds.right, bounds);
                }
                break;
            case RIGHT:
                if (adjacent.equals(TOP)) {
                    float newBottom = Edge.BOTTOM.position - snapDistance;
                    float newWidth = (newBottom - bounds.top) * ratio;
                    float newRight = Edge.LEFT.position + newWidth;
                    return isOutside(bounds.top, Edge.LEFT.position, newBottom, newRight, bounds);
                } else if (adjacent.equals(BOTTOM)) {
                    float newTop = Edge.TOP.position - snapDistance;
                    float newWidth = (bounds.bottom - newTop) * ratio;
                    float newRight = Edge.LEFT.position + newWidth;
                    return isOutside(newTop, Edge.LEFT.position, bounds.bottom, newRight, bounds);
                }
                break;
            case BOTTOM:
                if (adjacent.equals(LEFT)) {
                    float newRight = Edge.RIGHT.position - snapDistance;
                    float newHeight = (newRight - bounds.left) / ratio;
                    float newBottom = Edge.TOP.position + newHeight;
                    return isOutside(Edge.TOP.position, bounds.left, newBottom, newRight, bounds);
                } else if (adjacent.equals(RIGHT)) {
                    float newLeft = Edge.LEFT.position - snapDistance;
                    float newHeight = (bounds.right - newLeft) / ratio;
                    float newBottom = Edge.TOP.position + newHeight;
                    return isOutside(Edge.TOP.position, newLeft, newBottom, bounds.right, bounds);
                }
                break;
        }
        // Reached for same-axis pairs such as LEFT with RIGHT, and callers treat true as "do not
        // snap".
        return true;
    }

    /**
     * A side lying exactly on its bound counts as inside.
     */
    private static boolean isOutside(float top, float left, float bottom, float right, Rect bounds) {
        if (top < bounds.top || left < bounds.left || bottom > bounds.bottom || right > bounds.right) {
            return true;
        }
        return false;
    }

    /**
     * Places this side from its opposite side and the perpendicular extent. For example, with LEFT
     * at 100, RIGHT at 300, BOTTOM at 400 and a ratio of 2, TOP becomes 400 - 200/2 = 300. All
     * positions are read before the write, so the perpendicular extent is the old one.
     */
    public final void adjustForRatio(float aspectRatio) {
        float oldLeft = Edge.LEFT.position;
        float oldTop = Edge.TOP.position;
        float oldRight = Edge.RIGHT.position;
        float oldBottom = Edge.BOTTOM.position;

        switch (this) {
            case TOP: {
                position = oldBottom - (oldRight - oldLeft) / aspectRatio;
                return;
            } case BOTTOM: {
                position = ((oldRight - oldLeft) / aspectRatio)+oldTop;
                break;
            }
            case LEFT: {
                position = oldRight-(oldBottom - oldTop) * aspectRatio;
                break;
            }
            case RIGHT: {
                position = oldLeft + (oldBottom - oldTop) * aspectRatio;
                return;
            }
        }
    }
}
