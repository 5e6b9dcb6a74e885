/*
 * Plays one video full screen in landscape and lets the viewer queue it for offline download. A
 * caller builds the launch intent with getCallIntent. initView reads the same extras back, then
 * initVideoview wires a MediaController and the IjkVideoView together and calls setVid last, which
 * starts loading. The stored start position is applied once the player is prepared. Leaving
 * through the controller's back action returns the current position as the activity result. The
 * download action fetches the video's metadata, asks for a bitrate, records a DownloadInfo in
 * DBHelper and starts a PolyvDownloader whose callbacks update or remove that record.
 */
package com.ixnero.polyv;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.easefun.polyvsdk.BitRateEnum;
import com.easefun.polyvsdk.PolyvDownloadProgressListener;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.Video;
import com.easefun.polyvsdk.ijk.IjkVideoView;
import com.ixnero.R;
import com.ixnero.base.BaseActivity;
import com.ixnero.polyv.download.DBHelper;
import com.ixnero.polyv.download.DownloadInfo;

public class FullScreenPlayerActivity extends BaseActivity {
    @BindView(R.id.bottom_progressbar)
    ProgressBar bottomProgressbar;
    @BindView(R.id.videoView)
    IjkVideoView videoView;
    @BindView(R.id.loading)
    ProgressBar loading;

    MediaController mediaController;
    String vid;
    String className, name;
    /**
     * Offset to resume from, taken from the "pos" extra and defaulting to 0 when it is absent; the
     * prepared listener seeks here only when it is above zero.
     */
    int stopPosition;

    /**
     * The extra keys written here must match those read in initView; pos is the offset playback
     * resumes from.
     */
    public static Intent getCallIntent(Context contenxt, String className, String name, String vid, int pos) {
        Intent intent = new Intent(contenxt, FullScreenPlayerActivity.class);
        intent.putExtra("vid", vid);
        intent.putExtra("className", className);
        intent.putExtra("name", name);
        intent.putExtra("pos", pos);
        return intent;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_polyv_fullscreen;
    }

