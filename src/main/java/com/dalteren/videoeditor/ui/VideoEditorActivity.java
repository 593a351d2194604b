/*
 * Previews one video and offers a menu of edits on it, sending most choices to other activities
 * and handling format conversion, equal-part splitting and frame snapshots in place. Startup runs
 * onCreate, then a storage-permission check on Android M and later, then initializeVideo, which
 * fills the static AppConfig folder fields, resolves the video path and duration, and starts
 * copying the ffmpeg binary. Conversion and splitting each run that binary in an AsyncTask whose
 * onPreExecute writes the output path into static AppConfig fields that doInBackground then reads.
 * Playback is toggled through a shared click counter, and a self-reposting Runnable keeps the seek
 * bar and time labels in step.
 */
package com.dalteren.videoeditor.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.AppConfig;
import com.AssetCopier;
import com.BaseActivity;
import com.ImageLoader;
import com.ImageRequestOptions;
import com.MenuListAdapter;
import com.StickerDialog;
import com.StringListAdapter;
import com.dalteren.videoeditor.R;
import com.dalteren.videoeditor.Views.HorizontalListView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Serves as both the menu item listener and the seek bar listener. Its fields hold the playback
 * views, the resolved video path, and the values chosen in the convert and split dialogs.
 */
public class VideoEditorActivity extends BaseActivity implements AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener {
    private TextView durationText;
    private TextView timeText;
    private SeekBar seekBar;

    /**
     * Created in initializeVideo for the video path, read for the duration and for snapshot
     * frames, and released in onDestroy.
     */
    MediaMetadataRetriever metadataRetriever;
    /**
     * videoPath is a filesystem path, not a content URI, because it is handed straight to ffmpeg.
     * outputExtension includes the leading dot, for example ".mkv".
     */
    String videoPath, outputExtension;
    /**
     * Stays true until the first play tap or touch gives the VideoView its URI. Until then the
     * loaded thumbnail is shown in the video's place.
     */
    public static boolean needsVideoLoad;
    /**
     * snapshotPosition is in milliseconds. splitDivisor is the chosen number of parts (2 to 10),
     * and segmentSeconds is the length of each part in whole seconds.
     */
    int snapshotPosition, segmentSeconds, splitDivisor;
    /**
     * Duration in seconds. Because it is static, a failed metadata read leaves the value from an
     * earlier run in place.
     */
    public static float videoDuration;
    private AppConfig appConfig;
    /**
     * Shared by SegmentTask and ConvertTask. Each task replaces it in onPreExecute and closes it
     * through dismissProgressDialog.
     */
    ProgressDialog progressDialog;

    VideoView videoView;
    ImageButton playButton;
    ImageView thumbnailView;
    Uri videoUri;
    HorizontalListView menuList;






    /*--------------------------------------------------------------------------- ffmpeg--------------------*/
    public String[] ffmpegAssetNames = {"ffmpeg"};

