package com;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

/**
 * The ffmpeg runs that the sticker, watermark and merge screens hand over: laying a PNG over a
 * video, re-encoding one clip to the merge size, and writing the list file for ffmpeg's concat
 * demuxer. Each run waits for ffmpeg to end, logging its output; applyWatermark tells whether it
 * succeeded.
 */
public final class VideoWatermarker {

    private VideoWatermarker() {
    }

    /**
     * Writes to outputPath the part of videoPath within AppConfig's trim range, with the PNG at
     * overlayPng drawn over every frame at the top-left corner (the screens scale the PNG to the
     * frame size first). Returns false when ffmpeg cannot start or ends with an error.
     */
    public static boolean applyWatermark(String videoPath, String overlayPng, String outputPath) {
        // -ss and -t placed before the first -i are input options, so they trim only the video,
        // not the PNG. -y overwrites outputPath without ffmpeg asking on its input.
        String[] cmd = {AppConfig.FFMPEG_PATH, "-y",
                "-ss", seconds(AppConfig.trimStart), "-t", seconds(AppConfig.trimDuration), "-i", videoPath,
                "-i", overlayPng,
                "-filter_complex", "[0:v][1:v]overlay=0:0",
                "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p",
                "-c:a", "aac",
                outputPath};
        return run(cmd);
    }

    /**
     * Re-encodes duration seconds of inputPath from start to outputPath at the merge size, so that
     * the clips can be joined without re-encoding. scale is the size as ffmpeg's scale filter
     * reads it, "width:height" (e.g. "854:480"); the frame is then cropped to even numbers, which
     * H.264 needs. Every clip gets the same frame rate (30 fps) and the same sound (stereo,
     * 44.1 kHz), since joining by stream copy needs the clips alike.
     */
    public static void encodeClip(String inputPath, String start, String duration, String scale, String outputPath) {
        String[] cmd = {AppConfig.FFMPEG_PATH, "-y", "-ss", start, "-t", duration, "-i", inputPath,
                "-vf", "scale=" + scale + ",crop=trunc(iw/2)*2:trunc(ih/2)*2,setsar=1", "-r", "30",
                "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p",
                "-c:a", "aac", "-ar", "44100", "-ac", "2",
                outputPath};
        run(cmd);
    }

    /**
     * Writes the concat demuxer's list of files ("file 'name'" lines, in order) beside the first
     * file and returns the list's path. Files in that same folder are named relative to it, which
     * the demuxer accepts in its default safe mode; others by their absolute path.
     */
    public static String writeConcatList(List<String> files) throws IOException {
        // The list must not be empty; get(0) throws on an empty list.
        File folder = new File(files.get(0)).getAbsoluteFile().getParentFile();
        File listFile = new File(folder, "concat_list.txt");
        Writer writer = new OutputStreamWriter(new FileOutputStream(listFile), StandardCharsets.UTF_8);
        try {
            for (String path : files) {
                File file = new File(path).getAbsoluteFile();
                String name = folder.equals(file.getParentFile()) ? file.getName() : file.getPath();
                // A quote inside a name becomes '\'' : close the quote, put an escaped quote,
                // reopen. E.g. it's.mp4 is written as 'it'\''s.mp4'.
                writer.write("file '" + name.replace("'", "'\\''") + "'\n");
            }
        } finally {
            writer.close();
        }
        return listFile.getAbsolutePath();
    }

    /** Seconds as ffmpeg reads them, e.g. 2.5f gives "2.500". */
    private static String seconds(float value) {
        // Locale.US keeps the decimal point a '.', which ffmpeg needs, where the device's locale
        // would write ','.
        return String.format(Locale.US, "%.3f", value);
    }

    private static boolean run(String[] cmd) {
        try {
            ProcessBuilder processBuilder = new ProcessBuilder(cmd);
            // ffmpeg writes its log to stderr. Merging the two streams lets one reader drain both,
            // so ffmpeg never blocks on a full pipe.
            processBuilder.redirectErrorStream(true);
            Process process = processBuilder.start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            Log.v("", "---Starting FFMPEG---");
            // The output is read to the end before waitFor; waiting first could stall ffmpeg on a
            // full pipe.
            while ((line = reader.readLine()) != null) {
                Log.v("", "***" + line + "***");
            }
            reader.close();
            int exitCode = process.waitFor();
            Log.v("", "---Ending FFMPEG--- exit " + exitCode);
            return exitCode == 0;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller; the run counts as failed.
            Thread.currentThread().interrupt();
        }
        return false;
    }
}
