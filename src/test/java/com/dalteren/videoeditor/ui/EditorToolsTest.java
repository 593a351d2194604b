/*
 * Runs each editor job under Robolectric, from VideoEditorActivity's menu down to the file ffmpeg
 * writes, and checks that file with ffprobe and ffmpeg through TestMedia. Every test first calls
 * openEditor, which grants storage access, places the clip under external storage and sets the
 * clip and editor fields the helpers use. Jobs handed to ExtractMusicActivity go through openTool
 * and then pressDone; convert, snapshot and split run in the editor through its dialogs. The work
 * finishes in the background, so waitForStartedActivity and AppFlow.waitUntil poll for the next
 * screen, toast or folder change before results are read from the static AppConfig fields.
 */
package com.dalteren.videoeditor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.AppConfig;
import com.dalteren.videoeditor.AppFlow;
import com.dalteren.videoeditor.EditorFlow;
import com.dalteren.videoeditor.R;
import com.dalteren.videoeditor.TestMedia;
import com.dalteren.videoeditor.Views.HorizontalListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** The editor's own tools: each job from VideoEditorActivity's menu to the file ffmpeg writes. */
@RunWith(RobolectricTestRunner.class)
public class EditorToolsTest {
    /**
     * The source clip from the latest openEditor call. The reverse and snapshot tests compare its
     * frames with the output's.
     */
    private File clip;
    /**
     * The editor built by the latest openEditor call; openTool, chooseFormat and clickMenu calls
     * act on it.
     */
    private VideoEditorActivity editor;

    // ---------------------------------------------------------------- jobs run by ExtractMusicActivity

    @Test
    public void extractMp3_writesAudioOnlyMp3_listedOnAudioTab() throws Exception {
        openEditor(3, true);
        ExtractMusicActivity tool = openTool(0);
        Intent next = pressDone(tool);
        assertEquals(SavedItemActivity.class.getName(), next.getComponent().getClassName());

        File[] mp3 = new File(AppConfig.musicDir).listFiles((d, n) -> n.endsWith(".mp3"));
        assertEquals(1, mp3.length);
        assertEquals(1, new File(AppConfig.musicDir).list().length); // the Audio_ file was renamed, not copied
        // ffprobe prints nothing when the stream selector matches no stream, so "" means the mp3
        // holds no video stream.
        assertEquals("", TestMedia.probe(mp3[0], "v", "stream=codec_type"));
        assertEquals("audio", TestMedia.probe(mp3[0], "a", "stream=codec_type"));
        assertEquals(3.0, TestMedia.duration(mp3[0]), 0.3);

        // Built from the intent that pressDone returned. The next assertion expects this step to
        // have listed the mp3 in AppConfig.audioPaths.
        SavedItemActivity album = Robolectric.buildActivity(SavedItemActivity.class, next).setup().get();
        assertTrue(AppConfig.audioPaths.contains(mp3[0].getAbsolutePath()));
        ListView audioTab = album.findViewById(R.id.audio_list);
        assertEquals(1, audioTab.getAdapter().getCount());
    }

    @Test
    public void trim_chosenRangeBecomesShorterVideo() throws Exception {
        openEditor(4, true);
        ExtractMusicActivity tool = openTool(1);
        // On the 4 s clip, 2 s puts the end thumb at the middle of the track.
        dragEndThumbTo(tool, 2f);
        // 0.11 s of slack for where the touch lands.
        assertEquals(2f, AppConfig.trimDuration, 0.11f);
        assertShareScreen(pressDone(tool));

        File out = new File(AppConfig.outputPath);
        // The name prefix names the job, followed by the source's base name "clip".
        assertTrue(out.getName().startsWith("Trim_clip_"));
        assertEquals(2.0, TestMedia.duration(out), 0.3);
        assertEquals("h264", TestMedia.probe(out, "v:0", "stream=codec_name"));
    }

