/*
 * Lists downloaded videos grouped by class. It gives BaseListAdapter item_download_class as the
 * row layout and creates a ViewHolder per row. The ViewHolder's bind writes each DownloadCate's
 * class name and its downloaded count into the two bound text views.
 */
package com.ixnero.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.ixnero.R;
import com.ixnero.base.BaseListAdapter;
import com.ixnero.polyv.download.MyDownloadListActivity;

import java.util.ArrayList;

public class DownloadClassAdapter extends BaseListAdapter<MyDownloadListActivity.DownloadCate> {

    public DownloadClassAdapter(ArrayList<MyDownloadListActivity.DownloadCate> datas) {
        super(datas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_download_class;
    }

    @Override
    protected BaseViewHolder getViewHolder(View view, int position) {
        return new ViewHolder(view, position);
    }

    class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_class_name)
        TextView tvClassName;
        @BindView(R.id.tv_count)
        TextView tvCount;

        public ViewHolder(View view, int position) {
            super(view, position);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void bind(View view, MyDownloadListActivity.DownloadCate bean, int position) {
            tvClassName.setText(bean.className);
            // The count sits inside a fixed Chinese label, so a count of 3 yields 已下载3节;
            // SetTextI18n is suppressed because of this concatenation.
            tvCount.setText("已下载"+bean.count+"节");
        }
    }
}
