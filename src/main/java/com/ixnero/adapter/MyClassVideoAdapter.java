/*
 * Lists a course's lessons under sticky chapter headers, with a per-lesson download button whose
 * label reflects a stored download record and live progress from the Polyv downloader. The
 * constructor scans the rows once to find where each chapter begins; the section indexer and
 * header methods read those arrays and the row data. Each row bind looks up the download record by
 * video id, attaches a progress listener that writes progress to the database and refreshes the
 * list on the UI thread, then picks the button text and enabled state. The context must be an
 * Activity for those refreshes to work.
 */
package com.ixnero.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import butterknife.BindView;

import com.easefun.polyvsdk.PolyvDownloadProgressListener;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.ixnero.R;
import com.ixnero.base.BaseListAdapter;
import com.ixnero.event.BusProvider;
import com.ixnero.event.DownloadVideoEvent;
import com.ixnero.model.MyClassCatelog;
import com.ixnero.model.MyClassInfo;
import com.ixnero.polyv.download.DBHelper;
import com.ixnero.polyv.download.DownloadInfo;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class MyClassVideoAdapter extends BaseListAdapter<MyClassCatelog> implements StickyListHeadersAdapter, SectionIndexer {

    /**
     * When this is anything other than 1, the lesson lock flag drives the lock icon and can
     * disable downloading.
     */
    int courseclass;
    private int[] sectionIndices;
    private String[] sectionLetters;
    Context context;

    public MyClassVideoAdapter(Context context, ArrayList<MyClassCatelog> datas,int courseclass) {
        super(datas);
        this.context = context;
        this.courseclass = courseclass;
        // Section arrays are built only here, so they describe the rows passed in at construction.
        if (datas != null && !datas.isEmpty()) {
            sectionIndices = getSectionIndices();
            sectionLetters = getSectionLetters();
        }
    }

    /**
     * Rows must already be grouped by chapter: a new section starts wherever the chapter differs
     * from the previous row. For chapters A, A, B, B, B, C the result is [0, 2, 5].
     */
    private int[] getSectionIndices() {
        ArrayList<Integer> sectionIndices = new ArrayList<>();
        String lastChapter = datas.get(0).chapter;
        sectionIndices.add(0);
        for (int i = 1, size = datas.size(); i < size; i++) {
            if (!datas.get(i).chapter.equals(lastChapter)) {
                lastChapter = datas.get(i).chapter;
                sectionIndices.add(i);
            }
        }
        int[] sections = new int[sectionIndices.size()];
        for (int i = 0; i < sectionIndices.size(); i++) {
            sections[i] = sectionIndices.get(i);
        }
        return sections;
    }

    /**
     * Takes the chapter of each section's first row, so [0, 2, 5] over A, A, B, B, B, C yields [A,
     * B, C].
     */
    private String[] getSectionLetters() {
        String[] letters = new String[sectionIndices.length];
        for (int i = 0; i < sectionIndices.length; i++) {
            letters[i] = datas.get(sectionIndices[i]).chapter;
        }
        return letters;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_myclass_video;
    }

    @Override
    protected BaseViewHolder getViewHolder(View view, int position) {
        return new ViewHolder(view, position);
    }

    @Override
    public Object[] getSections() {
        return sectionLetters;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Out-of-range section numbers are clamped to the first or last section rather than
        // rejected.
        if (sectionIndices.length == 0) {
            return 0;
        }
        if (sectionIndex >= sectionIndices.length) {
            sectionIndex = sectionIndices.length - 1;
        } else if (sectionIndex < 0) {
            sectionIndex = 0;
        }
        return sectionIndices[sectionIndex];
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the section before the first start index that lies past the position. With
        // starts [0, 2, 5], position 4 stops at index 2 and gives 1; position 7 finds none and
        // gives the last section, 2.
        for (int i = 0; i < sectionIndices.length; i++) {
            if (position < sectionIndices[i]) {
                return i - 1;
            }
        }
        return sectionIndices.length - 1;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderHolder holder;
        if (convertView == null) {
            holder = new HeaderHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_myclass_video_header, parent, false);
            holder.chapter = convertView.findViewById(R.id.chapter);
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }
        holder.chapter.setText(datas.get(position).chapter);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows with equal chapter strings share an id, which is how the sticky list groups them
        // under one header.
        return datas.get(position).chapter.hashCode();
    }

    class ViewHolder extends BaseViewHolder {


        @BindView(R.id.iv_lock)
        ImageView ivLock;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.btn_download)
        Button btnDownload;

        public ViewHolder(View itemView, int position) {
            super(itemView, position);
        }

        /**
         * Sets the name, a darker background for the selected lesson, the click action and the
         * download state.
         */
        @Override
        @SuppressLint("SetTextI18n")
        public void bind(View view, MyClassCatelog bean, int position) {
            tvName.setText(bean.classInfo.name);
            view.setBackgroundColor(bean.classInfo.isSelected ? 0xFFCCCCCC : 0xFFDEDEDE);

            // The listener is set on every bind, so a recycled row posts its current lesson and
            // position.
            btnDownload.setOnClickListener(v -> BusProvider.getInstance().post(new DownloadVideoEvent(bean.classInfo, position)));
            // 下载状态
            final DownloadInfo downloadInfo = DBHelper.getDownloadfileByVid(bean.classInfo.vid);
            if (downloadInfo != null) {
                // Progress callbacks persist to the database and then trigger a full list refresh,
                // which re-runs this bind with the updated record.
                PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(downloadInfo.vid, downloadInfo.bitrate);
                downloader.setPolyvDownloadProressListener(new PolyvDownloadProgressListener() {

                    @Override
                    public void onDownload(long current, long total) {
                        DBHelper.updatePercent(downloadInfo, current, total);
                        ((Activity)context).runOnUiThread(()->notifyDataSetChanged());
                    }

                    @Override
                    public void onDownloadSuccess() {
                        DBHelper.updatePercent(downloadInfo, downloadInfo.total, downloadInfo.total);
                        ((Activity)context).runOnUiThread(()->notifyDataSetChanged());
                    }

                    @Override
                    public void onDownloadFail(PolyvDownloaderErrorReason errorReason) {
                        // Deleting the record on failure means the next bind finds no record and
                        // shows the plain download label again.
                        DBHelper.deleteDownloadFile(downloadInfo);
                        ((Activity)context).runOnUiThread(()->notifyDataSetChanged());
                    }
                });
                //下载状态
                if(downloadInfo.percent != 0 && downloadInfo.percent == downloadInfo.total){
                    btnDownload.setText("已下载");
                    btnDownload.setEnabled(false);
                }
                else {
                    // Integer division gives whole percentages: percent 250 of total 1000 shows
                    // 25%; a zero total shows 0% instead of dividing by zero.
                    btnDownload.setText("正在下载" + (downloadInfo.total == 0 ? 0 : downloadInfo.percent * 100 / downloadInfo.total) + "%");
                    btnDownload.setEnabled(false);
                }
            } else {
                btnDownload.setText("下载");
                btnDownload.setEnabled(true);
            }


            // When courseclass is not 1, the lock state decides the icon, and a locked lesson can
            // never be downloaded.
            if (courseclass != 1) {
                ivLock.setImageResource(bean.classInfo.lock == 1 ? R.drawable.ic_myclass_lock : R.drawable.ic_myclass_unlock);
                // This overrides the enabled state chosen above. When courseclass is 1 the lock
                // icon is left unchanged.
                btnDownload.setEnabled(bean.classInfo.lock != 1 && downloadInfo == null);
            }
        }
    }

    class HeaderHolder {
        TextView chapter;
    }

    /**
     * Returns the first selected lesson in list order, or null if none is selected.
     */
    public MyClassInfo.ClassInfo getSelectedClass() {
        for (MyClassCatelog catelog : getItems()) {
            if (catelog.classInfo.isSelected) {
                return catelog.classInfo;
            }
        }
        return null;
    }
}
