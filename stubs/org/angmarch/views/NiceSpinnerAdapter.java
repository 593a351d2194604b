package org.angmarch.views;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Stand-in for NiceSpinner's list adapter:
 * one text row per item of the list, styled with the spinner's text colour, row background
 * (a drawable resource, 0 for none), text size in pixels and text gravity.
 */
public final class NiceSpinnerAdapter<T> extends BaseAdapter {
    private final List<T> items;
    private final int textColor;
    private final int backgroundResource;
    private final float textSize;
    private final int gravity;

    public NiceSpinnerAdapter(List<T> items, int textColor, int backgroundResource, float textSize, int gravity) {
        this.items = items;
        this.textColor = textColor;
        this.backgroundResource = backgroundResource;
        this.textSize = textSize;
        this.gravity = gravity;
    }

    @Override
    public int getCount() {
        // Every item is counted, while the real NiceSpinner adapter leaves the selected item out
        // of the drop-down and counts one fewer.
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(parent.getContext());
            int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            row.setTextColor(textColor);
            row.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            row.setGravity(gravity);
            if (backgroundResource != 0) {
                row.setBackgroundResource(backgroundResource);
            }
        }
        row.setText(String.valueOf(getItem(position)));
        return row;
    }
}
