/*
 * Shows one video with a spinner of choices and turns the chosen choice into a single ffmpeg run.
 * The run can change speed, slow the video down, resize it or rotate it. The launching intent's
 * "position" extra picks the mode, and the spinner position picks the option within it. When
 * "done" is pressed, the shared AppConfig trim range and a timestamp are fixed, and one of four
 * AsyncTasks is started. In each task, onPreExecute maps the position to a filter and writes the
 * output name and path into AppConfig. doInBackground then runs the ffmpeg binary on a worker
 * thread, and onPostExecute opens the share screen or shows an error toast.
 */
package com.dalteren.videoeditor.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.AppConfig;
import com.BaseActivity;
import com.dalteren.videoeditor.R;
import com.dalteren.videoeditor.VideoTrim.VideoLibTrim;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.NiceSpinnerAdapter;

/**
 * The state set in onCreate and by the spinner is read later by whichever task "done" starts, so
 * each task sees the mode and position current at the moment it was started.
 */
public class VideoMotionActivity extends BaseActivity {

    /**
     * May be absent from the layout, which is why onCreate checks it for null before use.
     */
    private VideoLibTrim timeLineView;

    /**
     * Only one of videoFilter, resizeFilter and rotateFilter is set per run, by the matching
     * task's onPreExecute just before the ffmpeg command reads it.
     */
    String videoPath, videoFilter, resizeFilter, rotateFilter;
    /**
     * timeStamp is written on each "done" press. selectedValue only mirrors the shown option text
     * and plays no part in the ffmpeg command.
     */
    String timeStamp, selectedValue;

    TextView valueText, labelText;
    List<String> speedOptions;

    /**
     * Index into speedOptions. It starts at 0, so pressing "done" without touching the spinner
     * uses the first option, which is also the value onCreate shows.
     */
    int selectedPosition;
    /**
     * Copied from VideoEditorActivity's static field when this object is constructed, so it
     * reflects that value at that moment rather than any later change.
     */
    float maxDuration = VideoEditorActivity.videoDuration;
    Uri videoUri;
    int screenWidth, screenHeight;
    ProgressDialog progressDialog;
    /**
     * Mode from the intent: 2 is fast, 3 is slow, 12 is resize and 13 is rotate. The same four
     * values choose the task in onOptionsItemSelected.
     */
    int editMode;

    @Override
    public void onBackPressed() {
        // The shared flag is set before leaving, so the editor screen sees it whether the user
        // goes back by the system back key or by the up arrow, which calls this method.
        VideoEditorActivity.needsVideoLoad = true;
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_motionvideo);

        getActionBar().setDisplayHomeAsUpEnabled(true);

        getActionBar().setTitle(getResources().getString(R.string.title_fastmotion));
        getActionBar().setElevation(0.0F);

        Intent intent = getIntent();
        videoPath = intent.getStringExtra("videofilename");
        // Defaults to 0 when the extra is absent. 0 matches none of the four mode branches below.
        editMode = intent.getIntExtra("position",0);
        videoUri = Uri.parse(videoPath);

        labelText=findViewById(R.id.txtlable);
        valueText = findViewById(R.id.tv_size);

        // Each mode sets a title, the prompt and label texts, an option list and a starting value
        // that equals the list's first entry, matching the default position 0.
        if(editMode == 2) {
            getActionBar().setTitle(getResources().getString(R.string.title_fastmotion));
            ((TextView) findViewById(R.id.SelectTitle)).setText("Select Fast Spped : ");
            labelText.setText("Speed is : ");
            valueText.setText("1.5x");

            // Six entries at positions 0 to 5. These line up with the six setpts factors in
            // SpeedVideoTask.
            List<String> data = Arrays.asList("1.5x", "2x", "3x", "4x", "5x", "6x");
            // Copied into a LinkedList because Arrays.asList returns a fixed-size view backed by
            // the array.
            speedOptions = new LinkedList<>(data);
        }else if(editMode == 3) {
            getActionBar().setTitle(getResources().getString(R.string.title_slowmotion));
            ((TextView) findViewById(R.id.SelectTitle)).setText("Select Slow Spped : ");
            labelText.setText("Speed is : ");

            // Five entries at positions 0 to 4. They line up with factors 2.0 through 6.0 in
            // SlowMotionTask.
            List<String> data = Arrays.asList("1/2x", "1/3x", "1/4x", "1/5x", "1/6x");
            speedOptions = new LinkedList<>(data);
            valueText.setText("1/2x");
        }
        else if(editMode == 12){
            getActionBar().setTitle(getResources().getString(R.string.title_resize_video));
            ((TextView) findViewById(R.id.SelectTitle)).setText("Select Resolution : ");
            labelText.setText("Resolution is : ");

            // Nine entries. Positions 0 to 7 map to fixed scale sizes in ResizeVideoTask, and
            // position 8 ("DisplayFIT") uses the screen size read below.
            List<String> data = Arrays.asList("240x120","480x320","840x420","1080x720","120x240","320x480","420x840","720x1080","DisplayFIT");
            speedOptions = new LinkedList<>(data);
            valueText.setText("240x120");
        }

