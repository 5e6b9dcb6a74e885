/*
 * Shows a list of local image file paths, one per row. It inflates the homework image layout and
 * builds a holder for each row, and the holder's bind call loads that row's path into its image
 * view through the shared image loader.
 */
package com.ixnero.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.ixnero.R;
import com.ixnero.base.BaseListAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 作业图片列表，每行一张选好的图片
 */
public class HomeworkSubmitAdapter extends BaseListAdapter<String> {

    public HomeworkSubmitAdapter(ArrayList<String> datas) {
        super(datas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_homework_img;
    }

    @Override
    protected BaseViewHolder getViewHolder(View view, int position) {
        return new ViewHolder(view, position);
    }

    class ViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_img)
        ImageView ivImg;

        public ViewHolder(View view, int position) {
            super(view, position);
        }

        @Override
        public void bind(View view, String path, int position) {
            ImageLoader.getInstance().displayImage("file://" + path, ivImg);
        }
    }
}
