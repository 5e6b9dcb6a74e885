/*
 * ButterKnife uses this entry point to bind a DownloadingAdapter.ViewHolder; it returns the
 * binding that performs the lookups as the Unbinder.
 */
package com.ixnero.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DownloadingAdapter$ViewHolder_ViewBinder
    implements ViewBinder<DownloadingAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, DownloadingAdapter.ViewHolder target, Object source) {
    return new DownloadingAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
