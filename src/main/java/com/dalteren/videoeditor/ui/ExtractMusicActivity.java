/*
 * Runs one of five ffmpeg operations on a video: extract MP3 audio, trim, reverse, mute or convert
 * to GIF, over a time span taken from the shared AppConfig trim fields. onCreate reads the video
 * path and a mode number from the intent, sets the title and loads the trim timeline. Tapping Done
 * stamps a time, fills in a default span and starts the AsyncTask for the mode. Each task's
 * onPreExecute shows the shared progressDialog and writes AppConfig.outputName and outputPath;
 * doInBackground runs the ffmpeg binary as a child process and waits for it; onPostExecute
 * dismisses the dialog and opens a result screen or shows an error toast. GIF mode chains two
 * tasks through paletteFile and then clears the temp folder.
 */
package com.dalteren.videoeditor.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.AppConfig;
import com.BaseActivity;
import com.dalteren.videoeditor.R;
import com.dalteren.videoeditor.VideoTrim.VideoLibTrim;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ExtractMusicActivity extends BaseActivity {
    /**
     * The intent's "position" value. 0, 1, 4, 7 and 15 select extract, trim, reverse, mute and GIF
     * in both onCreate and onOptionsItemSelected; any other value gets no title, and Done then
     * starts no task.
     */
    int mode;
    Uri videoUri;
    String videoFileName;
    /**
     * Copied once, when the instance is created, from VideoEditorActivity's static duration. It
     * bounds the timeline and is the default trim length when no span was chosen.
     */
    float maxDuration = VideoEditorActivity.videoDuration;
    private VideoLibTrim timeLineView;
    /**
     * Shared by every task class: each task that shows a dialog replaces it in onPreExecute, and
     * GifTask dismisses the one PaletteGifTask opened.
     */
    ProgressDialog progressDialog;
    /**
     * Set on every Done tap before any task starts, and read by the tasks' onPreExecute to build
     * output names.
     */
    String timestamp;
    /**
     * Path of palette.png in the temp folder. PaletteGifTask.onPreExecute writes it, and both GIF
     * passes read it.
     */
    String paletteFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extractmusic);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setElevation(0.0F);
        Intent intent = getIntent();
        // The same string is parsed into a Uri for the timeline and also passed unchanged to
        // ffmpeg as the input path.
        videoFileName = intent.getStringExtra("videofilename");
        // A missing extra yields 0, which selects MP3 extraction.
        mode = intent.getIntExtra("position", 0);
        videoUri = Uri.parse(videoFileName);
        System.out.println("VIDEOFILE->" + videoUri.toString());
        if (mode == 0)
            getActionBar().setTitle(R.string.title_extract_mp3);
        else if (mode == 1)
            getActionBar().setTitle(R.string.title_trim_video);
        else if (mode == 4)
            getActionBar().setTitle(R.string.title_reverse_video);
        else if (mode == 7)
            getActionBar().setTitle(R.string.title_mute_video);
        else if (mode == 15)
            getActionBar().setTitle(R.string.title_gif);

        // The null check lets the screen open without a timeline view; the trim fields then keep
        // whatever values they already had.
        timeLineView = (VideoLibTrim) findViewById(R.id.timeLine);
        if (timeLineView != null) {
            // The float duration is truncated, so 12.9 seconds becomes a maximum of 12.
            timeLineView.setMaxDuration((int) maxDuration);
            timeLineView.setVideoURI(videoUri);
            timeLineView.setVideoInformationVisibility(true);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
           case R.id.done: {
                // The timestamp is made once per tap on Done, so both GIF passes name their output
                // from the same value. It has second resolution, so runs in different seconds get
                // different output names.
                timestamp = new SimpleDateFormat("HH-mm-ss_dd-MMM").format(new Date());
                // Both fields at zero means no span was chosen, and the whole video is used. For
                // example, with maxDuration 42.5 the commands get "-ss 0.0 -t 42.5". A span of
                // start 0 with a nonzero length, or a nonzero start with length 0, passes through
                // unchanged.
                if (AppConfig.trimStart == 0f && AppConfig.trimDuration == 0f) {
                    AppConfig.trimStart = 0f;
                    // The cut, mute, extract, GIF and reverse commands all read trimDuration.
                    AppConfig.trimDuration = maxDuration;
                }

                // Only one branch runs. The chosen task's onPreExecute runs at once on the UI
                // thread and sets the output path before ffmpeg starts.
                if (mode == 0)
                    new ExtractMp3Task().execute();
                else if (mode == 1)
                    new CutVideoTask().execute();
                else if (mode == 4)
                    new ReverseVideoTask().execute();
                else if (mode == 7)
                    new MuteVideoTask().execute();
                else if (mode == 15)
                    new PaletteGifTask().execute();
                break;
            }
            case android.R.id.home: {
                onBackPressed();
                break;
            }
        }
        // Returns true for every item, including items neither case handles.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Tells the editor to reload its video when this screen closes. The Up arrow also comes
        // through here, because the home case calls onBackPressed.
        VideoEditorActivity.needsVideoLoad = true;
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Static, so it needs the Context only to build the binary path from the package name.
     * ReverseVideoTask calls it on a worker thread and turns the returned array into the output
     * path.
     */
    public static String[] reverseVideo(Context context, String inputFileName, String outputFileName) {
        // The start and length come from the shared AppConfig fields, not from parameters, so they
        // must be set before this runs. "-ss" and "-t" sit before "-i", so the cut is applied
        // while reading the input, and only that span is reversed. The returned array is the
        // command that was run, or null when ffmpeg could not run or failed.
        String[] command = {"/data/data/" + context.getPackageName() + "/ffmpeg", "-y", "-ss", AppConfig.trimStart + "", "-t", AppConfig.trimDuration + "", "-i", inputFileName, "-vf", "reverse", "-af", "areverse", outputFileName};
        Process ffmpeg = null;
        // Stays -1 if the process cannot start or the wait is interrupted, so both cases return
        // null.
        int exitCode = -1;
        try {
            ffmpeg = new ProcessBuilder(command)
                    .redirectErrorStream(true)
                    .start();

            ffmpeg.getOutputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(ffmpeg.getInputStream()));

            String line = "";
            Log.v("DDD->", "---Starting FFMPEG---");
            // drain ffmpeg output until the process finishes
            while ((line = reader.readLine()) != null) {
            }
            reader.close();
            // Called only after the output reaches end of stream. With stderr merged into stdout,
            // leaving the pipe unread could fill it and stall ffmpeg before it exits.
            exitCode = ffmpeg.waitFor();
            Log.v("DDD->", "---Ending FFMPEG---");
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }

        // Runs on both the normal and the exception path. After a normal exit the process has
        // already ended.
        if (ffmpeg != null)
            ffmpeg.destroy();

        return exitCode == 0 ? command : null;
    }

    /**
     * Deletes the whole temp folder, palette.png included. GifTask starts it after the GIF pass,
     * whether that pass succeeded or not.
     */
    final class DeleteTempTask extends AsyncTask {

        @Override
        protected final Object doInBackground(Object[] params) {
            AppConfig.deleteFolder(new File(AppConfig.storageRoot + "/" + AppConfig.appFolderName + "/temp/"));
            return null;
        }
    }

    final class CutVideoTask extends AsyncTask {

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();

            // Replaces the shared dialog field, so onPostExecute dismisses this dialog.
            progressDialog = new ProgressDialog(ExtractMusicActivity.this);
            progressDialog.setMessage("Cutting Video...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setGravity(Gravity.CENTER);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
            String vidName = "Vid";
            try {
                File vidFile = new File(videoFileName);
                // Each listed extension is removed wherever it appears in the name, not only at
                // the end: "clip.mp4" becomes "clip", "a.mp4.mkv" becomes "a", and a ".mov" name
                // keeps its extension.
                vidName = vidFile.getName().replace(".mp4", "").replace(".mkv", "").replace(".3gp", "").replace(".avi", "").replace(".vob", "");
            } catch (Exception e) {
            }
            // The output always gets an .mp4 extension in outputDir, whatever container the input
            // used.
            AppConfig.outputName = "Trim_" + vidName + "_" + timestamp;
            AppConfig.outputPath = AppConfig.outputDir + AppConfig.outputName + ".mp4";
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            // Runs on a worker thread and returns the output path when ffmpeg exits with 0,
            // otherwise null. onPostExecute branches on that null.
            return cutVideo();
        }

        private String cutVideo() {
            String file = videoFileName;
            String outputFile = AppConfig.outputPath;
            // "-c copy" copies the streams without re-encoding, so with "-ss" placed before "-i"
            // the cut falls on what the stream allows rather than on an exact frame. "-y" answers
            // ffmpeg's overwrite question, which would otherwise wait on stdin.
            String[] cmd = {"/data/data/com.dalteren.videoeditor/ffmpeg", "-y", "-ss", AppConfig.trimStart + "", "-t", AppConfig.trimDuration + "", "-i", file, "-c", "copy", "-strict", "experimental", outputFile};
            ProcessBuilder procBuilder = new ProcessBuilder(cmd).redirectErrorStream(true);
            try {
                Process process = procBuilder.start();
                InputStream stdout = process.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(stdout));
                String line;
                Log.v("", "***Starting FFMPEG***");
                // Each line of ffmpeg output is logged. The loop ends when ffmpeg closes its
                // output, normally when it exits.
                while ((line = reader.readLine()) != null) {
                    Log.d("", "***" + line + "***");
                }
                Log.d("Stop", "After While");
                reader.close();
                if (process.waitFor() == 0) {
                    return outputFile;
                }
            } catch (IOException | InterruptedException e) {
                Log.v("", "Catch memory");
                e.printStackTrace();
            }

            // Reached on a nonzero exit code, a failed start or an interrupted wait.
            return null;
        }

        @Override
        protected final void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (result == null) {
                Toast.makeText(ExtractMusicActivity.this, R.string.error_something_goes_wrong, Toast.LENGTH_SHORT).show();
                return;
            }

            // No extras are passed, so the result path is left only in AppConfig.outputPath, set
            // in onPreExecute.
            Intent intent = new Intent(ExtractMusicActivity.this, ShareVideoActvity.class);
            startActivity(intent);

        }

    }

    final class ReverseVideoTask extends AsyncTask {

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(ExtractMusicActivity.this);
            progressDialog.setTitle("Reversing Video...");
            progressDialog.setMessage("Sit back and relax.. This may take min while, depending on file size.");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setGravity(Gravity.CENTER);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
            // Falls back to "Vid" only from the catch block; the cut and mute tasks preset it
            // instead.
            String vidName;
            try {
                File vidFile = new File(videoFileName);
                vidName = vidFile.getName().replace(".mp4", "").replace(".mkv", "").replace(".3gp", "").replace(".avi", "").replace(".vob", "");
            } catch (Exception e) {
                e.printStackTrace();
                vidName = "Vid";
            }
            AppConfig.outputName = "Reverse_" + vidName + "_" + timestamp;
            AppConfig.outputPath = AppConfig.outputDir + AppConfig.outputName + ".mp4";
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            // reverseVideo returns the command array on success. That array is mapped to the
            // output path, so onPostExecute sees the same path-or-null result as the other tasks.
            return reverseVideo(ExtractMusicActivity.this, videoFileName, AppConfig.outputPath) == null ? null : AppConfig.outputPath;
        }

        @Override
        protected final void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (result == null) {
                Toast.makeText(ExtractMusicActivity.this, R.string.error_something_goes_wrong, Toast.LENGTH_SHORT).show();
                return;
            }

            Intent intent = new Intent(ExtractMusicActivity.this, ShareVideoActvity.class);
            startActivity(intent);

        }

    }

    final class MuteVideoTask extends AsyncTask {

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(ExtractMusicActivity.this);
            progressDialog.setMessage("Mutting Video...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setGravity(Gravity.CENTER);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
            String vidName = "Vid";
            try {
                File vidFile = new File(videoFileName);
                vidName = vidFile.getName().replace(".mp4", "").replace(".mkv", "").replace(".3gp", "").replace(".avi", "").replace(".vob", "");
            } catch (Exception e) {
            }
            AppConfig.outputName = "Mute_" + vidName + "_" + timestamp;
            AppConfig.outputPath = AppConfig.outputDir + AppConfig.outputName + ".mp4";
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            return muteVideo();
        }

        private String muteVideo() {
            String file = videoFileName;
            String outputFile = AppConfig.outputPath;
            // "-vcodec copy" keeps the video stream without re-encoding and "-an" drops every
            // audio stream. The seek is placed the same way as in the cut.
            String[] cmd = {"/data/data/com.dalteren.videoeditor/ffmpeg", "-y", "-ss", AppConfig.trimStart + "", "-t", AppConfig.trimDuration + "", "-i", file, "-vcodec", "copy", "-an", outputFile};
            ProcessBuilder procBuilder = new ProcessBuilder(cmd).redirectErrorStream(true);
            try {
                Process process = procBuilder.start();
                InputStream stdout = process.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(stdout));
                String line;
                Log.v("", "***Starting FFMPEG***");
                while ((line = reader.readLine()) != null) {
                    Log.d("", "***" + line + "***");
                }
                Log.d("Stop", "After While");
                reader.close();
                if (process.waitFor() == 0) {
                    return outputFile;
                }
            } catch (IOException | InterruptedException e) {
                Log.v("", "Catch memory");
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected final void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (result == null) {
                Toast.makeText(ExtractMusicActivity.this, R.string.error_something_goes_wrong, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(getApplicationContext(), ShareVideoActvity.class);
            startActivity(intent);

        }

    }

    final class ExtractMp3Task extends AsyncTask {

        /**
         * Reads AppConfig.outputPath, which onPreExecute has already pointed at the temporary .mp3
         * name in musicDir.
         */
        private String extractAudio() {
            String file = videoFileName;
            String outputFile = AppConfig.outputPath;
            // Audio is encoded to MP3 into an .mp3 path; "-vn" drops the video. "-y" appears
            // twice, which has the same effect as once.
            String[] cmd = {"/data/data/com.dalteren.videoeditor/ffmpeg", "-y", "-ss", AppConfig.trimStart + "", "-t", AppConfig.trimDuration + "", "-i", file, "-y", "-vn", "-acodec", "libmp3lame", "-strict", "experimental", outputFile};
            ProcessBuilder procBuilder = new ProcessBuilder(cmd).redirectErrorStream(true);
            try {
                Process process = procBuilder.start();
                InputStream stdout = process.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(stdout));
                String line;
                while ((line = reader.readLine()) != null) {
                    Log.d("", "***" + line + "***");
                }
                Log.d("Stop", "After While");
                reader.close();
                if (process.waitFor() == 0) {
                    return outputFile;
                }
            } catch (IOException | InterruptedException e) {
                Log.v("", "Catch memory");
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(ExtractMusicActivity.this);
            progressDialog.setMessage("Extracting Mp3...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setGravity(Gravity.CENTER);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMax(100);
            progressDialog.show();
            // A temporary name that holds only the timestamp. After success, onPostExecute renames
            // the file to the source's base name.
            AppConfig.outputName = "Audio_" + timestamp;
            AppConfig.outputPath = AppConfig.musicDir + AppConfig.outputName + ".mp3";
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            return extractAudio();
        }


        @Override
        protected final void onProgressUpdate(Object[] values) {
            progressDialog.setProgress(Integer.parseInt(((String[]) values)[0]));
        }


        @Override
        protected final void onPostExecute(Object result) {
            super.onPostExecute(result);

            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (result == null) {
                Toast.makeText(ExtractMusicActivity.this, R.string.error_something_goes_wrong, Toast.LENGTH_SHORT).show();
                return;
            }
            // The preset "Audio" survives only when building the name throws; otherwise the
            // source's base name is used, with extensions stripped as in the video tasks.
            String vidName = "Audio";
            try {
                File vidFile = new File(videoFileName);
                vidName = vidFile.getName().replace(".mp4", "").replace(".mkv", "").replace(".3gp", "").replace(".avi", "").replace(".vob", "");
            } catch (Exception e) {
            }
            // The file is renamed to an .mp3 name built from the source name and a fresh time. The
            // renameTo result is not checked.
            AppConfig.outputName = vidName + "_" + new SimpleDateFormat("HH-mm-ss_dd-MMM").format(new Date());
            File oldFile = new File(AppConfig.outputPath);
            File newFile = new File(AppConfig.musicDir + AppConfig.outputName + ".mp3");
            // If the rename fails, the file stays in the same folder under the old name.
            oldFile.renameTo(newFile);
            // Opens the saved-items screen with the int extra "Value" set to 1, unlike the video
            // tasks, which open the share screen.
            Intent intent = new Intent(ExtractMusicActivity.this, SavedItemActivity.class);
            intent.putExtra("Value", 1);
            startActivity(intent);

        }

    }

    final class PaletteGifTask extends AsyncTask {

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(ExtractMusicActivity.this);
            progressDialog.setMessage("Converting Gif...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setGravity(Gravity.CENTER);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();


            // mkdir creates only the last folder level. If the app folder itself is missing, no
            // temp folder is made, the palette write fails, and the error toast appears.
            if (!new File(AppConfig.storageRoot + "/" + AppConfig.appFolderName + "/temp/").exists())
                new File(AppConfig.storageRoot + "/" + AppConfig.appFolderName + "/temp/").mkdir();

            // The fixed name means each run overwrites the previous palette, which "-y" allows
            // without a prompt.
            paletteFile = AppConfig.storageRoot + "/" + AppConfig.appFolderName + "/temp/palette.png";

        }

        @Override
        protected final Object doInBackground(Object[] params) {
            return createPalette();
        }

        private String createPalette() {
            String file = videoFileName;
            String outputFile = paletteFile;
            // First pass: samples the span at 10 frames per second, scales it to 320 pixels wide
            // with the height kept in proportion (-1), and palettegen writes one palette image for
            // the clip.
            String[] cmd = {"/data/data/com.dalteren.videoeditor/ffmpeg", "-y", "-ss", AppConfig.trimStart + "", "-t", AppConfig.trimDuration + "", "-i", file, "-vf", "fps=10,scale=320:-1:flags=lanczos,palettegen", outputFile};
            ProcessBuilder procBuilder = new ProcessBuilder(cmd).redirectErrorStream(true);
            try {
                Process process = procBuilder.start();
                InputStream stdout = process.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(stdout));
                String line;
                Log.v("", "***Starting FFMPEG***");
                while ((line = reader.readLine()) != null) {
                    Log.d("", "***" + line + "***");
                }
                Log.d("Stop", "After While");
                reader.close();
                if (process.waitFor() == 0) {
                    return outputFile;
                }
            } catch (IOException | InterruptedException e) {
                Log.v("", "Catch memory");
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected final void onPostExecute(Object result) {
            super.onPostExecute(result);
            // The GIF pass is started only after the palette pass finishes, because it reads
            // palette.png. The progress dialog stays open and is dismissed by GifTask, or here
            // when the palette pass failed.
            if (result == null) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Toast.makeText(ExtractMusicActivity.this, R.string.error_something_goes_wrong, Toast.LENGTH_SHORT).show();
                return;
            }
            new GifTask().execute();
        }

    }

    final class GifTask extends AsyncTask {

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();

            // Uses the same timestamp as the palette pass and writes the GIF into snapshotDir
            // rather than outputDir.
            AppConfig.outputName = "GIF_" + timestamp;
            AppConfig.outputPath = AppConfig.snapshotDir + AppConfig.outputName + ".gif";
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            return applyPalette();
        }

        private String applyPalette() {
            String file = videoFileName;
            String palette = paletteFile;
            String gifFile = AppConfig.outputPath;
            // The palette is input index 1. The video runs through the same fps and scale chain as
            // the palette pass, is labelled [x], and paletteuse maps it onto [1:v]. The "-ss" and
            // "-t" before the first "-i" apply only to the video input.
            String[] cmd = {"/data/data/com.dalteren.videoeditor/ffmpeg", "-y", "-ss", AppConfig.trimStart + "", "-t", AppConfig.trimDuration + "", "-i", file, "-i", palette, "-filter_complex", "fps=10,scale=320:-1:flags=lanczos[x];[x][1:v]paletteuse", gifFile};
            ProcessBuilder procBuilder = new ProcessBuilder(cmd).redirectErrorStream(true);
            try {
                Process process = procBuilder.start();
                InputStream stdout = process.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(stdout));
                String line;
                Log.v("", "***Starting FFMPEG***");
                while ((line = reader.readLine()) != null) {
                    Log.d("", "***" + line + "***");
                }
                Log.d("Stop", "After While");
                reader.close();
                if (process.waitFor() == 0) {
                    return gifFile;
                }
            } catch (IOException | InterruptedException e) {
                Log.v("", "Catch memory");
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected final void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Starts before the result check, so the temp folder is cleared on failure as well as
            // on success, in its own background task.
            new DeleteTempTask().execute();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (result == null) {
                Toast.makeText(ExtractMusicActivity.this, R.string.error_something_goes_wrong, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(getApplicationContext(), ShareVideoActvity.class);
            startActivity(intent);


        }

    }

}
