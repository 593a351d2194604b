package com;

import android.content.Context;

/**
 * The watermark screen's sticker grid: the same grid as StickerAdapter, over the same stickerResIds.
 */
public class StickerAdapter2 extends StickerAdapter {

    public StickerAdapter2(Context context) {
        super(context);
    }
}
