package org.angmarch.views;

import android.text.Spannable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Stand-in for NiceSpinner's list adapter: one text row per item of the list, styled with the
 * spinner's text colour and row background (a drawable resource, 0 for none), its text made by the
 * spinner's text formatter and placed by its pop-up text alignment.
 */
public final class NiceSpinnerAdapter<T> extends BaseAdapter {
    private final List<T> items;
    private final int textColor;
    private final int backgroundSelector;
    private final SpinnerTextFormatter spinnerTextFormatter;
    private final PopUpTextAlignment horizontalAlignment;

    public NiceSpinnerAdapter(List<T> items, int textColor, int backgroundSelector,
            SpinnerTextFormatter spinnerTextFormatter, PopUpTextAlignment horizontalAlignment) {
        this.items = items;
        this.textColor = textColor;
        this.backgroundSelector = backgroundSelector;
        this.spinnerTextFormatter = spinnerTextFormatter;
        this.horizontalAlignment = horizontalAlignment;
    }

    @Override
    public int getCount() {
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
            switch (horizontalAlignment) {
                case START:
                    row.setGravity(Gravity.START);
                    break;
                case END:
                    row.setGravity(Gravity.END);
                    break;
                case CENTER:
                    row.setGravity(Gravity.CENTER_HORIZONTAL);
                    break;
            }
            if (backgroundSelector != 0) {
                row.setBackgroundResource(backgroundSelector);
            }
        }
        Spannable text = spinnerTextFormatter.format(String.valueOf(getItem(position)));
        row.setText(text);
        return row;
    }
}
