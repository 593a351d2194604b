package com.dalteren.videoeditor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.dalteren.videoeditor.AppFlow;
import com.dalteren.videoeditor.CustomText.ScaleTextView;
import com.dalteren.videoeditor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The splash animates its taglines and hands over to the start screen after two seconds. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    @After
    public void stopServer() {
        AppFlow.stopList();
    }

    @Test
    public void splashAnimatesTaglinesThenOpensStartScreen() throws Exception {
        AppFlow.serveList(AppFlow.stockList());
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity welcome = controller.get();
        ScaleTextView tagline = welcome.findViewById(R.id.textview);
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.loading).getVisibility());
        assertEquals("Video Editor with Music", tagline.getText().toString());

        AppFlow.idle(600);
        assertEquals("Video Show Editor", tagline.getText().toString());
        AppFlow.idle(600);
        assertEquals("Video Editor", tagline.getText().toString());
        assertNull("nothing starts before two seconds", shadowOf(welcome).peekNextStartedActivity());
        assertFalse(welcome.isFinishing());

        AppFlow.idle(800);
        assertTrue(welcome.isFinishing());
        // Finished, it is destroyed, and its taglines stop with it.
        controller.pause().stop().destroy();
        String last = tagline.getText().toString();
        AppFlow.idle(1200);
        assertEquals(last, tagline.getText().toString());
        AlphaStartActivity start = AppFlow.follow(welcome, AlphaStartActivity.class);
        assertTrue(start.findViewById(R.id.dStart).isShown());
        AppFlow.waitUntil("the app grid is filled", () -> !AppFlow.appNames(start, R.id.listAppListFooter).isEmpty());
    }
}
