package com;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalteren.videoeditor.R;

/**
 * Grid of the sticker images, one per entry of stickerResIds, in that order: the screen decodes
 * stickerResIds[position] for the item tapped.
 */
public class StickerAdapter2 extends BaseAdapter {

    public static int[] stickerResIds = {R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_3,
            R.drawable.sticker_4, R.drawable.sticker_5, R.drawable.sticker_6, R.drawable.sticker_7,
            R.drawable.sticker_8};

    private final Context context;
    private final int itemSize;

    public StickerAdapter2(Context context) {
        this.context = context;
        this.itemSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public int getCount() {
        return stickerResIds.length;
    }

    @Override
    public Object getItem(int position) {
        return stickerResIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemSize));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            int padding = itemSize / 10;
            imageView.setPadding(padding, padding, padding, padding);
        }
        imageView.setImageResource(stickerResIds[position]);
        return imageView;
    }
}
