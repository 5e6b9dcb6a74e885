/*
 * Plays nothing: the position is a number moved forward by the uptime clock since the last start
 * or seek, and completion is a delayed runnable posted for the time left, whereas a real player
 * takes both from the decoded stream.
 */
package com.easefun.polyvsdk.ijk;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.easefun.polyvsdk.PolyvSDKClient;
import com.easefun.polyvsdk.Video;

import java.io.File;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Stand-in for the Polyv SDK's player view. Decoding and drawing video is a renderer's work and is
 * not rebuilt: this plain view keeps the vid, the play position (advancing with the clock while
 * playing), brightness and volume, plays locally when the vid's file is in the download dir, calls
 * the prepared / play / pause / completion listeners, and maps a tap and drags on its left or right
 * half to the click, brightness and volume listeners.
 */
public class IjkVideoView extends View {

    public interface OnVideoPlayErrorLisener {
        boolean onVideoPlayError(ErrorReason errorReason);
    }

    public interface OnPlayPauseListener {
        void onPlay();

        void onPause();

        void onCompletion();
    }

    public interface Gesture {
        void callback(boolean start, boolean end);
    }

    public interface Click extends Gesture {
    }

    public static class ErrorReason {
        private final String type;

        ErrorReason(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * The prepared listener receives this empty player object; the ijkplayer IMediaPlayer it
     * imitates offers playback controls and queries, and none of them exist on this one.
     */
    private final IMediaPlayer player = new IMediaPlayer() {
    };
    private final Runnable completion = this::complete;
    private View controller;
    private View bufferingIndicator;
    private OnPreparedListener preparedListener;
    private OnVideoPlayErrorLisener errorListener;
    private OnPlayPauseListener playPauseListener;
    private Click click;
    private Gesture leftUp, leftDown, rightUp, rightDown, swipeLeft, swipeRight;
    private boolean needGesture;
    private String vid;
    private boolean localPlay;
    private boolean playing;
    private int duration;
    private int position;
    private long startedAt;
    private int brightness = 50;
    private int volume = 50;
    private float downX, downY;

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setVid(String vid) {
        stopPlayback();
        this.vid = vid;
        File[] local = PolyvSDKClient.getInstance().getDownloadDir() == null ? null
                : PolyvSDKClient.getInstance().getDownloadDir().listFiles((dir, name) -> name.startsWith(vid + "_") && name.endsWith(".mp4"));
        localPlay = local != null && local.length > 0;
        setIndicator(VISIBLE);
        Video.loadVideo(vid, video -> {
            if (!vid.equals(this.vid)) {
                return;
            }
            setIndicator(GONE);
            if (video == null && !localPlay) {
                if (errorListener != null) {
                    errorListener.onVideoPlayError(new ErrorReason("VIDEO_LOAD_FAILED"));
                }
                return;
            }
            // With a local file but no loaded metadata, duration stays 0, so no completion is ever
            // scheduled and getCurrentPosition grows without bound.
            duration = video == null ? 0 : parseDuration(video.getDuration());
            if (controller != null) {
                controller.setVisibility(VISIBLE);
            }
            if (preparedListener != null) {
                preparedListener.onPrepared(player);
            }
            start();
        });
    }

    private static int parseDuration(String text) {
        int ms = 0;
        for (String part : text.split(":")) {
            ms = ms * 60 + Integer.parseInt(part.trim());
        }
        return ms * 1000;
    }

    private void setIndicator(int visibility) {
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(visibility);
        }
    }

    public void start() {
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
        if (playPauseListener != null) {
            playPauseListener.onPlay();
        }
    }

    public void pause() {
        position = getCurrentPosition();
        playing = false;
        removeCallbacks(completion);
        if (playPauseListener != null) {
            playPauseListener.onPause();
        }
    }

    public void stopPlayback() {
        playing = false;
        position = 0;
        vid = null;
        removeCallbacks(completion);
    }

    public void seekTo(int pos) {
        position = pos;
        startedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
    }

    private void scheduleCompletion() {
        removeCallbacks(completion);
        if (playing && duration > 0) {
            postDelayed(completion, Math.max(0, duration - position));
        }
    }

    private void complete() {
        playing = false;
        position = duration;
        if (playPauseListener != null) {
            playPauseListener.onCompletion();
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public int getCurrentPosition() {
        if (!playing) {
            return position;
        }
        int pos = position + (int) (SystemClock.uptimeMillis() - startedAt);
        return duration > 0 ? Math.min(pos, duration) : pos;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isLocalPlay() {
        return localPlay;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            float dy = event.getY() - downY;
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            Gesture gesture;
            if (Math.abs(dx) < slop && Math.abs(dy) < slop) {
                gesture = click;
            } else if (!needGesture) {
                gesture = null;
            } else if (Math.abs(dy) >= Math.abs(dx)) {
                boolean left = downX < getWidth() / 2f;
                gesture = dy < 0 ? (left ? leftUp : rightUp) : (left ? leftDown : rightDown);
            } else {
                gesture = dx < 0 ? swipeLeft : swipeRight;
            }
            if (gesture != null) {
                gesture.callback(gesture != click, true);
            }
        }
        return true;
    }

    public void setMediaController(View controller) {
        this.controller = controller;
    }

    public void setMediaBufferingIndicator(View indicator) {
        bufferingIndicator = indicator;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnVideoPlayErrorLisener(OnVideoPlayErrorLisener listener) {
        errorListener = listener;
    }

    public void setOnPlayPauseListener(OnPlayPauseListener listener) {
        playPauseListener = listener;
    }

    public void setClick(Click click) {
        this.click = click;
    }

    public void setLeftUp(Gesture gesture) {
        leftUp = gesture;
    }

    public void setLeftDown(Gesture gesture) {
        leftDown = gesture;
    }

    public void setRightUp(Gesture gesture) {
        rightUp = gesture;
    }

    public void setRightDown(Gesture gesture) {
        rightDown = gesture;
    }

    public void setSwipeLeft(Gesture gesture) {
        swipeLeft = gesture;
    }

    public void setSwipeRight(Gesture gesture) {
        swipeRight = gesture;
    }

    public void setNeedGestureDetector(boolean need) {
        needGesture = need;
    }

    /**
     * Teaser, ad, question and layout options belong to the real player; the stand-in shows none.
     */
    public void setOpenTeaser(boolean open) {
    }

    public void setOpenAd(boolean open) {
    }

    public void setOpenQuestion(boolean open) {
    }

    public void setVideoLayout(int layout) {
    }
}
