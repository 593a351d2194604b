package com;

/**
 * Stand-in for Glide's RequestOptions: what an ImageLoader request
 * shows while/when it cannot load (placeholder) and how it fits the image (centerCrop).
 */
public final class ImageRequestOptions {
    int placeholderId;
    boolean centerCrop;

    public ImageRequestOptions placeholder(int drawableId) {
        placeholderId = drawableId;
        return this;
    }

    /**
     * Only a flag here, turned into a scale type; Glide crops the bitmap itself.
     */
    public ImageRequestOptions centerCrop() {
        centerCrop = true;
        return this;
    }

    /** Ends the chain; the options are used as set. */
    public ImageRequestOptions build() {
        return this;
    }
}
