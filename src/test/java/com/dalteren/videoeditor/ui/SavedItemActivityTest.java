/*
 * Exercises My Album directly, without the start screen. Each test writes media into the app
 * folder's subfolders, grants or withholds storage access, starts SavedItemActivity with start()
 * and switches tabs with tapTab(). The helpers share the controller and activity fields, so start
 * must run before tapTab, currentTab, tab or any view lookup, and a second start replaces both.
 * Page fragments are found by the ViewPager's fragment tags and list rows are read through rows().
 * Popups and dialogs are driven through Robolectric's shadows, with the main looper idled after
 * each step so posted UI work has run.
 */
package com.dalteren.videoeditor.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import com.AppConfig;
import com.dalteren.videoeditor.R;
import com.dalteren.videoeditor.TestMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My Album (SavedItemActivity): its three tabs over the files in the app's folders. */
@RunWith(RobolectricTestRunner.class)
public class SavedItemActivityTest {
    /**
     * The Robolectric application, used for intents, string resources and the content resolver
     * whose deletes are recorded.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<SavedItemActivity> controller;
    private SavedItemActivity activity;

    /** The app folder's subfolder, e.g. folder(AppConfig.musicFolder) = .../VideoEditor/Music. */
    private static File folder(String name) {
        return new File(Environment.getExternalStorageDirectory(), AppConfig.appFolderName + "/" + name);
    }

    private static void grantStorage() {
        // Grants both storage permissions on the application. Most tests call it before start so
        // the tabs fill at once; the permission test calls it only after the request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static File image(String name) throws Exception {
        // Snapshots go in AppConfig.snapshotFolder, the folder the Images tab is shown to list.
        // ffmpeg picks the format from the extension, so GIF_3.gif comes out as a GIF.
        File file = new File(folder(AppConfig.snapshotFolder), name);
        file.getParentFile().mkdirs();
        TestMedia.run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=320x240", "-frames:v", "1", file.getPath());
        return file;
    }

    /** Starts My Album with the intent a caller builds; "Value" extra when tab is not null. */
    private void start(Integer tab) {
        Intent intent = new Intent(app, SavedItemActivity.class);
        if (tab != null) {
            intent.putExtra("Value", tab);
        }
        // setup() takes the activity through create, start, resume and visible, so the pager's
        // fragments are attached before the looper is idled.
        controller = Robolectric.buildActivity(SavedItemActivity.class, intent).setup();
        activity = controller.get();
        // Runs the work the activity posted to the main looper before any view is read.
        ShadowLooper.idleMainLooper();
    }

    /** Taps a tab of the SmartTabLayout strip (0 Video, 1 Audio, 2 Images). */
    private void tapTab(int index) {
        // The strip is the first child of the tabs view, and its children are the tab buttons in
        // page order.
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
        strip.getChildAt(index).performClick();
        // Idles a full second of looper time so the page change and any scroll animation end
        // before currentTab is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private int currentTab() {
        return ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem();
    }

    private Fragment tab(int index) {
        // A FragmentPagerAdapter tags each page fragment as "android:switcher:<pager id>:<item
        // id>". This lookup takes the item id to equal the page index.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + index);
    }

