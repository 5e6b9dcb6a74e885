/*
 * Creates the MsgActivity_ViewBinding that wires the message screen's views, and returns it as the
 * Unbinder used to release them.
 */
package com.ixnero.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MsgActivity_ViewBinder implements ViewBinder<MsgActivity> {
  @Override
  public Unbinder bind(Finder finder, MsgActivity target, Object source) {
    return new MsgActivity_ViewBinding<>(target, finder, source);
  }
}
