/*
 * Shows a list of video files in a list view, one row per file with its name and size. Each row
 * view is inflated from R.layout.item_video only when no recycled view is given. Its two TextViews
 * are kept in a VideoViewHolder stored as the view's tag, and every bind fills in the name and a
 * size in whole KB or MB.
 */
package com;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalteren.videoeditor.R;

import java.io.File;
import java.util.ArrayList;

/**
 * One row per saved video of the video tab, showing the file name and its size.
 */
public final class VideoListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<File> videos;

    static final class VideoViewHolder {
        TextView nameText;
        TextView sizeText;
    }

    public VideoListAdapter(Context context, ArrayList<File> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public final int getCount() {
        return this.videos.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.videos.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are just positions, so an item's id changes when items before it are added or
        // removed.
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        VideoViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_video, parent, false);
            holder = new VideoViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.txtVideoName);
            holder.sizeText = (TextView) convertView.findViewById(R.id.txtVideoSize);
            // The holder rides on the view's tag, so a recycled convertView skips the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (VideoViewHolder) convertView.getTag();
        }
        File video = this.videos.get(position);
        holder.nameText.setText(video.getName());
        // Whole KB, shown as whole MB above 1024 KB.
        long size = video.length() / 1024;
        // For 3,000,000 bytes the size is 2929 KB, which is above 1024, so 2929 / 1024 shows "2
        // MB"; 1,048,576 bytes is exactly 1024 KB and stays "1024 KB".
        if (size > 1024) {
            holder.sizeText.setText(size / 1024 + " MB");
        } else {
            holder.sizeText.setText(size + " KB");
        }
        return convertView;
    }
}
