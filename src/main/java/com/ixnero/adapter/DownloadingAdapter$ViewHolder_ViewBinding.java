/*
 * Fills a DownloadingAdapter.ViewHolder's progress bar, name text, progress text and download
 * button image from source, and clears them in unbind. Each lookup throws if its id is missing or
 * the view has another widget type. unbind nulls the four fields, then target, so calling it twice
 * throws IllegalStateException.
 */
package com.ixnero.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ixnero.R;

public class DownloadingAdapter$ViewHolder_ViewBinding<T extends DownloadingAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public DownloadingAdapter$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.progress = finder.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvProgress = finder.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.btnDownload = finder.findRequiredViewAsType(source, R.id.btn_download, "field 'btnDownload'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.progress = null;
    target.tvName = null;
    target.tvProgress = null;
    target.btnDownload = null;

    this.target = null;
  }
}
