package com;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for Glide (obfuscated in the code as lo): with(context).load(model).apply(options)
 * .into(imageView). Loads a local image (a path, a File, or a file:/content: Uri or its string),
 * scaled down to the view's size; for a video file it shows a frame of the video. The view shows
 * the placeholder first, and keeps it when the model is not a readable local file (there is no
 * network here, so a web address always shows the placeholder).
 */
public final class ImageLoader {
    private final Context context;
    private Object model;
    private ImageRequestOptions options = new ImageRequestOptions();

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader load(Object model) {
        this.model = model;
        return this;
    }

    public ImageLoader apply(ImageRequestOptions options) {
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
        Bitmap bitmap = decode(toUri(model), targetWidth(view), targetHeight(view));
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
    }

    private static Uri toUri(Object model) {
        if (model instanceof Uri) {
            return (Uri) model;
        }
        if (model instanceof File) {
            return Uri.fromFile((File) model);
        }
        if (model == null) {
            return null;
        }
        String text = model.toString();
        return text.contains("://") ? Uri.parse(text) : Uri.fromFile(new File(text));
    }

    private int targetWidth(ImageView view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return view.getWidth() > 0 ? view.getWidth() : lp != null && lp.width > 0 ? lp.width : metrics.widthPixels;
    }

    private int targetHeight(ImageView view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return view.getHeight() > 0 ? view.getHeight() : lp != null && lp.height > 0 ? lp.height : metrics.heightPixels;
    }

    /** The image, or a video's frame, scaled down to about width x height; null if none. */
    private Bitmap decode(Uri uri, int width, int height) {
        String scheme = uri == null ? null : uri.getScheme();
        if (!("file".equals(scheme) || "content".equals(scheme) || "android.resource".equals(scheme))) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try {
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            if (bounds.outWidth > 0 && bounds.outHeight > 0) {
                BitmapFactory.Options decode = new BitmapFactory.Options();
                decode.inSampleSize = 1;
                while (bounds.outWidth / (decode.inSampleSize * 2) >= width
                        && bounds.outHeight / (decode.inSampleSize * 2) >= height) {
                    decode.inSampleSize *= 2;
                }
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    return BitmapFactory.decodeStream(in, null, decode);
                }
            }
        } catch (IOException | SecurityException e) {
            return null;
        }
        return videoFrame(uri, width, height);
    }

    private Bitmap videoFrame(Uri uri, int width, int height) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if ("file".equals(uri.getScheme())) {
                retriever.setDataSource(uri.getPath());
            } else {
                retriever.setDataSource(context, uri);
            }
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