        else if(editMode == 13){
            getActionBar().setTitle(getResources().getString(R.string.title_rotate_video));
            ((TextView) findViewById(R.id.SelectTitle)).setText("Select Rotation : ");
            labelText.setText("Angle is : ");

            // Four entries. ResizeVideoTask is not involved; RotateVideoTask maps them to
            // transpose filter chains.
            List<String> data = Arrays.asList("90", "180", "270","Mirror");
            speedOptions = new LinkedList<>(data);
            valueText.setText("90");
        }

        timeLineView = (VideoLibTrim) findViewById(R.id.timeLine);
        if (timeLineView != null) {
            // The cast drops the fraction, so a duration of 12.8 becomes 12.
            timeLineView.setMaxDuration((int) maxDuration);
            timeLineView.setVideoURI(videoUri);
            timeLineView.setVideoInformationVisibility(true);
        }

        Display display = getWindowManager().getDefaultDisplay();

        // Stored only for the resize "DisplayFIT" option, which scales to exactly these pixel
        // counts.
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        NiceSpinner niceSpinner = (NiceSpinner) findViewById(R.id.nice_spinner);

        // Fill the spinner with the options through a new adapter built from its current settings
        niceSpinner.getContext();
        niceSpinner.adapter = new NiceSpinnerAdapter<>(speedOptions, niceSpinner.textColor, niceSpinner.backgroundSelector, niceSpinner.textSize, niceSpinner.gravity);
        niceSpinner.setAdapterInternal(niceSpinner.adapter);


