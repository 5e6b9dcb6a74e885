/*
 * Lets ButterKnife attach views to a MainXuankeFragment by returning a
 * MainXuankeFragment_ViewBinding built from the target, finder and source.
 */
package com.ixnero.ui.main;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MainXuankeFragment_ViewBinder implements ViewBinder<MainXuankeFragment> {
  @Override
  public Unbinder bind(Finder finder, MainXuankeFragment target, Object source) {
    return new MainXuankeFragment_ViewBinding<>(target, finder, source);
  }
}
