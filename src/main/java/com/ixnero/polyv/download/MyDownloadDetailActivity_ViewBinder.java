/*
 * Creates the view binding for MyDownloadDetailActivity and returns it as the Unbinder that later
 * releases its views and click listener.
 */
package com.ixnero.polyv.download;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyDownloadDetailActivity_ViewBinder implements ViewBinder<MyDownloadDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, MyDownloadDetailActivity target, Object source) {
    return new MyDownloadDetailActivity_ViewBinding<>(target, finder, source);
  }
}
