package com;

/**
 * Small path string helpers.
 */
public final class PathUtils {

    /**
     * The text between the last {@code after} and the last {@code before} that follows it, e.g.
     * ("/sdcard/VideoEditor/Music/Audio_1.aac", "/", ".") gives "Audio_1". Without such a
     * {@code before}, the text runs to the end.
     */
    public static String extractBetween(String text, String after, String before) {
        // When after is absent, lastIndexOf gives -1, so start becomes after.length() - 1; with
        // "/" that is 0.
        int start = text.lastIndexOf(after) + after.length();
        int end = text.lastIndexOf(before);
        if (end < start) {
            end = text.length();
        }
        return text.substring(start, end);
    }
}
