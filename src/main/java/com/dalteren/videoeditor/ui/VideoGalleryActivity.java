package com.dalteren.videoeditor.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.BaseActivity;
import com.dalteren.videoeditor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Lists the video files on external storage, found by walking its folders. A tap opens the file in
 * VideoEditorActivity, or, while MergeVideoActivity is picking a clip, hands its path back to it
 * under "videofilemerge".
 */
public class VideoGalleryActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    static final String[] videoExtensions = {".mp4", ".3gp", ".mkv", ".avi", ".mov", ".vob", ".webm", ".flv", ".wmv", ".m4v", ".mpg", ".mpeg"};
    ListView videoList;
    TextView emptyText;
    ProgressBar progressBar;
    ArrayList<File> videoFiles = new ArrayList<File>();
    GalleryAdapter adapter;
    boolean isVideoCutter;

    /**
     * Walks the storage tree on a background thread; hidden files and folders are skipped. The
     * list is shown newest first.
     */
    final class ScanVideosTask extends AsyncTask<Void, Void, ArrayList<File>> {
        @Override
        protected final ArrayList<File> doInBackground(Void... params) {
            ArrayList<File> found = new ArrayList<File>();
            scanFolder(Environment.getExternalStorageDirectory(), found);
            Collections.sort(found, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            return found;
        }

        @Override
        protected final void onPostExecute(ArrayList<File> found) {
            super.onPostExecute(found);
            videoFiles.clear();
            videoFiles.addAll(found);
            adapter.notifyDataSetChanged();
            progressBar.setVisibility(View.GONE);
            emptyText.setVisibility(videoFiles.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    static void scanFolder(File folder, ArrayList<File> found) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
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

    static boolean isVideoFile(String name) {
        String lower = name.toLowerCase();
        for (String extension : videoExtensions) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    static String formatSize(long bytes) {
        if (bytes >= 1024 * 1024) {
            return String.format("%.1f MB", bytes / (1024f * 1024f));
        }
        return (bytes / 1024) + " KB";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videogallery);

        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setTitle("Select Video");
        }

        // AlphaStartActivity passes false here; nothing else reads it.
        isVideoCutter = getIntent().getBooleanExtra("isVideoCutter", false);

        videoList = (ListView) findViewById(R.id.gallery_list);
        emptyText = (TextView) findViewById(R.id.gallery_empty);
        progressBar = (ProgressBar) findViewById(R.id.gallery_progress);
        adapter = new GalleryAdapter();
        videoList.setAdapter(adapter);
        videoList.setOnItemClickListener(this);

        new ScanVideosTask().execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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

    final class GalleryAdapter extends BaseAdapter {
        @Override
        public final int getCount() {
            return videoFiles.size();
        }

        @Override
        public final Object getItem(int position) {
            return videoFiles.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            GalleryItemHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_gallery_video, parent, false);
                holder = new GalleryItemHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.gallery_item_name);
                holder.infoText = (TextView) convertView.findViewById(R.id.gallery_item_info);
                convertView.setTag(holder);
            } else {
                holder = (GalleryItemHolder) convertView.getTag();
            }
            File file = videoFiles.get(position);
            holder.nameText.setText(file.getName());
            holder.infoText.setText(formatSize(file.length()) + "  |  " + file.getParent());
            return convertView;
        }
    }

    static final class GalleryItemHolder {
        TextView nameText;
        TextView infoText;
    }
}
