/*
 * Builds a control bar at the bottom of a video view. The bar has a back or full-screen button, a
 * play/pause toggle and a seek bar, plus a title and a download button in full-screen mode only.
 * While attached to a window, it polls the player every 500 ms to move the seek bar and an
 * optional external progress listener, and user drags on the seek bar seek the player.
 * setIjkVideoView must be called before the bar is attached or clicked, because the poller, play
 * button and seek bar all use videoView. Back and download clicks go to listeners that may be left
 * unset.
 */
package com.ixnero.polyv;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.easefun.polyvsdk.ijk.IjkVideoView;

/**
 * 播放器控制栏：返回（小屏时为全屏）、标题、播放/暂停、进度条、下载（仅全屏）
 */
public class MediaController extends FrameLayout {
    private IjkVideoView videoView;
    private OnBackListener onBackListener;
    private OnDownloadListener onDownloadListener;
    private OnProgressListener onProgressListener;
    private final TextView btnPlay;
    private final SeekBar seekBar;
    /**
     * Reschedules itself after each run, so progress refreshes twice a second until it is removed
     * on detach.
     */
    private final Runnable updater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            postDelayed(this, 500);
        }
    };

    public MediaController(Context context, boolean fullScreen, String title) {
        super(context);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        // 0x99000000 is black at alpha 0x99 (153 of 255, about 60% opaque), so the video shows
        // through the bar.
        bar.setBackgroundColor(0x99000000);
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        addButton(bar, fullScreen ? "返回" : "全屏").setOnClickListener(v -> {
            if (onBackListener != null) onBackListener.onBack();
        });
        if (fullScreen) {
            addButton(bar, title);
        }
        btnPlay = addButton(bar, "暂停");
        btnPlay.setOnClickListener(v -> {
            if (videoView.isPlaying()) videoView.pause();
            else videoView.start();
            // The label is read after the toggle, so it reflects the player's state after the
            // call.
            btnPlay.setText(videoView.isPlaying() ? "暂停" : "播放");
        });
        seekBar = new SeekBar(context);
        // The seek bar works in thousandths of the duration: progress 250 on a 60,000 ms video
        // maps to 15,000 ms.
        seekBar.setMax(1000);
        bar.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek, so the poller's own setProgress calls do not feed back
                // into the player. The long cast keeps duration × progress from overflowing an
                // int.
                if (fromUser) videoView.seekTo((int) ((long) videoView.getDuration() * progress / 1000));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        if (fullScreen) {
            addButton(bar, "下载").setOnClickListener(v -> {
                if (onDownloadListener != null) onDownloadListener.onDownload();
            });
        }
        setVisibility(GONE);
    }

    private TextView addButton(LinearLayout bar, String text) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(Color.WHITE);
        // Converts 10 dp to pixels; at density 2.0 that is 20 px on each side.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        bar.addView(button);
        return button;
    }

    public void setIjkVideoView(IjkVideoView videoView) {
        this.videoView = videoView;
    }

    /**
     * 叠放在播放器之上
     */
    public void setAnchorView(View anchor) {
        ((ViewGroup) anchor.getParent()).addView(this, anchor.getLayoutParams());
    }

    public void toggleVisiblity() {
        setVisibility(getVisibility() == VISIBLE ? GONE : VISIBLE);
    }

    /**
     * 播放结束，进度置满
     */
    public void setProgressMax() {
        // Also sends the listener its own maximum, so both displays end full.
        seekBar.setProgress(seekBar.getMax());
        btnPlay.setText("播放");
        if (onProgressListener != null) {
            onProgressListener.onProgress(onProgressListener.getMax());
        }
    }

    private void updateProgress() {
        int duration = videoView.getDuration();
        // Skips paused playback and unknown or zero durations, which also avoids dividing by zero.
        if (videoView.isPlaying() && duration > 0) {
            seekBar.setProgress((int) ((long) videoView.getCurrentPosition() * 1000 / duration));
            if (onProgressListener != null) {
                // Same ratio on the listener's scale: 30,000 ms of 60,000 ms with getMax 100 gives
                // 50.
                onProgressListener.onProgress((int) ((long) videoView.getCurrentPosition() * onProgressListener.getMax() / duration));
                onProgressListener.onSecondaryProgress(onProgressListener.getMax());
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Polling starts on attach and stops in onDetachedFromWindow, so a detached bar stops
        // calling the player.
        post(updater);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(updater);
        super.onDetachedFromWindow();
    }

    public void setOnBackListener(OnBackListener onBackListener) {
        this.onBackListener = onBackListener;
    }

    public void setOnDownloadListener(OnDownloadListener onDownloadListener) {
        this.onDownloadListener = onDownloadListener;
    }

    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    public interface OnBackListener {
        void onBack();
    }

    public interface OnDownloadListener {
        void onDownload();
    }

    public interface OnProgressListener {
        void onProgress(int pos);

        void onSecondaryProgress(int pos);

        int getMax();
    }
}
