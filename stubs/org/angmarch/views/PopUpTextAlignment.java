package org.angmarch.views;

/** Stand-in for NiceSpinner's alignment of the text in its drop-down list. */
public enum PopUpTextAlignment {
    START,
    END,
    CENTER
}
