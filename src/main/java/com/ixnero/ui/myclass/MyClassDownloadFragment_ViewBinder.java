package com.ixnero.ui.myclass;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Factory Butter Knife calls to bind MyClassDownloadFragment: bind returns a new
 * MyClassDownloadFragment_ViewBinding built from the finder, target and source.
 */
public final class MyClassDownloadFragment_ViewBinder implements ViewBinder<MyClassDownloadFragment> {
  @Override
  public Unbinder bind(Finder finder, MyClassDownloadFragment target, Object source) {
    return new MyClassDownloadFragment_ViewBinding<>(target, finder, source);
  }
}
