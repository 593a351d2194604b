/*
 * Fills a grid of editor tool cells, each showing an icon and a label taken from two arrays at the
 * same index. Each cell is sized as a square a quarter of the screen wide when it is first
 * inflated. Later calls reuse it through a holder stored in the view's tag.
 */
package com;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalteren.videoeditor.R;

public final class MenuListAdapter extends BaseAdapter {
    private static LayoutInflater inflater = null;
    private Activity activity;
    /**
     * This array runs parallel to labels: entry i of both describes the same cell, so both arrays
     * must change together.
     */
    public Integer[] icons = {
            R.drawable.d_mp3,
            R.drawable.d_trim,
            R.drawable.d_fast_motion,
            R.drawable.d_slow_motion,
            R.drawable.d_reverse,
            R.drawable.d_convert,
            R.drawable.d_snap_shot,
            R.drawable.d_mute,
            R.drawable.d_split,
            R.drawable.d_watermark,
            R.drawable.d_emoji,
            R.drawable.d_merge,
            R.drawable.d_resize,
            R.drawable.d_rotate,
            R.drawable.d_addsong,
            R.drawable.d_gif};
    /**
     * getCount uses icons.length, so this array needs at least as many entries as icons.
     */
    public String[] labels = {
            "MP3",
            "Trim",
            "Fast Motion",
            "Slow Motion",
            "Reverse",
            "Convert",
            "Snap",
            "Mute",
            "Split",
            "Water Mark",
            "Emoji",
            "Merge",
            "Resize",
            "Rotate",
            "Add External MP3",
            "Video to GIF"};
    /**
     * A reused buffer that getMetrics fills whenever a new cell is created.
     */
    private final DisplayMetrics metrics;

    public MenuListAdapter(Activity activity) {
        this.activity = activity;
        this.metrics = new DisplayMetrics();
    }

    @Override
    public final int getCount() {
        return this.icons.length;
    }

    /**
     * No item object or id is given, so callers identify a tool by its position.
     */
    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        MenuItemHolder viewHolder;
        View view;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            viewHolder = new MenuItemHolder();
            // For example, a display 1080 pixels wide gives cells 270 pixels square.
            this.activity.getWindowManager().getDefaultDisplay().getMetrics(this.metrics);
            double screenWidth = this.metrics.widthPixels;
            int width = (int) (screenWidth / 4.0d);
            view = LayoutInflater.from(this.activity).inflate(R.layout.item_editormenu, parent, false);
            viewHolder.icon = (ImageView) view.findViewById(R.id.iv_menu);
            viewHolder.label = (TextView) view.findViewById(R.id.tv_menu);
            viewHolder.container = (LinearLayout) view.findViewById(R.id.ll_menu);
            // The size is applied only to new views, so recycled cells keep the size they were
            // created with.
            viewHolder.container.getLayoutParams().width = width;
            viewHolder.container.getLayoutParams().height = width;
            view.setTag(viewHolder);
        } else {
            viewHolder = (MenuItemHolder) convertView.getTag();
            view = convertView;
        }
        viewHolder.icon.setImageResource(this.icons[position]);
        viewHolder.label.setText(this.labels[position]);
        return view;
    }

    static final class MenuItemHolder {
        ImageView icon;
        LinearLayout container;
        TextView label;

        MenuItemHolder() {
        }
    }
}
