/*
 * Base ViewPager adapter over a list, where subclasses supply the page layout and a holder that
 * binds an item to it. instantiateItem inflates a new page every time, binds the item at that
 * position, adds the page to the container and returns the view itself as the page key. That is
 * why isViewFromObject compares by identity and destroyItem casts the key back to a View to remove
 * it.
 */
package com.ixnero.base;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import java.util.ArrayList;

public abstract class BasePagerAdapter<T> extends PagerAdapter {
    private ArrayList<T> datas;

    public BasePagerAdapter() {
        datas = new ArrayList<>();
    }

    public BasePagerAdapter(ArrayList<T> data) {
        datas = data;
    }

    /**
     * This replaces the list reference instead of copying into it, unlike
     * BaseListAdapter.setItems.
     */
    public void setItems(ArrayList<T> data) {
        datas = data;
        notifyDataSetChanged();
    }

    public T getItem(int positon) {
        return datas.get(positon);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int layoutId = getLayoutId();
        View view = View.inflate(container.getContext(), layoutId, null);

        if (view != null) {
            PagerViewHolder viewHolder = getViewHolder(view);
            viewHolder.bind(view, datas.get(position), position);
        }

        if (view != null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    /**
     * 获取layout的id
     */
    protected abstract int getLayoutId();

    protected abstract PagerViewHolder getViewHolder(View view);

    protected abstract class PagerViewHolder {
        protected Context context;

        public PagerViewHolder(View view) {
            ButterKnife.bind(this, view);
            context = view.getContext();
        }

        public abstract void bind(View view, T entity, int position);
    }
}