    /**
     * Guards against the dialog never having been created and against dismissing it twice. It is
     * called from both tasks' onPostExecute and from onDestroy.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    // Copies the bundled ffmpeg binary into the app's data folder and makes it executable
    final class FfmpegSetupTask extends AsyncTask {
        @Override
        protected final Object doInBackground(Object[] params) {
            return prepareFfmpeg();
        }

        /**
         * Returns null in every case, and copy or chmod failures are only printed. A failure shows
         * up later, when ffmpeg cannot be started or exits with an error.
         */
        private String prepareFfmpeg() {
            // A binary already copied on an earlier launch is kept as it is and not copied again.
            if (!new File("/data/data/com.dalteren.videoeditor/ffmpeg").exists()) {
                try {
                    new AssetCopier(getAssets().open(ffmpegAssetNames[0]), "/data/data/com.dalteren.videoeditor/" + ffmpegAssetNames[0]).copy();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                // Runs on every launch, even when the file already existed, so the file is
                // executable before any task starts ffmpeg. waitFor blocks only this background
                // thread.
                Process process = new ProcessBuilder(new String[]{"/system/bin/chmod", "755", "/data/data/com.dalteren.videoeditor/ffmpeg"}).start();
                try {
                    process.waitFor();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                process.destroy();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Splits the video into consecutive parts of segmentSeconds each, using stream copy.
     * onPreExecute runs on the UI thread and sets the output pattern, doInBackground runs ffmpeg,
     * and onPostExecute reports the result.
     */
    final class SegmentTask extends AsyncTask {
        @Override
        protected final Object doInBackground(Object[] params) {
            return runSegmentation();
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(VideoEditorActivity.this);
            progressDialog.setMessage("Creating Videos...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setGravity(Gravity.CENTER);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
            // The hour-minute-second and day-month stamp keeps repeated runs from reusing a name.
            String time = new SimpleDateFormat("HH-mm-ss_dd-MMM").format(new Date());
            String videoName = "Vid";
            try {
                // Removes the known extensions wherever they occur in the name, for example
                // "clip.mp4" becomes "clip". The name stays "Vid" if this throws.
                videoName = new File(videoPath).getName().replace(".mp4", "").replace(".mkv", "").replace(".3gp", "").replace(".avi", "").replace(".vob", "");
            } catch (Exception e) {
            }
            // The segment muxer replaces "%d" with each part's index, giving names such as
            // "Series_0_clip_..." and "Series_1_clip_...".
            AppConfig.outputName = "Series_%d_" + videoName + "_" + time;
            // Written here, before doInBackground starts, because runSegmentation reads the same
            // static field to build the command.
            AppConfig.outputPath = AppConfig.outputDir + AppConfig.outputName + ".mp4";
        }

        @Override
        protected final void onPostExecute(Object obj) {
            super.onPostExecute(obj);
            dismissProgressDialog();
            // A null result means an I/O or interrupt exception, or a non-zero ffmpeg exit code.
            if (obj == null) {
                Toast.makeText(VideoEditorActivity.this, R.string.error_something_goes_wrong, Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(VideoEditorActivity.this.getApplicationContext(), R.string.toast_done, Toast.LENGTH_SHORT).show();
        }

        private String runSegmentation() {
            String line;
            try {
                // -y overwrites existing files, "-map 0" keeps every input stream, and "-c copy"
                // skips re-encoding. With stream copy, ffmpeg cuts only at keyframes, so the parts
                // can run longer or shorter than segment_time.
                Process process = new ProcessBuilder(new String[]{"/data/data/com.dalteren.videoeditor/ffmpeg", "-y", "-i", videoPath, "-f", "segment", "-segment_time", String.valueOf(segmentSeconds), "-c", "copy", "-map", "0", AppConfig.outputPath}).redirectErrorStream(true).start();
                // stderr is merged into this stream, and reading it to end of file drains ffmpeg's
                // output so the process does not stall on a full pipe.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                Log.v("", "***Starting FFMPEG***");
                while (true) {
                    line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    } else {
                        Log.d("", "***" + line + "***");
                    }
                }
                Log.d("Stop", "After While");
                bufferedReader.close();
                // A zero exit code returns the "%d" pattern path. Callers use it only as a
                // non-null success flag.
                if (process.waitFor() == 0) {
                    return AppConfig.outputPath;
                }
            } catch (IOException | InterruptedException e) {
                Log.v("", "Catch memory");
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Re-encodes the video with libx264 into the container implied by outputExtension, then opens
     * the share screen on success.
     */
    final class ConvertTask extends AsyncTask {
        @Override
        protected final Object doInBackground(Object[] params) {
            return runConversion();
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(VideoEditorActivity.this);
            progressDialog.setMessage("Converting...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setGravity(Gravity.CENTER);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
            String time = new SimpleDateFormat("HH-mm-ss_dd-MMM").format(new Date());
            String videoName = "Vid";
            try {
                videoName = new File(videoPath).getName().replace(".mp4", "").replace(".mkv", "").replace(".3gp", "").replace(".avi", "").replace(".vob", "");
            } catch (Exception e) {
            }
            // For example, "clip.mp4" converted to ".avi" gives "Format_clip_<time>.avi" inside
            // outputDir. outputExtension must already be set by the convert dialog when this runs.
            AppConfig.outputName = "Format_" + videoName + "_" + time;
            AppConfig.outputPath = AppConfig.outputDir + AppConfig.outputName + outputExtension;
        }

        @Override
        protected final void onPostExecute(Object obj) {
            super.onPostExecute(obj);
            dismissProgressDialog();
            if (obj == null) {
                Toast.makeText(VideoEditorActivity.this, R.string.error_something_goes_wrong, Toast.LENGTH_SHORT).show();
                return;
            }
            // Runs only after a zero exit code, because null returns above.
            startActivity(new Intent(getApplicationContext(), ShareVideoActvity.class));
            Toast.makeText(getApplicationContext(), R.string.toast_done, Toast.LENGTH_SHORT).show();
        }

        private String runConversion() {
            String line;
            try {
                // Only the video codec is named, so ffmpeg picks the audio handling that suits the
                // output container. "ultrafast" trades output size for encoding speed.
                Process process = new ProcessBuilder(new String[]{"/data/data/com.dalteren.videoeditor/ffmpeg", "-y", "-i", videoPath, "-c:v", "libx264", "-preset", "ultrafast", AppConfig.outputPath}).redirectErrorStream(true).start();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                Log.v("", "***Starting FFMPEG***");
                while (true) {
                    line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    } else {
                        Log.d("", "***" + line + "***");
                    }
                }
                Log.d("Stop", "After While");
                bufferedReader.close();
                if (process.waitFor() == 0) {
                    return AppConfig.outputPath;
                }
            } catch (IOException | InterruptedException e) {
                Log.v("", "Catch memory");
                e.printStackTrace();
            }
            return null;
        }
    }


/*------------------------------------------------------------------------------------video progress----------------------------*/
    private Handler progressHandler = new Handler();

    /**
     * Reposts itself every 100 ms, so a single post keeps it running until removeCallbacks. The
     * seek bar's range is the duration in milliseconds, so progress and seekTo share one unit.
     */
    private Runnable progressUpdater = new Runnable() {
        public final void run() {
            seekBar.setProgress(videoView.getCurrentPosition());
            seekBar.setMax(videoView.getDuration());
            progressHandler.postDelayed(this, 100);
            durationText.setText("" + AppConfig.formatTime(videoView.getDuration()));
            timeText.setText("" + AppConfig.formatTime(videoView.getCurrentPosition()));
        }
    };

    /**
     * Called each time playback starts and after a seek finishes. The loop is stopped in
     * onStartTrackingTouch, onStopTrackingTouch and onDestroy.
     */
    final void startProgressUpdates() {
        progressHandler.postDelayed(progressUpdater, 100);
    }

    /*--------------------------------------On create---------------------------------------------*/

    View rootView;
    /**
     * Matched in onRequestPermissionsResult to pick out this activity's storage request.
     */
    int permissionRequestCode = 201;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editormenu);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("Edit Video Tools");
        getActionBar().setElevation(0.0f);

        rootView = findViewById(R.id.editor_activity);

        // Runs on the main thread after 1500 ms, whether or not storage permission is granted by
        // then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AppConfig.shouldCopyAssets()) {
                    AppConfig.copyAssets();
                }
            }
        }, 1500);



         // Below Android M, permissions are granted at install, so setup starts at once.
         if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
         initializeVideo();
         return;
         }

        // Both permissions must already be granted. Otherwise setup waits for
        // onRequestPermissionsResult.
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            initializeVideo();
            return;
        }

        requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE}, permissionRequestCode);


    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Results for other request codes are passed on to the superclass.
        if (requestCode != permissionRequestCode) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // Only the first result, the write permission, is checked. A denial shows the empty
        // Snackbar and leaves the screen without a video.
        if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initializeVideo();
        } else {
            // The bar carries no message.
            Snackbar.make(rootView, "", Snackbar.LENGTH_LONG).show();
        }
    }


    /*--------------------------------------- initialize activity------------------------------------*/

    private void initializeVideo() {


        // The directory fields end with "/" so that file names can be appended directly, as in
        // outputDir + outputName.
        AppConfig.storageRoot = new File(Environment.getExternalStorageDirectory().getAbsolutePath()).toString();
        AppConfig.createFolder("/" + AppConfig.appFolderName + "/" + AppConfig.musicFolder);
        AppConfig.createFolder("/" + AppConfig.appFolderName + "/" + AppConfig.snapshotFolder);
        AppConfig.createFolder("/" + AppConfig.appFolderName + "/" + AppConfig.outputFolder);
        AppConfig.outputDir = AppConfig.storageRoot + "/" + AppConfig.appFolderName + "/" + AppConfig.outputFolder + "/";
        AppConfig.musicDir = AppConfig.storageRoot + "/" + AppConfig.appFolderName + "/" + AppConfig.musicFolder + "/";
        AppConfig.snapshotDir = AppConfig.storageRoot + "/" + AppConfig.appFolderName + "/" + AppConfig.snapshotFolder + "/";

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // For a share intent, the file path is read from the "_data" column. If the query returns
        // no cursor, the URI's own path is used instead.
        if (Intent.ACTION_SEND.equals(intent.getAction())) {
            if (extras.containsKey(Intent.EXTRA_STREAM)) {
                Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (uri != null) {
                    String[] projection = new String[]{"_data"};
                    Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
                    if (cursor != null) {
                        // An empty result or a missing column leaves videoPath null, which the
                        // check below handles.
                        if (cursor.moveToFirst() && cursor.getColumnIndex(projection[0]) >= 0) {
                            videoPath = cursor.getString(cursor.getColumnIndex(projection[0]));
                        }
                        cursor.close();
                    } else {
                        videoPath = uri.getPath();
                    }
                }
            }
        } else {
            // When launched from inside the app, the path arrives in the "videofilename" extra.
            videoPath = intent.getStringExtra("videofilename");
        }
        if (videoPath == null) {
            // The sharing app gave no file path ("_data" missing or no row), and ffmpeg needs one.
            Toast.makeText(this, R.string.error_something_goes_wrong, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        videoView = (VideoView) findViewById(R.id.ivPreview);
        playButton = (ImageButton) findViewById(R.id.btnPlay);
        seekBar = (SeekBar) findViewById(R.id.seekBarVideo);
        timeText = (TextView) findViewById(R.id.txtTime);
        durationText = (TextView) findViewById(R.id.txtDuration);
        thumbnailView = (ImageView) findViewById(R.id.tempImage);
        // Parsing a plain path gives a URI without a scheme, and it is used only for the
        // VideoView.
        videoUri = Uri.parse(videoPath);

        menuList = (HorizontalListView) findViewById(R.id.grid_menu);
        menuList.setAdapter(new MenuListAdapter(this));
        menuList.setOnItemClickListener(this);

        try {
            // If setDataSource fails here, extractMetadata returns null, Long.parseLong throws
            // NumberFormatException, and the outer catch leaves videoDuration unchanged.
            try {
                metadataRetriever = new MediaMetadataRetriever();
                metadataRetriever.setDataSource(getApplicationContext(), Uri.parse(videoPath));
            } catch (RuntimeException e) {
                // ignore
            }
            // Converts milliseconds to seconds, for example "65432" becomes 65.432f.
            videoDuration = Long.parseLong(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000f;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        durationText.setText("" + AppConfig.formatTime((long) (videoDuration * 1000)));

        seekBar.setOnSeekBarChangeListener(this);

        // Shares clickCount with the play button, so both controls toggle the same state.
        // Returning false lets the touch event continue to the VideoView.
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                clickCount++;

                // Loads the video lazily on the first interaction and hides the thumbnail that
                // stood in for it.
                if (needsVideoLoad) {
                    thumbnailView.setVisibility(View.INVISIBLE);
                    videoView.setVideoURI(videoUri);
                    needsVideoLoad = false;
                }

                // An odd count plays and an even count pauses. For example, the first tap makes
                // clickCount 1 and starts playback, and the second makes it 2 and pauses.
                if (clickCount % 2 == 0) {
                    videoView.pause();
                    playButton.setVisibility(View.VISIBLE);
                    playButton.setBackgroundResource(R.drawable.d_playwhite);
                } else {
                    videoView.start();
                    startProgressUpdates();
                    playButton.setVisibility(View.GONE);
                }
                return false;
            }
        });

        // Repeats the touch handler's logic, so pressing the button and touching the video move
        // through the same play/pause sequence.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCount++;

                if (needsVideoLoad) {
                    thumbnailView.setVisibility(View.INVISIBLE);
                    videoView.setVideoURI(videoUri);
                    needsVideoLoad = false;
                }

                if (clickCount % 2 == 0) {
                    videoView.pause();
                    playButton.setVisibility(View.VISIBLE);
                    playButton.setBackgroundResource(R.drawable.d_playwhite);
                } else {
                    videoView.start();
                    startProgressUpdates();
                    playButton.setVisibility(View.GONE);
                }
            }
        });

        appConfig = new AppConfig();

        // Clears the static trim values so that this video starts with no trim carried over from
        // an earlier session.
        AppConfig.trimStart = 0.0f;
        AppConfig.trimEnd = 0.0f;
        AppConfig.trimDuration = 0.0f;

        // The convert and split actions depend on this background copy and chmod having finished.
        new FfmpegSetupTask().execute(new String[]{});
        ImageLoader.with(getApplicationContext()).load(videoPath).apply(new ImageRequestOptions().placeholder(R.drawable.ic_transparent).build()).into(thumbnailView);

        // Set last, so that the first play or touch loads the video into the VideoView.
        needsVideoLoad = true;
        AppConfig.lastMessage = "";
    }


    /*-----------------------------------------on start---------------------------------------------*/

    @Override
    public void onStart() {
        super.onStart();
    }


    /*-------------------------------------destroy activity----------------------------------------------*/

    @Override
    public void onDestroy() {
        // Closes any open dialog and stops the progress loop before releasing the retriever, so no
        // callback touches views that are being destroyed.
        dismissProgressDialog();
        progressHandler.removeCallbacks(progressUpdater);
        if (metadataRetriever != null) {
            try {
                metadataRetriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }


    /*-----------------------------------------seek bar-----------------------------------------------*/

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Pauses updates while the user drags, so the updater does not move the thumb under their
        // finger.
        progressHandler.removeCallbacks(progressUpdater);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        progressHandler.removeCallbacks(progressUpdater);
        // Progress is already in milliseconds because the updater sets max to the duration, so it
        // goes to seekTo unchanged.
        videoView.seekTo(seekBar.getProgress());
        startProgressUpdates();
    }

    /*--------------------------------------------menu item click---------------------------------------------------*/
    int clickCount = 0;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

        // Several positions open the same activity and differ only by the "position" extra.
        // Positions 11 and 14 send no position. Positions 5, 6 and 8 are handled here and open no
        // activity.
        if (position == 0) {
            Intent intent = new Intent(this, ExtractMusicActivity.class);
            intent.putExtra("videofilename", videoPath);
            intent.putExtra("position", position);
            startActivity(intent);
            return;
        }
        if (position == 1) {
            Intent intent = new Intent(this, ExtractMusicActivity.class);
            intent.putExtra("videofilename", videoPath);
            intent.putExtra("position", position);
            startActivity(intent);
            return;
        }
        if (position == 2) {
            Intent intent = new Intent(this, VideoMotionActivity.class);
            intent.putExtra("videofilename", videoPath);
            intent.putExtra("position", position);
            startActivity(intent);
            return;
        }
        if (position == 3) {
            Intent intent = new Intent(this, VideoMotionActivity.class);
            intent.putExtra("videofilename", videoPath);
            intent.putExtra("position", position);
            startActivity(intent);
            return;
        }
        if (position == 4) {
            Intent intent = new Intent(this, ExtractMusicActivity.class);
            intent.putExtra("videofilename", videoPath);
            intent.putExtra("position", position);
            startActivity(intent);
            return;
        }

        if (position == 5) {

            // Gives the convert dialog a transparent background and slides its first decor child
            // up.
            final Dialog dialog = new StickerDialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ((ViewGroup) dialog.getWindow().getDecorView()).getChildAt(0).startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_slide_up));

            View dialogView = getLayoutInflater().inflate(R.layout.dialog_convertformate, null);

            final TextView formatValueText = (TextView) dialogView.findViewById(R.id.tv_formatevalue);
            final String[] formats = {"avi", "mp4", "mkv", "vob"};
            HorizontalListView convertList = (HorizontalListView) dialogView.findViewById(R.id.hlist_convert);

            convertList.setAdapter(new StringListAdapter(this, formats));
            // Reset each time the dialog opens, so ".avi", the first listed format, applies if the
            // user picks nothing.
            this.outputExtension = ".avi";
            convertList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // The list index maps directly into formats, for example position 2 gives
                    // ".mkv".
                    VideoEditorActivity.this.outputExtension = "." + formats[position];
                    formatValueText.setText(VideoEditorActivity.this.outputExtension);
                }
            });

            Button doneButton = (Button) dialogView.findViewById(R.id.btnDone);
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (VideoEditorActivity.this.outputExtension == null) {
                        VideoEditorActivity.this.outputExtension = ".avi";
                    }
                    System.out.println(VideoEditorActivity.this.outputExtension);
                    // Refuses the conversion when the path already contains the chosen extension,
                    // for example "/x/clip.mp4" with ".mp4" shows the format error.
                    if (VideoEditorActivity.this.videoPath.contains(VideoEditorActivity.this.outputExtension)) {
                        Toast.makeText(VideoEditorActivity.this.getApplicationContext(), R.string.error_dia_format, Toast.LENGTH_SHORT).show();
                    } else {
                        new ConvertTask().execute(new String[0]);
                    }
                    // The dialog closes whether the conversion started or was refused.
                    dialog.dismiss();
                }
            });
            dialog.setContentView(dialogView);
            dialog.show();
            return;
        }

        if (position == 6) {

            // Uses the VideoView's current position, which is 0 before any playback.
            snapshotPosition = videoView.getCurrentPosition();
            Log.e("currentPosition", snapshotPosition + "");
            // getFrameAtTime expects microseconds
            long frameTimeUs = snapshotPosition * 1000L;
            // The single-argument getFrameAtTime returns the nearest sync frame, so the image may
            // come from slightly before or after the paused frame. For example, 2500 ms becomes
            // 2,500,000 µs.
            Bitmap bitmap = metadataRetriever.getFrameAtTime(frameTimeUs);
            if (bitmap == null)
                Toast.makeText(this, R.string.error_something_goes_wrong, Toast.LENGTH_LONG).show();
            else {

                // The shutter sound player releases itself when the sound finishes.
                MediaPlayer shutterSound = MediaPlayer.create(this, R.raw.screen);
                shutterSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {
                        player.release();
                    }
                });
                shutterSound.start();

                final Dialog snapshotDialog = new Dialog(this);
                snapshotDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                snapshotDialog.setContentView(R.layout.dialog_capturesnap);
                snapshotDialog.setCancelable(true);
                ImageView snapshotView=(ImageView) snapshotDialog.findViewById(R.id.imgSnapshot);
                snapshotView.setImageBitmap(bitmap);
                snapshotDialog.show();
                AppConfig.saveBitmap(bitmap);
                Toast.makeText(this, R.string.toast_capture_snapshot, Toast.LENGTH_SHORT).show();


                // The preview closes by itself after 2000 ms. setCancelable(true) also lets the
                // user close it sooner.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        snapshotDialog.dismiss();
                    }
                }, 2000);
            }
            return;
        }

        if (position == 7) {
            Intent intent = new Intent(this, ExtractMusicActivity.class);
            intent.putExtra("videofilename", videoPath);
            intent.putExtra("position", position);
            startActivity(intent);
            return;
        }


        if (position == 8) {

            final Dialog dialog = new StickerDialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ((ViewGroup) dialog.getWindow().getDecorView()).getChildAt(0).startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_slide_up));
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_split, null);

            // The value at each list index is the index plus 2, which the switch below repeats for
            // splitDivisor.
            final String[] values = {"2", "3", "4", "5", "6", "7", "8", "9", "10"};
            Button okButton = (Button) dialogView.findViewById(R.id.btnokk2);
            TextView totalText = (TextView) dialogView.findViewById(R.id.txtTimetotal);
            // Shows the duration truncated to whole seconds, for example 65.4 becomes 65.
            totalText.setText("Total Time in(dVideoCurrentTime) : " + ((int) videoDuration));

            final TextView valueText = (TextView) dialogView.findViewById(R.id.tv_value);
            HorizontalListView splitList = (HorizontalListView) dialogView.findViewById(R.id.hlist_split);

            splitList.setAdapter(new StringListAdapter(this, values));
            // Reset each time the dialog opens, so 2 parts apply if no item is picked.
            splitDivisor = 2;
            splitList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Position p sets a divisor of p + 2, for example position 3 gives 5 parts.
                    switch (position) {

                        case 0:
                            splitDivisor = 2;
                            break;
                        case 1:
                            splitDivisor = 3;
                            break;
                        case 2:
                            splitDivisor = 4;
                            break;
                        case 3:
                            splitDivisor = 5;
                            break;
                        case 4:
                            splitDivisor = 6;
                            break;
                        case 5:
                            splitDivisor = 7;
                            break;
                        case 6:
                            splitDivisor = 8;
                            break;
                        case 7:
                            splitDivisor = 9;
                            break;
                        case 8:
                            splitDivisor = 10;
                            break;
                    }
                    valueText.setText(values[position]);
                }
            });
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Length of each part in seconds: total duration split into the chosen number of parts
                    segmentSeconds = (int) (videoDuration / splitDivisor);
                    // For a duration of one second or more, its whole seconds always exceed
                    // duration / divisor, since the divisor is at least 2, so the task starts. For
                    // example, 65.4 s in 3 parts gives 21-second segments. This branch is reached
                    // only for durations under one second, and the dialog then stays open without
                    // splitting.
                    if (((int) videoDuration) <= segmentSeconds) {
                        AppConfig.frameStep = (int) (videoDuration / segmentSeconds);
                    } else {
                        new SegmentTask().execute(new String[0]);
                        dialog.dismiss();
                    }
                }
            });
            dialog.setContentView(dialogView);
            dialog.show();
            return;
        }

        // The watermark and sticker screens both receive the path and position, like the other
        // launch branches.
        if (position == 9) {
            Intent intent = new Intent(this, WaterMarkVideoActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("videofilename", videoPath);
            startActivity(intent);
            return;
        }

        if (position == 10) {
            Intent intent = new Intent(this, AddStickerActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("videofilename", videoPath);
            startActivity(intent);
            return;
        }

        // The merge screen gets only the path, with no position extra.
        if (position == 11) {
            Intent intent = new Intent(this, MergeVideoActivity.class);
            intent.putExtra("videofilename", videoPath);
            startActivity(intent);
            return;
        }

        if (position == 12) {
            Intent intent = new Intent(this, VideoMotionActivity.class);
            intent.putExtra("videofilename", videoPath);
            intent.putExtra("position", position);
            startActivity(intent);
            return;
        }

        if (position == 13) {
            Intent intent = new Intent(this, VideoMotionActivity.class);
            intent.putExtra("videofilename", videoPath);
            intent.putExtra("position", position);
            startActivity(intent);
            return;
        }

        // The music screen also gets only the path.
        if (position == 14) {
            Intent intent = new Intent(this, AddMusicActivity.class);
            intent.putExtra("videofilename", videoPath);
            startActivity(intent);
            return;
        }

        // The last listed position. Any other index falls through with no action.
        if (position == 15) {

            Intent intent = new Intent(this, ExtractMusicActivity.class);
            intent.putExtra("videofilename", videoPath);
            intent.putExtra("position", position);
            startActivity(intent);
            return;
        }



        }

    /*---------------------------back press(home,back key btn press)------------------------------------*/

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Maps the action bar's up arrow to the back action. Returning true marks every item as
     * handled, including ones other than home.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }


}