    /**
     * Runs before the layout is inflated, since Android rejects requestWindowFeature once content
     * has been set.
     */
    @Override
    @SuppressLint("InlinedApi")
    public void initBeforeSetContentView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Immersive sticky hides the navigation bar; an edge swipe shows it only briefly before it
        // hides again.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        className = getIntent().getStringExtra("className");
        name = getIntent().getStringExtra("name");
        vid = getIntent().getStringExtra("vid");
        stopPosition = getIntent().getIntExtra("pos", 0);
        initVideoview();
    }

    private void initVideoview() {
        // The progress listener's getMax hands this 1000 back to the controller, so it knows the
        // bar's range.
        bottomProgressbar.setMax(1000);
        mediaController = new MediaController(this, true, name);
        mediaController.setIjkVideoView(videoView);
        mediaController.setAnchorView(videoView);

        // Returns the current position with RESULT_OK under "pos", so the caller can resume the
        // same video from there.
        mediaController.setOnBackListener(() -> {
            Intent intent = new Intent();
            intent.putExtra("pos", videoView.getCurrentPosition());
            setResult(RESULT_OK, intent);
            finish();
        });

        mediaController.setOnDownloadListener(new MediaController.OnDownloadListener() {
            @Override
            public void onDownload() {
                // Metadata arrives through a callback; a null Video shows no dialog, so nothing is
                // queued.
                Video.loadVideo(vid, new Video.OnVideoLoaded() {
                    @Override
                    public void onloaded(Video v) {

                        if (null != v) {
                            String[] items = BitRateEnum.getBitRateNameArray(v.getDfNum());
                            AlertDialog.Builder selectDialog = new AlertDialog.Builder(context)
                                    .setTitle("选择下载码率")
                                    .setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Dialog items are 0-based but bitrates start at 1, so
                                            // the first item (which = 0) requests bitrate 1.
                                            int bitrate = which + 1;
                                            DownloadInfo downloadInfo = new DownloadInfo(FullScreenPlayerActivity.this.vid, className, name, v.getDuration(), v.getFilesize(bitrate), bitrate);
                                            // A record that is already present only produces a
                                            // toast. A new record is stored before the downloader
                                            // starts, so the failure callback has an entry to
                                            // delete.
                                            if (!DBHelper.isAdd(downloadInfo)) {
                                                DBHelper.addDownloadFile(downloadInfo);
                                                PolyvDownloader polyvDownloader = PolyvDownloaderManager.getPolyvDownloader(downloadInfo.vid, bitrate);
                                                polyvDownloader.setPolyvDownloadProressListener(new PolyvDownloadProgressListener() {
                                                    // Holds the latest total from onDownload so the
                                                    // success callback can write total/total as the
                                                    // completed amount; if no progress was ever reported
                                                    // it stays 0.
                                                    private long total;

                                                    @Override
                                                    public void onDownloadSuccess() {
                                                        DBHelper.updatePercent(downloadInfo, total, total);
                                                        // The toast goes through runOnUiThread so it is
                                                        // shown on the main thread whichever thread calls
                                                        // this listener.
                                                        if (null != context)
                                                            runOnUiThread(() -> {
                                                                showToast("当前视频下载完成");
                                                            });
                                                    }

                                                    @Override
                                                    public void onDownloadFail(
                                                            PolyvDownloaderErrorReason errorReason) {
                                                        // Drops the record stored before start, so a failed
                                                        // download leaves no entry behind.
                                                        DBHelper.deleteDownloadFile(downloadInfo);
                                                    }

                                                    @Override
                                                    public void onDownload(long current, long total) {
                                                        this.total = total;
                                                    }

                                                });

                                                polyvDownloader.start();
                                            } else {
                                                showToast("下载任务已经存在或者已经下载完成");
                                            }

                                            // Choosing an item both starts the work and closes the
                                            // dialog, so there is no separate confirm button.
                                            dialog.dismiss();
                                        }
                                    });

                            // show() returns the dialog itself; tapping outside it cancels without
                            // queuing anything.
                            selectDialog.show().setCanceledOnTouchOutside(true);
                        }
                    }
                });
            }
        });

        mediaController.setOnProgressListener(new MediaController.OnProgressListener() {
            @Override
            public void onProgress(int pos) {
                bottomProgressbar.setProgress(pos);
                Log.d("ixnero", "onProgress: " + pos);
            }

            @Override
            public void onSecondaryProgress(int pos) {
                bottomProgressbar.setSecondaryProgress(pos);
            }

            @Override
            public int getMax() {
                return bottomProgressbar.getMax();
            }
        });
        videoView.setMediaController(mediaController);
        // The loading spinner is handed to the view to show while the stream buffers.
        videoView.setMediaBufferingIndicator(loading);
        // 片头广告
        videoView.setOpenTeaser(true);
        videoView.setOpenAd(true);
        // 问答
        videoView.setOpenQuestion(true);
        // 全屏手势控制
        videoView.setNeedGestureDetector(true);
        videoView.setVideoLayout(1);
        videoView.setOnPreparedListener(player -> {
            // Applies layout mode 1 again once the media is prepared, then restores the saved
            // position.
            videoView.setVideoLayout(1);
            if (stopPosition > 0) {
                videoView.seekTo(stopPosition);
            }
            android.util.Log.d("ixnero", String.format("是否在线播放 %b", !videoView.isLocalPlay()));

        });
        videoView.setOnVideoPlayErrorLisener(errorReason -> {
            errorReason.getType();
            return false;
        });

        videoView.setOnPlayPauseListener(new IjkVideoView.OnPlayPauseListener() {
            @Override
            public void onPlay() {
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onCompletion() {
                // On completion the controller is pushed to its maximum, so the bar reads as
                // finished.
                mediaController.setProgressMax();
            }
        });

        videoView.setLeftUp((start, end) -> {
            Log.d("ixnero", String.format("LeftUp %b %b brightness %d", start, end, videoView.getBrightness()));
            // A left-side swipe up raises brightness by 5, capped at 100; for example, 98 becomes
            // 103 and is clamped to 100.
            int brightness = videoView.getBrightness() + 5;
            if (brightness > 100) brightness = 100;
            videoView.setBrightness(brightness);
        });

        videoView.setLeftDown((start, end) -> {
            Log.d("ixnero", String.format("LeftDown %b %b brightness %d", start, end, videoView.getBrightness()));
            // A left-side swipe down lowers brightness by 5 with a floor of 0; for example, 3
            // becomes -2 and is clamped to 0.
            int brightness = videoView.getBrightness() - 5;
            if (brightness < 0) brightness = 0;
            videoView.setBrightness(brightness);
        });
        videoView.setRightUp((start, end) -> {
            Log.d("ixnero", String.format("RightUp %b %b volume %d", start, end, videoView.getVolume()));
            // A right-side swipe up raises volume in steps of 10, capped at 100; for example, 95 +
            // 10 = 105 is stored as 100.
            int volume = videoView.getVolume() + 10;
            if (volume > 100) volume = 100;
            videoView.setVolume(volume);
        });

        videoView.setRightDown((start, end) -> {
            Log.d("ixnero", String.format("RightDown %b %b volume %d", start, end, videoView.getVolume()));
            // A right-side swipe down lowers volume by 10 with a floor of 0; for example, 4 - 10 =
            // -6 is stored as 0.
            int volume = videoView.getVolume() - 10;
            if (volume < 0) volume = 0;
            videoView.setVolume(volume);
        });

        // Horizontal swipes only log; they do not seek.
        videoView.setSwipeLeft((start, end) -> {
            Log.d("ixnero", String.format("SwipeLeft %b %b", start, end));
        });

        videoView.setSwipeRight((start, end) -> {
            Log.d("ixnero", String.format("SwipeRight %b %b", start, end));
        });

        // A single tap shows or hides the controller.
        videoView.setClick((start, end) -> {
            mediaController.toggleVisiblity();
        });
        // Set last, after every listener is attached, so the prepared listener and the seek are in
        // place before this vid starts loading.
        videoView.setVid(vid);
    }

    @Override
    protected void onDestroy() {
        // Stops the player before the activity's own teardown runs.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
