package org.angmarch.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

/**
 * Stand-in for NiceSpinner (org.angmarch.views), with the fields that the code reads:
 * a text view showing the selected item; a tap opens a drop-down list over the adapter, and
 * choosing an item selects it, shows it and tells the OnItemSelectedListener.
 */
public class NiceSpinner extends TextView {
    /** The list adapter. */
    public NiceSpinnerAdapter<?> adapter;
    /** Text colour of the list rows. */
    public int textColor;
    /** Background drawable resource of the list rows, 0 for none. */
    public int backgroundSelector;
    /** Text size of the list rows, in pixels. */
    public float textSize;
    /** Gravity of the list rows' text. */
    public int gravity;

    private final ListPopupWindow popup;
    private AdapterView.OnItemSelectedListener onItemSelectedListener;
    private int selectedIndex;

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        textColor = getCurrentTextColor();
        backgroundSelector = 0;
        textSize = getTextSize();
        gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        setClickable(true);
        popup = new ListPopupWindow(context);
        popup.setAnchorView(this);
        popup.setModal(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popup.dismiss();
                setSelectedIndex(position);
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(parent, view, position, id);
                }
            }
        });
    }

    /** Uses adapter for the drop-down list and selects its first item. */
    public void setAdapterInternal(NiceSpinnerAdapter<?> adapter) {
        this.adapter = adapter;
        popup.setAdapter(adapter);
        setSelectedIndex(0);
    }

    private void setSelectedIndex(int position) {
        selectedIndex = position;
        setText(String.valueOf(adapter.getItem(position)));
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (popup.isShowing()) {
            popup.dismiss();
        } else if (adapter != null) {
            popup.show();
            popup.setSelection(selectedIndex);
        }
        return true;
    }
}
