/*
 * Lets ButterKnife attach views to a MainMukeFragment by returning a MainMukeFragment_ViewBinding
 * built from the target, finder and source.
 */
package com.ixnero.ui.main;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MainMukeFragment_ViewBinder implements ViewBinder<MainMukeFragment> {
  @Override
  public Unbinder bind(Finder finder, MainMukeFragment target, Object source) {
    return new MainMukeFragment_ViewBinding<>(target, finder, source);
  }
}
