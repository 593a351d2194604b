/*
 * Drives My Album end to end from the start screen. The test writes one video, one audio track and
 * one image with ffmpeg under the external storage's VideoEditor folder, grants storage access,
 * serves the stock app list through AppFlow and launches the start screen. It then follows the
 * SavedItemActivity that the My Album click started. It walks the ViewPager from page 0 to 2 by
 * clicking the tab labels, and checks each tab's single row through shownText.
 */
package com.dalteren.videoeditor.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.AppConfig;
import com.dalteren.videoeditor.AppFlow;
import com.dalteren.videoeditor.R;
import com.dalteren.videoeditor.TestMedia;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

/**
 * My Album on the start screen opens SavedItemActivity on its Video (names and sizes), Audio and
 * Images tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAlbumTest {

    /**
     * Runs after each test, pass or fail, so a list served by AppFlow.serveList does not outlive
     * the test that served it.
     */
    @After
    public void stopServer() {
        AppFlow.stopList();
    }

    @Test
    public void myAlbumShowsSavedVideoAudioAndImagesOnTheirTabs() throws Exception {
        // The three files go in the Videos, Music and Images subfolders of this folder; the
        // assertions below expect each of them on its own tab.
        File app = new File(Environment.getExternalStorageDirectory(), "VideoEditor");
        File video = TestMedia.clip(new File(app, "Videos/Trim_clip.mp4"), 2, "320x240", false);
        File audio = new File(app, "Music/Music_clip.mp3");
        // ffmpeg writes only into an existing folder, so the Music folder is made first.
        audio.getParentFile().mkdirs();
        // A 2-second 440 Hz sine tone from ffmpeg's lavfi source; -y overwrites a file left from
        // an earlier run, and -v error limits its log to errors.
        TestMedia.run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=2", audio.getPath());
        File image = new File(app, "Images/Snapshot_clip.png");
        image.getParentFile().mkdirs();
        // The testsrc pattern never ends, so -frames:v 1 stops it after one frame and leaves a
        // single still PNG.
        TestMedia.run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=320x240", "-frames:v", "1", image.getPath());
        // Granted before launch, so the album can read its folders at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppFlow.serveList(AppFlow.stockList());
        AlphaStartActivity start = AppFlow.launchAndLoad();

        start.findViewById(R.id.dMyAlbum).performClick();
        SavedItemActivity album = AppFlow.follow(start, SavedItemActivity.class);
        ViewPager pager = album.findViewById(R.id.viewPager);
        View tabs = album.findViewById(R.id.tabs);
        AppFlow.idle(100);
        // Video is the first page, index 0.
        assertEquals(0, pager.getCurrentItem());
        assertEquals("Trim_clip.mp4", shownText(album, R.id.video_list, R.id.txtVideoName));
        // The size label is the file length in whole KB, truncated by integer division: a
        // 51,300-byte file gives 51300 / 1024 = 50, shown as "50 KB".
        assertEquals(video.length() / 1024 + " KB", shownText(album, R.id.video_list, R.id.txtVideoSize));

        // Tabs are found by their label text rather than by position; each click should move the
        // pager to that label's page.
        AppFlow.findText(tabs, "Audio").performClick();
        AppFlow.idle(100);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Music_clip.mp3", shownText(album, R.id.audio_list, R.id.txtAudioTitle));

        AppFlow.findText(tabs, "Images").performClick();
        AppFlow.idle(100);
        assertEquals(2, pager.getCurrentItem());
        AdapterView<?> grid = album.findViewById(R.id.gridView2);
        // AppConfig.imagePaths is a static list that must hold exactly the one absolute path
        // written above.
        assertEquals(Arrays.asList(image.getAbsolutePath()), AppConfig.imagePaths);
        // One grid child per image.
        assertEquals(1, grid.getChildCount());
    }

    /** The text of the first row that the list on the screen shows. */
    private static String shownText(SavedItemActivity album, int listId, int textId) {
        // Fails unless the adapter holds exactly one item, so the row read is the only file of its
        // kind in that folder.
        AdapterView<?> list = album.findViewById(listId);
        assertEquals(1, list.getAdapter().getCount());
        // The first child view is the first adapter row only while the list is unscrolled, which
        // holds with a single item.
        return ((TextView) list.getChildAt(0).findViewById(textId)).getText().toString();
    }
}
