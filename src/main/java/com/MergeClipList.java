package com;

import java.util.ArrayList;

/**
 * The merge screen's clips, one entry per clip in each list at the clip's index: path, start and
 * duration in whole seconds, and the width and height to merge at (first the clip's frame size,
 * then the scale size recorded for it), plus the temp files the clips are encoded to.
 */
public class MergeClipList {

    /**
     * The lists are parallel, with index i meaning the same clip in each. The appending setters
     * must therefore be called once per clip, in clip order.
     */
    public final ArrayList<String> clipPaths = new ArrayList<String>();
    public final ArrayList<Integer> clipStarts = new ArrayList<Integer>();
    public final ArrayList<Integer> clipDurations = new ArrayList<Integer>();
    public final ArrayList<Integer> clipWidths = new ArrayList<Integer>();
    public final ArrayList<Integer> clipHeights = new ArrayList<Integer>();
    public final ArrayList<String> tempFiles = new ArrayList<String>();

    /** Appends a new clip's path; the other setters without an index append its other values. */
    public void setSource(String path) {
        clipPaths.add(path);
    }

    public void setStartTime(int seconds) {
        clipStarts.add(seconds);
    }

    public void setDuration(int seconds) {
        clipDurations.add(seconds);
    }

    public void setFrameWidth(int width) {
        clipWidths.add(width);
    }

    public void setFrameHeight(int height) {
        clipHeights.add(height);
    }

    /** Drops the width recorded for the clip at index, for setClipWidth to put the new one there. */
    public void removeClipWidth(int index) {
        // remove(int) shifts later widths down and add(index, value) shifts them back up. A remove
        // must therefore be paired with a set at the same index, or the widths fall out of line
        // with their clips.
        clipWidths.remove(index);
    }

    public void setClipWidth(int index, int width) {
        clipWidths.add(index, width);
    }

    /** Drops the height recorded for the clip at index, for setClipHeight to put the new one there. */
    public void removeClipHeight(int index) {
        clipHeights.remove(index);
    }

    public void setClipHeight(int index, int height) {
        clipHeights.add(index, height);
    }
}
