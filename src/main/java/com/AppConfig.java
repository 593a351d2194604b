package com;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The app's shared static state: the folder layout on external storage, the trim range chosen on
 * the time line, the current output file, the saved-item lists that the album tabs show, and the
 * helpers that format times, create, scan and delete folders, save snapshots and install ffmpeg.
 */
public class AppConfig {

    /** Application context, set by BaseActivity; copyAssets reads the ffmpeg asset through it. */
    public static Context appContext;

    /** Root of external storage, e.g. "/storage/emulated/0" (no trailing slash). */
    public static String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    /** Name of the app folder directly under the storage root. */
    public static String appFolderName = "VideoEditor";
    /** Names of the subfolders of the app folder: output videos, audio, and images (snapshots, GIFs). */
    public static String outputFolder = "Videos";
    public static String musicFolder = "Music";
    public static String snapshotFolder = "Images";
    /** Full paths of those subfolders, each ending in "/". */
    public static String outputDir = storageRoot + "/" + appFolderName + "/" + outputFolder + "/";
    public static String musicDir = storageRoot + "/" + appFolderName + "/" + musicFolder + "/";
    public static String snapshotDir = storageRoot + "/" + appFolderName + "/" + snapshotFolder + "/";

    /** The file the running task writes: its base name and its full path. */
    public static String outputName;
    public static String outputPath;

    /** The trim range chosen on the time line, in seconds. */
    public static float trimStart, trimEnd, trimDuration;
    /** The range of the added music track, in seconds. */
    public static float audioStart, audioDuration;
    /** Output durations of the fast and slow motion commands, in seconds. */
    public static float fastDuration, slowDuration;
    /** Clip size read by the merge screen. */
    public static float scaleWidth, scaleHeight;
    public static int frameStep;
    public static String lastMessage = "";

    /** Saved items shown by the album tabs: videos, audio and images, as file paths. */
    public static ArrayList<String> videoPaths = new ArrayList<String>();
    public static ArrayList<String> audioPaths = new ArrayList<String>();
    public static ArrayList<String> imagePaths = new ArrayList<String>();
    /** Sizes of the saved items in MB, reset before each scan. */
    public static float videoTotalSize, audioTotalSize, imageTotalSize, videoMaxSize;

    /**
     * A fixed path in the app's private data folder. shouldCopyAssets and copyAssets both use it,
     * so the binary is installed there once.
     */
    static final String FFMPEG_PATH = "/data/data/com.dalteren.videoeditor/ffmpeg";

    /** Milliseconds as "mm:ss", or "h:mm:ss" from one hour on; e.g. 90500 gives "01:30". */
    public static String formatTime(long millis) {
        // Integer division drops the part below a second: 90999 ms still gives "01:30".
        long totalSeconds = millis / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        // Hours are not wrapped: 90000000 ms (25 hours) gives "25:00:00".
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /** Like formatTime, for a value that may be negative: -7000 gives "-00:07". */
    public static String formatSignedTime(long millis) {
        if (millis < 0) {
            return "-" + formatTime(-millis);
        }
        return formatTime(millis);
    }

    /** Creates a folder given relative to external storage, e.g. "/VideoEditor/Videos". */
    public static void createFolder(String relativePath) {
        // relativePath is appended to the root as it is, so it must begin with "/".
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + relativePath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    /** Deletes a folder and everything in it. */
    public static void deleteFolder(File folder) {
        // listFiles gives null for a plain file or an unreadable folder. Then only the final
        // delete runs, which also removes a plain file.
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteFolder(child);
                } else {
                    child.delete();
                }
            }
        }
        // This runs last because File.delete removes only empty folders. A failed delete is not
        // reported.
        folder.delete();
    }

    /**
     * Returns false when nothing was deleted, including when the file does not exist.
     */
    public static boolean deleteFile(File file) {
        return file.delete();
    }

    /** Adds the files of the output-video folder to videoPaths. */
    public static void scanVideoFolder(File folder) {
        // Appends without clearing videoPaths, so a second scan without clearing lists each file
        // again.
        addFiles(folder, videoPaths);
    }

    /** Adds the files of the audio folder to audioPaths. */
    public static void scanAudioFolder(File folder) {
        addFiles(folder, audioPaths);
    }

    /** Adds the files of the image folder to imagePaths. */
    public static void scanImageFolder(File folder) {
        addFiles(folder, imagePaths);
    }

    /** The files among the given paths that still exist, in the same order. */
    public static ArrayList<File> loadVideos(ArrayList<String> paths) {
        // Skips paths that were deleted, or became folders, since they were listed.
        ArrayList<File> videos = new ArrayList<File>();
        for (String path : paths) {
            File file = new File(path);
            if (file.isFile()) {
                videos.add(file);
            }
        }
        return videos;
    }

    /** Adds the paths of a folder's plain files to the list, creating the folder when it is missing. */
    private static void addFiles(File folder, ArrayList<String> paths) {
        // Creating the folder first makes the first scan find it empty.
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // Subfolders are skipped. The order is whatever listFiles returns, which is not sorted.
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isFile()) {
                    paths.add(child.getAbsolutePath());
                }
            }
        }
    }

    /** Saves a snapshot as a PNG file in the image folder. */
    public static void saveBitmap(Bitmap bitmap) {
        File folder = new File(snapshotDir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // The name has no year and only goes down to the second. A second snapshot in the same
        // second replaces the first.
        String name = "Snapshot_" + new SimpleDateFormat("HH-mm-ss_dd-MMM", Locale.US).format(new Date()) + ".png";
        // try-with-resources closes the stream on every path. An IOException from opening or
        // closing is only printed.
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** True while the ffmpeg binary has not been copied to the app's data folder. */
    public static boolean shouldCopyAssets() {
        // Existence alone decides this; copyAssets is what makes the file executable.
        return !new File(FFMPEG_PATH).exists();
    }

    /** Copies the asset "ffmpeg" to /data/data/com.dalteren.videoeditor/ffmpeg and makes it executable. */
    public static void copyAssets() {
        try {
            // The copy must finish before chmod, which sets mode 755 (owner read, write and
            // execute; others read and execute).
            new AssetCopier(appContext.getAssets().open("ffmpeg"), FFMPEG_PATH).copy();
            // waitFor blocks the calling thread until chmod exits. Its exit code is not read.
            new ProcessBuilder("/system/bin/chmod", "755", FFMPEG_PATH).start().waitFor();
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
    }
}
