/*
 * Fills a MyClassVideoAdapter.ViewHolder's lock icon, name text and download button from the item
 * view, and clears them again when unbound. Each lookup is required, so a layout missing any of
 * these ids fails at bind time.
 */
package com.ixnero.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ixnero.R;

public class MyClassVideoAdapter$ViewHolder_ViewBinding<T extends MyClassVideoAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public MyClassVideoAdapter$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.ivLock = finder.findRequiredViewAsType(source, R.id.iv_lock, "field 'ivLock'", ImageView.class);
    target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.btnDownload = finder.findRequiredViewAsType(source, R.id.btn_download, "field 'btnDownload'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivLock = null;
    target.tvName = null;
    target.btnDownload = null;

    // Dropping the holder reference is what marks this binding as cleared for the check above.
    this.target = null;
  }
}