    /** The rows a list shows: name text -> size text. */
    private static Map<String, String> rows(AbsListView list, int nameId, int sizeId) {
        // Keyed by name, so row order is lost and two rows with the same name collapse into one.
        // Only the children laid out on screen are read, not every adapter item.
        Map<String, String> rows = new HashMap<String, String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.put(((TextView) row.findViewById(nameId)).getText().toString(),
                    ((TextView) row.findViewById(sizeId)).getText().toString());
        }
        return rows;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void touch(View view, int action, float x) {
        // One event at the given x and half the view's height. Coordinates are the view's own,
        // since the event goes straight to view.dispatchTouchEvent; recycle returns it to
        // MotionEvent's pool.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Taps the row's menu button and picks the item, as a tap on it would. */
    private static void pickMenuItem(View anchor, int id) {
        anchor.performClick();
        // The click on the anchor opened a popup, and the shadow's latest popup is that menu.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue("the row's menu opened", shadowOf(popup).isShowing());
        // Robolectric draws no popup to tap, so the item's listener is called directly; the
        // dismiss afterwards matches the menu closing on a pick.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
        popup.dismiss();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void audioTabPlaysOpensSharesAndDeletes() throws Exception {
        grantStorage();
        // Two tracks, so a delete of one can be checked against the other surviving.
        File song = TestMedia.audio(new File(folder(AppConfig.musicFolder), "clip_song.mp3"), 4);
        File other = TestMedia.audio(new File(folder(AppConfig.musicFolder), "other.mp3"), 2);
        start(null);
        tapTab(1);
        assertEquals(1, currentTab());
        ListView list = (ListView) activity.findViewById(R.id.audio_list);
        assertEquals(new HashSet<String>(Arrays.asList(song.getName(), other.getName())),
                rows(list, R.id.txtAudioTitle, R.id.dVideoSize).keySet());
        // Finds the row showing clip_song.mp3: 0 if the first child does, else 1. With exactly two
        // rows, the other track is at 1 - row.
        int row = ((TextView) list.getChildAt(0).findViewById(R.id.txtAudioTitle)).getText().equals(song.getName()) ? 0 : 1;

        // A tap plays the track in the player dialog: time, pause/play and seek.
        list.performItemClick(list.getChildAt(row), row, row);
        Dialog player = ShadowDialog.getLatestDialog();
        assertTrue(player.isShowing());
        assertEquals(song.getName(), text(player, R.id.txtAudioTitle));
        // The Audio tab's fragment keeps its player in a field named mediaPlayer, read by
        // reflection.
        MediaPlayer mediaPlayer = ReflectionHelpers.getField(tab(1), "mediaPlayer");
        assertTrue(mediaPlayer.isPlaying());
        // Idling the main looper 1000 ms moves the shadow player a second forward and lets the
        // label's update run, so it reads "00:01".
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals("00:01", text(player, R.id.txttime));
        SeekBar seekBar = (SeekBar) player.findViewById(R.id.seekBarAudio);
        assertEquals(mediaPlayer.getDuration(), seekBar.getMax());
        // The 100 ms delta allows the update to land a little before or after the full second.
        assertEquals(1000, seekBar.getProgress(), 100);

        // A tap on the time label leaves the play button to pause.
        player.findViewById(R.id.txttime).performClick();
        player.findViewById(R.id.btnplay).performClick();
        assertFalse(mediaPlayer.isPlaying());
        // Paused, the player must keep this position while another second of looper time passes.
        int paused = mediaPlayer.getCurrentPosition();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(paused, mediaPlayer.getCurrentPosition());
        player.findViewById(R.id.btnplay).performClick();
        assertTrue(mediaPlayer.isPlaying());
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // After the tap on the time label, a playing track shows its time as a remaining time with
        // a leading minus sign.
        assertTrue("remaining time", text(player, R.id.txttime).startsWith("-"));

        // 75% of the way along the track inside the left and right padding: a 200 px bar with 10
        // px on each side gives 10 + 0.75 × 180 = 145.
        float x = seekBar.getPaddingLeft() + 0.75f * (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight());
        // DOWN, MOVE and UP at one x make a drag that a SeekBar turns into progress and a
        // stop-tracking callback.
        touch(seekBar, MotionEvent.ACTION_DOWN, x);
        touch(seekBar, MotionEvent.ACTION_MOVE, x);
        touch(seekBar, MotionEvent.ACTION_UP, x);
        ShadowLooper.idleMainLooper();
        // Progress must land within 5% of the duration of the 75% mark, and the player's position
        // must then follow the bar within 50 ms.
        assertEquals(0.75 * mediaPlayer.getDuration(), seekBar.getProgress(), 0.05 * mediaPlayer.getDuration());
        assertEquals(seekBar.getProgress(), mediaPlayer.getCurrentPosition(), 50);

        // Paused and closed, the player is released; the other track then plays and its first tap
        // pauses it.
        player.findViewById(R.id.btnplay).performClick();
        // Back closes the dialog; the shadow state END shows the player was released.
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(player.isShowing());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mediaPlayer).getState());
        // Plays the other row; the fragment's player is read again, because a new one must be
        // created for this track.
        list.performItemClick(list.getChildAt(1 - row), 1 - row, 1 - row);
        Dialog next = ShadowDialog.getLatestDialog();
        MediaPlayer nextPlayer = ReflectionHelpers.getField(tab(1), "mediaPlayer");
        assertTrue(nextPlayer.isPlaying());
        next.findViewById(R.id.btnplay).performClick();
        assertFalse(nextPlayer.isPlaying());
        next.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(nextPlayer).getState());

