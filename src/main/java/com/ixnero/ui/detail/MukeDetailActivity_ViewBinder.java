/*
 * Lets ButterKnife bind a MukeDetailActivity: bind returns a binding that wires the views as it is
 * constructed.
 */
package com.ixnero.ui.detail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MukeDetailActivity_ViewBinder implements ViewBinder<MukeDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, MukeDetailActivity target, Object source) {
    return new MukeDetailActivity_ViewBinding<>(target, finder, source);
  }
}
