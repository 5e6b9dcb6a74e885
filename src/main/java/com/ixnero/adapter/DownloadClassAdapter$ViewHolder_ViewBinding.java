/*
 * Fills a DownloadClassAdapter.ViewHolder's class-name and count text views from source, and
 * clears them again in unbind. Construction throws if either id is missing or the view is not a
 * TextView. unbind nulls both fields and then target, so a second unbind throws
 * IllegalStateException.
 */
package com.ixnero.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ixnero.R;

public class DownloadClassAdapter$ViewHolder_ViewBinding<T extends DownloadClassAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public DownloadClassAdapter$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tvClassName = finder.findRequiredViewAsType(source, R.id.tv_class_name, "field 'tvClassName'", TextView.class);
    target.tvCount = finder.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvClassName = null;
    target.tvCount = null;

    this.target = null;
  }
}
