/*
 * Lets ButterKnife attach views to a MainMallFragment by returning a MainMallFragment_ViewBinding
 * built from the target, finder and source.
 */
package com.ixnero.ui.main;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MainMallFragment_ViewBinder implements ViewBinder<MainMallFragment> {
  @Override
  public Unbinder bind(Finder finder, MainMallFragment target, Object source) {
    return new MainMallFragment_ViewBinding<>(target, finder, source);
  }
}