        // The row's menu: play in another app, share, delete after the confirm dialog.
        View more = list.getChildAt(row).findViewById(R.id.imgIconshare);
        pickMenuItem(more, R.id.play);
        // getNextStartedActivity takes each intent off the queue, so the next call returns only
        // the share intent.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(song.getAbsolutePath(), view.getData().getPath());
        assertEquals("audio/*", view.getType());

        pickMenuItem(more, R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share sits inside the chooser as EXTRA_INTENT, and its stream is a file Uri of the
        // song.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        assertEquals(Uri.fromFile(song), send.getParcelableExtra(Intent.EXTRA_STREAM));

        pickMenuItem(more, R.id.delete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // delete_yes is the confirm dialog's own button.
        confirm.findViewById(R.id.delete_yes).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(confirm.isShowing());
        assertFalse(song.exists());
        assertTrue(other.exists());
        // After the delete the adapter holds one item, and the only row shown is the other track.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(Set.of(other.getName()), rows(list, R.id.txtAudioTitle, R.id.dVideoSize).keySet());
    }

    @Test
    public void audioTrackThePlayerCannotOpenShowsTheLoadError() throws Exception {
        grantStorage();
        File notes = new File(folder(AppConfig.musicFolder), "notes.mp3");
        notes.getParentFile().mkdirs();
        // A file with an .mp3 name but plain text inside.
        Files.write(notes.toPath(), "not audio".getBytes(StandardCharsets.UTF_8));
        // As a device's decoder, the player cannot open it, so MediaPlayer.create answers null.
        ShadowMediaPlayer.addException(DataSource.toDataSource(notes.getAbsolutePath()), new IOException("not audio"));
        start(null);
        tapTab(1);
        ListView list = (ListView) activity.findViewById(R.id.audio_list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The last dialog made is not showing, and the toast carries error_audio_load_failed
        // instead.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(app.getString(R.string.error_audio_load_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imageTabShowsGridPagerShareAndDelete() throws Exception {
        grantStorage();
        // Two PNGs and a GIF, so the dialog's pager has a first, a middle and a last page.
        File[] images = {image("Snapshot_1.png"), image("Snapshot_2.png"), image("GIF_3.gif")};
        // The delete also drops the image's media-store row (a device answers 0 when it has none);
        // Robolectric's fake store rejects a delete by path, so the call is only recorded.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
        start(null);
        tapTab(2);
        assertEquals(2, currentTab());
        GridView grid = (GridView) activity.findViewById(R.id.gridView2);
        // One grid child per file in the snapshot folder.
        assertEquals(3, grid.getChildCount());

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ShadowLooper.idleMainLooper();
        // The title leaves out the extension. The loop finds the file whose name is the title plus
        // a dot, so "Snapshot_1" matches Snapshot_1.png. Grid order is not assumed, so this is how
        // the test learns which file opened.
        String shownName = text(dialog, R.id.txtImageTitle);
        File shown = null;
        for (File image : images) {
            if (image.getName().startsWith(shownName + ".")) {
                shown = image;
            }
        }
        assertNotNull("the dialog is titled with a saved image's name", shown);

        ViewPager pager = (ViewPager) dialog.findViewById(R.id.viewPager);
        View left = dialog.findViewById(R.id.left_arrow);
        View right = dialog.findViewById(R.id.right_arrow);
        // Opened on the first page, the left arrow is hidden. Two right clicks reach page 2 of 3,
        // where the right arrow hides; one left click returns to page 1, where both show.
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.GONE, left.getVisibility());
        right.performClick();
        right.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.GONE, right.getVisibility());
        left.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, left.getVisibility());
        assertEquals(View.VISIBLE, right.getVisibility());

