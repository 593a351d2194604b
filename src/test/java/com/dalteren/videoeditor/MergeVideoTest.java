/*
 * Tests the merge screen, opened from the editor's menu at position 11. addThroughGallery runs the
 * real gallery round trip: it taps add, finds the clip's row once the gallery's scan ends, taps it
 * and passes the gallery's result back to the merge screen. Each test waits for the app's temp
 * folder before tapping done. ffprobe then checks the output's location, size and length. The
 * tests also cover a second merge from the same screen and a merge with only the source clip.
 */
package com.dalteren.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.AppConfig;
import com.dalteren.videoeditor.ui.MergeVideoActivity;
import com.dalteren.videoeditor.ui.ShareVideoActvity;
import com.dalteren.videoeditor.ui.VideoGalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Merging from the editor's menu: clips added through the video gallery, re-encoded to one size and joined. */
@RunWith(RobolectricTestRunner.class)
public class MergeVideoTest {

    /** Taps the add button, picks the clip in the gallery and hands the gallery's result back. */
    private static void addThroughGallery(MergeVideoActivity merge, File clip) throws Exception {
        merge.findViewById(R.id.btnaddvideo).performClick();
        // Peeked, not taken: follow takes the started intent next, and receiveResult later needs
        // this same request.
        Intent request = shadowOf(merge).peekNextStartedActivityForResult().intent;
        VideoGalleryActivity gallery = AppFlow.follow(merge, VideoGalleryActivity.class);
        ListView list = gallery.findViewById(R.id.gallery_list);
        // The gallery scans in the background, so its rows appear only later.
        AppFlow.waitUntil("gallery scan", () -> list.getAdapter().getCount() > 0);
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Absolute files are compared, so a relative and an absolute path to the same clip
            // still match.
            if (clip.getAbsoluteFile().equals(((File) list.getAdapter().getItem(i)).getAbsoluteFile())) {
                position = i;
            }
        }
        assertTrue("clip not in gallery", position >= 0);
        // Tapping the row while the merge screen is picking makes the gallery set its result and
        // finish.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        assertTrue(gallery.isFinishing());
        // The gallery's code and intent are delivered to the merge screen as its onActivityResult.
        shadowOf(merge).receiveResult(request, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
    }

    @Test
    public void mergeJoinsTheSourceAndAGalleryClipAtOneSize() throws Exception {
        File source = EditorFlow.clip("source.mp4", 2, "320x240");
        File added = EditorFlow.clip("added.mp4", 2, "160x120");
        MergeVideoActivity merge = EditorFlow.openTool(source, 11, MergeVideoActivity.class);
        addThroughGallery(merge, added);
        File temp = new File(AppConfig.storageRoot + "/" + AppConfig.appFolderName + "/temp/");
        // Done is tapped only once the temp folder exists.
        AppFlow.waitUntil("temp folder", temp::isDirectory);

        shadowOf(merge).clickMenuItem(R.id.done);
        EditorFlow.awaitScreen(merge, ShareVideoActvity.class);

        File output = new File(AppConfig.outputPath);
        assertTrue("no output " + output, output.isFile());
        // Equal only when outputDir ends with "/", as the output's parent has no trailing slash.
        assertEquals(AppConfig.outputDir, output.getParent() + "/");
        // ffprobe prints width and height on separate lines; the join takes the added clip's
        // 160x120.
        assertEquals("160\n120", TestMedia.probe(output, "v:0", "stream=width,height"));
        // Two 2 s clips give 4 s, within 0.3 s.
        assertEquals(4.0, TestMedia.duration(output), 0.3);
    }

    @Test
    public void aSecondMergeFromTheSameScreenJoinsTheClipsOnceUnderItsOwnName() throws Exception {
        File source = EditorFlow.clip("source.mp4", 2, "320x240");
        MergeVideoActivity merge = EditorFlow.openTool(source, 11, MergeVideoActivity.class);
        addThroughGallery(merge, EditorFlow.clip("added.mp4", 2, "320x240"));
        File temp = new File(AppConfig.storageRoot + "/" + AppConfig.appFolderName + "/temp/");
        File[] outputs = new File[2];
        for (int run = 0; run < 2; run++) {
            AppFlow.waitUntil("temp folder", temp::isDirectory);
            shadowOf(merge).clickMenuItem(R.id.done);
            // Backing out of the share screen returns to the same merge screen for the next run.
            EditorFlow.awaitScreen(merge, ShareVideoActvity.class).onBackPressed();
            outputs[run] = new File(AppConfig.outputPath);
            EditorFlow.waitForALaterSecond();  // the second merge falls in a later second
        }
        assertNotEquals(outputs[0], outputs[1]);
        assertEquals(4.0, TestMedia.duration(outputs[0]), 0.3);
        // Both outputs last 4 s, so the second run did not join the clips again on top of the
        // first run's list.
        assertEquals(4.0, TestMedia.duration(outputs[1]), 0.3);
    }

    @Test
    public void mergeOfTheSourceAloneIsRefused() throws Exception {
        MergeVideoActivity merge = EditorFlow.openTool(EditorFlow.clip("alone.mp4", 2, "320x240"), 11, MergeVideoActivity.class);
        shadowOf(merge).clickMenuItem(R.id.done);
        // The exact text shown when only the source clip is listed.
        assertEquals("At leaset two video selected..", ShadowToast.getTextOfLatestToast());
    }
}
