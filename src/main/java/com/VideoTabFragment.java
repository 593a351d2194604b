/*
 * Lists the videos that AppConfig.loadVideos returns for AppConfig.videoPaths and shows a toast
 * when there are none. It also holds fields for a VideoView, a seek bar, two time labels and a
 * play button, with a runnable that refreshes them from the VideoView. Once posted to handler,
 * that runnable reposts itself every 100 ms until its callbacks are removed, and it needs all
 * those fields set before its first run.
 */
package com;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.dalteren.videoeditor.R;

public final class VideoTabFragment extends Fragment {

    /**
     * This tab's list; an instance field, so no destroyed My Album is held through it.
     */
    public ListView videoList;
    VideoListAdapter adapter;
    /**
     * Landscape 1920x1080 gives itemHeight 1920 / 2.1 = 914; portrait 1080x1920 gives 1920 / 1.5 =
     * 1280.
     */
    int itemHeight, screenWidth, screenHeight;
    VideoView videoView;
    int playbackPosition = 0;
    ImageButton playButton;
    private TextView positionText, durationText;
    private SeekBar seekBar;
    private Handler handler = new Handler();
    private AppConfig appConfig;
    /**
     * Bar maximum and progress both use the VideoView's milliseconds; the maximum is read again on
     * every run, so it follows a duration that becomes known only after loading.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            seekBar.setProgress(videoView.getCurrentPosition());
            seekBar.setMax(videoView.getDuration());
            // Reposting here keeps one run every 100 ms for as long as it is not removed.
            handler.postDelayed(this, 100);
            durationText.setText("" + AppConfig.formatTime(videoView.getDuration()));
            positionText.setText("" + AppConfig.formatTime(videoView.getCurrentPosition()));
            // The icon follows the actual play state on every run, whatever started or stopped
            // playback.
            if (videoView.isPlaying()) {
                playButton.setBackgroundResource(R.drawable.ic_pause);
            }
            if (!videoView.isPlaying()) {
                playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
    };

    public VideoTabFragment() {
        appConfig = new AppConfig();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_videotab, container, false);
        videoList = (ListView) view.findViewById(R.id.video_list);
        // The list from loadVideos is what the adapter shows and counts.
        adapter = new VideoListAdapter(getActivity(), AppConfig.loadVideos(AppConfig.videoPaths));
        videoList.setAdapter(adapter);
        // The toast shows when no saved video was loaded.
        if (adapter.getCount() == 0) {
            Toast.makeText(getActivity(), "NO Videos Found", Toast.LENGTH_SHORT).show();
        }
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        if (screenWidth > screenHeight) {
            itemHeight = (int) (screenWidth / 2.1);
        } else {
            itemHeight = (int) (screenHeight / 1.5);
        }
        return view;
    }
}
