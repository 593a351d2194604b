package com.dalteren.videoeditor.VideoTrim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.AppConfig;

import java.util.Locale;

/**
 * The trim time line that the editing screens place at R.id.timeLine. It plays the video given by
 * setVideoURI (tap the picture to play or pause), and below it a bar with two thumbs chooses a start
 * and an end within the length given by setMaxDuration. The chosen range, in seconds, is written to
 * AppConfig.trimStart, trimEnd and trimDuration whenever it changes; the start and end texts under
 * the bar show it.
 */
public class VideoLibTrim extends LinearLayout {

    /** The video view of the time line last created or attached; the merge screen asks it whether the video plays. */
    public static VideoView player;

    private final VideoView videoView;
    private final TrimBar trimBar;
    private final LinearLayout informationRow;
    private final TextView startText;
    private final TextView endText;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private int maxDuration;
    private float start;
    private float end;

    /** While the video plays, stops it at the end of the range and goes back to its start. */
    private final Runnable stopAtEnd = new Runnable() {
        @Override
        public void run() {
            if (!videoView.isPlaying()) {
                return;
            }
            if (videoView.getCurrentPosition() >= (int) (end * 1000)) {
                videoView.pause();
                videoView.seekTo((int) (start * 1000));
            } else {
                handler.postDelayed(this, 100);
            }
        }
    };

    public VideoLibTrim(Context context) {
        this(context, null);
    }

