/*
 * Shows an array of strings as simple text rows. Each row reuses a holder stored in the view's
 * tag, so the TextView is looked up only when the row is first inflated. The Context must be an
 * Activity, because its layout inflater is used through a cast. getItem returns null and getItemId
 * returns 0, so callers work from positions.
 */
package com;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalteren.videoeditor.R;

public final class StringListAdapter extends BaseAdapter {
    private Context context;
    private final String[] labels;

    public StringListAdapter(Context context, String[] labels) {
        this.context = context;
        this.labels = labels;
    }

    @Override
    public final int getCount() {
        return this.labels.length;
    }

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
        DialogItemHolder viewHolder;
        if (convertView == null) {
            convertView = ((Activity) this.context).getLayoutInflater().inflate(R.layout.item_dialog, parent, false);
            viewHolder = new DialogItemHolder();
            // The row's TextView carries the id img_grid_item in the item_dialog layout.
            viewHolder.label = (TextView) convertView.findViewById(R.id.img_grid_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DialogItemHolder) convertView.getTag();
        }
        // The text is set on every call, so recycled rows always show the string at their own
        // position.
        viewHolder.label.setText(this.labels[position]);
        return convertView;
    }

    static final class DialogItemHolder {
        TextView label;

        DialogItemHolder() {
        }
    }
}
