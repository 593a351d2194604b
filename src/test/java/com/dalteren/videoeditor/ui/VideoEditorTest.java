/*
 * Follows a video from the start screen into the editor and covers the permission paths around it.
 * The main test clicks Start, accepts the app's own permission dialog through allowInDialog and
 * reports a granted result. It then picks the clip in VideoGalleryActivity, builds
 * VideoEditorActivity from the intent the gallery started, and plays, seeks and pauses its
 * VideoView with taps from tap(). Other tests open the editor from a shared-video intent, once
 * through PathlessProvider and once with storage refused, and walk the start screen's deny
 * branches through its Snackbar actions.
 */
package com.dalteren.videoeditor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.dalteren.videoeditor.AppFlow;
import com.dalteren.videoeditor.R;
import com.dalteren.videoeditor.TestMedia;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Start screen, storage permission, video gallery, a video, the editor playing it. */
@RunWith(RobolectricTestRunner.class)
public class VideoEditorTest {
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private static final int DENIED = PackageManager.PERMISSION_DENIED;

    @After
    public void stopServer() {
        AppFlow.stopList();
    }

    @Test
    public void startAllowGalleryVideoOpensEditorThatPlaysPausesAndSeeks() throws Exception {
        // A 3-second clip under DCIM; the editor later shows its length as "00:03".
        File clip = TestMedia.clip(new File(Environment.getExternalStorageDirectory(), "DCIM/clip.mp4"), 3, "320x240", true);
        // The file's length in seconds, turned into rounded milliseconds: 3.02 s gives 3020.
        int millis = (int) Math.round(TestMedia.duration(clip) * 1000);
        AppFlow.serveList(AppFlow.stockList());
        AlphaStartActivity start = AppFlow.launchAndLoad();

        start.findViewById(R.id.dStart).performClick();
        ShadowActivity.PermissionsRequest request = allowInDialog(start);
        // The shadow grant matches the granted result then reported to the activity.
        shadowOf(start.getApplication()).grantPermissions(request.requestedPermissions);
        start.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{GRANTED, GRANTED});

        VideoGalleryActivity gallery = AppFlow.follow(start, VideoGalleryActivity.class);
        // The default of true makes a missing extra fail, so the gallery must have been opened
        // with isVideoCutter false.
        assertFalse(gallery.getIntent().getBooleanExtra("isVideoCutter", true));
        ListView list = gallery.findViewById(R.id.gallery_list);
        // Polls until the adapter holds exactly the one clip.
        AppFlow.waitUntil("the gallery lists the clip", () -> list.getAdapter().getCount() == 1);
        shadowOf(list).performItemClick(0);

        // The editor is built from the intent the gallery started, as the system would start it.
        ActivityController<VideoEditorActivity> screen = Robolectric.buildActivity(VideoEditorActivity.class, AppFlow.nextStarted(gallery)).setup();
        VideoEditorActivity editor = screen.get();
        assertEquals(clip.getAbsolutePath(), editor.getIntent().getStringExtra("videofilename"));
        TextView durationText = editor.findViewById(R.id.txtDuration);
        assertEquals("00:03", durationText.getText().toString());

        VideoView video = editor.findViewById(R.id.ivPreview);
        shadowOf(video).setDuration(millis); // what the device's player reports once prepared
        View play = editor.findViewById(R.id.btnPlay);
        play.performClick();
        assertTrue(video.isPlaying());
        assertEquals(clip.getAbsolutePath(), shadowOf(video).getVideoURIString());
        // The play button hides while the video plays.
        assertEquals(View.GONE, play.getVisibility());
        AppFlow.idle(200);
        SeekBar seekBar = editor.findViewById(R.id.seekBarVideo);
        // The seek bar's maximum is the video's duration in milliseconds.
        assertEquals(millis, seekBar.getMax());

        // A tap at the seek bar's middle must land within a fifth of the duration of the halfway
        // point: for 3000 ms, strictly between 900 and 2100.
        tap(editor, seekBar);
        assertTrue("seeked near the middle: " + seekBar.getProgress(),
                Math.abs(seekBar.getProgress() - millis / 2) < millis / 5);
        // The video's position must equal the bar's progress.
        assertEquals(seekBar.getProgress(), video.getCurrentPosition());

        // A tap on the video itself pauses it and shows the play button again.
        tap(editor, video);
        assertFalse(video.isPlaying());
        assertEquals(View.VISIBLE, play.getVisibility());

