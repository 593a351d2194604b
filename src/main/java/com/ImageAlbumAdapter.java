/*
 * Shows each path in the shared image list as a square grid cell with an image loaded into it.
 * Cell size comes from the screen width divided by a column count of one column per 100 dp, at
 * most four. The context passed in must be an Activity, because getView casts it to one to reach
 * the window manager.
 */
package com;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalteren.videoeditor.R;

import java.util.ArrayList;

/**
 * Grid adapter over the shared AppConfig.imagePaths with square cells sized from screen width.
 */
public final class ImageAlbumAdapter extends BaseAdapter {
	/**
	 * The same list object as AppConfig.imagePaths, so getCount and each bind see changes made to
	 * it elsewhere.
	 */
	ArrayList<String> imagePaths;
	private Context context;

	public ImageAlbumAdapter(Context c) {
		imagePaths = AppConfig.imagePaths;
		this.context = c;
		displayMetrics = context.getResources().getDisplayMetrics();
	}

	@Override
	public final int getCount() {
		return this.imagePaths.size();
	}

	@Override
	public final Object getItem(int position) {
		return Integer.valueOf(position);
	}

	@Override
	public final long getItemId(int position) {
		return (long) position;
	}

	static final class ImageViewHolder {
		ImageView thumbnail;
	}

	private final DisplayMetrics displayMetrics;

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		int width = this.displayMetrics.widthPixels;
		int height = this.displayMetrics.heightPixels;
		DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
		// One column per 100 dp of display width: a 1080 px display at density 3.0 gives 1080 /
		// 300 = 3.6, truncated to 3, so cells are 360 px square.
		int columns = (int) (((Activity) this.context).getWindowManager().getDefaultDisplay().getWidth() / (metrics.density * 100.0f));
		if (columns > 4) {
			columns = 4;
		}
		ImageViewHolder holder;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.item_albumimages, parent, false);
			holder = new ImageViewHolder();
			
			// Size is set only when a cell is inflated; recycled cells keep the size from their
			// first use.
			convertView.setLayoutParams(new AbsListView.LayoutParams((width/columns) , (width/columns)));
			convertView.setPadding(1, 1, 1, 1);
			
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.image);
			
			convertView.setTag(holder);
		} else {
			holder = (ImageViewHolder) convertView.getTag();
		}
		// Same options on every bind, with ic_overlay as the placeholder.
		ImageRequestOptions options = new ImageRequestOptions().placeholder(R.drawable.ic_overlay).build();

		ImageLoader.with(context)
				.load(imagePaths.get(position))
				.apply(options)
				.into(holder.thumbnail);
		return convertView;
	}
}
