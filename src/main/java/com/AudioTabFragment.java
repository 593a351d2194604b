/*
 * Lists audio files and plays a tapped one in a dialog that does not close on its own, with a seek
 * bar, a time label, a play button and key handling. Each tap creates a MediaPlayer for the path
 * at the same index in AppConfig.audioPaths, starts it and calls updateProgress. That method sets
 * the bar and, while playing, posts a tick one second later; the tick calls updateProgress again
 * and refreshes the label, so one chain of ticks runs until playback stops. Pausing, Back and
 * onDestroy end the chain by removing every pending message from handler. The player and view
 * fields are shared by the tap handler, the ticks and onDestroy, and hold those of the latest tap.
 */
package com;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalteren.videoeditor.R;

import java.io.File;

public final class AudioTabFragment extends Fragment {

    ListView audioList;
    /**
     * A third of the width in landscape, a fifth of the height in portrait; 1920x1080 gives 640
     * and 1080x1920 gives 384.
     */
    int itemSize;
    AudioAlbumAdapter adapter;
    /**
     * Taps on the time label; an odd count shows the remaining time.
     */
    int clickCount = 0;
    /**
     * Fetched on each tap and used by the volume keys of the player dialog.
     */
    AudioManager audioManager;
    TextView timeText;
    ImageButton playButton;
    private SeekBar seekBar;
    /**
     * Length of the current track in milliseconds, read once when playback starts.
     */
    private long duration = 0;
    /**
     * Every progress tick is posted here, so removeCallbacksAndMessages(null) on it cancels the
     * pending one.
     */
    private final Handler handler = new Handler();
    private MediaPlayer mediaPlayer;
    /**
     * Set by taps on the time label and read by the next tick, so a switch shows within a second.
     */
    boolean showRemaining;
    /**
     * Elapsed milliseconds, taken at start and rewritten by each tick.
     */
    private long position = 0;
    /**
     * Text of elapsed time minus duration, a value at or below zero, as built by
     * AppConfig.formatSignedTime.
     */
    private String currentTime;

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audiotab, container, false);
        audioList = (ListView) view.findViewById(R.id.audio_list);
        adapter = new AudioAlbumAdapter(getActivity());
        audioList.setAdapter(adapter);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        // The larger side is the base; a square screen takes the portrait branch.
        if (width > height) {
            itemSize = width / 3;
        } else {
            itemSize = height / 5;
        }
        audioList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public final void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long l) {
                // Points the volume controls at the music stream, the same stream the player is
                // set to below.
                audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);

                // A new player is created on every tap; the one of an earlier tap was released when
                // its dialog closed.
                mediaPlayer = MediaPlayer.create(getActivity(), Uri.parse(AppConfig.audioPaths.get(position)));
                // MediaPlayer.create returns null when the file cannot be prepared; the player is
                // then left unconfigured, and the first call on it in the try block throws the
                // NullPointerException that the catch turns into an error toast.
                if (mediaPlayer != null) {
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                }
                final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_player);
                // Because the dialog cannot be cancelled, Back does not close it by itself, so the
                // key listener below can stop the ticks and release the player first.
                dialog.setCancelable(false);
                dialog.show();

                final TextView title = (TextView) dialog.findViewById(R.id.txtAudioTitle);
                timeText = (TextView) dialog.findViewById(R.id.txttime);
                playButton = (ImageButton) dialog.findViewById(R.id.btnplay);

                if (AppConfig.audioPaths.get(position) != null) {
                    // Shows only the last path segment, so "/music/a/song.mp3" shows "song.mp3".
                    title.setText(new File(AppConfig.audioPaths.get(position)).getName());
                    seekBar = (SeekBar) dialog.findViewById(R.id.seekBarAudio);

                    try {
                        // Duration and bar maximum are both in milliseconds, so getCurrentPosition
                        // values go straight into the bar.
                        duration = mediaPlayer.getDuration();
                        AudioTabFragment.this.position = mediaPlayer.getCurrentPosition();
                        seekBar.setMax(mediaPlayer.getDuration());
                        // Playback must start before updateProgress, which schedules ticks only
                        // while playing; called first, it would take its else branch and pause at
                        // 0.
                        mediaPlayer.start();
                        updateProgress();
                        playButton.setBackgroundResource(R.drawable.ic_pause);

                        // This listener runs before the SeekBar handles the same event, so each
                        // seek uses the progress left by the previous event, and the release seeks
                        // to where the last move put the thumb. Returning false lets the bar still
                        // move. While paused, dragging moves the bar but does not seek.
                        seekBar.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (mediaPlayer.isPlaying()) {
                                    SeekBar sb = (SeekBar) v;
                                    mediaPlayer.seekTo(sb.getProgress());
                                }
                                return false;
                            }
                        });

                        playButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public final void onClick(final View view) {
                                // Pauses while playing and resumes otherwise.
                                if (mediaPlayer.isPlaying()) {
                                    mediaPlayer.pause();
                                    // Freezes the bar at the paused spot; the pending update is
                                    // dropped, and resuming starts the loop again.
                                    handler.removeCallbacksAndMessages(null);
                                    // Sets the bar to the exact paused spot, since the last tick
                                    // may be up to a second old.
                                    seekBar.setProgress(mediaPlayer.getCurrentPosition());
                                    playButton.setBackgroundResource(R.drawable.ic_play);
                                } else {
                                    mediaPlayer.start();
                                    // Restarts the single chain of ticks that the pause cancelled.
                                    updateProgress();
                                    playButton.setBackgroundResource(R.drawable.ic_pause);
                                }
                            }
                        });
                        // Tapping the time label switches between elapsed and remaining time
                        timeText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The parity of the count picks the mode: after 1 or 3 taps the
                                // label shows remaining time, after 2 or 4 elapsed time.
                                clickCount++;
                                if (clickCount % 2 != 0) {
                                    showRemaining = true;
                                } else {
                                    showRemaining = false;
                                }
                            }
                        });
                        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                // Each key acts once, on its press.
                                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                                    // Returning true consumes these events too, so the dialog
                                    // ignores them.
                                    return true;
                                }
                                // Back stops the updates, releases the player and closes the
                                // dialog.
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    // Ticks are removed before the release, so no pending tick
                                    // calls into a released player.
                                    handler.removeCallbacksAndMessages(null);
                                    mediaPlayer.release();
                                    dialog.dismiss();
                                }
                                if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                                    // The listener consumes every key, so the volume keys are
                                    // applied here by hand, with the system volume panel shown.
                                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                                }
                                if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                                }
                                // Any other key is consumed as well and has no effect.
                                return true;
                            }
                        });
                    } catch (NullPointerException e) {
                        // The dialog closes before the error toast shows.
                        dialog.dismiss();
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_audio_load_failed), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Ends the tick chain before releasing, so no tick runs on a released player once the
        // fragment goes away; only the latest tap's player is released here.
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    /**
     * Needs seekBar and mediaPlayer from a tap. Each tick calls this method first, which posts the
     * next tick before the label is written; a paused or finished player posts nothing, which ends
     * the chain.
     */
    public final void updateProgress() {
        seekBar.setProgress(mediaPlayer.getCurrentPosition());
        if (mediaPlayer.isPlaying()) {
            Runnable progressTick = new Runnable() {
                @Override
                public void run() {
                    updateProgress();
                    position = mediaPlayer.getCurrentPosition();
                    // For position 30000 and duration 200000 the difference is -170000; every
                    // minus is stripped from its text and the label adds one in front.
                    currentTime = AppConfig.formatSignedTime(mediaPlayer.getCurrentPosition() - mediaPlayer.getDuration());
                    String remaining = currentTime.replaceAll("-", "");
                    if (showRemaining) {
                        timeText.setText("-" + remaining);
                    } else {
                        timeText.setText(AppConfig.formatTime(position));
                    }
                    // When playback has ended, the updateProgress call at the top of this tick has
                    // already taken the else branch and posted nothing, so this last tick leaves
                    // the play icon.
                    if (!mediaPlayer.isPlaying())
                        playButton.setBackgroundResource(R.drawable.ic_play);
                }
            };
            handler.postDelayed(progressTick, 1000);
        } else {
            // Reached once playback has ended, as a pause drops the pending update; the bar
            // returns to 0.
            mediaPlayer.pause();
            seekBar.setProgress(0);
        }
    }
}