    /**
     * Native graphics give decoded bitmaps their real pixels, which the frame difference needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void reverse_outputStartsWithTheRangesLastFrame() throws Exception {
        openEditor(2, true);
        ExtractMusicActivity tool = openTool(4);
        assertShareScreen(pressDone(tool));

        File out = new File(AppConfig.outputPath);
        assertTrue(out.getName().startsWith("Reverse_clip_"));
        assertEquals(2.0, TestMedia.duration(out), 0.3);
        assertEquals("audio", TestMedia.probe(out, "a", "stream=codec_type"));
        Bitmap first = TestMedia.frameAt(out, 0);
        // At 25 fps one frame lasts 0.04 s, so 1.96 s is the 2 s clip's last frame. A reversed
        // output must open closer to that frame than to the frame at 0 s.
        assertTrue(difference(first, TestMedia.frameAt(clip, 1.96)) < difference(first, TestMedia.frameAt(clip, 0)));
    }

    @Test
    public void mute_dropsTheAudioStream() throws Exception {
        openEditor(3, true);
        ExtractMusicActivity tool = openTool(7);
        assertShareScreen(pressDone(tool));

        File out = new File(AppConfig.outputPath);
        assertTrue(out.getName().startsWith("Mute_clip_"));
        // An empty answer for the "a" selector means the audio stream is gone, while the video
        // stream and the 3 s length stay.
        assertEquals("", TestMedia.probe(out, "a", "stream=codec_type"));
        assertEquals("video", TestMedia.probe(out, "v:0", "stream=codec_type"));
        assertEquals(3.0, TestMedia.duration(out), 0.3);
    }

    @Test
    public void videoToGif_palettePassThenGif_tempFolderCleared() throws Exception {
        openEditor(2, false);
        ExtractMusicActivity tool = openTool(15);
        assertShareScreen(pressDone(tool));
        File temp = new File(AppConfig.storageRoot + "/" + AppConfig.appFolderName + "/temp/");
        // The temp folder holds the palette pass's files and may still exist when the share screen
        // opens, so the test waits for it to be removed.
        AppFlow.waitUntil("background work", () -> !temp.exists());

        File gif = new File(AppConfig.outputPath);
        // The GIF is written to snapshotDir, not outputDir; its width stays at the source's 320.
        assertEquals(new File(AppConfig.snapshotDir, gif.getName()), gif);
        assertEquals("gif", TestMedia.probe(gif, "", "format=format_name"));
        assertEquals("320", TestMedia.probe(gif, "v:0", "stream=width"));
        assertEquals(2.0, TestMedia.duration(gif), 0.3);
    }

    @Test
    public void everyTool_runAgainInALaterSecond_keepsBothResults() throws Exception {
        openEditor(2, true);
        // Each tool runs twice on the same activity, a second apart. That should give 5 × 2 = 10
        // files across the three result folders, with no leftovers.
        for (int position : new int[]{0, 1, 4, 7, 15}) { // MP3, trim, reverse, mute, GIF
            ExtractMusicActivity tool = openTool(position);
            pressDone(tool);
            EditorFlow.waitForALaterSecond();
            pressDone(tool);
        }
        int results = 0;
        for (String folder : new String[]{AppConfig.musicDir, AppConfig.outputDir, AppConfig.snapshotDir}) {
            results += new File(folder).list().length;
        }
        assertEquals(10, results);
    }

    @Test
    public void failedJobs_sayItAndOpenNoScreen() throws Exception {
        // A silent clip of odd size: it has no sound to extract, and libx264 takes only even sizes.
        File odd = new File(Environment.getExternalStorageDirectory(), "Movies/clip.mp4");
        odd.getParentFile().mkdirs();
        TestMedia.run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=duration=2:size=321x241:rate=25", "-c:v", "mpeg4", odd.getPath());
        TestMedia.register(odd);
        openEditor(odd);
        chooseFormat(2); // "mkv"
        EditorFlow.assertFailed(editor);

        ExtractMusicActivity tool = openTool(0);
        // clickMenuItem is called directly because pressDone would wait for a started activity
        // that never comes.
        assertTrue(shadowOf(tool).clickMenuItem(R.id.done));
        EditorFlow.assertFailed(tool);
    }

    // ---------------------------------------------------------------- jobs run by the editor itself

    @Test
    public void convert_toChosenContainer() throws Exception {
        openEditor(2, true);
        chooseFormat(2); // "mkv"
        // Convert runs in the editor, so the share screen is started from the editor, not from a
        // tool activity.
        assertShareScreen(waitForStartedActivity(editor));

        File out = new File(AppConfig.outputPath);
        assertTrue(out.getName().startsWith("Format_clip_") && out.getName().endsWith(".mkv"));
        // "matroska,webm" is ffprobe's format name for Matroska files. The video stream comes out
        // as h264.
        assertEquals("matroska,webm", TestMedia.probe(out, "", "format=format_name"));
        assertEquals("h264", TestMedia.probe(out, "v:0", "stream=codec_name"));

        EditorFlow.waitForALaterSecond(); // the same conversion again
        chooseFormat(2);
        assertShareScreen(waitForStartedActivity(editor));
        // The second conversion must write a new path and keep the first file.
        assertTrue(out.isFile() && !out.equals(new File(AppConfig.outputPath)));
    }

    @Test
    public void convert_toSourcesOwnFormat_isRefused() throws Exception {
        openEditor(2, true);
        chooseFormat(1); // "mp4", the clip's own format
        // Runs the posted main-thread work so that the toast and any started activity exist before
        // they are checked.
        ShadowLooper.idleMainLooper();

        assertEquals(editor.getString(R.string.error_dia_format), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
        // A refused conversion writes nothing to outputDir.
        assertEquals(0, new File(AppConfig.outputDir).list().length);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void snapshot_savesFrameAtCurrentPosition_listedOnImageTab() throws Exception {
        openEditor(3, false);
        // 1.5 s is 1_500_000 µs, the key under which the shadow retriever will hand out this
        // frame.
        TestMedia.registerFrame(clip, 1_500_000L);
        VideoView video = editor.findViewById(R.id.ivPreview);
        // The shadow VideoView knows no length of its own, so it is given the clip's length in
        // milliseconds: 3000 for this clip.
        shadowOf(video).setDuration((int) Math.round(TestMedia.duration(clip) * 1000)); // as the device reports
        editor.findViewById(R.id.btnPlay).performClick();
        shadowOf(editor.getMainLooper()).idleFor(Duration.ofMillis(200));
        editor.findViewById(R.id.btnPlay).performClick(); // pause
        SeekBar seekBar = editor.findViewById(R.id.seekBarVideo);
        editor.onStartTrackingTouch(seekBar); // the user drags the seek bar to 1.5 s
        // Progress counts milliseconds here, so 1500 is 1.5 s.
        seekBar.setProgress(1500);
        editor.onStopTrackingTouch(seekBar);

        clickMenu(editor, 6);
        assertEquals(editor.getString(R.string.toast_capture_snapshot), ShadowToast.getTextOfLatestToast());
        File[] png = new File(AppConfig.snapshotDir).listFiles();
        assertEquals(1, png.length);
        assertEquals("png", TestMedia.probe(png[0], "v:0", "stream=codec_name"));
        // The saved PNG must match ffmpeg's frame at 1.5 s exactly: the allowed difference is
        // zero.
        assertEquals(0.0, difference(BitmapFactory.decodeFile(png[0].getPath()), TestMedia.frameAt(clip, 1.5)), 0.0);

        // Built without an intent; the next assertion expects this to have collected the PNG into
        // AppConfig.imagePaths.
        Robolectric.buildActivity(SavedItemActivity.class).setup();
        assertTrue(AppConfig.imagePaths.contains(png[0].getAbsolutePath()));
    }

    @Test
    public void split_intoChosenNumberOfParts() throws Exception {
        // A key frame every second, as cameras write, so that the stream copy can cut there.
        File source = TestMedia.clip(new File(Environment.getExternalStorageDirectory(), "Movies/source.mp4"), 6, "320x240", false);
        File gop = new File(source.getParentFile(), "clip.mp4");
        // At 25 fps, -g 25 puts a key frame every 25 frames, which is one each second.
        TestMedia.run("ffmpeg", "-y", "-v", "error", "-i", source.getPath(), "-c:v", "libx264", "-g", "25", gop.getPath());
        TestMedia.register(gop);
        openEditor(gop);
        clickMenu(editor, 8);
        Dialog dialog = ShadowDialog.getLatestDialog();
        clickItem(dialog.findViewById(R.id.hlist_split), 1); // "3"
        dialog.findViewById(R.id.btnokk2).performClick();
        // The split reports its end only by the done toast, so the test polls for that text.
        AppFlow.waitUntil("background work", () -> editor.getString(R.string.toast_done).equals(ShadowToast.getTextOfLatestToast()));

        File[] parts = new File(AppConfig.outputDir).listFiles((d, n) -> n.startsWith("Series_") && n.contains("_clip_"));
        assertEquals(3, parts.length);
        for (File part : parts) { // each part holds two seconds of the stream
            // 6 s split into 3 parts gives 2 s per part. Because key frames fall on whole seconds,
            // each cut can land within 0.1 s.
            assertEquals(2.0, Double.parseDouble(TestMedia.probe(part, "v:0", "stream=duration")), 0.1);
        }
    }

    // ---------------------------------------------------------------- helpers

    /** Makes a clip under external storage and opens it in the editor. */
    private void openEditor(double seconds, boolean audio) throws Exception {
        // The path is always Movies/clip.mp4, which is why the output names contain "_clip_".
        openEditor(TestMedia.clip(new File(Environment.getExternalStorageDirectory(), "Movies/clip.mp4"), seconds, "320x240", audio));
    }

