/*
 * Base ListView adapter that holds a list of items and leaves each subclass to supply a row layout
 * and a view holder. getView inflates a row only when no recycled view is passed in. It creates
 * the holder once per inflated row, keeps it in the view's tag, and on every call has the holder
 * bind the item at that position. The helpers that change the list call notifyDataSetChanged so
 * the list view redraws.
 */
package com.ixnero.base;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.ButterKnife;

import java.util.ArrayList;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected ArrayList<T> datas;

    public BaseListAdapter() {
        datas = new ArrayList<>();
    }

    /**
     * The given list itself is kept, not a copy, so changes made through the adapter or by the
     * caller show up on both sides.
     */
    public BaseListAdapter(ArrayList<T> data) {
        datas = data;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), null);
            viewHolder = getViewHolder(convertView, position);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries the holder that was stored in its tag when it was
            // first inflated.
            viewHolder = (BaseViewHolder) convertView.getTag();
        }
        // Binding happens on every call, whether the row is new or recycled, so the holder must
        // reset every view it uses.
        viewHolder.bind(convertView, datas.get(position), position);

        return convertView;
    }

    /**
     * 获取每一项的布局文件id
     */
    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * 获取viewHolder
     *
     * @param view 根view
     */
    protected abstract BaseViewHolder getViewHolder(View view, int position);

    public void setItems(ArrayList<T> data) {
        datas.clear();
        // The new items are copied into the existing list, and null leaves the list empty.
        if (data != null) datas.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * New items are appended after the current ones, as when loading another page.
     */
    public void addItems(ArrayList<T> data) {
        datas.addAll(data);
        notifyDataSetChanged();
    }

    public ArrayList<T> getItems() {
        return datas;
    }

    public void remove(int position) {
        datas.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        datas.clear();
        notifyDataSetChanged();
    }

    /**
     * ViewHolder封装类
     */
    public abstract class BaseViewHolder {
        protected Context context;

        /**
         * ButterKnife.bind fills the subclass's annotated view fields from views under this row,
         * so those fields can be used inside bind.
         */
        public BaseViewHolder(View view, int position) {
            ButterKnife.bind(this, view);
            context = view.getContext();
        }

        /**
         * 与实体绑定
         *
         * @param view     根view
         * @param entity   实体
         * @param position 位置
         */
        public abstract void bind(View view, T entity, int position);
    }
}
