package org.angmarch.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.SpinnerListAdapter;

/**
 * Stand-in for NiceSpinner (org.angmarch.views), keeping the field names the code reads:
 * a text view showing the selected item; a tap opens a drop-down list over the adapter, and
 * choosing an item selects it, shows it and tells the OnItemSelectedListener.
 */
public class NiceSpinner extends TextView {
    /** The list adapter. */
    public SpinnerListAdapter<?> a_10;
    /** Text colour of the list rows. */
    public int a_4;
    /** Background drawable resource of the list rows, 0 for none. */
    public int b_5;
    /** Text size of the list rows, in pixels. */
    public float a_12;
    /** Gravity of the list rows' text. */
    public int a_11;

    private final ListPopupWindow popup;
    private AdapterView.OnItemSelectedListener onItemSelectedListener;
    private int selectedIndex;

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        a_4 = getCurrentTextColor();
        b_5 = 0;
        a_12 = getTextSize();
        a_11 = Gravity.START | Gravity.CENTER_VERTICAL;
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
    public void setAdapterInternal(SpinnerListAdapter<?> adapter) {
        a_10 = adapter;
        popup.setAdapter(adapter);
        setSelectedIndex(0);
    }

    private void setSelectedIndex(int position) {
        selectedIndex = position;
        setText(String.valueOf(a_10.getItem(position)));
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (popup.isShowing()) {
            popup.dismiss();
        } else if (a_10 != null) {
            popup.show();
            popup.setSelection(selectedIndex);
        }
        return true;
    }
}
