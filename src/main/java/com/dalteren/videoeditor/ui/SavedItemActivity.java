/*
 * Shows the saved-items album as tabs over a ViewPager and, once storage permission is held, makes
 * the app's music, snapshot and output folders and scans them into the shared AppConfig lists.
 * Without the permission on Android 6.0 and later, it asks for both storage permissions and does
 * the folder work in onRequestPermissionsResult instead, then recreates the activity. An int extra
 * "Value" picks the opening tab.
 */
package com.dalteren.videoeditor.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.widget.Toast;

import com.MainPagerAdapter;
import com.AppConfig;
import com.BaseActivity;
import com.dalteren.videoeditor.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.io.File;

public class SavedItemActivity extends BaseActivity {
    ViewPager viewPager;
    MainPagerAdapter pagerAdapter;
    SmartTabLayout tabLayout;
    /**
     * Request code matched in onRequestPermissionsResult; results for other codes go to the
     * superclass.
     */
    int permissionRequestCode = 4;
    /**
     * Makes the three folders that refreshSavedVideoLists scans next.
     */
    private static void createAppFolders() {
        AppConfig.createFolder("/" + AppConfig.appFolderName + "/" + AppConfig.musicFolder);
        AppConfig.createFolder("/" + AppConfig.appFolderName + "/" + AppConfig.snapshotFolder);
        AppConfig.createFolder("/" + AppConfig.appFolderName + "/" + AppConfig.outputFolder);
    }

    /**
     * Zeroes the shared lists and totals before scanning, so each scan starts from empty totals.
     * It also sets AppConfig.storageRoot, from which MergeVideoActivity builds its temp paths, and
     * zeroes AppConfig.scaleHeight, which holds the selected clip's height there.
     */
    private static void refreshSavedVideoLists() {
        // Reset the lists and the counters...
        AppConfig.videoPaths.clear();
        AppConfig.audioPaths.clear();
        AppConfig.imagePaths.clear();
        AppConfig.videoTotalSize = 0.0f;
        AppConfig.audioTotalSize = 0.0f;
        AppConfig.imageTotalSize = 0.0f;
        AppConfig.videoMaxSize = 0.0f;
        AppConfig.scaleHeight = 0.0f;
        AppConfig.storageRoot = new File(Environment.getExternalStorageDirectory().getAbsolutePath()).toString();
        // Scan the video folder...
        AppConfig.scanVideoFolder(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppConfig.appFolderName + "/" + AppConfig.outputFolder + "/"));

        // Scan the audio folder...
        AppConfig.scanAudioFolder(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppConfig.appFolderName + "/" + AppConfig.musicFolder + "/"));

        // Scan the image folder...
        AppConfig.scanImageFolder(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppConfig.appFolderName + "/" + AppConfig.snapshotFolder + "/"));

    }

    @Override
    public void onBackPressed() {
      super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_saveditem);


        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("Saved Video Album");
        getActionBar().setElevation(0);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout = (SmartTabLayout) findViewById(R.id.tabs);
        tabLayout.setViewPager(viewPager);

        // Below API 23 storage permission comes with the install, so the folder work runs at once;
        // from 23 on, both read and write must already be granted.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M || (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            // Create the folder structure...
            SavedItemActivity.createAppFolders();

            // Scan the stored videos...
            SavedItemActivity.refreshSavedVideoLists();
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, permissionRequestCode);
        }


        try {
            getIntent().getBooleanExtra("HOME",false);
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            // A missing "Value" extra opens the first tab.
            final int index = getIntent().getIntExtra("Value",0);
            viewPager.setCurrentItem(index);
        }catch (Exception e){
            e.printStackTrace();
        }
}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
        }return true;
    }
    @SuppressLint("NewApi") @Override
    public void onRequestPermissionsResult(int appRequestCode, String[] permissionsList, int[] permissionResults) {
        if(appRequestCode != permissionRequestCode) {
            super.onRequestPermissionsResult(appRequestCode, permissionsList, permissionResults);
            return;
        }
        // The length test needs both answers present, and only the first result, write storage as
        // ordered in the request, decides.
        if ((permissionResults.length == 2) && (permissionResults[0] == PackageManager.PERMISSION_GRANTED)) {
            // Create the folder structure...
            SavedItemActivity.createAppFolders();

            // Scan the stored videos...
            SavedItemActivity.refreshSavedVideoLists();
            // The tabs were built from the empty lists; build them again from the scanned ones.
            recreate();
        } else {
            Toast.makeText(SavedItemActivity.this, "Permission Not Granted", Toast.LENGTH_SHORT).show();
        }

    }
}
