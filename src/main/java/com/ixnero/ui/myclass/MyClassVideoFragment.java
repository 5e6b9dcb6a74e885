/*
 * Shows the videos of one course and plays them in an embedded player. When the view is set up,
 * the fragment requests the course detail for the current user and course id. It flattens the
 * chapters into a catalog of lessons that have a video id and selects the first lesson. Only then
 * does it create the adapter and wire up the player, so every listener set in initVideoView can
 * rely on adapter and classDetail being set. Tapping a lesson changes the selection, and the play
 * button starts the selected video. The controller's back control opens full screen, and that
 * activity's result resumes or resets the embedded player. Download events posted on the bus open
 * a bitrate dialog, record the download and start it.
 */
package com.ixnero.ui.myclass;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.easefun.polyvsdk.BitRateEnum;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.Video;
import com.easefun.polyvsdk.ijk.IjkVideoView;
import com.easefun.polyvsdk.ijk.OnPreparedListener;
import com.ixnero.App;
import com.ixnero.R;
import com.ixnero.adapter.MyClassVideoAdapter;
import com.ixnero.api.Api;
import com.ixnero.api.BaseResp;
import com.ixnero.base.BaseFragment;
import com.ixnero.event.BusProvider;
import com.ixnero.event.ClassisoverEvent;
import com.ixnero.event.DownloadVideoEvent;
import com.ixnero.model.MyClassCatelog;
import com.ixnero.model.MyClassInfo;
import com.ixnero.polyv.FullScreenPlayerActivity;
import com.ixnero.polyv.MediaController;
import com.ixnero.polyv.download.DBHelper;
import com.ixnero.polyv.download.DownloadInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import rx.functions.Action1;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 *
 * 我的课程视频页面
 *
 */

public class MyClassVideoFragment extends BaseFragment {

    /**视频播放器*/
    @BindView(R.id.videoView) IjkVideoView videoView;
    /**目录列表*/
    @BindView(R.id.catalagList) StickyListHeadersListView catalagList;
    /**视频封面*/
    @BindView(R.id.videoImage) ImageView videoImage;
    /**播放按钮*/
    @BindView(R.id.playBtn) ImageButton playBtn;
    /**加载进度*/
    @BindView(R.id.loading) ProgressBar loading;
    /**视频根布局*/
    @BindView(R.id.videoRoot) RelativeLayout videoRoot;

    /**
     * Assigned only after the detail request returns at least one playable lesson, so it stays
     * null until then.
     */
    MyClassVideoAdapter adapter;
    /**课程ID*/
    int crid;
    /**课程信息*/
    MyClassInfo classDetail;
    /**目录列表*/
    ArrayList<MyClassCatelog> catelogs;

    /**
     * Request code that marks the full-screen player's result in onActivityResult.
     */
    static int REQUEST_CODE_FULLSCREEN = 999;

