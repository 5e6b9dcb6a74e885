/*
 * Lets ButterKnife bind a MukeSignupActivity: bind returns a binding that wires the views as it is
 * constructed.
 */
package com.ixnero.ui.detail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MukeSignupActivity_ViewBinder implements ViewBinder<MukeSignupActivity> {
  @Override
  public Unbinder bind(Finder finder, MukeSignupActivity target, Object source) {
    return new MukeSignupActivity_ViewBinding<>(target, finder, source);
  }
}
