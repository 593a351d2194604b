package com.dalteren.videoeditor.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.dalteren.videoeditor.CustomText.ScaleTextView;
import com.dalteren.videoeditor.R;

/**
 * Splash screen. It animates taglines and moves on to AlphaStartActivity after two seconds.
 */
public class WelcomeActivity extends Activity {
    String[] taglines = new String[]{"Video Show Editor","Video Editor", "Editing Tools", "Trim, Crop, Merge", "Add Music, Add Name", "Add Stricker, Converter",
         "Smart Video Edior", "Video Cutter & Video Motion"};
    int textIndex;
    /** Runs the hand-over and the tagline cycle; onDestroy removes both. */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_welcome);
        findViewById(R.id.loading).setVisibility(View.VISIBLE);

        // After 2000 ms it starts the next screen and finishes this one, so back does not return
        // here. Leaving earlier destroys this screen, which removes it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(WelcomeActivity.this, AlphaStartActivity.class));
                finish();
            }
        }, 2000);

        final ScaleTextView taglineView =  findViewById (R.id.textview);
        taglineView.animateText("Video Editor with Music");

        // Cycles through the taglines every 600 ms
        // The first tagline change comes 600 ms after the fixed opening text.
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                // The runnable reposts itself before doing its work, so the cycle keeps going on
                // this handler until onDestroy removes it.
                handler.postDelayed(this, 600);
                // The index resets to 0 once it has passed the last element, which keeps the
                // array access in bounds.
                if (textIndex >= taglines.length) {
                    textIndex = 0;
                }
                taglineView.animateText(taglines[textIndex++]);
            }
        }, 600);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
