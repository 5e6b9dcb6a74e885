/*
 * Fills a MyDownloadDetailAdapter.ViewHolder's title and file-size text views from the item view
 * and clears them on unbind. Both lookups are required, so a layout missing either id fails at
 * bind time.
 */
package com.ixnero.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ixnero.R;

public class MyDownloadDetailAdapter$ViewHolder_ViewBinding<T extends MyDownloadDetailAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public MyDownloadDetailAdapter$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tvClassName = finder.findRequiredViewAsType(source, R.id.tv_class_name, "field 'tvClassName'", TextView.class);
    target.tvFilesize = finder.findRequiredViewAsType(source, R.id.tv_filesize, "field 'tvFilesize'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvClassName = null;
    target.tvFilesize = null;

    this.target = null;
  }
}
