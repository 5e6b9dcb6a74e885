/*
 * Shows one row per downloaded video record, giving its title and file size, on top of the shared
 * list adapter base that inflates the row layout and creates the holder.
 */
package com.ixnero.adapter;

import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.ixnero.R;
import com.ixnero.base.BaseListAdapter;
import com.ixnero.polyv.download.DownloadInfo;

import java.util.ArrayList;

public class MyDownloadDetailAdapter extends BaseListAdapter<DownloadInfo> {

    public MyDownloadDetailAdapter(ArrayList<DownloadInfo> datas) {
        super(datas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_download_detail;
    }

    @Override
    protected BaseViewHolder getViewHolder(View view, int position) {
        return new ViewHolder(view, position);
    }

    class ViewHolder extends BaseViewHolder {

        @BindView(R.id.tv_class_name)
        TextView tvClassName;
        @BindView(R.id.tv_filesize)
        TextView tvFilesize;


        public ViewHolder(View itemView, int position) {
            super(itemView, position);
        }

        /**
         * The size is converted with Android's Formatter, which turns a byte count into a short,
         * locale-aware string with units rather than a raw number.
         */
        @Override
        public void bind(View view, DownloadInfo bean, int position) {
            tvClassName.setText(bean.title);
            tvFilesize.setText(Formatter.formatFileSize(context,bean.filesize));
        }
    }

}
