/*
 * Butter Knife binder entry point: bind creates a MyDownloadListActivity_ViewBinding, which does
 * the view lookup and wiring for the activity and is returned as its Unbinder.
 */
package com.ixnero.polyv.download;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyDownloadListActivity_ViewBinder implements ViewBinder<MyDownloadListActivity> {
  @Override
  public Unbinder bind(Finder finder, MyDownloadListActivity target, Object source) {
    return new MyDownloadListActivity_ViewBinding<>(target, finder, source);
  }
}