        // Leaving the editor stops its seek bar updates.
        editor.onBackPressed();
        // Takes the editor through the rest of its lifecycle to destroy.
        screen.pause().stop().destroy();
        int progress = seekBar.getProgress();
        // Moving the video to 0 and idling would move the bar if its updates still ran, so an
        // unchanged value shows they stopped.
        video.seekTo(0);
        AppFlow.idle(200);
        assertEquals(progress, seekBar.getProgress());
    }

    @Test
    public void videoSharedWithoutAFilePathIsTurnedDown() {
        // Registers the provider under the authority that the shared Uri names.
        Robolectric.buildContentProvider(PathlessProvider.class).create("com.example.files");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent share = new Intent(Intent.ACTION_SEND).setType("video/*")
                .putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.example.files/clip.mp4"));
        VideoEditorActivity editor = Robolectric.buildActivity(VideoEditorActivity.class, share).setup().get();
        // With no path from the provider, the editor shows the generic error toast and finishes.
        assertEquals(editor.getString(R.string.error_something_goes_wrong), ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
    }

    /** Another app's provider that, like a FileProvider, has no "_data" column: a row of no columns. */
    public static class PathlessProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // No column names and one row, so a query for any column, such as "_data", finds none.
            MatrixCursor cursor = new MatrixCursor(new String[0]);
            cursor.addRow(new Object[0]);
            return cursor;
        }
        @Override public String getType(Uri uri) { return "video/mp4"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void permissionDenialsShowTheirSnackbars() throws Exception {
        AppFlow.serveList(AppFlow.stockList());
        AlphaStartActivity start = AppFlow.launchAndLoad();
        View frame = start.findViewById(android.R.id.content);

        // "No" in the app's own dialog asks nothing and shows a toast.
        start.findViewById(R.id.dStart).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ddDialogNo).performClick();
        assertEquals("After Allow Permissions to Use this App !", ShadowToast.getTextOfLatestToast());
        // No system request has been made.
        assertNull(shadowOf(start).getLastRequestedPermission());

        // Denied while Android would still explain why: "Allow" asks again.
        shadowOf(start.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        shadowOf(start.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        start.findViewById(R.id.dStart).performClick();
        ShadowActivity.PermissionsRequest request = allowInDialog(start);
        start.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{DENIED, DENIED});
        assertNotNull(AppFlow.findText(frame, "Allow Permission First !"));
        AppFlow.findText(frame, "Allow").performClick();
        // A new request object shows that Allow asked again, and no settings screen was started.
        assertTrue(shadowOf(start).getLastRequestedPermission() != request);
        assertNull(AppFlow.nextStarted(start));

        // Denied for good: "Setting" opens the app's details in the system settings.
        shadowOf(start.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, false);
        start.findViewById(R.id.dStart).performClick();
        request = allowInDialog(start);
        start.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{DENIED, DENIED});
        assertNotNull(AppFlow.findText(frame, "Go to Setting Allow Permission!"));
        AppFlow.findText(frame, "Setting").performClick();
        Intent settings = AppFlow.nextStarted(start);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // The settings intent names this app through a package: Uri.
        assertEquals(Uri.fromParts("package", "com.dalteren.videoeditor", null), settings.getData());

        // A video shared from another app while storage access is refused: the editor asks itself
        // and, denied, shows its Snackbar (a bar without text).
        File clip = new File(Environment.getExternalStorageDirectory(), "Movies/shared.mp4");
        Intent share = new Intent(Intent.ACTION_SEND).setType("video/*").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(clip));
        // No grant was made in this test, so the editor must ask on its own.
        VideoEditorActivity editor = Robolectric.buildActivity(VideoEditorActivity.class, share).setup().get();
        ShadowActivity.PermissionsRequest editorRequest = shadowOf(editor).getLastRequestedPermission();
        ViewGroup editorFrame = editor.findViewById(android.R.id.content);
        // Before the result the content frame holds one child, the editor's layout; the Snackbar
        // adds a second.
        assertEquals(1, editorFrame.getChildCount());
        editor.onRequestPermissionsResult(editorRequest.requestCode, editorRequest.requestedPermissions, new int[]{DENIED, DENIED});
        assertEquals("a Snackbar joins the editor's screen", 2, editorFrame.getChildCount());
    }

    /** Clicks "Allow" in the start screen's permission dialog; returns the system request it makes. */
    private static ShadowActivity.PermissionsRequest allowInDialog(AlphaStartActivity start) {
        // The latest dialog is the one the Start click showed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ddDialogAllow).performClick();
        // Allow closes the dialog before the system request is made.
        assertFalse(dialog.isShowing());
        ShadowActivity.PermissionsRequest request = shadowOf(start).getLastRequestedPermission();
        assertNotNull(request);
        return request;
    }

    /** A tap in the middle of the view, given to the screen's window as a finger would. */
    private static void tap(Activity activity, View view) {
        // getLocationInWindow gives the view's top-left corner in window coordinates, and the
        // centre adds half the size: a 300 × 40 bar at (10, 200) is tapped at (160, 220).
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        // UP comes 50 ms after DOWN, well under a long press.
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        // Sent through the activity, so the window routes the touch to whatever view lies under
        // the point, as a finger's touch would be.
        activity.dispatchTouchEvent(down);
        activity.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }
}
