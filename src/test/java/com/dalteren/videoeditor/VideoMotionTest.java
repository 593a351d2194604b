/*
 * Drives VideoMotionActivity from start to finish under Robolectric. Each test makes a clip, opens
 * the tool at an editor menu position through EditorFlow, picks a spinner option and presses done,
 * then reads the file ffmpeg wrote back through TestMedia's ffprobe calls. The shared run helper
 * also checks the share screen that follows: it must show the output's name, and its share button
 * must start an activity carrying an ACTION_SEND intent whose stream is that file's Uri. Results
 * come from the static AppConfig fields outputPath and trimDuration, so they are read only once
 * the share screen has been reached.
 */
package com.dalteren.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.AppConfig;
import com.dalteren.videoeditor.ui.ShareVideoActvity;
import com.dalteren.videoeditor.ui.VideoMotionActivity;

import org.angmarch.views.NiceSpinner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Fast motion, slow motion, resize and rotate, each from the editor's menu through VideoMotionActivity. */
@RunWith(RobolectricTestRunner.class)
public class VideoMotionTest {

    /** Opens the motion screen for the menu position, chooses the spinner item, presses done and waits for the share screen. */
    private static File run(File clip, int menuPosition, int option) throws Exception {
        VideoMotionActivity motion = EditorFlow.openTool(clip, menuPosition, VideoMotionActivity.class);
        EditorFlow.choose((NiceSpinner) motion.findViewById(R.id.nice_spinner), option);
        shadowOf(motion).clickMenuItem(R.id.done);
        ShareVideoActvity share = EditorFlow.awaitScreen(motion, ShareVideoActvity.class);
        // outputPath is read only after awaitScreen returns, and it must name a file that exists
        // by then.
        File output = new File(AppConfig.outputPath);
        assertTrue("no output " + output, output.isFile());
        assertEquals(output.getName(), ((TextView) share.findViewById(R.id.share_name)).getText().toString());
        share.findViewById(R.id.btn_share).performClick();
        // The started activity carries the send intent as its EXTRA_INTENT, so that inner intent
        // is unpacked before its action and stream are checked.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(output.getAbsoluteFile()), send.getParcelableExtra(Intent.EXTRA_STREAM));
        return output;
    }

    @Test
    public void fastMotionAtTwiceTheSpeedHalvesTheRange() throws Exception {
        File clip = EditorFlow.clip("fast.mp4", 3, "320x240");
        File output = run(clip, 2, 1); // "2x"
        // No range was dragged, so trimDuration is still the whole 3 s clip. At 2x the output
        // should last about 3 / 2 = 1.5 s, with 0.25 s of slack.
        assertEquals(3f, AppConfig.trimDuration, 0.01f);
        assertEquals(1.5, TestMedia.duration(output), 0.25);

        // Running the same edit a second later must give a new output path and must leave the
        // first file in place.
        EditorFlow.waitForALaterSecond(); // the same edit again
        assertNotEquals(output, run(clip, 2, 1));
        assertTrue(output.isFile());
    }

    @Test
    public void slowMotionAtHalfSpeedDoublesTheTrimmedRange() throws Exception {
        VideoMotionActivity motion = EditorFlow.openTool(EditorFlow.clip("slow.mp4", 4, "320x240"), 3, VideoMotionActivity.class);
        // The user drags the time line's end thumb from 4 s back to 2 s.
        View bar = ((ViewGroup) motion.findViewById(R.id.timeLine)).getChildAt(1);
        // The thumb radius is 12 dp in pixels, and the track is the bar's width less one radius at
        // each end. So x = radius + width is the clip's end (4 s) and radius + width / 2 is its
        // middle (2 s).
        float radius = 12 * bar.getResources().getDisplayMetrics().density;
        float width = bar.getWidth() - 2 * radius, y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, radius + width, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, radius + width / 2, y, 0));
        assertEquals(2f, AppConfig.trimDuration, 0.11f);

        EditorFlow.choose((NiceSpinner) motion.findViewById(R.id.nice_spinner), 0); // "1/2x"
        shadowOf(motion).clickMenuItem(R.id.done);
        EditorFlow.awaitScreen(motion, ShareVideoActvity.class);
        // At half speed the output should last twice the chosen range, about 2 × 2 = 4 s, within
        // 0.3 s.
        assertEquals(2 * AppConfig.trimDuration, TestMedia.duration(new File(AppConfig.outputPath)), 0.3);
    }

    @Test
    public void resizeGivesTheChosenSize() throws Exception {
        File output = run(EditorFlow.clip("resize.mp4", 2, "320x240"), 12, 1); // "480x320"
        assertEquals("480\n320", TestMedia.probe(output, "v:0", "stream=width,height"));
    }

    @Test
    public void failedEditSaysItAndOpensNoShareScreen() throws Exception {
        File odd = new File(Environment.getExternalStorageDirectory(), "Movies/odd.mp4"); // libx264 takes only even sizes
        odd.getParentFile().mkdirs();
        // mpeg4 accepts the odd 321x241 size, so the source can be written; only the edit itself
        // is expected to fail.
        TestMedia.run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=duration=2:size=321x241:rate=25", "-c:v", "mpeg4", odd.getPath());
        // Registering the file lets the media shadows report its duration, size and first frame,
        // as they would for a clip.
        TestMedia.register(odd);
        VideoMotionActivity motion = EditorFlow.openTool(odd, 2, VideoMotionActivity.class);
        // No spinner choice is made here, so done is pressed with the default option.
        shadowOf(motion).clickMenuItem(R.id.done);
        EditorFlow.assertFailed(motion);
    }

    @Test
    public void rotateQuarterTurnSwapsWidthAndHeight() throws Exception {
        File output = run(EditorFlow.clip("rotate.mp4", 2, "320x240"), 13, 2); // "270"
        // The quarter turn swaps 320x240 to 240x320. ffprobe prints the width and then the height,
        // each on its own line.
        assertEquals("240\n320", TestMedia.probe(output, "v:0", "stream=width,height"));
    }
}
