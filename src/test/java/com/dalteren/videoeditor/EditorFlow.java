package com.dalteren.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.ListPopupWindow;

import com.dalteren.videoeditor.Views.HorizontalListView;
import com.dalteren.videoeditor.ui.VideoEditorActivity;

import org.angmarch.views.NiceSpinner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Test steps shared by the motion, merge and add-music tests: the user's way from the editor on. */
public final class EditorFlow {
    private EditorFlow() {
    }

    /** A clip with sound under external storage, made and registered by TestMedia. */
    static File clip(String name, double seconds, String size) throws Exception {
        // The last argument asks for a sound track as well.
        return TestMedia.clip(new File(Environment.getExternalStorageDirectory(), "Movies/" + name), seconds, size, true);
    }

    /** Opens the editor on the clip as the gallery does, taps the menu item and opens the screen it starts. */
    public static <T extends Activity> T openTool(File clip, int position, Class<T> screen) throws InterruptedException {
        // Granted before the editor opens, so no permission request stops the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoEditorActivity.class);
        intent.putExtra("videofilename", clip.getAbsolutePath());
        VideoEditorActivity editor = Robolectric.buildActivity(VideoEditorActivity.class, intent).setup().get();
        // The editor copies the ffmpeg asset and makes it executable in the background on opening.
        AppFlow.waitUntil("ffmpeg in place", () -> new File("/data/data/com.dalteren.videoeditor/ffmpeg").canExecute());
        HorizontalListView menu = editor.findViewById(R.id.grid_menu);
        // The item id comes from the adapter, as a real tap would pass it.
        menu.performItemClick(null, position, menu.getAdapter().getItemId(position));
        return AppFlow.follow(editor, screen);
    }

    /** Opens the spinner's drop-down and taps the item at position. */
    static void choose(NiceSpinner spinner, int position) {
        spinner.performClick();
        ListPopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
        assertTrue("drop-down not shown", popup.isShowing());
        ListView list = popup.getListView();
        // The row view is made by the adapter, since performItemClick needs the view at that
        // position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        ShadowLooper.idleMainLooper();
    }

    /** Waits for the screen that the background work of from starts next, then opens it. */
    public static <T extends Activity> T awaitScreen(Activity from, Class<T> screen) throws InterruptedException {
        Intent[] next = new Intent[1];
        // A one-element array carries the intent out of the lambda; each poll takes one started
        // activity off the queue.
        AppFlow.waitUntil(screen.getSimpleName(), () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(screen, next[0]).setup().get();
    }

    /** Waits for the job's progress dialog to close: the job must say it failed and open no screen. */
    public static void assertFailed(Activity screen) {
        // Read before waiting: the latest dialog at call time must be the job's progress dialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        AppFlow.waitUntil("background work", () -> !progress.isShowing());
        assertEquals(screen.getString(R.string.error_something_goes_wrong), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** Waits until the clock is in a later second, so a job run again names its output anew. */
    public static void waitForALaterSecond() {
        // Whole seconds by integer division, e.g. 12 345 ms gives 12, so the wait lasts until at
        // least 13 000 ms.
        long second = System.currentTimeMillis() / 1000;
        AppFlow.waitUntil("a later second", () -> System.currentTimeMillis() / 1000 > second);
    }
}
