/*
 * A plain holder of four public strings for one file entry: title, path, size and date.
 */
package com;

public final class FileInfo {

    public String title;
    public String path;
    public String size;
    public String date;
}