    /** Opens the video in the editor as the gallery does, storage access granted. */
    private void openEditor(File video) {
        // Permissions are granted before the activity is built, so the editor has storage access
        // from its first lifecycle call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        clip = video;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoEditorActivity.class)
                .putExtra("videofilename", clip.getPath());
        editor = Robolectric.buildActivity(VideoEditorActivity.class, intent).setup().get();
    }

    private static void clickMenu(Activity activity, int position) {
        clickItem(activity.findViewById(R.id.grid_menu), position);
    }

    private static void clickItem(HorizontalListView list, int position) {
        // performItemClick returns true only when an item click listener handled the click.
        // getChildAt takes the position as a child index, so this assumes the list has not been
        // scrolled.
        assertTrue(list.performItemClick(list.getChildAt(position), position, list.getAdapter().getItemId(position)));
    }

    /** Clicks the editor's menu item and follows the ExtractMusicActivity it starts. */
    private ExtractMusicActivity openTool(int position) {
        clickMenu(editor, position);
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // activity is seen once.
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(ExtractMusicActivity.class.getName(), next.getComponent().getClassName());
        // The tool is built from the editor's own intent, so it receives the same extras the app
        // would pass.
        return Robolectric.buildActivity(ExtractMusicActivity.class, next).setup().get();
    }

