package com;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import java.io.IOException;

/**
 * Stand-in for Glide: with(context).load(path).apply(options)
 * .into(imageView). Loads a local image file, scaled down to the view's size; for a video file it
 * shows a frame of the video. The view shows the placeholder first, and keeps it when the path is
 * not a readable local file (there is no network here, so a web address always shows the
 * placeholder).
 */
public final class ImageLoader {
    private final Context context;
    private String path;
    private ImageRequestOptions options = new ImageRequestOptions();

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader load(String path) {
        this.path = path;
        return this;
    }

    public ImageLoader apply(ImageRequestOptions options) {
        // Replaces any earlier options, where Glide merges the new ones into those already set.
        this.options = options;
        return this;
    }

    public void into(ImageView view) {
        if (options.placeholderId != 0) {
            view.setImageResource(options.placeholderId);
        } else {
            view.setImageDrawable(null);
        }
        if (options.centerCrop) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        if (path == null || path.contains("://")) {
            return;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = view.getWidth() > 0 ? view.getWidth() : metrics.widthPixels;
        int height = view.getHeight() > 0 ? view.getHeight() : metrics.heightPixels;
        // Decodes on the calling thread, unlike Glide, which loads in the background and sets the
        // image later.
        Bitmap bitmap = decode(width, height);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
    }

    /** The image, or a video's frame, scaled down to about width x height; null if none. */
    private Bitmap decode(int width, int height) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth > 0 && bounds.outHeight > 0) {
            BitmapFactory.Options decode = new BitmapFactory.Options();
            decode.inSampleSize = 1;
            while (bounds.outWidth / (decode.inSampleSize * 2) >= width
                    && bounds.outHeight / (decode.inSampleSize * 2) >= height) {
                decode.inSampleSize *= 2;
            }
            return BitmapFactory.decodeFile(path, decode);
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            Bitmap frame = retriever.getFrameAtTime();
            if (frame == null || (frame.getWidth() <= width && frame.getHeight() <= height)) {
                return frame;
            }
            float scale = Math.min((float) width / frame.getWidth(), (float) height / frame.getHeight());
            return Bitmap.createScaledBitmap(frame, Math.max(1, Math.round(frame.getWidth() * scale)),
                    Math.max(1, Math.round(frame.getHeight() * scale)), true);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                // nothing more to free
            }
        }
    }
}
