package com.dalteren.videoeditor.VideoTrim;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.AppConfig;
import com.RangeSeekBar;

import java.util.Locale;

/**
 * The trim time line that the editing screens place at R.id.timeLine. It plays the video given by
 * setVideoURI (tap the picture to play or pause), and below it a bar with two thumbs chooses a start
 * and an end within the length given by setMaxDuration. The chosen range, in seconds, is written to
 * AppConfig.trimStart, trimEnd and trimDuration whenever a thumb moves; the start and end texts under
 * the bar show it.
 */
public class VideoLibTrim extends LinearLayout {

    /** The video view of the time line last created or attached; the merge screen asks it whether the video plays. */
    public static VideoView player;

    private final VideoView videoView;
    private RangeSeekBar<Float> trimBar;
    private final LinearLayout informationRow;
    private final TextView startText;
    private final TextView endText;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private float start;
    private float end;

    /** While the video plays, stops it at the end of the range and goes back to its start. */
    private final Runnable stopAtEnd = new Runnable() {
        @Override
        public void run() {
            // The loop ends by itself once playback is paused or stopped.
            if (!videoView.isPlaying()) {
                return;
            }
            // Positions are in milliseconds and start and end in seconds. Checked every 100 ms,
            // playback can run up to about that far past the end.
            if (videoView.getCurrentPosition() >= (int) (end * 1000)) {
                videoView.pause();
                videoView.seekTo((int) (start * 1000));
            } else {
                handler.postDelayed(this, 100);
            }
        }
    };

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

        // The static field points to the newest time line; onAttachedToWindow takes it back when
        // this one is attached again.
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

    /**
     * Sets the length of the video in whole seconds and shows all of it selected on a new range bar.
     * Until a thumb moves, AppConfig's trim range stays unset (all 0), which the screens read as the
     * whole video.
     */
    public void setMaxDuration(int seconds) {
        if (trimBar != null) {
            removeView(trimBar);
        }
        // Math.max keeps a negative length from giving a bar whose maximum is below its minimum.
        trimBar = new RangeSeekBar<Float>(0f, (float) Math.max(0, seconds), getContext());
        trimBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Float>() {
            @Override
            public void onRangeChanged(Float minValue, Float maxValue) {
                // Shows the frame at the thumb that moved.
                boolean startMoved = Math.round(minValue * 10f) / 10f != start;
                // Pausing also ends the stopAtEnd loop before the seek.
                pause();
                setRange(minValue, maxValue);
                videoView.seekTo((int) ((startMoved ? start : end) * 1000));
            }
        });
        // Index 1 places the bar between the video frame (index 0) and the text row.
        addView(trimBar, 1, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));
        // start and end are set directly rather than through setRange, so that AppConfig's range
        // stays 0.
        start = 0;
        end = Math.max(0, seconds);
        showRange();
        AppConfig.trimStart = 0;
        AppConfig.trimEnd = 0;
        AppConfig.trimDuration = 0;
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
        // Playback starts over from the range's start when the current position is outside the
        // range.
        if (position < (int) (start * 1000) || position >= (int) (end * 1000)) {
            videoView.seekTo((int) (start * 1000));
        }
        videoView.start();
        // Removing before posting keeps exactly one stopAtEnd loop running.
        handler.removeCallbacks(stopAtEnd);
        handler.post(stopAtEnd);
    }

    /** Stores a new range, to a tenth of a second, and writes it to AppConfig. */
    private void setRange(float newStart, float newEnd) {
        // Rounds to tenths, e.g. 3.46 becomes 3.5.
        start = Math.round(newStart * 10f) / 10f;
        end = Math.round(newEnd * 10f) / 10f;
        AppConfig.trimStart = start;
        AppConfig.trimEnd = end;
        // Rounded again because float subtraction leaves tails, e.g. 3.5 - 1.2 gives 2.3000002.
        AppConfig.trimDuration = Math.round((end - start) * 10f) / 10f;
        showRange();
    }

    private void showRange() {
        startText.setText(formatSeconds(start));
        endText.setText(formatSeconds(end));
    }

    /** Seconds as "mm:ss.s", e.g. 75.5 gives "01:15.5". */
    static String formatSeconds(float seconds) {
        int minutes = (int) (seconds / 60);
        // %04.1f pads the seconds to four characters, e.g. 5.5 becomes "05.5".
        return String.format(Locale.US, "%02d:%04.1f", minutes, seconds - minutes * 60);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