    /** Presses the screen's done item and waits for the screen it opens when the job is over. */
    private static Intent pressDone(ExtractMusicActivity tool) throws InterruptedException {
        // clickMenuItem returns true only when the activity handled the item.
        assertTrue(shadowOf(tool).clickMenuItem(R.id.done));
        return waitForStartedActivity(tool);
    }

    /** Convert: picks the format at the position in the dialog's list and presses Done. */
    private void chooseFormat(int position) {
        // Menu position 5 opens the convert dialog, which is then the latest dialog.
        clickMenu(editor, 5);
        Dialog dialog = ShadowDialog.getLatestDialog();
        clickItem(dialog.findViewById(R.id.hlist_convert), position);
        dialog.findViewById(R.id.btnDone).performClick();
    }

    /** Drags the time line's end thumb to the given second. */
    private static void dragEndThumbTo(ExtractMusicActivity tool, float seconds) {
        ViewGroup timeLine = tool.findViewById(R.id.timeLine);
        View bar = timeLine.getChildAt(1);
        float radius = 12 * bar.getResources().getDisplayMetrics().density;
        float width = bar.getWidth() - 2 * radius;
        // A width of zero would mean the bar has not been laid out, and every x below would
        // collapse onto the thumb radius.
        assertTrue(width > 0);
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, radius + width, y, 0));
        // The drag passes three quarters of the track before the release.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, radius + width * 0.75f, y, 0));
        // This maps seconds onto the track in VideoEditorActivity.videoDuration's units. With a 4
        // s clip and 2 s, x = radius + width / 2.
        float x = radius + width * seconds / VideoEditorActivity.videoDuration;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void assertShareScreen(Intent started) {
        assertEquals(ShareVideoActvity.class.getName(), started.getComponent().getClassName());
        assertTrue(new File(AppConfig.outputPath).isFile());
    }

    private static Intent waitForStartedActivity(Activity activity) throws InterruptedException {
        // A one-element array lets the lambda keep the intent it popped; polling again would have
        // removed it.
        Intent[] started = new Intent[1];
        AppFlow.waitUntil("background work", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Mean absolute difference of the RGB channels, 0..255. */
    private static double difference(Bitmap a, Bitmap b) {
        assertNotNull(a);
        assertNotNull(b);
        assertEquals(a.getWidth(), b.getWidth());
        long sum = 0;
        // Only every fourth pixel in each direction is sampled.
        for (int y = 0; y < a.getHeight(); y += 4) {
            for (int x = 0; x < a.getWidth(); x += 4) {
                int p = a.getPixel(x, y), q = b.getPixel(x, y);
                // Shifts 0, 8 and 16 take the blue, green and red bytes; alpha is left out.
                for (int shift = 0; shift < 24; shift += 8) {
                    sum += Math.abs(((p >> shift) & 0xff) - ((q >> shift) & 0xff));
                }
            }
        }
        // The sum is divided by three channels times the samples taken. For 320x240 that is 3 × 60
        // × 80 = 14400.
        return sum / (3.0 * (a.getHeight() / 4) * (a.getWidth() / 4));
    }
}
