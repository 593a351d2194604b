/*
 * Lists font names, rendering each row's label in the typeface loaded from the asset path at that
 * index. Rows are recycled through a holder stored as the view's tag, so a lookup by id happens
 * only when a row is first inflated. The label's text is never set here, so only the typeface
 * changes per row.
 */
package com;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalteren.videoeditor.R;

public final class FontListAdapter extends BaseAdapter {
    private Context context;
    private final String[] fontNames;

    public FontListAdapter(Context context, String[] fontNames) {
        this.context = context;
        this.fontNames = fontNames;
    }

    @Override
    public final int getCount() {
        return this.fontNames.length;
    }

    @Override
    public final Object getItem(int position) {
        // There is no item object or stable id; callers must work from the position.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        FontItemHolder viewHolder;
        // The Context must be an Activity, because its inflater is used directly through the cast.
        if (convertView == null) {
            convertView = ((Activity) this.context).getLayoutInflater().inflate(R.layout.item_fontstyle, parent, false);
            viewHolder = new FontItemHolder();
            viewHolder.label = (TextView) convertView.findViewById(R.id.img_grid_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FontItemHolder) convertView.getTag();
        }
        // The typeface is rebuilt from the assets on every call, including for recycled rows, and
        // kept in the holder.
        viewHolder.typeface = Typeface.createFromAsset(this.context.getAssets(), this.fontNames[position]);
        viewHolder.label.setTypeface(viewHolder.typeface);
        return convertView;
    }

    static final class FontItemHolder {
        Typeface typeface;
        TextView label;

        FontItemHolder() {
        }
    }
}
