package org.angmarch.views;

import android.text.Spannable;

/** Stand-in for NiceSpinner's text formatter: the text that a list row shows for an item. */
public interface SpinnerTextFormatter {
    Spannable format(String text);
}
