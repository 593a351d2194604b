/*
 * Checks the start screen against an app list served through AppFlow. It covers how served entries
 * split between the upper grid and the lower list, what is saved for offline use, the rate and
 * share links, and the double-back exit. Each test serves a list, launches through
 * AppFlow.launchAndLoad, and reads the app names of each list view. Two pieces of state outlive a
 * test unless cleared: the served list, stopped in @After, and the static mainList, cleared there
 * too.
 */
package com.dalteren.videoeditor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;

import com.FileInfo;
import com.dalteren.videoeditor.AppFlow;
import com.dalteren.videoeditor.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The start screen's app lists, its market links, its share menu and its exit. */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    /**
     * The six names the stock list puts in the grid, in order.
     */
    private static final List<String> STOCK_GRID = Arrays.asList("Photo Collage Maker", "Music Player",
            "Slideshow Maker", "Ringtone Cutter", "GIF Maker", "Voice Recorder");

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @After
    public void stopServerAndForgetList() {
        AppFlow.stopList();
        // The next test starts as a new process does, with no grid list in memory: else its
        // start screen shows this test's list at once, and the wait for its own fetch ends early.
        AlphaStartActivity.mainList.clear();
    }

    @Test
    public void serverAppsFillGridAndLowerListWithoutOwnApp() throws Exception {
        AppFlow.serveList(AppFlow.stockList());
        AlphaStartActivity start = AppFlow.launchAndLoad();

        // The server lists eight apps, the second one this app itself.
        assertEquals(STOCK_GRID, AppFlow.appNames(start, R.id.listAppListFooter));
        // With six entries in the grid and this app dropped, the eighth entry is all the lower
        // list holds.
        assertEquals(Arrays.asList("Photo Editor"), AppFlow.appNames(start, R.id.listAppListFooter2));
        // The lower list is also stored under backListKey; loadList reads it back, with the app's
        // name in the path field.
        ArrayList<FileInfo> saved = AlphaStartActivity.loadList(start, AlphaStartActivity.backListKey);
        assertEquals(1, saved.size());
        assertEquals("Photo Editor", saved.get(0).path);
    }

    @Test
    public void lowerListKeepsServerOrderThenEntriesFrom22Shuffled() throws Exception {
        // 26 entries named App 0 to App 25; entry 3 carries this app's own id and must be left
        // out.
        StringBuilder json = new StringBuilder("{\"datalist\":[");
        for (int i = 0; i < 26; i++) {
            String id = i == 3 ? "com.dalteren.videoeditor" : "com.example.app" + i;
            json.append(i == 0 ? "" : ",").append("{\"al_name\":\"App ").append(i)
                    .append("\",\"al_path\":\"https://play.google.com/store/apps/details?id=").append(id)
                    .append("\",\"al_icn\":\"https://example.com/").append(i).append(".png\",\"al_des\":\"d\"}");
        }
        // The rule deletes this temporary file after the test.
        File data = temp.newFile("apps.json");
        Files.write(data.toPath(), json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
        AppFlow.serveList(data);
        AlphaStartActivity start = AppFlow.launchAndLoad();

        // The grid takes the first six entries that are not this app: 0, 1, 2, 4, 5 and 6.
        assertEquals(Arrays.asList("App 0", "App 1", "App 2", "App 4", "App 5", "App 6"),
                AppFlow.appNames(start, R.id.listAppListFooter));
        List<String> lower = AppFlow.appNames(start, R.id.listAppListFooter2);
        // Of 26 entries, one is this app and six fill the grid, leaving 19. App 7 to App 21 keep
        // server order at positions 0 to 14, and App 22 to App 25 follow in any order.
        assertEquals(19, lower.size());
        for (int i = 7; i <= 21; i++) {
            assertEquals("App " + i, lower.get(i - 7));
        }
        // Compared as a set, since the last four are shuffled.
        assertEquals(new HashSet<>(Arrays.asList("App 22", "App 23", "App 24", "App 25")),
                new HashSet<>(lower.subList(15, 19)));
    }

    @Test
    public void offlineTheGridAndLowerListComeFromTheSavedLists() throws Exception {
        AppFlow.serveList(AppFlow.stockList());
        // A first launch while online stores the lists that the offline launch falls back on.
        AppFlow.launchAndLoad();

        // No network: the server cannot be reached and the device reports no active network.
        AppFlow.stopList();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // launch rather than launchAndLoad, since there is no served list to wait for; waitUntil
        // then polls until the lower list fills.
        AlphaStartActivity offline = AppFlow.launch();
        AppFlow.waitUntil("the lower list is filled",
                () -> !AppFlow.appNames(offline, R.id.listAppListFooter2).isEmpty());
        assertEquals(Arrays.asList("Photo Editor"), AppFlow.appNames(offline, R.id.listAppListFooter2));
        // Only the grid's contents are checked offline, not its order.
        assertEquals(new HashSet<>(STOCK_GRID), new HashSet<>(AppFlow.appNames(offline, R.id.listAppListFooter)));
    }

    @Test
    public void rateButtonAndMenuOpenTheMarketLinkAndShareEndsInItsCatch() throws Exception {
        AppFlow.serveList(AppFlow.stockList());
        AlphaStartActivity start = AppFlow.launchAndLoad();
        // The market link built from this app's package name.
        String market = "market://details?id=com.dalteren.videoeditor";

        start.findViewById(R.id.dRateApp).performClick();
        Intent rate = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(market, rate.getDataString());
        // clickMenuItem returns true when the menu item was handled.
        assertTrue(shadowOf(start).clickMenuItem(R.id.rate));
        assertEquals(market, shadowOf(start).getNextStartedActivity().getDataString());

        // Where Robolectric's MediaStore keeps no inserted image, insertImage gives no path for the
        // banner and the share menu's own catch ends it before the chooser; where it keeps one, the
        // chooser sends the banner with the market link.
        assertTrue(shadowOf(start).clickMenuItem(R.id.share));
        Intent chooser = shadowOf(start).getNextStartedActivity();
        // Null when no chooser was started; only then are the send checks skipped.
        if (chooser != null) {
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(market, send.getStringExtra(Intent.EXTRA_TEXT));
            assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        }

        // Without an app for market: links the button and the menu tell so.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        start.findViewById(R.id.dRateApp).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
        // Reset, so the menu's toast cannot be taken for the button's.
        ShadowToast.reset();
        shadowOf(start).clickMenuItem(R.id.rate);
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        AppFlow.serveList(AppFlow.stockList());
        AlphaStartActivity start = AppFlow.launchAndLoad();

        // The first press warns and keeps the screen. After 2000 ms of idle the window has passed,
        // so the next press only warns again, and a press right after it finishes the activity.
        pressBack(start);
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(start.isFinishing());
        AppFlow.idle(2000);
        pressBack(start);
        assertFalse("after two seconds one press only warns again", start.isFinishing());
        pressBack(start);
        assertTrue(start.isFinishing());
    }

    private static void pressBack(AlphaStartActivity activity) {
        // A full press, DOWN then UP, as a hardware key gives.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
