package com;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's screens: a support FragmentActivity (for getSupportFragmentManager) that uses
 * the platform action bar of its theme, reached through getActionBar().
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Each screen's creation sets the shared field to the same application context. Any screen
     * that starts first therefore makes copyAssets usable.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AppConfig.copyAssets reads the ffmpeg asset through the application context.
        AppConfig.appContext = getApplicationContext();
    }
}
