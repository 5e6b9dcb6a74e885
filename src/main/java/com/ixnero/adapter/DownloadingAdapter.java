/*
 * Lists in-progress Polyv video downloads, each row with a name, a size text, a progress bar and a
 * play/pause button. Each bind reloads the row's record from DBHelper by id and fetches the
 * PolyvDownloader for its vid and bitrate. It then sets a listener on that downloader. Progress is
 * saved to the database and to the list item, and the list is refreshed on the UI thread. Success
 * posts a DownloadRefreshEvent. Failure shows a toast naming the task and the error. The button
 * starts or stops the same downloader, and the context must be an Activity because the callbacks
 * cast it to one.
 */
package com.ixnero.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.easefun.polyvsdk.PolyvDownloadProgressListener;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.ixnero.R;
import com.ixnero.base.BaseListAdapter;
import com.ixnero.event.BusProvider;
import com.ixnero.event.DownloadRefreshEvent;
import com.ixnero.polyv.download.DBHelper;
import com.ixnero.polyv.download.DownloadInfo;

import java.util.ArrayList;

public class DownloadingAdapter extends BaseListAdapter<DownloadInfo> {
    /**
     * Cast to Activity inside the download callbacks, so passing any other Context fails with a
     * ClassCastException on the first progress or success callback.
     */
    Context context;
    ListView listView;

    public DownloadingAdapter(Context c, ArrayList<DownloadInfo> datas, ListView lv) {
        super(datas);
        context = c;
        listView = lv;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_downloading;
    }

    @Override
    protected BaseViewHolder getViewHolder(View view, int position) {
        return new ViewHolder(view, position);
    }

    class ViewHolder extends BaseViewHolder {
        @BindView(R.id.progress)
        ProgressBar progress;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_progress)
        TextView tvProgress;
        @BindView(R.id.btn_download)
        ImageView btnDownload;

        public ViewHolder(View view, int position) {
            super(view, position);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void bind(View view, final DownloadInfo info, int position) {
            // Row text and sizes come from this stored record, not from the list item. The list
            // item info only receives percent and total in onDownload, so it stays in step with
            // the database.
            final DownloadInfo bean = DBHelper.getDownloadfile(info.id);
            // Each bind sets a fresh listener on the downloader for this vid and bitrate. The
            // latest bound row's bean and info are the ones the callbacks update.
            final PolyvDownloader downloader =
                    PolyvDownloaderManager.getPolyvDownloader(bean.vid, bean.bitrate);
            downloader.setPolyvDownloadProressListener(new PolyvDownloadProgressListener() {
                @Override
                public void onDownload(long percent, long total) {

                    // Progress is written to the database first, then to the in-memory item. The
                    // refresh is posted with runOnUiThread because notifyDataSetChanged must run
                    // on the UI thread. The posted refresh re-binds the rows and re-reads the new
                    // values.
                    DBHelper.updatePercent(bean, percent, total);
                    info.percent = percent;
                    info.total = total;

                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    });
                }

                @Override
                public void onDownloadSuccess() {
                    // Marks the record complete by setting percent equal to its stored total. The
                    // refresh event is posted on the UI thread so bus subscribers can reload the
                    // list there.
                    DBHelper.updatePercent(bean, bean.total, bean.total);
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BusProvider.getInstance().post(new DownloadRefreshEvent());
                        }
                    });

                }

                @Override
                public void onDownloadFail(PolyvDownloaderErrorReason errorReason) {
                    // Each listed error type shows a short toast with the task's class name, so
                    // the user sees which download failed.
                    PolyvDownloaderErrorReason.ErrorType errorType = errorReason.getType();

                    switch (errorType) {
                        case VID_IS_NULL:
                            Toast.makeText(context, bean.className + " 任务vid错误，请重试", Toast.LENGTH_SHORT)
                                    .show();
                            break;
                        case RUNTIME_EXCEPTION:
                            Toast.makeText(context, bean.className + " 任务运行时异常，请重试", Toast.LENGTH_SHORT)
                                    .show();
                            break;
                        case NOT_PERMISSION:
                            Toast.makeText(context, bean.className + " 任务没有权限访问视频,请重试",
                                    Toast.LENGTH_SHORT).show();
                            break;
                        case VIDEO_STATUS_ERROR:
                            Toast.makeText(context, bean.className + " 任务视频状态错误，请重试", Toast.LENGTH_SHORT)
                                    .show();
                            break;
                        case M3U8_NOT_DATA:
                            Toast.makeText(context, bean.className + " 任务m3u8没有数据，请重试", Toast.LENGTH_SHORT)
                                    .show();
                            break;
                        case QUESTION_NOT_DATA:
                            Toast.makeText(context, bean.className + " 任务问答没有数据，请重试", Toast.LENGTH_SHORT)
                                    .show();
                            break;
                        case MULTIMEDIA_LIST_EMPTY:
                            Toast.makeText(context, bean.className + " 任务ts下载列表为空，请重试", Toast.LENGTH_SHORT).show();
                            break;
                        case CAN_NOT_MKDIR:
                            Toast.makeText(context, bean.className + " 任务不能创建文件夹，请重试", Toast.LENGTH_SHORT)
                                    .show();
                            break;
                        case DOWNLOAD_TS_ERROR:
                            Toast.makeText(context, bean.className + " 任务下载ts错误，请重试", Toast.LENGTH_SHORT).show();
                            break;
                        case MULTIMEDIA_EMPTY:
                            Toast.makeText(context, bean.className + " 任务mp4下载地址为空，请重试", Toast.LENGTH_SHORT)
                                    .show();
                            break;
                        case NOT_CREATE_DIR:
                            Toast.makeText(context, bean.className + " 任务不能创建目录，请重试", Toast.LENGTH_SHORT)
                                    .show();
                            break;
                        // Error types not named above are ignored without any message.
                        default:
                            break;
                    }
                }
            });
            // The icon shows pause while the downloader is running and play otherwise, so it
            // offers the action the button will take.
            if (downloader.isDownloading()) {
                btnDownload.setImageResource(R.drawable.svg_download_pause);
            } else {
                btnDownload.setImageResource(R.drawable.svg_download_play);
            }

            btnDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles the same downloader the listener is attached to. The following
                    // notifyDataSetChanged re-binds the rows so the icon is chosen again from
                    // isDownloading.
                    if (downloader.isDownloading()) {
                        downloader.stop();
                    } else {
                        downloader.start();
                    }
                    DownloadingAdapter.this.notifyDataSetChanged();
                }
            });

            tvName.setText(bean.className);

            // Skips the size text when total is 0, which would otherwise divide by zero; that text
            // view then keeps its previous content. Downloaded bytes are percent scaled by
            // filesize/total: percent 50, total 100 and filesize 20,000,000 give 10,000,000, shown
            // as formatted sizes such as "10.00 MB/20.00 MB".
            if (bean.total != 0) {
                tvProgress.setText(Formatter.formatFileSize(context, bean.percent * bean.filesize / bean.total) + "/" + Formatter.formatFileSize(context, bean.filesize));
            }
            // The bar's maximum is total and its position is percent, so the filled share equals
            // percent/total; for example 30 of 100 fills 30 %. Both values are narrowed to int.
            progress.setMax((int) bean.total);
            progress.setProgress((int) bean.percent);

        }

    }
}
