package com.dalteren.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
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
        File output = new File(AppConfig.outputPath);
        assertTrue("no output " + output, output.isFile());
        assertEquals(output.getName(), ((TextView) share.findViewById(R.id.share_name)).getText().toString());
        share.findViewById(R.id.btn_share).performClick();
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(output.getAbsoluteFile()), send.getParcelableExtra(Intent.EXTRA_STREAM));
        return output;
    }

    @Test
    public void fastMotionAtTwiceTheSpeedHalvesTheRange() throws Exception {
        File output = run(EditorFlow.clip("fast.mp4", 3, "320x240"), 2, 1); // "2x"
        assertEquals(3f, AppConfig.trimDuration, 0.01f);
        assertEquals(1.5, TestMedia.duration(output), 0.25);
    }

    @Test
    public void slowMotionStretchesTheRange() throws Exception {
        File output = run(EditorFlow.clip("slow.mp4", 2, "320x240"), 3, 1); // second speed: setpts=2.0
        assertEquals(2f, AppConfig.trimDuration, 0.01f);
        assertEquals(4.0, TestMedia.duration(output), 0.3);
    }

    @Test
    public void resizeGivesTheChosenSize() throws Exception {
        File output = run(EditorFlow.clip("resize.mp4", 2, "320x240"), 12, 1); // "480x320"
        assertEquals("480\n320", TestMedia.probe(output, "v:0", "stream=width,height"));
    }

    @Test
    public void rotateQuarterTurnSwapsWidthAndHeight() throws Exception {
        File output = run(EditorFlow.clip("rotate.mp4", 2, "320x240"), 13, 2); // "270"
        assertEquals("240\n320", TestMedia.probe(output, "v:0", "stream=width,height"));
    }
}
