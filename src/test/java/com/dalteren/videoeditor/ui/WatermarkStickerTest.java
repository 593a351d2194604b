package com.dalteren.videoeditor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.AppConfig;
import com.StickerAdapter;
import com.StickerView;
import com.dalteren.videoeditor.EditorFlow;
import com.dalteren.videoeditor.R;
import com.dalteren.videoeditor.TestMedia;
import com.dalteren.videoeditor.Views.HorizontalListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Watermark and sticker screens, reached from the editor's menu (positions 9 and 10). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatermarkStickerTest {
    private File clip;

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        clip = TestMedia.clip(new File(Environment.getExternalStorageDirectory(), "DCIM/clip.mp4"), 2, "320x240", true);
    }

    @Test
    public void textWatermark() throws Exception {
        Activity screen = EditorFlow.openTool(clip, 9, WaterMarkVideoActivity.class);
        idle();
        screen.findViewById(R.id.ll_Text).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.iv_done).performClick();
        assertEquals("Enter Text", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        EditText edit = dialog.findViewById(R.id.edittext);
        edit.setText("MARKS");
        edit.setSelection(5);
        // A hardware keyboard's keys reach the field: Del takes the S off.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        assertEquals("MARK", edit.getText().toString());
        dialog.findViewById(R.id.iv_fontstyle).performClick();
        clickItem((AdapterView<?>) dialog.findViewById(R.id.gvfontlist), 3);
        dialog.findViewById(R.id.iv_color).performClick();
        clickItem((AdapterView<?>) dialog.findViewById(R.id.gvcolorlist), 0);
        dialog.findViewById(R.id.iv_gravity).performClick();
        assertEquals(Color.RED, edit.getCurrentTextColor());
        assertEquals(Gravity.RIGHT, edit.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        dialog.findViewById(R.id.iv_done).performClick();
        idle();
        assertFalse(dialog.isShowing());
        ViewGroup overlay = screen.findViewById(R.id.frm_sticker);
        assertTrue(overlay.getChildAt(overlay.getChildCount() - 1) instanceof StickerView);

        assertOverlaid(export(screen));
    }

    @Test
    public void emojiWatermark() throws Exception {
        Activity screen = EditorFlow.openTool(clip, 9, WaterMarkVideoActivity.class);
        idle();
        screen.findViewById(R.id.ll_emoji).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = dialog.findViewById(R.id.gridSmiley);
        assertTrue(grid.getAdapter() instanceof StickerAdapter);
        clickItem(grid, 2);
        assertFalse(dialog.isShowing());
        ViewGroup overlay = screen.findViewById(R.id.frm_sticker);
        float cx = overlay.getWidth() / 2f, cy = overlay.getHeight() / 2f;
        touch(overlay, MotionEvent.ACTION_DOWN, cx, cy);
        touch(overlay, MotionEvent.ACTION_MOVE, cx + 60, cy);
        touch(overlay, MotionEvent.ACTION_UP, cx + 60, cy);

        BufferedImage png = assertOverlaid(export(screen));
        assertTrue(opaqueCentreX(png) > png.getWidth() / 2 + 20);
        // A second export in a later second is a second file: the first is kept.
        EditorFlow.waitForALaterSecond();
        export(screen);
        assertEquals(2, new File(AppConfig.outputDir).list().length);
    }

    @Test
    public void snapText() throws Exception {
        Activity screen = EditorFlow.openTool(clip, 9, WaterMarkVideoActivity.class);
        idle();
        screen.findViewById(R.id.ll_snapBG).performClick();
        assertEquals("First Add SnapText..", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.include_snapBg).getVisibility());

        screen.findViewById(R.id.ll_snapText).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText("SNAP");
        dialog.findViewById(R.id.iv_done).performClick();
        idle();
        ViewGroup overlay = screen.findViewById(R.id.frm_sticker);
        TextView snap = (TextView) overlay.getChildAt(overlay.getChildCount() - 1);
        assertEquals("SNAP", snap.getText().toString());
        float y = snap.getTop() + snap.getHeight() / 2f;
        touch(overlay, MotionEvent.ACTION_DOWN, 20, y);
        touch(overlay, MotionEvent.ACTION_MOVE, 20, y + 80);
        touch(overlay, MotionEvent.ACTION_UP, 20, y + 80);
        assertEquals(80f, snap.getTranslationY(), 0.5f);

        screen.findViewById(R.id.ll_snapBG).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.include_snapBg).getVisibility());
        HorizontalListView colours = screen.findViewById(R.id.gv_snapcolorlist);
        colours.performItemClick(null, 12, colours.getAdapter().getItemId(12));
        ((SeekBar) screen.findViewById(R.id.seekbar_snapopacity)).setProgress(235);
        assertEquals(255, snap.getBackground().getAlpha());

        assertOverlaid(export(screen));
    }

    @Test
    public void stickerScreen() throws Exception {
        AddStickerActivity screen = EditorFlow.openTool(clip, 10, AddStickerActivity.class);
        idle();
        ViewGroup overlay = screen.findViewById(R.id.frm_sticker);
        StickerView first = addSticker(screen, 0);
        StickerView second = addSticker(screen, 1);
        // Both lie in the middle: the second (on top, being edited) is dragged to the right...
        float cx = overlay.getWidth() / 2f, cy = overlay.getHeight() / 2f;
        Bitmap image = BitmapFactory.decodeResource(screen.getResources(), StickerAdapter.stickerResIds[0]);
        float half = Math.min(1f, Math.min(0.6f * overlay.getWidth() / image.getWidth(), 0.6f * overlay.getHeight() / image.getHeight()))
                * image.getWidth() / 2f;
        touch(overlay, MotionEvent.ACTION_DOWN, cx, cy);
        touch(overlay, MotionEvent.ACTION_MOVE, cx + half + 20, cy);
        touch(overlay, MotionEvent.ACTION_UP, cx + half + 20, cy);
        // ...then a tap in the middle selects the first and raises it; its delete handle removes it.
        touch(overlay, MotionEvent.ACTION_DOWN, cx, cy);
        touch(overlay, MotionEvent.ACTION_UP, cx, cy);
        assertEquals(first, screen.stickerViews.get(screen.stickerViews.size() - 1));
        touch(overlay, MotionEvent.ACTION_DOWN, cx - half, cy - half);
        touch(overlay, MotionEvent.ACTION_UP, cx - half, cy - half);
        assertEquals(-1, overlay.indexOfChild(first));
        assertEquals(1, screen.stickerViews.size());
        assertTrue(overlay.indexOfChild(second) >= 0);

        BufferedImage png = assertOverlaid(export(screen));
        assertTrue(opaqueCentreX(png) > png.getWidth() / 2 + 20);

        // An export that cannot make its overlay ends with an error, not with the first overlay:
        // the device gives no first frame...
        ShadowMediaMetadataRetriever.reset();
        failedExport(screen);
        // ...or the temp folder cannot be made, a file being in its way.
        TestMedia.register(clip);
        File temp = new File(Environment.getExternalStorageDirectory(), AppConfig.appFolderName + "/temp");
        new File(temp, "temp.png").delete();
        assertTrue(temp.delete() && temp.createNewFile());
        failedExport(screen);
    }

    @Test
    public void exportWithNothingAdded() throws Exception {
        Activity screen = EditorFlow.openTool(clip, 9, WaterMarkVideoActivity.class);
        idle();
        shadowOf(screen).clickMenuItem(R.id.done);
        idle();
        assertEquals("Bitmap null", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        String[] outputs = new File(AppConfig.outputDir).list();
        assertEquals(0, outputs.length);
    }

    // ---- helpers ----

    /** Taps the add button, then the sticker at the position in the grid; returns the new sticker. */
    private static StickerView addSticker(Activity screen, int position) {
        screen.findViewById(R.id.btnadd).performClick();
        idle();
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gridSmiley);
        assertTrue(grid.getAdapter() instanceof StickerAdapter);
        clickItem(grid, position);
        ViewGroup overlay = screen.findViewById(R.id.frm_sticker);
        return (StickerView) overlay.getChildAt(overlay.getChildCount() - 1);
    }

    /** Clicks Done, waits for the export to end, and checks it shows the error and no share screen. */
    private static void failedExport(AddStickerActivity screen) {
        shadowOf(screen).clickMenuItem(R.id.done);
        EditorFlow.assertFailed(screen);
    }

    /** Clicks Done in the action bar and waits (up to 60 s) for the share screen; returns the output. */
    private static File export(Activity screen) throws Exception {
        shadowOf(screen).clickMenuItem(R.id.done);
        EditorFlow.awaitScreen(screen, ShareVideoActvity.class);
        return new File(AppConfig.outputPath);
    }

    /**
     * The output exists, has the clip's size, and where the overlay (temp.png) is opaque, its first
     * frame shows the overlay rather than the clip's first frame.
     */
    private BufferedImage assertOverlaid(File out) throws Exception {
        assertTrue(out.isFile());
        assertEquals(TestMedia.probe(clip, "v:0", "stream=width,height"), TestMedia.probe(out, "v:0", "stream=width,height"));
        BufferedImage overlay = ImageIO.read(new File(Environment.getExternalStorageDirectory(), AppConfig.appFolderName + "/temp/temp.png"));
        BufferedImage source = firstFrame(clip);
        BufferedImage result = firstFrame(out);
        int candidates = 0;
        int shown = 0;
        for (int y = 0; y < overlay.getHeight(); y++) {
            for (int x = 0; x < overlay.getWidth(); x++) {
                if ((overlay.getRGB(x, y) >>> 24) != 255 || distance(overlay.getRGB(x, y), source.getRGB(x, y)) < 120) {
                    continue;
                }
                candidates++;
                if (distance(result.getRGB(x, y), overlay.getRGB(x, y)) < distance(result.getRGB(x, y), source.getRGB(x, y))) {
                    shown++;
                }
            }
        }
        assertTrue("overlay pixels: " + candidates, candidates > 0);
        assertTrue("shown " + shown + " of " + candidates, shown * 2 > candidates);
        return overlay;
    }

    /** The horizontal middle of the overlay's opaque part. */
    private static int opaqueCentreX(BufferedImage overlay) {
        int minX = overlay.getWidth(), maxX = -1;
        for (int y = 0; y < overlay.getHeight(); y++) {
            for (int x = 0; x < overlay.getWidth(); x++) {
                if ((overlay.getRGB(x, y) >>> 24) == 255) {
                    minX = Math.min(minX, x);
                    maxX = Math.max(maxX, x);
                }
            }
        }
        return (minX + maxX) / 2;
    }

    private static int distance(int a, int b) {
        return Math.abs((a >> 16 & 255) - (b >> 16 & 255)) + Math.abs((a >> 8 & 255) - (b >> 8 & 255)) + Math.abs((a & 255) - (b & 255));
    }

    private static BufferedImage firstFrame(File video) throws Exception {
        File png = File.createTempFile("frame", ".png");
        TestMedia.run("ffmpeg", "-y", "-v", "error", "-i", video.getPath(), "-frames:v", "1", png.getPath());
        BufferedImage image = ImageIO.read(png);
        png.delete();
        return image;
    }

    /** Clicks the grid's item as a tap would, once the grid has laid out its children; lets the screen lay out. */
    private static void clickItem(AdapterView<?> grid, int position) {
        idle();
        View child = grid.getChildAt(position - grid.getFirstVisiblePosition());
        grid.performItemClick(child, position, grid.getAdapter().getItemId(position));
        idle();
    }

    /** A one-finger gesture on the view, in its own coordinates. */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void idle() {
        ShadowLooper.idleMainLooper();
    }
}
