/*
 * Shows the user's Polyv video downloads as two lists built from the rows DBHelper returns:
 * unfinished files one per row, and finished files grouped into one row per class with a file
 * count. Both lists are rebuilt on every resume and whenever a DownloadRefreshEvent is delivered
 * to the Otto subscriber. Tapping a class opens its detail screen. Long-pressing an unfinished
 * file asks for confirmation, then removes it from the Polyv downloader, its local video and the
 * database before that list is rebuilt.
 */
package com.ixnero.polyv.download;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.ixnero.R;
import com.ixnero.adapter.DownloadClassAdapter;
import com.ixnero.adapter.DownloadingAdapter;
import com.ixnero.base.BaseActivity;
import com.ixnero.event.DownloadRefreshEvent;
import com.ixnero.ui.NoScrollListView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class MyDownloadListActivity extends BaseActivity {
    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_download_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleView.setText("我的下载");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is loaded before the listeners are set, and the listeners read the list and adapter
        // fields at click time, so they keep working after later rebuilds replace those fields.
        initDownloadingData();
        initDownloadingList();
        initDownloadData();
        initDownloadList();
    }

    private void initDownloadData() {
        ArrayList<DownloadInfo> temp = DBHelper.getDownloadFiles();
        downloadDatas = new ArrayList<>();
        for (DownloadInfo info : temp) {
            // The test reduces to percent != 0 && percent == total, so only finished files are
            // counted; for example rows A done, A done, B done and C half-done give [A:2, B:1].
            if (!(0 == info.percent || info.percent != info.total)) {
                DownloadCate cate = new DownloadCate();
                cate.className = info.className;
                // contains and indexOf rely on DownloadCate.equals, which compares className only,
                // so the fresh probe finds the existing group whatever its count.
                if(downloadDatas.contains(cate)) { //每个课程中下载文件的个数
                    DownloadCate listed = downloadDatas.get(downloadDatas.indexOf(cate));
                    listed.count++;
                } else {
                    cate.count = 1;
                    downloadDatas.add(cate);
                }
            }
        }

        downloadClassAdapter = new DownloadClassAdapter(downloadDatas);
        lvDownload.setAdapter(downloadClassAdapter);
    }

    private void initDownloadList() {
        lvDownload.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i is used directly as an index into downloadDatas, the list handed to
                // the adapter.
                startActivity(MyDownloadDetailActivity.getCallIntent(context,downloadDatas.get(i).className));
            }
        });

        lvDownload.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
    }

    private void initDownloadingData() {
        ArrayList<DownloadInfo> temp = DBHelper.getDownloadFiles();
        downloadingDatas = new ArrayList<>();
        for (DownloadInfo info : temp) {
            // This is the same test as in initDownloadData with the result inverted: finished
            // files are skipped, and rows with percent 0 or percent not equal to total are kept.
            if (!(0 == info.percent || info.percent != info.total)) {
                continue;
            }
            downloadingDatas.add(info);
        }
        downloadingAdapter = new DownloadingAdapter(this, downloadingDatas,lvDownloading);
        lvDownloading.setAdapter(downloadingAdapter);
    }

    private void initDownloadingList() {
        lvDownloading.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long id) {
                final DownloadInfo info = downloadingAdapter.getItem(position);
                // The downloader is looked up before the dialog is shown so the delete handler can
                // use it; it may be null, which is checked below.
                final PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(info.vid, info.bitrate);
                new AlertDialog.Builder(context)
                        .setTitle("是否删除当前选中项?")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The order is manager entry, then local video when a downloader
                                // exists, then the database row; only the unfinished list is
                                // rebuilt because a long-pressed row is never a finished one.
                                PolyvDownloaderManager.clearPolyvDownload(info.vid, info.bitrate);
                                if(downloader != null) {
                                    downloader.deleteVideo(info.vid, info.bitrate);
                                }
                                DBHelper.deleteDownloadFile(info);
                                initDownloadingData();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .setCancelable(false)
                        .create().show();
                return true;
            }
        });
    }

    @Subscribe
    public void onDownloadRefreshEvent(DownloadRefreshEvent event) {
        Log.d("ixnero", "onDownloadRefreshEvent: ");
        // Rebuilds data and adapters for both lists; the listeners set in onResume stay attached
        // to the views.
        initDownloadingData();
        initDownloadData();
    }

    DownloadingAdapter downloadingAdapter;
    DownloadClassAdapter downloadClassAdapter;
    ArrayList<DownloadInfo> downloadingDatas;
    ArrayList<DownloadCate> downloadDatas;

    @BindView(R.id.backBtn)
    ImageButton backBtn;

    @BindView(R.id.titleView)
    TextView titleView;

    @BindView(R.id.lv_downloading)
    NoScrollListView lvDownloading;

    @BindView(R.id.lv_download)
    NoScrollListView lvDownload;


    @Override
    @OnClick(R.id.backBtn)
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * One row of the finished list: a class name and how many finished files belong to it.
     * Equality and hash use className alone, which must be non-null.
     */
    public static class DownloadCate {
        public String className;
        public int count;

        @Override
        public int hashCode() {
            return this.className.hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            return this.className.equals(((DownloadCate) obj).className);
        }
    }
}
