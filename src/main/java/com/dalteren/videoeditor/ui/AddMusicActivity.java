package com.dalteren.videoeditor.ui;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.AppConfig;
import com.BaseActivity;
import com.RangeSeekBar;
import com.dalteren.videoeditor.R;
import com.dalteren.videoeditor.VideoTrim.VideoLibTrim;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Screen that lets the user pick an audio file, choose a range of it, and mix it over the video
 * named by the "videofilename" extra into a new file under AppConfig.outputDir.
 */
public class AddMusicActivity extends BaseActivity implements View.OnClickListener {


    LinearLayout rangeSeekbarLayout;
    ImageView addAudioButton, playButton, removeAudioButton;
    LinearLayout audioPlayPart, rangeLayout;
    TextView rangeStartText, rangeEndText;
    private TextView timeText, audioPathText;
    SeekBar audioSeekBar;
    int playToggleCount = 0, timeToggleCount = 0;
    String audioPath;
    private String remainingTimeText;
    boolean showRemainingTime;
    private VideoLibTrim timeLine;

    Uri videoUri;
    String videoFileName;
    float rangeStart = 0, duration, videoDuration;
    private long audioDurationMs = 0;
    private final Handler handler = new Handler();
    MediaPlayer mediaPlayer;

    ProgressDialog progressDialog;


    private long currentPosition;

    public AddMusicActivity() {
        // Copied once at construction, so the activity uses the editor's video duration as it
        // stood when this screen was created.
        videoDuration = VideoEditorActivity.videoDuration;
        mediaPlayer = new MediaPlayer();
        currentPosition = 0;
    }

    public final int requestCodePick = 1;

    /**
     * Resolves a picked audio Uri to a file path through the DATA column. Returns null when no row
     * is found and the Uri path is not an existing file; any exception also leaves the result
     * null.
     */
    private String getPathFromUri(final Context context, final Uri uri) {

        String path = null;
        final String[] projection = new String[] {
                MediaStore.Images.Media.DATA
        };
        Cursor cursor = null;
        try {
            String uriStr = uri.toString();
            cursor = new CursorLoader(getApplicationContext(), uri, projection, null, null, null)
                    .loadInBackground();
            if (cursor != null && cursor.moveToFirst()) {
                final int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                path = cursor.getString(columnIndex);
            } else {
                // Fallback for a file Uri with no provider row: the Uri's own path is the file.
                // It is also offered to the audio store, which may refuse the DATA column (it
                // throws from Android 11 on); the path is kept either way.
                if (new File(uri.getPath()).exists()) {
                    path = uri.getPath();
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, uriStr);
                    context.getContentResolver().insert(
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                } else return null;
            }
        } catch (Throwable e) {
        } finally {
            // The cursor is closed on every path, including the early return and swallowed
            // exceptions.
            if (cursor != null) {
                cursor.close();
            }
        }

        return path;
    }

