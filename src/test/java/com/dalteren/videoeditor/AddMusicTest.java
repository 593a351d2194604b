/*
 * Tests the add-music screen end to end. It opens the screen from the editor's menu at position 14
 * and makes real media files with ffmpeg through TestMedia. It picks an audio file through the
 * simulated picker result and sets the range by dragging the bar's thumbs. The chosen start and
 * duration are read from AppConfig. Tapping done must open SavedItemActivity, and ffprobe then
 * checks the output's streams. The other tests cover a song picked after removing a ranged one, an
 * audio file that cannot be mixed, and done with no audio.
 */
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

/** Adding music from the editor's menu: an audio file picked, its range chosen, laid over the video. */
@RunWith(RobolectricTestRunner.class)
public class AddMusicTest {

    /** Drags the bar from the fraction from to the fraction to of its track. */
    private static void drag(RangeSeekBar<?> bar, float from, float to) {
        // At density 1 this is 12 px; at density 2, 24 px.
        float radius = 12 * bar.getResources().getDisplayMetrics().density; // the thumb's radius, 12 dp
        float left = bar.getPaddingLeft() + radius;
        // The track spans the width between the paddings, less one radius at each end. E.g. width
        // 300 with no padding and radius 12 gives left 12 and width 276, so fraction 0.25 lands at
        // x = 12 + 69 = 81.
        float width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight() - 2 * radius;
        long time = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        // Down, move and up at the same height are what make a drag; the down must land on a thumb
        // for the move to carry it.
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, left + from * width, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, left + to * width, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, left + to * width, y, 0));
    }

    /** Taps the add button and hands the file back as the audio picker does. */
    private static void pick(AddMusicActivity music, File song) {
        music.findViewById(R.id.btnAddAudioPlayer).performClick();
        // The add button must start the audio picker, which is checked before its answer is faked.
        Intent pick = shadowOf(music).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // Delivered as onActivityResult with a file URI, as a picker would return it.
        shadowOf(music).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(song)));
        // Lets work posted by the result handling run, such as adding the range bar.
        shadowOf(music.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** A 4 s mp3 song under Music/. */
    private static File song(String name) throws Exception {
        File song = new File(Environment.getExternalStorageDirectory(), "Music/" + name);
        song.getParentFile().mkdirs();
        // A 4 s, 880 Hz sine encoded as mp3; -y overwrites a file left from a previous run.
        TestMedia.run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=880:duration=4",
                "-c:a", "libmp3lame", song.getPath());
        return song;
    }

    /** The range bar shown for the picked song, laid out. */
    private static RangeSeekBar<?> rangeBar(AddMusicActivity music) {
        RangeSeekBar<?> bar = (RangeSeekBar<?>) ((ViewGroup) music.findViewById(R.id.layoutRangeSeekbar)).getChildAt(0);
        // drag uses the bar's width, so a bar with zero width would make every touch land in the
        // same place.
        assertTrue("range bar not laid out", bar.getWidth() > 0);
        return bar;
    }

    @Test
    public void musicPickedWithItsRangeReplacesTheSoundAndMyAlbumOpens() throws Exception {
        File video = EditorFlow.clip("video.mp4", 3, "320x240");
        File song = song("song.mp3");
        AddMusicActivity music = EditorFlow.openTool(video, 14, AddMusicActivity.class);

        pick(music, song);
        RangeSeekBar<?> bar = rangeBar(music);
        // Fraction 0.25 of a 4 s song is 1 s; the end thumb dragged to 0.75 is 3 s, leaving 3 − 1
        // = 2 s.
        drag(bar, 0f, 0.25f);  // start at 1 s of the 4 s song
        drag(bar, 1f, 0.75f);  // end at 3 s
        assertEquals(1f, AppConfig.audioStart, 0.05f);
        assertEquals(2f, AppConfig.audioDuration, 0.05f);

        shadowOf(music).clickMenuItem(R.id.done);
        EditorFlow.awaitScreen(music, SavedItemActivity.class);

        File output = new File(AppConfig.outputPath);
        assertTrue("not in My Album: " + output, AppConfig.videoPaths.contains(output.getAbsolutePath()));
        // The video is kept as h264 at its own 3 s, while the sound becomes the 2 s mp3 cut from
        // the song.
        assertEquals("h264", TestMedia.probe(output, "v:0", "stream=codec_name"));
        assertEquals(3.0, Double.parseDouble(TestMedia.probe(output, "v:0", "stream=duration")), 0.2);
        assertEquals("mp3", TestMedia.probe(output, "a", "stream=codec_name"));
        assertEquals(2.0, Double.parseDouble(TestMedia.probe(output, "a", "stream=duration")), 0.2);
    }

    @Test
    public void anotherSongPickedAfterRemovingARangedOneIsMixedWhole() throws Exception {
        AddMusicActivity music = EditorFlow.openTool(EditorFlow.clip("video.mp4", 4, "320x240"), 14, AddMusicActivity.class);
        pick(music, song("first.mp3"));
        // Start moved to 2 s of the first song before that song is removed.
        drag(rangeBar(music), 0f, 0.5f);  // start at 2 s of the first song
        music.findViewById(R.id.btnRemoveAudio).performClick();
        pick(music, song("second.mp3"));

        shadowOf(music).clickMenuItem(R.id.done);
        EditorFlow.awaitScreen(music, SavedItemActivity.class);
        // 4 s matches the whole second song, so the first song's range was not carried over.
        assertEquals(4.0, Double.parseDouble(TestMedia.probe(new File(AppConfig.outputPath), "a", "stream=duration")), 0.2);
    }

    @Test
    public void aSongTheMixCannotTakeIsReportedAndOneThePlayerCannotOpenStillLetsBackLeave() throws Exception {
        AddMusicActivity music = EditorFlow.openTool(EditorFlow.clip("video.mp4", 2, "320x240"), 14, AddMusicActivity.class);
        // A WAV plays, but its PCM sound cannot be copied into the MP4: ffmpeg exits with an error.
        pick(music, TestMedia.audio(new File(Environment.getExternalStorageDirectory(), "Music/tone.wav"), 2));
        // Cleared so assertFailed reads only a toast raised by this attempt.
        ShadowToast.reset();
        shadowOf(music).clickMenuItem(R.id.done);
        EditorFlow.assertFailed(music);

        // A damaged file, which the device's player reports it cannot open.
        music.findViewById(R.id.btnRemoveAudio).performClick();
        File broken = new File(Environment.getExternalStorageDirectory(), "Music/broken.mp3");
        Files.write(broken.toPath(), "no sound here".getBytes());
        // Makes the shadow media player throw when asked to open this file.
        ShadowMediaPlayer.addException(DataSource.toDataSource(music, Uri.parse(broken.getPath())), new IOException("cannot open"));
        pick(music, broken);
        music.onBackPressed();
        // Leaving must still work after the player failed to open the song.
        assertTrue(music.isFinishing());
    }

    @Test
    public void doneWithoutAudioAsksForOne() throws Exception {
        AddMusicActivity music = EditorFlow.openTool(EditorFlow.clip("video.mp4", 2, "320x240"), 14, AddMusicActivity.class);
        shadowOf(music).clickMenuItem(R.id.done);
        // Runs the posted toast before its text is read.
        ShadowLooper.idleMainLooper();
        assertEquals(music.getString(R.string.toast_first_select_audio), ShadowToast.getTextOfLatestToast());
    }
}
