/*
 * ButterKnife uses this entry point to bind a DownloadClassAdapter.ViewHolder. It creates the
 * binding, which performs the view lookups, and returns that binding as the Unbinder.
 */
package com.ixnero.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DownloadClassAdapter$ViewHolder_ViewBinder
    implements ViewBinder<DownloadClassAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, DownloadClassAdapter.ViewHolder target, Object source) {
    return new DownloadClassAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