    // Refreshes the seek bar and the time label once a second while the audio plays.
    public void updateProgress() {

        try {
            audioSeekBar.setProgress(mediaPlayer.getCurrentPosition());

            if (mediaPlayer.isPlaying()) {
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        updateProgress();
                        currentPosition = mediaPlayer.getCurrentPosition();
                        // Position minus duration is negative; the minus signs are stripped and
                        // one is put back, e.g. 3000 ms into a 10000 ms track shows "-" plus the
                        // formatted 7000 ms.
                        remainingTimeText = AppConfig.formatSignedTime(mediaPlayer.getCurrentPosition() - mediaPlayer.getDuration());
                        String remaining = remainingTimeText.replaceAll("-", "");
                        if (showRemainingTime)
                            timeText.setText("-" + remaining);
                        else
                            timeText.setText(AppConfig.formatTime(currentPosition));

                        if (!mediaPlayer.isPlaying()) {
                            playButton.setBackgroundResource(R.drawable.ic_play);
                            // Stopped at its end: an odd count, so the next press plays.
                            playToggleCount = 1;
                        }
                    }
                }, 1000);
            } else {
                // Reached when playback has stopped at the track's end (a user pause drops the
                // pending tick), so the bar snaps back to zero.
                mediaPlayer.pause();
                audioSeekBar.setProgress(0);
            }

        } catch (final NumberFormatException formatException) {

        } catch (final NullPointerException nPointException) {
            Toast.makeText(getApplicationContext(), R.string.error_something_goes_wrong, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == requestCodePick) //Request Get Audio path
            if (resultCode == RESULT_OK) {
                audioPath = getPathFromUri(getApplicationContext(), data.getData());
                if (audioPath == null) {
                    // Nothing to load: the error is shown and the add button stays.
                    Toast.makeText(getApplicationContext(), R.string.error_something_goes_wrong, Toast.LENGTH_SHORT).show();
                    return;
                }
                addAudioButton.setVisibility(View.GONE);
                audioPlayPart.setVisibility(View.VISIBLE);
                rangeLayout.setVisibility(View.VISIBLE);
                try {
                    if (audioPath != null) {
                        MediaPlayer picked = MediaPlayer.create(getApplicationContext(), Uri.parse(audioPath));
                        mediaPlayer.release();
                        // create gives null for a file the player cannot open; an empty player then
                        // stands in, as before the first pick, so mediaPlayer is never null.
                        mediaPlayer = picked != null ? picked : new MediaPlayer();
                        audioPathText.setText(new File(audioPath).getName());
                        // Integer division truncates to whole seconds, e.g. a 95400 ms track gives
                        // duration 95. The range bar and the default audio length both use this
                        // rounded value.
                        duration = mediaPlayer.getDuration() / 1000;
                        rangeEndText.setText(AppConfig.formatTime((long) (duration * 1000)));
                    }
                } catch (final StringIndexOutOfBoundsException strIndexError) {
                    Toast.makeText(getApplicationContext(), R.string.error_something_goes_wrong, Toast.LENGTH_SHORT).show();
                } catch (final NumberFormatException formatException) {

                } catch (final NullPointerException npException) {
                    Toast.makeText(getApplicationContext(), R.string.error_something_goes_wrong, Toast.LENGTH_SHORT).show();
                }

                // The range bar works in seconds from rangeStart (0) to the whole-second duration;
                // for a file the player could not open it is what the empty stand-in reports, or
                // its previous value where that read fails. A new bar spans the whole track, so no
                // range is chosen yet: the earlier track's range is cleared.
                AppConfig.audioStart = 0;
                AppConfig.audioDuration = 0;
                RangeSeekBar seekBar = new RangeSeekBar<Float>(rangeStart, duration, this);
                seekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
                    @Override
                    public void onRangeChanged(Object minValue, Object maxValue) {

                        float min = (Float) minValue, max = (Float) maxValue;
                        // The chosen range is stored in seconds in AppConfig, where the mixing
                        // task reads it as the audio -ss and -t arguments.
                        AppConfig.audioStart = min;
                        AppConfig.audioDuration = max - min;
                        rangeStartText.setText(AppConfig.formatTime((long) (min * 1000)));
                        rangeEndText.setText(AppConfig.formatTime((long) (max * 1000)));


                    }
                });

                rangeSeekbarLayout = (LinearLayout) findViewById(R.id.layoutRangeSeekbar);
                // A new range bar is added on each pick; removing the audio clears the layout so
                // only one is shown at a time.
                rangeSeekbarLayout.addView(seekBar);

                //--Media Player prepare and start--

                try {

                    // The playback seek bar works in milliseconds, unlike the range bar.
                    audioSeekBar.setMax(mediaPlayer.getDuration());
                    audioDurationMs = mediaPlayer.getDuration();

                    currentPosition = mediaPlayer.getCurrentPosition();
                    mediaPlayer.start();
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                    updateProgress();
                    audioSeekBar.setOnTouchListener(new View.OnTouchListener() {

                        public boolean onTouch(View v, MotionEvent event) {
                            if (mediaPlayer.isPlaying()) {

                                SeekBar sb = (SeekBar) v;
                                // Seeks to the bar's progress as it stands when the touch event
                                // arrives, and only while playing; returning false lets the
                                // SeekBar handle the touch itself.
                                mediaPlayer.seekTo(sb.getProgress());
                            }
                            return false;
                        }
                    });
                    //-- Play and pause button Listener common for all Musics--

                    playButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Play state is tracked by parity: odd counts mean paused, even mean
                            // playing. Playback starts right after picking, so the first press
                            // pauses. The count is reset to zero when the audio is removed, and set
                            // to one when the track plays to its end.
                            playToggleCount++;
                            if (playToggleCount % 2 != 0) {
                                mediaPlayer.pause();
                                // A tick still pending would find the player paused and reset the bar.
                                handler.removeCallbacksAndMessages(null);
                                audioSeekBar.setProgress(mediaPlayer.getCurrentPosition());
                                playButton.setBackgroundResource(R.drawable.ic_play);
                            } else {
                                mediaPlayer.start();
                                updateProgress();
                                playButton.setBackgroundResource(R.drawable.ic_pause);
                            }
                        }
                    });
                    removeAudioButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.pause();
                            }
                            // Clearing the path is what blocks the Done action until another file
                            // is picked. The player is kept until the next pick replaces it, and
                            // that pick clears the AppConfig audio range.
                            audioPath = null;
                            playToggleCount = 0;
                            rangeSeekbarLayout.removeAllViews();
                            audioPlayPart.setVisibility(View.GONE);
                            rangeLayout.setVisibility(View.GONE);
                            addAudioButton.setVisibility(View.VISIBLE);

                        }
                    });
                    timeText.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            timeToggleCount++;
                            // Odd counts show remaining time, even counts show elapsed time; the
                            // label changes on the next progress tick.
                            if (timeToggleCount % 2 != 0) {
                                showRemainingTime = true;
                            } else {
                                showRemainingTime = false;
                            }
                        }
                    });

                } catch (final NumberFormatException formatException) {

                } catch (final NullPointerException nPException) {
                    Toast.makeText(getApplicationContext(), R.string.error_something_goes_wrong, Toast.LENGTH_SHORT).show();
                }

            }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        // Flag read by the editor screen when the user returns.
        VideoEditorActivity.needsVideoLoad = true;
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btnAddAudioPlayer:
                try {
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI), requestCodePick);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), R.string.error_something_goes_wrong, Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addmusic);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setElevation(0f);

        getActionBar().setTitle("Add Music Mp3");
        videoFileName = getIntent().getStringExtra("videofilename");
        videoUri = Uri.parse(videoFileName);

        audioPlayPart = (LinearLayout) findViewById(R.id.llAudioPlayPart);
        rangeLayout = (LinearLayout) findViewById(R.id.llrangeSeekbar);
        addAudioButton = (ImageView) findViewById(R.id.btnAddAudioPlayer);
        timeText = (TextView) findViewById(R.id.txtTimeSet);
        playButton = (ImageView) findViewById(R.id.btnAudioPlay);
        audioPathText = (TextView) findViewById(R.id.txtAudioPath);
        removeAudioButton = (ImageView) findViewById(R.id.btnRemoveAudio);
        audioSeekBar = (SeekBar) findViewById(R.id.seekAudioBar);
        rangeStartText = (TextView) findViewById(R.id.txtRangeStart);
        rangeEndText = (TextView) findViewById(R.id.txtRangeEnd);
        timeLine = (VideoLibTrim) findViewById(R.id.timeLine);
        if (timeLine != null) {
            timeLine.setMaxDuration((int) videoDuration);
            timeLine.setVideoURI(videoUri);
            timeLine.setVideoInformationVisibility(true);
        }
        addAudioButton.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.done:
                try {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                } catch (NullPointerException mpException) {

                }
                String shortVideo;
                try {
                    // Each extension is removed as literal text.
                    shortVideo = new File(videoFileName).getName().replace(".mp4", "").replace(".mkv", "").
                            replace(".3gp", "").replace(".avi", "").replace(".vob", "");
                } catch (final Exception exception) {
                    shortVideo = "Music";
                }

                // The name includes hour, minute, second, day and month, so two saves of the same
                // video in one minute keep apart.
                AppConfig.outputName = "Music_" + shortVideo + "_" + new SimpleDateFormat("HH-mm-ss_dd-MMM").format(new Date());
                AppConfig.outputPath = AppConfig.outputDir + AppConfig.outputName + ".mp4";
                // Both values zero means no video trim was set, so the whole video length is used.
                if (AppConfig.trimStart == 0 && AppConfig.trimEnd == 0) {
                    AppConfig.trimStart = 0;
                    AppConfig.trimEnd = videoDuration;
                    AppConfig.trimDuration = (videoDuration);
                }
                // Both values zero means no audio range was chosen, so the audio starts at 0 and
                // runs for its whole-second duration.
                if (AppConfig.audioStart == 0 && AppConfig.audioDuration == 0) {
                    AppConfig.audioStart = 0;
                    AppConfig.audioDuration = duration;
                }
                if (audioPath != null)
                    new FfmpegMixTask().execute();
                else
                    Toast.makeText(getApplicationContext(), R.string.toast_first_select_audio, Toast.LENGTH_SHORT).show();

                break;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The progress ticks read the player, so they go before it is released.
        handler.removeCallbacksAndMessages(null);
        mediaPlayer.release();
        super.onDestroy();
    }

    //--ASyncTask for FFMPEG mixing--

    final class FfmpegMixTask extends AsyncTask<String, Void, String> {

        /**
         * Runs ffmpeg and blocks until its merged stdout/stderr stream ends and it exits. The
         * output is only logged. Returns the destination on success, null when ffmpeg fails to
         * start, is interrupted or exits with an error.
         */
        private String runFfmpeg() {
            String videoPath = videoFileName;
            String audioFile = audioPath;
            String destination = AppConfig.outputPath;
            Process ffmpeg;
            try {
                // The first "-ss"/"-t" pair trims the video input and the second trims the audio
                // input. "-map 0:0" and "-map 1:0" take the first stream of each input, and both
                // are stream-copied without re-encoding. The final "-t" caps the output at the
                // video trim length. There is no output "-ss 0": with stream copy, ffmpeg then
                // drops an H.264 video with B-frames up to its next key frame.
                ffmpeg = new ProcessBuilder("/data/data/com.dalteren.videoeditor/ffmpeg", "-y", "-ss", AppConfig.trimStart + ""
                        , "-t", AppConfig.trimDuration + "", "-i", videoPath, "-ss", AppConfig.audioStart + ""
                        , "-t", AppConfig.audioDuration + "", "-i", audioFile, "-map", "0:0"
                        , "-map", "1:0", "-acodec", "copy", "-vcodec", "copy", "-strict", "-2", "-t", AppConfig.trimDuration + "", destination).redirectErrorStream(true).start();
                BufferedReader reader = new BufferedReader(new InputStreamReader(ffmpeg.getInputStream()));
                Log.v("", "***Starting FFMPEG***");
                String line;
                // The output has to be drained, or the process can block once its pipe buffer
                // fills.
                while ((line = reader.readLine()) != null) {

                    Log.d("DD->", "***" + line + "***");
                }
                Log.d("Stop", "After While");
                reader.close();
                if (ffmpeg.waitFor() == 0) {
                    return destination;
                }

            } catch (IOException | InterruptedException e) {
                Log.v("", "Catch memory");
                e.printStackTrace();

            }

            return null;
        }

        @Override
        protected String doInBackground(String[] params) {
            return runFfmpeg();
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (progressDialog != null) {
                try {
                    progressDialog.dismiss();
                } catch (IllegalArgumentException exce) {
                    progressDialog.dismiss();
                }

            }
            if (s == null) {
                Toast.makeText(getApplicationContext(), R.string.error_something_goes_wrong, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent in = new Intent(AddMusicActivity.this, SavedItemActivity.class);
            startActivity(in);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(AddMusicActivity.this);
            progressDialog.setMessage("Adding Music...");
            progressDialog.setIndeterminate(true);
            // Not cancelable, so the user cannot leave the dialog while the mix runs.
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setGravity(Gravity.CENTER);
            progressDialog
                    .setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();

        }
    }

}
