/*
 * Lists the finished downloads of one course, named by the className extra. Tapping a row opens
 * the full-screen player for that video. Long-pressing asks for confirmation, then removes the
 * download from the downloader manager, its files and the database, and reloads the list. The list
 * is rebuilt from the whole database each time and shows only rows that are finished and belong to
 * this course.
 */
package com.ixnero.polyv.download;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.ixnero.R;
import com.ixnero.adapter.MyDownloadDetailAdapter;
import com.ixnero.base.BaseActivity;
import com.ixnero.polyv.FullScreenPlayerActivity;

import java.util.ArrayList;

/**
 * 某课程下已下载完成的视频列表
 */
public class MyDownloadDetailActivity extends BaseActivity {

    @BindView(R.id.lv_download)
    ListView lvDownload;
    @BindView(R.id.titleView)
    TextView titleView;
    String className;

    MyDownloadDetailAdapter adapter;
    ArrayList<DownloadInfo> downloadInfos;

    /**
     * The course name goes under the className key that initView reads back.
     */
    public static Intent getCallIntent(Context context, String courseName) {
        Intent intent = new Intent(context, MyDownloadDetailActivity.class);
        intent.putExtra("className", courseName);
        return intent;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_download_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        className = getIntent().getStringExtra("className");
        titleView.setText(className);
        initListData();
        // Position i indexes downloadInfos, which is the same list the current adapter shows, so
        // the row and record match; the trailing 0 is passed unchanged to the player intent.
        lvDownload.setOnItemClickListener((adapterView, view, i, l) -> {
            DownloadInfo info = downloadInfos.get(i);
            startActivity(FullScreenPlayerActivity.getCallIntent(context, info.className, info.title,
                    info.vid, 0));
        });
        lvDownload.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int potision, long l) {
                DownloadInfo info = downloadInfos.get(potision);
                // Looked up before the dialog opens so the delete handler uses this downloader;
                // the result can be null, hence the check before deleting files.
                final PolyvDownloader downloader =
                        PolyvDownloaderManager.getPolyvDownloader(info.vid, info.bitrate);
                AlertDialog alertDialog = new AlertDialog.Builder(context)
                        .setTitle("是否删除当前选中项?")
                        .setPositiveButton("删除", (dialogInterface, i) -> {
                            PolyvDownloaderManager.clearPolyvDownload(info.vid, info.bitrate);
                            if (downloader != null) {
                                downloader.deleteVideo(info.vid, info.bitrate);
                            }
                            // The database row goes last, after the manager entry and files, and
                            // the reload then drops the item from the list.
                            DBHelper.deleteDownloadFile(info);
                            initListData();
                        })
                        .setNegativeButton("取消", (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                        })
                        .setCancelable(false)
                        .create();
                alertDialog.show();
                return true;
            }
        });
    }

    /**
     * Builds a new list and a new adapter on each call, so clicks always index the rows on screen.
     * Rows need a nonzero percent equal to total: 500 of 500 is shown, while 300 of 500 and 0 of 0
     * are not.
     */
    void initListData() {
        ArrayList<DownloadInfo> temp = DBHelper.getDownloadFiles();
        downloadInfos = new ArrayList<>();
        for (DownloadInfo info : temp) {
            if (info.percent != 0 && info.percent == info.total) {
                if (info.className.equals(className)) {
                    downloadInfos.add(info);
                }
            }
        }
        adapter = new MyDownloadDetailAdapter(downloadInfos);
        lvDownload.setAdapter(adapter);
    }

    /**
     * Bound to the on-screen back button so it acts like the system back key.
     */
    @Override
    @OnClick(R.id.backBtn)
    public void onBackPressed() {
        super.onBackPressed();
    }

}