        // Share and delete take the image the pager shows, not the one the dialog opened on.
        File page = new File(AppConfig.imagePaths.get(pager.getCurrentItem()));
        dialog.findViewById(R.id.imgShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(page), send.getParcelableExtra(Intent.EXTRA_STREAM));

        dialog.findViewById(R.id.btndeleteImage).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        // This delete confirm is a standard AlertDialog, clicked through its positive button.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(page.exists());
        // The file the dialog opened on stays, which shows the delete followed the pager.
        assertTrue(shown.exists());
        // The first recorded delete targets the external images table, with a single argument
        // naming the deleted file's path.
        ShadowContentResolver.DeleteStatement row = shadowOf(app.getContentResolver()).getDeleteStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
        assertEquals(MediaStore.Images.Media.DATA + "=?", row.getWhere());
        assertArrayEquals(new String[]{page.getAbsolutePath()}, row.getSelectionArgs());
        assertFalse(dialog.isShowing());
        // After the delete the dialog closes; the grid is looked up again and must show two
        // images.
        grid = (GridView) activity.findViewById(R.id.gridView2);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(2, grid.getChildCount());
    }

    @Test
    public void valueExtraOpensAudioTabAfterExtractMp3AndVideoTabAfterAddMusic() throws Exception {
        grantStorage();
        File mp3 = TestMedia.audio(new File(folder(AppConfig.musicFolder), "clip_12-00_01-Jan.mp3"), 2);
        // The mixed video goes in AppConfig.outputFolder, the folder the Video tab is shown to
        // list.
        File mixed = TestMedia.clip(new File(folder(AppConfig.outputFolder), "Music_clip_12-00_01-Jan.mp4"), 2, "320x240", true);

        // ExtractMusicActivity's ExtractMp3Task starts My Album with "Value" 1.
        start(1);
        assertEquals(1, currentTab());
        // Besides the pager page, the strip's button for tab 1 must be marked selected.
        assertTrue(((ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(1).isSelected());
        assertEquals(Set.of(mp3.getName()), rows((ListView) activity.findViewById(R.id.audio_list), R.id.txtAudioTitle, R.id.dVideoSize).keySet());

        // AddMusicActivity's FfmpegMixTask starts it with no extra.
        start(null);
        // This second start replaces controller and activity; without the extra, the pager opens
        // on Video.
        assertEquals(0, currentTab());
        assertEquals(Set.of(mixed.getName()), rows((ListView) activity.findViewById(R.id.video_list), R.id.txtVideoName, R.id.txtVideoSize).keySet());
    }

    @Test
    public void withoutStoragePermissionAsksAndFillsTabsOnceGranted() throws Exception {
        // The files exist before the start, so the empty list after it comes from withheld access,
        // not from missing media.
        File video = TestMedia.clip(new File(folder(AppConfig.outputFolder), "Trim_a.mp4"), 2, "320x240", false);
        File song = TestMedia.audio(new File(folder(AppConfig.musicFolder), "song.mp3"), 2);
        image("Snapshot_1.png");

        start(null);
        // No grant has been made yet, so the activity must have asked for storage.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull("asked for storage", request);
        // Compared as sets, so the order of the requested permissions is not checked.
        assertEquals(new HashSet<String>(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)),
                new HashSet<String>(Arrays.asList(request.requestedPermissions)));
        // Nothing is listed while access is withheld.
        assertEquals(0, ((ListView) activity.findViewById(R.id.video_list)).getChildCount());

        grantStorage();
        // The shadow grant comes first, then the activity gets a granted result under the
        // request's own code, as the system would send it.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();
        // Fetched again from the controller, so any recreated instance is the one read.
        activity = controller.get();

        assertEquals(Set.of(video.getName()), rows((ListView) activity.findViewById(R.id.video_list), R.id.txtVideoName, R.id.txtVideoSize).keySet());
        assertEquals(Set.of(song.getName()), rows((ListView) activity.findViewById(R.id.audio_list), R.id.txtAudioTitle, R.id.dVideoSize).keySet());
        // The Images grid is checked only after its tab has been tapped.
        tapTab(2);
        assertEquals(1, ((GridView) activity.findViewById(R.id.gridView2)).getChildCount());
    }
}