        // Each selection both records the position for the tasks and updates the on-screen value
        // text.
        niceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                selectedPosition = position;
                // Every branch does the same get for its own index, so positions 0 to 8 are
                // handled. The longest list, resize, has exactly 9 entries.
                if (selectedPosition == 0) {
                    selectedValue = speedOptions.get(0);
                    valueText.setText(selectedValue);

                } else if (selectedPosition == 1) {
                    selectedValue = speedOptions.get(1);
                    valueText.setText(selectedValue);

                } else if (selectedPosition == 2) {
                    selectedValue = speedOptions.get(2);
                    valueText.setText(selectedValue);

                } else if (selectedPosition == 3) {
                    selectedValue = speedOptions.get(3);
                    valueText.setText(selectedValue);

                } else if (selectedPosition == 4) {
                    selectedValue = speedOptions.get(4);
                    valueText.setText(selectedValue);

                } else if (selectedPosition == 5) {
                    selectedValue = speedOptions.get(5);
                    valueText.setText(selectedValue);

                } else if (selectedPosition == 6) {
                    selectedValue = speedOptions.get(6);
                    valueText.setText(selectedValue);

                }else if (selectedPosition == 7) {
                    selectedValue = speedOptions.get(7);
                    valueText.setText(selectedValue);

                }else if (selectedPosition == 8) {
                    selectedValue = speedOptions.get(8);
                    valueText.setText(selectedValue);

                }
            }

            @Override
            public final void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, including unknown ones.
        switch (item.getItemId()) {

            case android.R.id.home:
                // The up arrow reuses onBackPressed, so it also sets the reload flag.
                onBackPressed();
                break;

            case R.id.done:

                // Zero start and zero end are taken to mean no trim was made. The whole video is
                // then used: start 0, end and duration equal maxDuration. For example, a 30 s
                // video runs from 0 for 30 s.
                if (AppConfig.trimStart == 0 && AppConfig.trimEnd == 0) {
                    AppConfig.trimStart = 0;
                    AppConfig.trimEnd = maxDuration;
                    AppConfig.trimDuration = maxDuration;
                }

                // Second resolution, for example 14-05-09_03-Mar, so runs of the same edit on the
                // same file in different seconds get different output names.
                String pattern = "HH-mm-ss_dd-MMM";
                // Uses the device's default locale, so the month abbreviation in the name follows
                // the device language.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
                timeStamp = simpleDateFormat.format(new Date());

                // Only one task runs per press. Any other editMode value starts nothing.
                if(editMode == 2) {
                    new SpeedVideoTask().execute();
                } else if(editMode == 3) {
                    new SlowMotionTask().execute();
                }
                else if(editMode == 12) {
                    new ResizeVideoTask().execute();
                }
                else if(editMode == 13) {
                    new RotateVideoTask().execute();
                }
                break;

        }
        // Consumes every item, so nothing falls through to the superclass handling.
        return true;
    }

    /**
     * Each of the four tasks is an inner class, so it writes the activity's shared progressDialog
     * and reads its filter and path fields. onPreExecute runs on the UI thread before
     * doInBackground, which is why every value the command needs is fixed there first.
     */
    final class SpeedVideoTask extends AsyncTask {
        @Override
        protected final void onPreExecute() {
            super.onPreExecute();

            // Replaces the shared dialog on each run; onPostExecute dismisses this instance. Not
            // cancelable, so the user cannot dismiss it while ffmpeg is running.
            progressDialog = new ProgressDialog(VideoMotionActivity.this);
            progressDialog.setMessage("Speed Video Loading...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setGravity(Gravity.CENTER);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();

            // Each factor multiplies the timestamps by the inverse of the shown speed. For
            // example, "2x" is position 1, giving setpts=0.5*PTS.
            if (selectedPosition == 0) {
                videoFilter = "setpts=0.667*PTS";
                // The expected output length is stored for other screens. With a trimmed duration
                // of 10 s, position 0 stores 6.67 s and position 5 stores 1.667 s.
                AppConfig.fastDuration = (float) (AppConfig.trimDuration * 0.667);
            } else if (selectedPosition == 1) {
                videoFilter = "setpts=0.5*PTS";
                AppConfig.fastDuration = (float) (AppConfig.trimDuration * 0.5);
            } else if (selectedPosition == 2) {
                videoFilter = "setpts=0.333*PTS";
                AppConfig.fastDuration = (float) (AppConfig.trimDuration * 0.333);
            } else if (selectedPosition == 3) {
                videoFilter = "setpts=0.25*PTS";
                AppConfig.fastDuration = (float) (AppConfig.trimDuration * 0.25);
            } else if (selectedPosition == 4) {
                videoFilter = "setpts=0.2*PTS";
                AppConfig.fastDuration = (float) (AppConfig.trimDuration * 0.2);
            } else if (selectedPosition == 5) {
                videoFilter = "setpts=0.1667*PTS";
                AppConfig.fastDuration = (float) (AppConfig.trimDuration * 0.1667);
            }

            // "Vid" stays as the base name if building the File throws. For example, new File with
            // a null path throws NullPointerException, which is caught below.
            String videoName = "Vid";
            try {
                File file = new File(videoPath);
                videoName = file.getName();
                // Each replace removes every occurrence of the text, not just a trailing
                // extension. So "clip.mp4" gives "clip", and any other extension passes through
                // unchanged.
                videoName = videoName.replace(".mp4", "");
                videoName = videoName.replace(".mkv", "");
                videoName = videoName.replace(".3gp", "");
                videoName = videoName.replace(".avi", "");
                videoName = videoName.replace(".vob", "");

            } catch (Exception e) {
            }


            // For example, "clip.mp4" at 14:05:09 on 3 March gives Fast_clip_14-05-09_03-Mar,
            // saved with an .mp4 extension in AppConfig.outputDir.
            AppConfig.outputName = "Fast_" + videoName + "_" + timeStamp;
            AppConfig.outputPath = AppConfig.outputDir + AppConfig.outputName + ".mp4";

        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Runs on the AsyncTask worker thread. Its return value, the output path or null, is
            // passed to onPostExecute on the UI thread.
            return runFfmpeg();
        }

        @Override
        protected final void onPostExecute(Object result) {
            // runFfmpeg returns null when ffmpeg could not run or failed.
            super.onPostExecute(result);

            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (result == null) {
                Toast.makeText(VideoMotionActivity.this, R.string.error_something_goes_wrong, Toast.LENGTH_SHORT).show();
                return;
            }

            // No extra is put on this intent, unlike the rotate task, which passes the output path
            // as "videofilename".
            Intent intent = new Intent(getApplicationContext(), ShareVideoActvity.class);
            startActivity(intent);
        }


        // Runs the bundled ffmpeg binary and logs its output
        private String runFfmpeg() {
            // -ss and -t come before -i, so ffmpeg seeks in the input to the trimmed range. -y
            // overwrites an existing file of the same name, -r 12 sets the output frame rate, and
            // -an drops the audio track.
            String[] command = new String[]{"/data/data/com.dalteren.videoeditor/ffmpeg", "-y", "-ss", "" + AppConfig.trimStart, "-t",
                    "" + AppConfig.trimDuration, "-i", videoPath, "-r", "12", "-vf", videoFilter, "-an", AppConfig.outputPath};
            ProcessBuilder processBuilder = new ProcessBuilder(command);
            Process process = null;

            try {
                // Merging stderr into stdout lets one reader drain all of ffmpeg's messages, since
                // ffmpeg writes its progress to stderr.
                process = processBuilder.redirectErrorStream(true).start();

                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

                String line = "";

                Log.v(line, "***Starting FFMPEG***");
                // The output is read to the end before waiting, so the child process does not
                // stall on a full pipe buffer.
                while ((line = reader.readLine()) != null) {
                    Log.d("", "***" + line + "***");
                }

                Log.d("Stop", "After While");
                reader.close();
                // Only exit code 0 counts as success. Any other code falls through to return null,
                // as does an exception.
                if (process.waitFor() == 0) {
                    return AppConfig.outputPath;
                }

            } catch (IOException | InterruptedException e) {
                Log.v("", "Catch memory");
                if (e != null) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Same flow as the fast task. The differences are the "Slow_" prefix and factors greater than
     * 1, which lengthen the video instead of shortening it.
     */
    final class SlowMotionTask extends AsyncTask {
        @Override
        protected final void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(VideoMotionActivity.this);
            progressDialog.setMessage("Slowing Video...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setGravity(Gravity.CENTER);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();

            // The shown fraction inverts to the factor, so "1/3x" is position 1, giving
            // setpts=3.0*PTS.
            if (selectedPosition == 0) {
                videoFilter = "setpts=2.0*PTS";
                // With a trimmed duration of 10 s, "1/2x" stores a slowDuration of 20 s.
                AppConfig.slowDuration = (float) (AppConfig.trimDuration * 2.0);
            } else if (selectedPosition == 1) {
                videoFilter = "setpts=3.0*PTS";
                AppConfig.slowDuration = (float) (AppConfig.trimDuration * 3.0);
            } else if (selectedPosition == 2) {
                videoFilter = "setpts=4.0*PTS";
                AppConfig.slowDuration = (float) (AppConfig.trimDuration * 4.0);
            } else if (selectedPosition == 3) {
                videoFilter = "setpts=5.0*PTS";
                AppConfig.slowDuration = (float) (AppConfig.trimDuration * 5.0);
            } else if (selectedPosition == 4) {
                videoFilter = "setpts=6.0*PTS";
                AppConfig.slowDuration = (float) (AppConfig.trimDuration * 6.0);
            } else if (selectedPosition == 5) {
                videoFilter = "setpts=4.0*PTS";
                AppConfig.slowDuration = (float) (AppConfig.trimDuration * 4.0);
            }

            String videoName = "Vid";
            try {
                File file = new File(videoPath);
                videoName = file.getName();
                videoName = videoName.replace(".mp4", "");
                videoName = videoName.replace(".mkv", "");
                videoName = videoName.replace(".3gp", "");
                videoName = videoName.replace(".avi", "");
                videoName = videoName.replace(".vob", "");

            } catch (Exception e) {
            }


            // Written to the same shared AppConfig fields as the other tasks, so the latest run
            // decides the path.
            AppConfig.outputName = "Slow_" + videoName + "_" + timeStamp;
            AppConfig.outputPath = AppConfig.outputDir + AppConfig.outputName + ".mp4";

        }

        @Override
        protected Object doInBackground(Object[] params) {
            return runFfmpeg();
        }

        @Override
        protected final void onPostExecute(Object result) {
            super.onPostExecute(result);

            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (result == null) {
                Toast.makeText(VideoMotionActivity.this, R.string.error_something_goes_wrong, Toast.LENGTH_SHORT).show();
                return;
            }

            Intent intent = new Intent(getApplicationContext(), ShareVideoActvity.class);
            startActivity(intent);
        }


        // Runs the bundled ffmpeg binary and logs its output
        private String runFfmpeg() {
            // -t limits the input to the trimmed range; setpts then stretches it to slowDuration.
            String[] command = new String[]{"/data/data/com.dalteren.videoeditor/ffmpeg", "-y", "-ss", "" + AppConfig.trimStart, "-t",
                    "" + AppConfig.trimDuration, "-i", videoPath, "-r", "12", "-vf", videoFilter, "-an", AppConfig.outputPath};
            ProcessBuilder processBuilder = new ProcessBuilder(command);
            Process process = null;

            try {
                process = processBuilder.redirectErrorStream(true).start();

                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

                String line = "";

                Log.v(line, "***Starting FFMPEG***");
                while ((line = reader.readLine()) != null) {
                    Log.d("", "***" + line + "***");
                }

                Log.d("Stop", "After While");
                reader.close();
                if (process.waitFor() == 0) {
                    return AppConfig.outputPath;
                }

            } catch (IOException | InterruptedException e) {
                if (e != null) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    /**
     * Unlike the speed tasks, this task keeps the audio and sends the output path on to the share
     * screen. It leaves the fast and slow durations untouched.
     */
    final class RotateVideoTask extends AsyncTask {
        @Override
        protected final void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(VideoMotionActivity.this);
            progressDialog.setMessage("Rotating Video...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setGravity(Gravity.CENTER);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();

            // transpose=1 turns the video 90 degrees clockwise. Applying it twice gives 180
            // degrees. transpose=2 turns it 90 degrees counterclockwise, which is the same as 270
            // degrees clockwise.
            if (selectedPosition == 0) {
                rotateFilter = "transpose=1";
            } else if (selectedPosition == 1) {
                rotateFilter = "transpose=1,transpose=1";
            } else if (selectedPosition == 2) {
                rotateFilter = "transpose=2";
            } else if (selectedPosition == 3) {
                // transpose=0 turns counterclockwise with a vertical flip. Following it with
                // transpose=1 leaves a left-right flip, the "Mirror" option.
                rotateFilter = "transpose=0,transpose=1";
            }

            String videoName = "Vid";
            try {
                File file = new File(videoPath);
                videoName = file.getName();
                videoName = videoName.replace(".mp4", "");
                videoName = videoName.replace(".mkv", "");
                videoName = videoName.replace(".3gp", "");
                videoName = videoName.replace(".avi", "");
                videoName = videoName.replace(".vob", "");

            } catch (Exception e) {
            }


            AppConfig.outputName = "Rotate_" + videoName + "_" + timeStamp;
            AppConfig.outputPath = AppConfig.outputDir + AppConfig.outputName + ".mp4";

        }

        @Override
        protected Object doInBackground(Object[] params) {
            return runFfmpeg();
        }

        @Override
        protected final void onPostExecute(Object result) {
            super.onPostExecute(result);

            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (result == null) {
                Toast.makeText(VideoMotionActivity.this, R.string.error_something_goes_wrong, Toast.LENGTH_SHORT).show();
                return;
            }

            Intent intent = new Intent(getApplicationContext(), ShareVideoActvity.class);
            // The share screen gets the new file under the same "videofilename" key this activity
            // reads its own input from.
            intent.putExtra("videofilename", AppConfig.outputPath);
            startActivity(intent);
        }


        // Runs the bundled ffmpeg binary and logs its output
        private String runFfmpeg() {
            // Uses 25 fps output and re-encodes with libx264 at the ultrafast preset. There is no
            // -an, so the audio track is kept.
            String[] command = new String[]{"/data/data/com.dalteren.videoeditor/ffmpeg", "-y", "-ss", "" + AppConfig.trimStart, "-t",
                    "" + AppConfig.trimDuration, "-i", videoPath, "-r", "25", "-vf", rotateFilter, "-c:v", "libx264", "-preset", "ultrafast", AppConfig.outputPath};
            ProcessBuilder processBuilder = new ProcessBuilder(command);
            Process process = null;

            try {
                process = processBuilder.redirectErrorStream(true).start();

                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

                String line = "";

                Log.v(line, "***Starting FFMPEG***");
                while ((line = reader.readLine()) != null) {
                    Log.d("", "***" + line + "***");
                }

                Log.d("Stop", "After While");
                reader.close();
                if (process.waitFor() == 0) {
                    return AppConfig.outputPath;
                }

            } catch (IOException | InterruptedException e) {
                if (e != null) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    /**
     * Keeps the source frame rate and audio, changing only the frame size through the scale
     * filter.
     */
    final class ResizeVideoTask extends AsyncTask {
        @Override
        protected final void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(VideoMotionActivity.this);
            progressDialog.setMessage("Resizing Video...Sit back and relax.This may take Min while, depending on file size.");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setGravity(Gravity.CENTER);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();

            // Positions 0 to 3 give landscape sizes and 4 to 7 give the same sizes swapped to
            // portrait. For example, position 5 yields scale=320:480.
            if (selectedPosition == 0) {
                resizeFilter = "scale=240:120";
            } else if (selectedPosition == 1) {
                resizeFilter = "scale=480:320";
            } else if (selectedPosition == 2) {
                resizeFilter = "scale=840:420";
            } else if (selectedPosition == 3) {
                resizeFilter = "scale=1080:720";
            }else if (selectedPosition == 4) {
                resizeFilter = "scale=120:240";
            }else if (selectedPosition == 5) {
                resizeFilter = "scale=320:480";
            }else if (selectedPosition == 6) {
                resizeFilter = "scale=420:840";
            }else if (selectedPosition == 7) {
                resizeFilter = "scale=720:1080";
            }else if (selectedPosition == 8) {
                // Uses the pixel size read in onCreate. For example, a 1080 by 2280 display gives
                // scale=1080:2280.
                resizeFilter = "scale="+screenWidth+":"+screenHeight;
            }

            String videoName = "Vid";
            try {
                File file = new File(videoPath);
                videoName = file.getName();
                videoName = videoName.replace(".mp4", "");
                videoName = videoName.replace(".mkv", "");
                videoName = videoName.replace(".3gp", "");
                videoName = videoName.replace(".avi", "");
                videoName = videoName.replace(".vob", "");

            } catch (Exception e) {
            }


            AppConfig.outputName = "Resize_" + videoName + "_'" + timeStamp;
            AppConfig.outputPath = AppConfig.outputDir + AppConfig.outputName + ".mp4";

        }

        @Override
        protected Object doInBackground(Object[] params) {
            return runFfmpeg();
        }

        @Override
        protected final void onPostExecute(Object result) {
            super.onPostExecute(result);

            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (result == null) {
                Toast.makeText(VideoMotionActivity.this, R.string.error_something_goes_wrong, Toast.LENGTH_SHORT).show();
                return;
            }

            Intent intent = new Intent(getApplicationContext(), ShareVideoActvity.class);
            startActivity(intent);
        }


        // Runs the bundled ffmpeg binary and logs its output
        private String runFfmpeg() {
            // There is no -r or codec option, so ffmpeg picks defaults from the .mp4 extension.
            // -strict experimental allows encoders marked experimental.
            String[] command = new String[]{"/data/data/com.dalteren.videoeditor/ffmpeg", "-y", "-ss", "" + AppConfig.trimStart, "-t",
                    "" + AppConfig.trimDuration, "-i", videoPath, "-vf", resizeFilter, "-strict", "experimental", AppConfig.outputPath};

            ProcessBuilder processBuilder = new ProcessBuilder(command);
            Process process = null;

            try {
                process = processBuilder.redirectErrorStream(true).start();

                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

                String line = "";

                Log.v(line, "***Starting FFMPEG***");
                while ((line = reader.readLine()) != null) {
                    Log.d("", "***" + line + "***");
                }

                Log.d("Stop", "After While");
                reader.close();
                // As in the other tasks, the path is returned only when ffmpeg exits with 0.
                if (process.waitFor() == 0) {
                    return AppConfig.outputPath;
                }

            } catch (IOException | InterruptedException e) {
                Log.v("", "Catch memory");
                if (e != null) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }


}
