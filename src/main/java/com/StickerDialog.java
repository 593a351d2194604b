package com;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

/**
 * The panel dialog the editing screens open for the sticker grid, the format choice and the split
 * choice: the callers give it its content and size; it sits at the bottom of the screen, where
 * their slide-up animation brings it in from, and a touch outside it closes it.
 */
public class StickerDialog extends Dialog {

    public StickerDialog(Context context) {
        super(context);
        // Set in the constructor, so every caller's panel sits at the bottom without setting it
        // again.
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
    }
}