    /**
     * 创建 我的课程视频Fragment
     * @param crid 课程ID
     */
    public static MyClassVideoFragment newInstance(int crid) {
        // The title and course id go into the arguments bundle, so the fragment keeps them when
        // the system recreates it.
        MyClassVideoFragment fragment = new MyClassVideoFragment();
        Bundle args = new Bundle();
        args.putString("pageTitle", "课程视频");
        args.putInt("crid", crid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_myclass_video;
    }

    @Override
    protected void initView() {
        // Must be read before initList, because the detail request is keyed by this course id.
        crid = getArguments().getInt("crid");
        initList();
    }


    private void initList() {
        // A tap does something only on a lesson that is not yet selected. It clears every flag and
        // sets one, so exactly one lesson stays selected. It also stops playback and hides the
        // player, so the next press of the play button loads the new lesson's vid.
        catalagList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyClassCatelog catelog = adapter.getItem(position);
                MyClassInfo.ClassInfo classInfo = catelog.classInfo;
                if (!classInfo.isSelected) {
                    for (MyClassCatelog c : adapter.getItems()) {
                        c.classInfo.isSelected = false;
                    }
                    classInfo.isSelected = true;
                    adapter.notifyDataSetChanged();

                    playBtn.setVisibility(View.VISIBLE);
                    videoView.stopPlayback();
                    videoView.setVisibility(View.GONE);
                }
            }
        });

        // The first action handles the response and the second only logs a failure, so a network
        // error leaves the catalog empty and the player unset.
        Api.getApiService().myClassDetail(App.getUserInfo().uid, crid)
                .compose(applySchedulers())
                .subscribe(new Action1<BaseResp<MyClassInfo>>() {
                    @Override
                    public void call(BaseResp<MyClassInfo> resp) {
                        if (resp.isOk()) {
                            classDetail = resp.data;
                            // For example, an expired course counts as over. A finished course
                            // with courseclass 2 is also over, but with courseclass 1 it is not
                            // over unless it has expired. The event is posted before the early
                            // return, so subscribers learn the state in both cases.
                            boolean isOver = classDetail.isexpire || (classDetail.islearnover == 1 && classDetail.courseclass != 1);
                            BusProvider.getInstance().post(new ClassisoverEvent(isOver));
                            // 课程已结束，不加载目录
                            if (isOver) {
                                return ;
                            }
                            // 构建目录列表
                            catelogs = new ArrayList<MyClassCatelog>();
                            // Each lesson becomes one entry that carries its chapter's title. For
                            // example, chapter A with two lessons, one of them without a vid, plus
                            // chapter B with one lesson gives two entries.
                            for (int i = 0; i < classDetail.classList.size(); i ++) {
                                MyClassInfo.ClassList theClass = classDetail.classList.get(i);
                                String chaptertitle = theClass.chaptertitle;
                                for (int j = 0; j < theClass.list.size(); j++) {
                                    MyClassInfo.ClassInfo classInfo = theClass.list.get(j);
                                    MyClassCatelog catelog = new MyClassCatelog(chaptertitle, classInfo);
                                    // A lesson without a video id is dropped, even though its
                                    // entry was already built.
                                    if (isEmpty(classInfo.vid)) {
                                        continue;
                                    }
                                    catelogs.add(catelog);
                                }
                            }
                            // 没有可播放的视频，不处理
                            if (catelogs.size() == 0) {
                                return ;
                            }

                            // 第一个目录默认选中
                            catelogs.get(0).classInfo.isSelected = true;
                            // 显示封面图
                            ImageLoader.getInstance().displayImage(catelogs.get(0).classInfo.img, videoImage);

                            // courseclass is passed to the adapter along with the entries.
                            adapter = new MyClassVideoAdapter(getContext(), catelogs, classDetail.courseclass);
                            catalagList.setAdapter(adapter);
                            // 初始化播放器对象，设置参数
                            initVideoView();
                        } else {
                            showToast(resp.error);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e("ixnero", "myClassDetail: ", throwable);
                    }
                });
    }

    private void initVideoView() {
        final MediaController mediaController = new MediaController(getContext(), false, "");
        mediaController.setIjkVideoView(videoView);
        mediaController.setAnchorView(videoView);
        // The back control opens the full-screen player with the current position, so playback
        // continues there. The result comes back through REQUEST_CODE_FULLSCREEN.
        mediaController.setOnBackListener(new MediaController.OnBackListener() {
            @Override
            public void onBack() {
                startActivityForResult(
                        // 传入 课程名，目录名，视频ID，当前播放进度
                        FullScreenPlayerActivity.getCallIntent(getContext(),
                                classDetail.baseInfo.name,
                                adapter.getSelectedClass().name,
                                adapter.getSelectedClass().vid,
                                videoView.getCurrentPosition()),
                        REQUEST_CODE_FULLSCREEN);
            }
        });
        videoView.setMediaController(mediaController);
        // The loading progress bar serves as the buffering indicator while the video loads.
        videoView.setMediaBufferingIndicator(loading);
        videoView.setOpenTeaser(true);
        videoView.setOpenAd(true);
        videoView.setOpenQuestion(true);

        videoView.setNeedGestureDetector(true);//开启手势
        videoView.setVideoLayout(1);

        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // The same layout mode set before preparation is applied again once the media is
                // ready.
                videoView.setVideoLayout(1);
                Log.d("ixnero", String.format("是否在线播放 %b", !videoView.isLocalPlay()));
            }
        });

        videoView.setOnVideoPlayErrorLisener(new IjkVideoView.OnVideoPlayErrorLisener() {
            @Override
            public boolean onVideoPlayError(IjkVideoView.ErrorReason errorReason) {
                errorReason.getType();
                return false;
            }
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
                //视频播放完了
                mediaController.setProgressMax();
            }
        });

        videoView.setClick(new IjkVideoView.Click() {
            @Override
            public void callback(boolean go2Full, boolean onClick) {
                // Tapping the video only toggles the controller; both flags are ignored.
                mediaController.toggleVisiblity();
            }
        });

        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button hides itself and reveals the player, then setVid loads the currently
                // selected lesson's video.
                playBtn.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);

                videoView.setVid(adapter.getSelectedClass().vid);
            }
        });

        // The button is shown only once setup has finished.
        playBtn.setVisibility(View.VISIBLE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the full-screen request is handled. A returned position of 0
        // resets to the play button; any other value seeks the embedded player to where full
        // screen left off.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_FULLSCREEN) {
                int pos = data.getIntExtra("pos", 0);
                if (pos == 0) {
                    // 退出时播放结束了
                    videoView.setVisibility(View.GONE);
                    playBtn.setVisibility(View.VISIBLE);
                } else {
                    videoView.seekTo(pos);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Playback is stopped before the parent tears down the view, while videoView is still
        // bound.
        videoView.stopPlayback();
        super.onDestroyView();
    }

    /**
     * Receives download requests posted on the bus and passes the lesson and position on to
     * downloadVideo.
     */
    @Subscribe
    public void onDownloadVideoEvent(final DownloadVideoEvent event) {
        downloadVideo(event.classInfo, event.position);
    }


    public void downloadVideo(final MyClassInfo.ClassInfo classInfo, int position) {

        // Video metadata loads asynchronously. If no video comes back, no dialog is shown.
        Video.loadVideo(classInfo.vid, new Video.OnVideoLoaded() {
            @Override
            public void onloaded(final Video loadedVideo) {
                if (loadedVideo == null) {
                    return;
                }

                // The number of choices follows the video's getDfNum value, and the first choice
                // is preselected.
                String[] bitrates = BitRateEnum.getBitRateNameArray(loadedVideo.getDfNum());

                AlertDialog dialog = new AlertDialog.Builder(getContext())
                        .setTitle("选择下载码率")
                        .setSingleChoiceItems(bitrates, 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // The list index starts at 0 but bitrates are numbered from 1. For
                                // example, picking the second item gives which = 1 and bitrate 2,
                                // and that value is used for the file size and the downloader.
                                int bitrate = which + 1;
                                DownloadInfo downloadInfo = new DownloadInfo(classInfo.vid,
                                        MyClassVideoFragment.this.classDetail.baseInfo.name, classInfo.name,
                                        loadedVideo.getDuration(), loadedVideo.getFilesize(bitrate), bitrate);
                                // The database check stops the same download from being added
                                // twice. A new entry is saved before its downloader starts.
                                if(!DBHelper.isAdd(downloadInfo)) {
                                    DBHelper.addDownloadFile(downloadInfo);
                                    //开始下载
                                    PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(downloadInfo.vid,bitrate);
                                    downloader.start();
                                    adapter.notifyDataSetChanged();
                                    showToast("已加入下载队列！");
                                } else {
                                    showToast("下载任务已经存在或者已经下载完成");
                                }
                                adapter.notifyDataSetChanged();
                                // The dialog closes after one choice, so each request queues at
                                // most one download.
                                dialog.dismiss();
                            }
                        })
                        .create();
                dialog.show();
            }
        });
    }
}
