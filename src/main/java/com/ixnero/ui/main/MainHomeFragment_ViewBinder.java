/*
 * Lets ButterKnife attach views to a MainHomeFragment by returning a MainHomeFragment_ViewBinding
 * built from the target, finder and source.
 */
package com.ixnero.ui.main;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MainHomeFragment_ViewBinder implements ViewBinder<MainHomeFragment> {
  @Override
  public Unbinder bind(Finder finder, MainHomeFragment target, Object source) {
    return new MainHomeFragment_ViewBinding<>(target, finder, source);
  }
}
