package com.dalteren.videoeditor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

/**
 * Test support: makes clips with the host's ffmpeg, reads them with ffprobe, and tells Robolectric's
 * media shadows what a device would report for them (duration, size, frames).
 */
public final class TestMedia {
    private TestMedia() {
    }

    /** Runs a host command and returns its standard output; fails on a non-zero exit. */
    public static String run(String... command) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(command).redirectErrorStream(false).start();
        byte[] out = process.getInputStream().readAllBytes();
        // Standard error is read and dropped; only standard output is returned.
        process.getErrorStream().readAllBytes();
        if (process.waitFor() != 0) {
            throw new IOException("failed: " + String.join(" ", command));
        }
        // Output is trimmed, so a single value such as "320" compares without its trailing
        // newline.
        return new String(out, StandardCharsets.UTF_8).trim();
    }

    /** A testsrc clip of the given length and size, with a sine sound track when audio is set. */
    public static File clip(File file, double seconds, String size, boolean audio) throws Exception {
        file.getParentFile().mkdirs();
        if (audio) {
            // At 25 fps, a 2 s clip has 50 frames. -shortest ends the file where the shorter of
            // picture and tone ends.
            run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=duration=" + seconds + ":size=" + size + ":rate=25",
                    "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, "-shortest", "-pix_fmt", "yuv420p", file.getPath());
        } else {
            run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=duration=" + seconds + ":size=" + size + ":rate=25",
                    "-pix_fmt", "yuv420p", file.getPath());
        }
        register(file);
        return file;
    }

    /** A sine tone of the given length (format from the name, e.g. .mp3); MediaPlayer reports its real duration. */
    public static File audio(File file, double seconds) throws Exception {
        file.getParentFile().mkdirs();
        run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, file.getPath());
        // This makes MediaPlayer report the tone's real length rather than the one-second default.
        ShadowMediaPlayer.setMediaInfoProvider(TestMedia::mediaInfo);
        return file;
    }

    /** ffprobe's values for the entries, e.g. probe(f, "v:0", "stream=width,height"); "" for all streams. */
    public static String probe(File file, String streams, String entries) throws Exception {
        // An empty stream selector leaves out -select_streams, so format entries and all streams
        // are read.
        if (streams.isEmpty()) {
            return run("ffprobe", "-v", "error", "-show_entries", entries, "-of", "default=nw=1:nk=1", file.getPath());
        }
        // nw=1:nk=1 prints bare values one per line, for example "320\n240" for width and height.
        return run("ffprobe", "-v", "error", "-select_streams", streams, "-show_entries", entries, "-of", "default=nw=1:nk=1", file.getPath());
    }

    /** The container's duration in seconds. */
    public static double duration(File file) throws Exception {
        return Double.parseDouble(probe(file, "", "format=duration"));
    }

    /**
     * Registers the file's duration, size and first frame with ShadowMediaMetadataRetriever, under
     * its path and its file Uri, and makes every MediaPlayer data source that names a file report
     * that file's real duration.
     */
    public static void register(File file) throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(TestMedia::mediaInfo);
        String path = file.getAbsolutePath();
        // The duration is in milliseconds as text, for example 2.04 s becomes "2040".
        String ms = String.valueOf(Math.round(duration(file) * 1000));
        // size[0] is the width and size[1] the height, in ffprobe's output order.
        String[] size = probe(file, "v:0", "stream=width,height").split("\\s+");
        Bitmap frame = frameAt(file, 0);
        // Both keys are registered so lookups match whether the app opens the file by path or by
        // Uri.
        for (String source : new String[]{path, Uri.fromFile(file).toString()}) {
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, ms);
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, size[0]);
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, size[1]);
            // Robolectric's getFrameAtTime() looks up the frame at 1 us.
            ShadowMediaMetadataRetriever.addFrame(source, 1, frame);
        }
    }

    /** Registers the frame at the given time (microseconds, as getFrameAtTime takes it). */
    public static void registerFrame(File file, long timeUs) throws Exception {
        // Microseconds become seconds for ffmpeg, for example 1_500_000 becomes 1.5.
        Bitmap frame = frameAt(file, timeUs / 1_000_000.0);
        ShadowMediaMetadataRetriever.addFrame(file.getAbsolutePath(), timeUs, frame);
        ShadowMediaMetadataRetriever.addFrame(Uri.fromFile(file).toString(), timeUs, frame);
    }

    /** The video's frame at the given second, grabbed by ffmpeg and decoded. */
    public static Bitmap frameAt(File file, double seconds) throws Exception {
        File png = File.createTempFile("frame", ".png");
        run("ffmpeg", "-y", "-v", "error", "-ss", String.valueOf(seconds), "-i", file.getPath(), "-frames:v", "1", png.getPath());
        Bitmap bitmap = BitmapFactory.decodeFile(png.getPath());
        // The temporary PNG is deleted once decoded; the Bitmap no longer needs it.
        png.delete();
        return bitmap;
    }

    private static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
        try {
            // DataSource keeps its source in a private field named "dataSource". If that field
            // can't be read, the catch below gives the one-second default.
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            String name = String.valueOf(field.get(source));
            File file = new File(name.startsWith("file://") ? Uri.parse(name).getPath() : name);
            if (file.isFile()) {
                return new ShadowMediaPlayer.MediaInfo((int) Math.round(duration(file) * 1000), 0);
            }
        } catch (Exception ignored) {
            // Not a file: a resource or stream, reported as one second long.
        }
        return new ShadowMediaPlayer.MediaInfo(1000, 0);
    }
}
