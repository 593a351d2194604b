package com.dalteren.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ListFetcher;
import com.dalteren.videoeditor.ui.AlphaStartActivity;
import com.dalteren.videoeditor.ui.WelcomeActivity;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import listserver.ListServer;

/**
 * Test support for going through the screens as the program joins them: the launcher's start,
 * following started activities, the app-list server stand-in, and bounded waits.
 */
public final class AppFlow {
    private static HttpServer server;

    private AppFlow() {
    }

    /** The data file that the app-list server stand-in serves by default. */
    public static File stockList() {
        // Relative path, resolved against the test's working directory.
        return new File("stubs/listserver/applist.json");
    }

    /** Serves the file as the app-list server on a free loopback port and points ListFetcher at it. */
    public static void serveList(File data) throws IOException {
        // Any earlier server is stopped first, so only one runs at a time.
        stopList();
        // Port 0 lets the system choose a free port; the real one is read back for the address.
        server = ListServer.start(0, data);
        System.setProperty(ListFetcher.BASE_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** Stops the server; the address stays set, so fetches then fail as without a network. */
    public static void stopList() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The launcher's part: starts WelcomeActivity, lets its two seconds pass, opens what it starts. */
    public static AlphaStartActivity launch() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Two seconds of main-looper time run the welcome screen's delayed start.
        idle(2000);
        return follow(welcome, AlphaStartActivity.class);
    }

    /** Launches and waits until the start screen's app list has come from the server. */
    public static AlphaStartActivity launchAndLoad() {
        final AlphaStartActivity start = launch();
        waitUntil("the app grid is filled", () -> !appNames(start, R.id.listAppListFooter).isEmpty());
        return start;
    }

    /** Sets up the activity that the given one started last, checking its class. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = nextStarted(from);
        assertNotNull(type.getSimpleName() + " was not started", intent);
        // The started intent names the activity class; a different class fails here rather than in
        // setup.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The next activity that the given one started, passing over the system's permission dialogs
     * (their answers the tests give through onRequestPermissionsResult).
     */
    public static Intent nextStarted(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Several permission requests may come before the real screen, so all are passed over.
        while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        return intent;
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main looper every 100 ms until the condition holds; fails after 60 s. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // Wall-clock time, not looper time, with real sleeps, so background threads such as ffmpeg
        // jobs get time to finish.
        long end = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the wait ends in the timeout failure.
                Thread.currentThread().interrupt();
                break;
            }
        }
        fail("timed out waiting until " + what);
    }

    /** The names shown in one of the start screen's app lists, in order. */
    public static List<String> appNames(Activity activity, int listId) {
        ViewGroup list = activity.findViewById(listId);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every row must hold an R.id.ddAppName TextView.
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.ddAppName)).getText().toString());
        }
        return names;
    }

    /** The shown TextView under root whose text is the given one, or null. */
    public static TextView findText(View root, String text) {
        // contentEquals also matches styled text; isShown excludes views hidden by themselves or
        // an ancestor. The search is depth-first, returning the first match in child order.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())
                && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
