package com.dalteren.videoeditor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dalteren.videoeditor.ui.AlphaStartActivity;
import com.dalteren.videoeditor.ui.WelcomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The program's start, not a test: does the Android launcher's part under Robolectric. It runs
 * the app-list server stand-in on loopback, starts WelcomeActivity (the manifest's launcher), lets
 * its two seconds pass so it hands over to AlphaStartActivity, and saves a screenshot of each
 * screen reached under target/screens/. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample {
    /**
     * This path is relative to the working directory the run starts in.
     */
    private static final File SCREENS = new File("target/screens");

    @After
    public void stopServer() {
        // This runs after the test even when it fails, so the loopback server never outlives the
        // run.
        AppFlow.stopList();
    }

    @Test
    public void start() throws Exception {
        // The list is served before WelcomeActivity starts, so AlphaStartActivity can find it when
        // it opens.
        AppFlow.serveList(AppFlow.stockList());

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        AppFlow.idle(500);
        save(welcome, "welcome.png");
        // 500 ms + 1500 ms = 2000 ms, the two seconds before WelcomeActivity hands over.
        AppFlow.idle(1500);

        AlphaStartActivity start = AppFlow.follow(welcome, AlphaStartActivity.class);
        // The lists fill in the background, so the screenshot waits until the footer list has
        // names.
        AppFlow.waitUntil("the app lists are filled",
                () -> !AppFlow.appNames(start, R.id.listAppListFooter2).isEmpty());
        save(start, "start.png");
    }

    /** Draws the activity's window at 720x1280 into a PNG under target/screens/. */
    private static void save(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // 720x1280 px is the configured 360x640 dp at xhdpi, which has a density of 2.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        SCREENS.mkdirs();
        File file = new File(SCREENS, name);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath());
    }
}
