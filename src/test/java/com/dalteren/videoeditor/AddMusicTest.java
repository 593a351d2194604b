package com.dalteren.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.AppConfig;
import com.RangeSeekBar;
import com.dalteren.videoeditor.ui.AddMusicActivity;
import com.dalteren.videoeditor.ui.SavedItemActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** Adding music from the editor's menu: an audio file picked, its range chosen, laid over the video. */
@RunWith(RobolectricTestRunner.class)
public class AddMusicTest {

    /** Drags the bar from the fraction from to the fraction to of its track. */
    private static void drag(RangeSeekBar<?> bar, float from, float to) {
        float radius = 12 * bar.getResources().getDisplayMetrics().density; // the thumb's radius, 12 dp
        float left = bar.getPaddingLeft() + radius;
        float width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight() - 2 * radius;
        long time = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, left + from * width, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, left + to * width, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, left + to * width, y, 0));
    }

    @Test
    public void musicPickedWithItsRangeReplacesTheSoundAndMyAlbumOpens() throws Exception {
        File video = EditorFlow.clip("video.mp4", 3, "320x240");
        File song = new File(Environment.getExternalStorageDirectory(), "Music/song.mp3");
        song.getParentFile().mkdirs();
        TestMedia.run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=880:duration=4",
                "-c:a", "libmp3lame", song.getPath());
        AddMusicActivity music = EditorFlow.openTool(video, 14, AddMusicActivity.class);

        music.findViewById(R.id.btnAddAudioPlayer).performClick();
        Intent pick = shadowOf(music).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, pick.getData());
        shadowOf(music).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(song)));
        shadowOf(music.getMainLooper()).idleFor(Duration.ofMillis(100));

        RangeSeekBar<?> bar = (RangeSeekBar<?>) ((ViewGroup) music.findViewById(R.id.layoutRangeSeekbar)).getChildAt(0);
        assertTrue("range bar not laid out", bar.getWidth() > 0);
        drag(bar, 0f, 0.25f);  // start at 1 s of the 4 s song
        drag(bar, 1f, 0.75f);  // end at 3 s
        assertEquals(1f, AppConfig.audioStart, 0.05f);
        assertEquals(2f, AppConfig.audioDuration, 0.05f);

        shadowOf(music).clickMenuItem(R.id.done);
        EditorFlow.awaitScreen(music, SavedItemActivity.class);

        File output = new File(AppConfig.outputPath);
        assertTrue("not in My Album: " + output, AppConfig.videoPaths.contains(output.getAbsolutePath()));
        assertEquals("h264", TestMedia.probe(output, "v:0", "stream=codec_name"));
        assertEquals(3.0, Double.parseDouble(TestMedia.probe(output, "v:0", "stream=duration")), 0.2);
        assertEquals("mp3", TestMedia.probe(output, "a", "stream=codec_name"));
        assertEquals(2.0, Double.parseDouble(TestMedia.probe(output, "a", "stream=duration")), 0.2);
    }

    @Test
    public void doneWithoutAudioAsksForOne() throws Exception {
        AddMusicActivity music = EditorFlow.openTool(EditorFlow.clip("video.mp4", 2, "320x240"), 14, AddMusicActivity.class);
        shadowOf(music).clickMenuItem(R.id.done);
        ShadowLooper.idleMainLooper();
        assertEquals(music.getString(R.string.toast_first_select_audio), ShadowToast.getTextOfLatestToast());
    }
}
