/*
 * Plays the video that was just written, with standard playback controls, and offers it to other
 * apps through a share chooser. onCreate fixes videoPath once, shows the file's name, starts
 * playback and wires the share button. onClick reads that same path later to build the share
 * intent.
 */
package com.dalteren.videoeditor.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.AppConfig;
import com.BaseActivity;
import com.dalteren.videoeditor.R;

import java.io.File;

/**
 * Shows the file a tool screen has just written and shares it. The path is AppConfig.outputPath,
 * which every caller sets before starting this screen; VideoMotionActivity's rotate also passes it
 * under "videofilename".
 */
public class ShareVideoActvity extends BaseActivity implements View.OnClickListener {
    /**
     * Set only in onCreate and read again by onClick, so both use the same file.
     */
    String videoPath;
    VideoView videoView;
    TextView nameText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sharevideo);

        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setTitle("Share Video");
        }

        // An extra under "videofilename" takes precedence; the shared static AppConfig.outputPath
        // is the fallback only when the extra is absent.
        videoPath = getIntent().getStringExtra("videofilename");
        if (videoPath == null) {
            videoPath = AppConfig.outputPath;
        }

        nameText = (TextView) findViewById(R.id.share_name);
        // getName keeps the last path element only, e.g. "/sdcard/out/a.mp4" shows as "a.mp4".
        nameText.setText(new File(videoPath).getName());

        videoView = (VideoView) findViewById(R.id.share_video);
        MediaController mediaController = new MediaController(this);
        // Anchored to the video view so the playback bar is laid over it.
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoPath(videoPath);
        videoView.start();

        findViewById(R.id.btn_share).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/*");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(videoPath).getAbsoluteFile()));
        // The chooser makes the user pick the receiving app on each share.
        startActivity(Intent.createChooser(share, "Share Video using"));
    }

    @Override
    public void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so each menu item counts as handled even when it is not
        // home.
        return true;
    }
}
