/*
 * Lets the user gather up to five video clips, starting with the one passed in the "videofilename"
 * extra, give each a scale size, and join them into one file. Each clip's source, start, duration
 * and size live in parallel lists of a MergeClipList. The selected clip's size is mirrored in
 * AppConfig.scaleWidth/scaleHeight, so the current clip must be saved with applyClipSettings
 * before another is loaded or the merge begins. The merge is a chain of AsyncTasks:
 * PrepareMergeTask and then ProcessClipTask re-encode each clip in order to a temp file at one
 * shared scale, and ConcatVideosTask joins those files with ffmpeg. CreateTempDirTask empties the
 * temp folder on start and again after the merge.
 */
package com.dalteren.videoeditor.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.AppConfig;
import com.VideoWatermarker;
import com.MergeClipList;
import com.BaseActivity;
import com.ImageLoader;
import com.dalteren.videoeditor.R;
import com.dalteren.videoeditor.VideoTrim.VideoLibTrim;
import com.ImageRequestOptions;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MergeVideoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Largest width over largest height across all clips, set when the merge starts; above 1.0 the
     * output is treated as landscape, below it as portrait.
     */
    double mergeRatio;
    ImageButton addVideoButton;
    /**
     * Index of the clip being encoded. The merge tasks run one after another, each reading it in
     * doInBackground and raising it in onPostExecute, so only one task uses it at a time.
     */
    int currentClipIndex;
    ProgressDialog progressDialog;
    View firstClipView;
    ImageView firstClipThumb;
    View secondClipView;
    ImageView secondClipThumb;
    View thirdClipView;
    ImageView thirdClipThumb;
    View fourthClipView;
    ImageView fourthClipThumb;
    View fifthClipView;
    ImageView fifthClipThumb;
    /**
     * Clip shown in the timeline, whose size AppConfig.scaleWidth/scaleHeight currently holds;
     * applyClipSettings writes back to this index.
     */
    int selectedClipIndex;
    private VideoLibTrim timeLineView;
    Uri videoUri;
    String sourceFileName;
    String pickedVideoPath;
    MergeClipList mergeState;
    /**
     * The "width:height" string every clip is encoded at, built in onOptionsItemSelected before
     * PrepareMergeTask starts.
     */
    String scaleParams;
    /**
     * Static, so shared by every instance: set true while the gallery picker is open and cleared
     * when a usable path comes back.
     */
    static boolean isPickingVideo;
    /**
     * Metadata of the last file read, filled by readVideoMetadata and copied into the clip lists
     * by applySourceSettings.
     */
    int frameWidth;
    int frameHeight;
    float totalDuration;
    /**
     * Nothing in this class changes trimStart, so applySourceSettings records every clip as
     * starting at 0.
     */
    float trimStart = 0;

    /**
     * Each activity instance gets its own clip list; onCreate still clears its lists before
     * recording the first clip.
     */
    public MergeVideoActivity() {
        // Initiate the merge state...
        mergeState = new MergeClipList();
    }

    /**
     * Deletes the temp folder off the main thread and then recreates it empty on the main thread,
     * giving the encode steps a clean place for their Vid_N.mp4 files.
     */
    final class CreateTempDirTask extends AsyncTask {
        @Override  protected final Object doInBackground(Object[] params) {
            // Delete old temp folder...
            AppConfig.deleteFolder(new File(AppConfig.storageRoot + "/" + AppConfig.appFolderName + "/temp/"));

            // Done...
            return null;
        }
        /**
         * Runs only after the delete has finished, so the mkdir cannot race the deletion; mkdir
         * makes just the last level, so the app folder under storageRoot must already exist.
         */
        @Override protected final void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Create temp dir...
            if(!(new File(AppConfig.storageRoot + "/" + AppConfig.appFolderName + "/temp/")).exists())
                new File(AppConfig.storageRoot + "/" + AppConfig.appFolderName + "/temp/").mkdir();
        }
    }

    /**
     * The parameter is the clip's index. It records the current global scale size
     * (AppConfig.scaleWidth/scaleHeight) against that clip before another clip is selected or the
     * merge starts.
     */
    private void applyClipSettings(int clipIndex) {
        // Save the current clip...
        this.mergeState.removeClipWidth(clipIndex);
        this.mergeState.setClipWidth(clipIndex, (int)AppConfig.scaleWidth);
        this.mergeState.removeClipHeight(clipIndex);
        this.mergeState.setClipHeight(clipIndex, (int)AppConfig.scaleHeight);
    }

    /**
     * Records a newly added clip from the fields readVideoMetadata filled, so it must run after
     * readVideoMetadata for the same file; onCreate and onActivityResult both call them in that
     * order. The int casts cut start and duration to whole seconds, so 12.7 becomes 12.
     */
    private void applySourceSettings(String fileName) {
        // Apply the settings...
        this.mergeState.setSource(fileName);
        this.mergeState.setStartTime((int)trimStart);
        this.mergeState.setDuration((int)totalDuration);
        this.mergeState.setFrameWidth(frameWidth);
        this.mergeState.setFrameHeight(frameHeight);

    }
    /**
     * Shows the clip at index tag in the timeline and makes it the selected clip.
     */
    private void loadClip(String fileName, int tag) {
        // Store the current clip tag...
        selectedClipIndex = tag;
        // The shown clip's recorded size is the scale size that applyClipSettings records back.
        AppConfig.scaleWidth = mergeState.clipWidths.get(tag);
        AppConfig.scaleHeight = mergeState.clipHeights.get(tag);

        // Load clip now...
        videoUri = Uri.parse(fileName);

        // The timeline is looked up again on every load and takes the loaded clip's recorded
        // duration. A missing view is tolerated here, but onClick still calls pause on it.
        timeLineView = (VideoLibTrim) findViewById(R.id.timeLine);
        if (timeLineView != null) {
            timeLineView.setMaxDuration(mergeState.clipDurations.get(tag));
            timeLineView.setVideoURI(videoUri);
            timeLineView.setVideoInformationVisibility(true);
        }
    }


    /**
     * Fills frameWidth, frameHeight and totalDuration from the file. A failed read leaves the
     * values from the previous clip in place, and applySourceSettings then records those. Duration
     * arrives in milliseconds, so 12700 becomes 12.7 seconds. getFrameAtTime is called twice, once
     * for width and once for height; the retriever is released after a full read.
     */
    private void readVideoMetadata(String fileName) {
        try {
            // A null name is skipped without touching the fields.
            if (fileName != null) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(getApplicationContext(), Uri.parse(fileName));
                // extractMetadata can give null, which parseLong turns into a
                // NumberFormatException; that is an IllegalArgumentException, so the first catch
                // takes it.
                long clipDuration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                this.frameWidth = retriever.getFrameAtTime().getWidth();
                this.frameHeight = retriever.getFrameAtTime().getHeight();
                retriever.release();
                this.totalDuration = ((float) clipDuration) / 1000;
            }

        } catch (IllegalArgumentException ex) {
            // Do nothing...
        } catch (NullPointerException ex) {
            // Do nothing...
        } catch (IOException ex) {
            // Do nothing...
        }
    }



    /**
     * First step of the merge: encodes clip 0 and then hands off to ProcessClipTask. The menu only
     * starts the merge with more than one clip, so clip 1 exists when it hands off.
     */
    final class PrepareMergeTask extends AsyncTask {
        /**
         * Reads currentClipIndex and AppConfig.outputPath, both set by onPreExecute on the main
         * thread before this runs.
         */
        @Override protected final Object doInBackground(Object[] params) {
            // Render clip to temp folder...
            VideoWatermarker.encodeClip(mergeState.clipPaths.get(currentClipIndex), String.valueOf(mergeState.clipStarts.get(currentClipIndex)), String.valueOf(mergeState.clipDurations.get(currentClipIndex)), scaleParams, AppConfig.outputPath);

            // Done...
            return null;
        }
        @Override protected final void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Process the next clip...
            currentClipIndex++;
            (new ProcessClipTask()).execute(new String[0]);
        }
        /**
         * onPreExecute runs on the main thread before doInBackground, so the dialog is up and
         * outputPath names Vid_0.mp4 before encoding starts.
         */
        @Override  protected final void onPreExecute() {
            super.onPreExecute();
            // Reset clip index, and the temp list an earlier merge filled...
            currentClipIndex = 0;
            mergeState.tempFiles.clear();

            // Show progress dialog...
            progressDialog = new ProgressDialog(MergeVideoActivity.this);
            progressDialog.setTitle("Merge Videos...");
            progressDialog.setMessage("Sit back and relax. This may take Min while, depending on file size.");
            progressDialog.setIndeterminate(true);
            // Not cancelable: the dialog stays until ConcatVideosTask dismisses it at the end of
            // the chain.
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setGravity(Gravity.CENTER);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();

            // Set output path...
            AppConfig.outputPath = AppConfig.storageRoot + "/" + AppConfig.appFolderName + "/temp/" + "Vid_" + currentClipIndex + ".mp4";

            // Add to temp list...
            mergeState.tempFiles.add(AppConfig.outputPath);
        }
    }

    /**
     * Handles the gallery pick started by onClick with request code 2: reads the chosen path from
     * the "videofilemerge" extra, records it as a new clip, shows it in the timeline and refreshes
     * the thumbnails.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The gallery may return without a result...
        if (requestCode == 2 && data != null) {
            pickedVideoPath = data.getStringExtra("videofilemerge");
            // Paths of six characters or fewer are ignored and leave isPickingVideo set.
            if (pickedVideoPath != null && pickedVideoPath.length() > 6) {
                isPickingVideo=false;
                // Get source file metadata...
                this.readVideoMetadata(pickedVideoPath);

                // Apply source settings...
                this.applySourceSettings(pickedVideoPath);
                // Shows the clip at the last index, the one just added, as the selected clip.
                loadClip(mergeState.clipPaths.get(mergeState.clipPaths.size()-1),mergeState.clipPaths.size()-1);

                // With n clips every thumbnail up to n is loaded again and the n-th slot is made
                // visible; for 3 clips slots one to three are loaded and thirdClipView is shown.
                // The first slot is not shown here, and counts above five match no branch.
                if (mergeState.clipPaths.size() == 1) {
                    ImageLoader.with(getApplicationContext()).load(mergeState.clipPaths.get(0)).apply(new ImageRequestOptions().placeholder(R.drawable.ic_overlay).centerCrop()).into(firstClipThumb);
                } else if (mergeState.clipPaths.size() == 2) {
                    ImageLoader.with(getApplicationContext()).load(mergeState.clipPaths.get(0)).apply(new ImageRequestOptions().placeholder(R.drawable.ic_overlay).centerCrop()).into(firstClipThumb);
                    ImageLoader.with(getApplicationContext()).load(mergeState.clipPaths.get(1)).apply(new ImageRequestOptions().placeholder(R.drawable.ic_overlay).centerCrop()).into(secondClipThumb);
                    secondClipView.setVisibility(View.VISIBLE);
                } else if (mergeState.clipPaths.size() == 3) {
                    ImageLoader.with(getApplicationContext()).load(mergeState.clipPaths.get(0)).apply(new ImageRequestOptions().placeholder(R.drawable.ic_overlay).centerCrop()).into(firstClipThumb);
                    ImageLoader.with(getApplicationContext()).load(mergeState.clipPaths.get(1)).apply(new ImageRequestOptions().placeholder(R.drawable.ic_overlay).centerCrop()).into(secondClipThumb);
                    ImageLoader.with(getApplicationContext()).load(mergeState.clipPaths.get(2)).apply(new ImageRequestOptions().placeholder(R.drawable.ic_overlay).centerCrop()).into(thirdClipThumb);
                    thirdClipView.setVisibility(View.VISIBLE);
                } else if (mergeState.clipPaths.size() == 4) {
                    ImageLoader.with(getApplicationContext()).load(mergeState.clipPaths.get(0)).apply(new ImageRequestOptions().placeholder(R.drawable.ic_overlay).centerCrop()).into(firstClipThumb);
                    ImageLoader.with(getApplicationContext()).load(mergeState.clipPaths.get(1)).apply(new ImageRequestOptions().placeholder(R.drawable.ic_overlay).centerCrop()).into(secondClipThumb);
                    ImageLoader.with(getApplicationContext()).load(mergeState.clipPaths.get(2)).apply(new ImageRequestOptions().placeholder(R.drawable.ic_overlay).centerCrop()).into(thirdClipThumb);
                    ImageLoader.with(getApplicationContext()).load(mergeState.clipPaths.get(3)).apply(new ImageRequestOptions().placeholder(R.drawable.ic_overlay).centerCrop()).into(fourthClipThumb);
                    fourthClipView.setVisibility(View.VISIBLE);
                } else if (mergeState.clipPaths.size() == 5) {
                    ImageLoader.with(getApplicationContext()).load(mergeState.clipPaths.get(0)).apply(new ImageRequestOptions().placeholder(R.drawable.ic_overlay).centerCrop()).into(firstClipThumb);
                    ImageLoader.with(getApplicationContext()).load(mergeState.clipPaths.get(1)).apply(new ImageRequestOptions().placeholder(R.drawable.ic_overlay).centerCrop()).into(secondClipThumb);
                    ImageLoader.with(getApplicationContext()).load(mergeState.clipPaths.get(2)).apply(new ImageRequestOptions().placeholder(R.drawable.ic_overlay).centerCrop()).into(thirdClipThumb);
                    ImageLoader.with(getApplicationContext()).load(mergeState.clipPaths.get(3)).apply(new ImageRequestOptions().placeholder(R.drawable.ic_overlay).centerCrop()).into(fourthClipThumb);
                    ImageLoader.with(getApplicationContext()).load(mergeState.clipPaths.get(4)).apply(new ImageRequestOptions().placeholder(R.drawable.ic_overlay).centerCrop()).into(fifthClipThumb);
                    fifthClipView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Sets the static VideoEditorActivity.needsVideoLoad flag before the activity finishes.
     */
    @Override
    public void onBackPressed() {
        VideoEditorActivity.needsVideoLoad = true;
        super.onBackPressed();
    }


    /**
     * Every branch that acts first saves the current clip's size with applyClipSettings, so a size
     * set for one clip is kept when another is loaded or the gallery opens.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnaddvideo) {
            this.applyClipSettings(selectedClipIndex);
            // Pick another video from the gallery...
            if (VideoLibTrim.player.isPlaying())
                timeLineView.pause();
            // Five clips is the cap, matching the five thumbnail slots; a tap past it only shows a
            // toast.
            if (mergeState.clipPaths.size() < 5) {
                Intent intent = new Intent(MergeVideoActivity.this, VideoGalleryActivity.class);
                isPickingVideo = true;
                startActivityForResult(intent, 2);
            } else {
                Toast.makeText(getApplicationContext(),"Maximum 5 video Merge..",Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == R.id.mvideopath1) {
            // Each slot acts only if its clip exists; a tap on an empty slot does nothing, not
            // even saving the current size.
            if (mergeState.clipPaths.size() > 0) {
                this.applyClipSettings(selectedClipIndex);
                loadClip(mergeState.clipPaths.get(0), 0);
            }

        } else if (view.getId() == R.id.mvideopath2) {
            if (mergeState.clipPaths.size() >= 2) {
                this.applyClipSettings(selectedClipIndex);
                loadClip(mergeState.clipPaths.get(1), 1);
            }
        } else if (view.getId() == R.id.mvideopath3) {
            if (mergeState.clipPaths.size() >= 3) {
                this.applyClipSettings(selectedClipIndex);
                loadClip(mergeState.clipPaths.get(2), 2);
            }
        } else if (view.getId() == R.id.mvideopath4) {
            if (mergeState.clipPaths.size() >= 4) {
                this.applyClipSettings(selectedClipIndex);
                loadClip(mergeState.clipPaths.get(3), 3);
            }
        } else if (view.getId() == R.id.mvideopath5) {
            // Equal to five is the same test as at least five here, since the add button caps the
            // list at five.
            if (mergeState.clipPaths.size() == 5) {
                this.applyClipSettings(selectedClipIndex);
                loadClip(mergeState.clipPaths.get(4), 4);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videomerge);

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle(getResources().getString(R.string.title_merge_video));
        getActionBar().setElevation(0);

        // Receive intent...
        Intent receivedIntent = getIntent();

        // Store the source file name...
        this.sourceFileName = receivedIntent.getStringExtra("videofilename");

        this.videoUri = Uri.parse(this.sourceFileName);
        // Clears every list so the passed-in video is recorded on a fresh list, then reads and
        // records it.
        mergeState.clipPaths.clear();
        mergeState.clipStarts.clear();
        mergeState.clipDurations.clear();
        mergeState.tempFiles.clear();
        mergeState.clipWidths.clear();
        mergeState.clipHeights.clear();

        // Get source file metadata...
        this.readVideoMetadata(this.sourceFileName);

        // Apply source settings...
        this.applySourceSettings(this.sourceFileName);

        // Each slot view must exist in activity_videomerge and hold its own ImageView with id
        // videopath, which is looked up inside that slot.
        firstClipView = findViewById(R.id.mvideopath1);
        secondClipView = findViewById(R.id.mvideopath2);
        thirdClipView = findViewById(R.id.mvideopath3);
        fourthClipView = findViewById(R.id.mvideopath4);
        fifthClipView = findViewById(R.id.mvideopath5);

        firstClipThumb = (ImageView) firstClipView.findViewById(R.id.videopath);
        secondClipThumb = (ImageView) secondClipView.findViewById(R.id.videopath);
        thirdClipThumb = (ImageView) thirdClipView.findViewById(R.id.videopath);
        fourthClipThumb = (ImageView) fourthClipView.findViewById(R.id.videopath);
        fifthClipThumb = (ImageView) fifthClipView.findViewById(R.id.videopath);

        // Pick buttons...
        addVideoButton = (ImageButton) findViewById(R.id.btnaddvideo);
        addVideoButton.setOnClickListener(this);

        firstClipView.setOnClickListener(this);
        secondClipView.setOnClickListener(this);
        thirdClipView.setOnClickListener(this);
        fourthClipView.setOnClickListener(this);
        fifthClipView.setOnClickListener(this);

        // Only the first slot's thumbnail is set here; the others are filled by onActivityResult.
        if (mergeState.clipPaths.size() == 1) {
            ImageLoader.with(getApplicationContext()).load(mergeState.clipPaths.get(0)).apply(new ImageRequestOptions().placeholder(R.drawable.ic_overlay).centerCrop()).into(firstClipThumb);
        }
        // Selects and shows the last clip in the list.
        loadClip(mergeState.clipPaths.get(mergeState.clipPaths.size()-1), mergeState.clipPaths.size()-1);

        (new CreateTempDirTask()).execute(new String[0]);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu mergeVideoMenu) {
        getMenuInflater().inflate(R.menu.menu, mergeVideoMenu);
        return true;
    }

    /**
     * The done item works out one output size for all clips and starts the encode chain; home acts
     * like the back key. Every item returns true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.done: {
                // Save the last used state...
                this.applyClipSettings(selectedClipIndex);

                // Calculate optimal merge settings...
                try {
                    // Minimum and maximum are taken separately over widths and over heights, so
                    // they can come from different clips: clips 1280x720 and 640x960 give a
                    // minimum of 640x720 and a maximum of 1280x960.
                    int minWidth = this.mergeState.clipWidths.get(0);
                    int maxWidth = this.mergeState.clipWidths.get(0);
                    for (Integer clipWidth : this.mergeState.clipWidths) {
                        if (clipWidth < minWidth) minWidth = clipWidth;
                        if (clipWidth > maxWidth) maxWidth = clipWidth;
                    }

                    int minHeight = this.mergeState.clipHeights.get(0);
                    int maxHeight = this.mergeState.clipHeights.get(0);
                    for (Integer clipHeight : this.mergeState.clipHeights) {
                        if (clipHeight < minHeight) minHeight = clipHeight;
                        if (clipHeight > maxHeight) maxHeight = clipHeight;
                    }

                    int mergeWidth = minWidth;
                    int mergeHeight = minHeight;
                    // The ratio comes from the largest width over the largest height. Landscape
                    // example: min 720x480, max 1920x1080 gives 1.777, so the output is
                    // (int)(480*1.777) = 853 wide and 480 high. A ratio of exactly 1.0 keeps the
                    // minimum width and height.
                    mergeRatio = (double) maxWidth / (double) maxHeight;

                    if (mergeRatio > 1.0) {
                        mergeHeight = minHeight;
                        mergeWidth = (int) ((double) minHeight * mergeRatio);
                    } else if (mergeRatio < 1.0) {
                        mergeWidth = (int) ((double) minWidth * mergeRatio);
                        mergeHeight = minWidth;
                    }

                    // Create scale params string, width:height as ffmpeg's scale filter reads it...
                    this.scaleParams = mergeWidth + ":" + mergeHeight;
                } catch (ArithmeticException arithEx) {
                    arithEx.printStackTrace();
                }

                // Start the merge process...
                if (mergeState.clipPaths.size() > 1) {
                    (new PrepareMergeTask()).execute(new String[0]);
                } else {
                    Toast.makeText(getApplicationContext(), "At leaset two video selected..", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Last step: writes the list of temp files with VideoWatermarker.writeConcatList and runs
     * ffmpeg's concat demuxer over it into the final output, returning that path on success and
     * null otherwise.
     */
    final class ConcatVideosTask extends AsyncTask {
        @Override protected final Object doInBackground(Object[] params) {
            try {
                // Merge now now...
                final ArrayList<String> inputFilesList = MergeVideoActivity.this.mergeState.tempFiles;
                // Captured here because onPreExecute has already replaced the temp path with the
                // final VidMerge path.
                final String mergeFilePath = AppConfig.outputPath;

                String concatFile = VideoWatermarker.writeConcatList(inputFilesList);

                try {
                    // -c copy joins the streams without re-encoding, which is why every clip was
                    // first encoded at the same scaleParams; -y lets an existing file of the same
                    // name be overwritten.
                    String[] mergeCmd = {"/data/data/com.dalteren.videoeditor/ffmpeg", "-y",
                            "-f", "concat",
                            "-i", concatFile,
                            "-c", "copy",
                            mergeFilePath};

                    ProcessBuilder mergeProcess;
                    mergeProcess = new ProcessBuilder(mergeCmd);
                    // stderr goes into the same stream, and reading it to the end keeps ffmpeg
                    // from blocking on a full pipe before waitFor.
                    mergeProcess.redirectErrorStream(true);
                    Process runningProcess = mergeProcess.start();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(runningProcess.getInputStream()));
                    String readLine;

                    Log.v("", "---Starting FFMPEG---");
                    while ((readLine = reader.readLine()) != null)
                        Log.v("", "***" + readLine + "***");
                    Log.v("", "---Ending FFMPEG---");
                    reader.close();
                    // Only exit code 0 counts as success; any other code falls through to the null
                    // return.
                    if (runningProcess.waitFor() == 0) {
                        // Done: the merged file's path...
                        return mergeFilePath;
                    }
                } catch(IOException e1) {
                    Log.v("", "SAmple Catch memory");
                    e1.printStackTrace();
                }
            } catch(Throwable e) {
                e.printStackTrace();
            }

            return null;
        }
        @Override protected final void onPostExecute(Object result) {
            // Runs on the main thread once ffmpeg ends: the dialog goes away and the temp folder
            // is emptied whatever the result.
            super.onPostExecute(result);

            // Hide progress dialog...
            if(progressDialog != null) progressDialog.dismiss();

            // Clear temp folder...
            (new CreateTempDirTask()).execute(new String[0]);
            // A null result is a failed merge: no share screen then.
            if (result == null) {
                Toast.makeText(getApplicationContext(), R.string.error_something_goes_wrong, Toast.LENGTH_SHORT).show();
                return;
            }
            // ShareVideoActvity gets no extras here; the merged file's path is left in
            // AppConfig.outputPath and AppConfig.outputName.
            startActivity(new Intent(getApplicationContext(),ShareVideoActvity.class));
        }
        /**
         * The output name uses hour-minute-second and day-month with no year, so two merges in the
         * same minute keep apart.
         */
        @Override protected final void onPreExecute() {
            super.onPreExecute();
            // Set output path...
            AppConfig.outputName = "VidMerge_" + new SimpleDateFormat("HH-mm-ss_dd-MMM").format(new Date());
            AppConfig.outputPath = AppConfig.outputDir + AppConfig.outputName + ".mp4";
        }
    }

    /**
     * Encodes one clip per run and starts the next run itself, so clips are encoded one at a time
     * in list order. With three clips it writes Vid_1 and Vid_2 after PrepareMergeTask's Vid_0,
     * and when currentClipIndex reaches 3 it starts ConcatVideosTask.
     */
    final class ProcessClipTask extends AsyncTask {
        @Override protected final Object doInBackground(Object[] params) {
            // Render clip to temp folder...
            VideoWatermarker.encodeClip(mergeState.clipPaths.get(currentClipIndex), String.valueOf(mergeState.clipStarts.get(currentClipIndex)), String.valueOf(mergeState.clipDurations.get(currentClipIndex)), scaleParams, AppConfig.outputPath);

            // Done...
            return null;
        }
        @Override protected final void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Process the next clip...
            currentClipIndex++;

            if(mergeState.clipPaths.size() > currentClipIndex) {
                (new ProcessClipTask()).execute(new String[0]);
            } else {
                (new ConcatVideosTask()).execute(new String[0]);
            }
        }
        /**
         * Runs before the encode reads AppConfig.outputPath, so each clip gets its own Vid_N.mp4
         * and tempFiles keeps the same order as clipPaths.
         */
        @Override protected final void onPreExecute() {
            super.onPreExecute();
            // Set output path...
            AppConfig.outputPath = AppConfig.storageRoot + "/" + AppConfig.appFolderName + "/temp/" + "Vid_" + currentClipIndex + ".mp4";
            mergeState.tempFiles.add(AppConfig.outputPath);
        }
    }
}
