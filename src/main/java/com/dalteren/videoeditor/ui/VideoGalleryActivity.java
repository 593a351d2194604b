/*
 * Finds the video files on external storage and lets the user pick one. A background task walks
 * the tree and keeps non-empty files whose names end in a known video extension. It sorts them
 * newest first and hands them to the main thread, which fills the list the adapter shows. The
 * progress bar stays until the scan ends, and the empty text appears only if nothing was found.
 * What a tap does depends on the static MergeVideoActivity.isPickingVideo flag, which is set
 * outside this class.
 */
package com.dalteren.videoeditor.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.BaseActivity;
import com.VideoListAdapter;
import com.dalteren.videoeditor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Lists the video files on external storage (name and size), found by walking its folders. A tap opens the file in
 * VideoEditorActivity, or, while MergeVideoActivity is picking a clip, hands its path back to it
 * under "videofilemerge".
 */
public class VideoGalleryActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Compared against a lowercased name, so "Clip.MP4" matches ".mp4".
     */
    static final String[] videoExtensions = {".mp4", ".3gp", ".mkv", ".avi", ".mov", ".vob", ".webm", ".flv", ".wmv", ".m4v", ".mpg", ".mpeg"};
    ListView videoList;
    TextView emptyText;
    ProgressBar progressBar;
    /**
     * Changed only on the main thread in onPostExecute; the background scan fills a separate list.
     */
    ArrayList<File> videoFiles = new ArrayList<File>();
    VideoListAdapter adapter;

    /**
     * Walks the storage tree on a background thread; hidden files and folders are skipped. The
     * list is shown newest first.
     */
    final class ScanVideosTask extends AsyncTask<Void, Void, ArrayList<File>> {
        @Override
        protected final ArrayList<File> doInBackground(Void... params) {
            // A new list per scan keeps the shared videoFiles untouched while the walk runs off
            // the main thread.
            ArrayList<File> found = new ArrayList<File>();
            scanFolder(Environment.getExternalStorageDirectory(), found);
            Collections.sort(found, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    // Arguments are swapped so larger timestamps come first, e.g. 2000 before
                    // 1000; Long.compare avoids the overflow a subtraction could hit.
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            return found;
        }

        @Override
        protected final void onPostExecute(ArrayList<File> found) {
            super.onPostExecute(found);
            // The shown list is cleared and refilled, so a repeated scan replaces the old results
            // instead of adding to them.
            videoFiles.clear();
            videoFiles.addAll(found);
            adapter.notifyDataSetChanged();
            progressBar.setVisibility(View.GONE);
            // With zero files found the empty text shows; otherwise it is hidden.
            emptyText.setVisibility(videoFiles.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Depth-first and recursive. listFiles returns null for a folder that cannot be read, and that
     * folder is then skipped rather than failing the scan.
     */
    static void scanFolder(File folder, ArrayList<File> found) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // The dot check comes before the directory check, so hidden folders are never entered.
            if (file.getName().startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                scanFolder(file, found);
            } else if (isVideoFile(file.getName()) && file.length() > 0) {
                found.add(file);
            }
        }
    }

    /**
     * Only the ending counts: "a.mp4.txt" does not match, while "A.MOV" does.
     */
    static boolean isVideoFile(String name) {
        String lower = name.toLowerCase();
        for (String extension : videoExtensions) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videogallery);

        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setTitle("Select Video");
        }

        videoList = (ListView) findViewById(R.id.gallery_list);
        emptyText = (TextView) findViewById(R.id.gallery_empty);
        progressBar = (ProgressBar) findViewById(R.id.gallery_progress);
        adapter = new VideoListAdapter(this, videoFiles);
        videoList.setAdapter(adapter);
        videoList.setOnItemClickListener(this);

        // A new scan starts on each onCreate.
        new ScanVideosTask().execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is used as an index into videoFiles, the list the adapter was built on.
        String path = videoFiles.get(position).getAbsolutePath();
        if (MergeVideoActivity.isPickingVideo) {
            // The merge screen reads the picked path back in onActivityResult (request code 2).
            Intent intent = new Intent();
            intent.putExtra("videofilemerge", path);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Intent intent = new Intent(VideoGalleryActivity.this, VideoEditorActivity.class);
            intent.putExtra("videofilename", path);
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
