/*
 * A focusable full-screen popup with a black background, showing a pager of images loaded from the
 * given URLs. show opens it on a chosen page, centered in the anchor's window, and tapping any
 * image closes it.
 */
package com.ixnero.ui.photo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.ixnero.R;
import com.ixnero.base.BasePagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 全屏查看图片，左右滑动切换，点击关闭
 */
public class PhotoPopView extends PopupWindow {
    private final View anchor;
    private final ViewPager pager;

    public PhotoPopView(Context context, View anchor, String[] urls) {
        // The pager is created here as the content view and then read back with getContentView, so
        // the popup and the field share one instance.
        super(new ViewPager(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.anchor = anchor;
        pager = (ViewPager) getContentView();
        pager.setAdapter(new PhotoAdapter(new ArrayList<>(Arrays.asList(urls))));
        setBackgroundDrawable(new ColorDrawable(Color.BLACK));
    }

    public void show(int index) {
        // The page is set before the popup is shown, so it opens on that page; ViewPager clamps an
        // index past the end to the last page.
        pager.setCurrentItem(index);
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    class PhotoAdapter extends BasePagerAdapter<String> {

        PhotoAdapter(ArrayList<String> urls) {
            super(urls);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_photo;
        }

        @Override
        protected PagerViewHolder getViewHolder(View view) {
            return new PagerViewHolder(view) {
                @Override
                public void bind(View view, String url, int position) {
                    // Spaces around a URL are trimmed before loading. The view is cast to
                    // ImageView, so the item layout's root must be one.
                    ImageLoader.getInstance().displayImage(url.trim(), (ImageView) view);
                    view.setOnClickListener(v -> dismiss());
                }
            };
        }
    }
}