    public VideoLibTrim(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        FrameLayout videoFrame = new FrameLayout(context);
        videoFrame.setBackgroundColor(Color.BLACK);
        videoFrame.setMinimumHeight(dp(180));
        videoView = new VideoView(context);
        videoFrame.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(videoFrame, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        trimBar = new TrimBar(context);
        addView(trimBar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));

        informationRow = new LinearLayout(context);
        informationRow.setOrientation(HORIZONTAL);
        informationRow.setPadding(dp(8), 0, dp(8), dp(4));
        startText = new TextView(context);
        startText.setGravity(Gravity.START);
        endText = new TextView(context);
        endText.setGravity(Gravity.END);
        informationRow.addView(startText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        informationRow.addView(endText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        informationRow.setVisibility(GONE);
        addView(informationRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Shows the frame at the start of the range.
                videoView.seekTo((int) (start * 1000));
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                handler.removeCallbacks(stopAtEnd);
                videoView.seekTo((int) (start * 1000));
            }
        });
        videoFrame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    pause();
                } else {
                    play();
                }
            }
        });

        player = videoView;
        showRange();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        player = videoView;
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(stopAtEnd);
        super.onDetachedFromWindow();
    }

    /** Sets the length of the video in whole seconds and selects all of it. */
    public void setMaxDuration(int seconds) {
        maxDuration = Math.max(0, seconds);
        setRange(0, maxDuration);
    }

    public void setVideoURI(Uri uri) {
        videoView.setVideoURI(uri);
    }

    /** Shows or hides the start and end texts under the bar. */
    public void setVideoInformationVisibility(boolean visible) {
        informationRow.setVisibility(visible ? VISIBLE : GONE);
    }

    public void pause() {
        handler.removeCallbacks(stopAtEnd);
        videoView.pause();
    }

    private void play() {
        int position = videoView.getCurrentPosition();
        if (position < (int) (start * 1000) || position >= (int) (end * 1000)) {
            videoView.seekTo((int) (start * 1000));
        }
        videoView.start();
        handler.removeCallbacks(stopAtEnd);
        handler.post(stopAtEnd);
    }

    /** The shortest range the thumbs allow: one second, or the whole video when it is shorter. */
    private float minimumRange() {
        return Math.min(1f, maxDuration);
    }

    /** Stores a new range, to a tenth of a second, and writes it to AppConfig. */
    private void setRange(float newStart, float newEnd) {
        start = Math.round(newStart * 10f) / 10f;
        end = Math.round(newEnd * 10f) / 10f;
        AppConfig.trimStart = start;
        AppConfig.trimEnd = end;
        AppConfig.trimDuration = Math.round((end - start) * 10f) / 10f;
        showRange();
    }

    private void showRange() {
        startText.setText(formatSeconds(start));
        endText.setText(formatSeconds(end));
        trimBar.invalidate();
    }

    /** Seconds as "mm:ss.s", e.g. 75.5 gives "01:15.5". */
    static String formatSeconds(float seconds) {
        int minutes = (int) (seconds / 60);
        return String.format(Locale.US, "%02d:%04.1f", minutes, seconds - minutes * 60);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * The range bar: a track over the whole length, the chosen part drawn in colour, and a thumb at
     * each end. A touch takes the nearer thumb to the finger and drags it.
     */
    final class TrimBar extends View {
        private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint thumbEdgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF rect = new RectF();
        private final float thumbRadius = dp(10);
        private final float trackHeight = dp(6);
        /** 0 when no thumb is held, 1 for the start thumb, 2 for the end thumb. */
        private int heldThumb;

        TrimBar(Context context) {
            super(context);
            trackPaint.setColor(Color.GRAY);
            rangePaint.setColor(Color.rgb(255, 64, 129));
            thumbPaint.setColor(Color.WHITE);
            thumbEdgePaint.setColor(Color.rgb(255, 64, 129));
            thumbEdgePaint.setStyle(Paint.Style.STROKE);
            thumbEdgePaint.setStrokeWidth(dp(2));
        }

        private float left() {
            return getPaddingLeft() + thumbRadius;
        }

        private float usableWidth() {
            return Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius);
        }

        private float xForSeconds(float seconds) {
            return left() + (maxDuration > 0 ? seconds / maxDuration : 0) * usableWidth();
        }

        private float secondsForX(float x) {
            float width = usableWidth();
            float fraction = width > 0 ? (x - left()) / width : 0;
            return Math.max(0f, Math.min(1f, fraction)) * maxDuration;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float centerY = getHeight() / 2f;
            rect.set(left(), centerY - trackHeight / 2, left() + usableWidth(), centerY + trackHeight / 2);
            canvas.drawRoundRect(rect, trackHeight / 2, trackHeight / 2, trackPaint);
            float startX = xForSeconds(start);
            float endX = xForSeconds(end);
            rect.set(startX, centerY - trackHeight / 2, endX, centerY + trackHeight / 2);
            canvas.drawRect(rect, rangePaint);
            canvas.drawCircle(startX, centerY, thumbRadius, thumbPaint);
            canvas.drawCircle(startX, centerY, thumbRadius, thumbEdgePaint);
            canvas.drawCircle(endX, centerY, thumbRadius, thumbPaint);
            canvas.drawCircle(endX, centerY, thumbRadius, thumbEdgePaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (maxDuration <= 0) {
                return false;
            }
            float x = event.getX();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    float startX = xForSeconds(start);
                    float endX = xForSeconds(end);
                    float toStart = Math.abs(x - startX);
                    float toEnd = Math.abs(x - endX);
                    // On a tie (both thumbs at one place) the side of the touch decides.
                    if (toStart < toEnd || (toStart == toEnd && x < startX)) {
                        heldThumb = 1;
                    } else {
                        heldThumb = 2;
                    }
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    pause();
                    moveThumb(x);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    moveThumb(x);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    moveThumb(x);
                    heldThumb = 0;
                    return true;
                default:
                    return true;
            }
        }

        /** Moves the held thumb to x, keeping the range at least minimumRange() long, and shows that frame. */
        private void moveThumb(float x) {
            float seconds = secondsForX(x);
            if (heldThumb == 1) {
                float newStart = Math.max(0f, Math.min(seconds, end - minimumRange()));
                if (newStart != start) {
                    setRange(newStart, end);
                    videoView.seekTo((int) (start * 1000));
                }
            } else if (heldThumb == 2) {
                float newEnd = Math.min(maxDuration, Math.max(seconds, start + minimumRange()));
                if (newEnd != end) {
                    setRange(start, newEnd);
                    videoView.seekTo((int) (end * 1000));
                }
            }
        }
    }
}
