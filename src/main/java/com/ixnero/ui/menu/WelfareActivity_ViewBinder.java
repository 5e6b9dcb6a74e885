/*
 * Butter Knife entry point for WelfareActivity: bind passes the finder, target and source straight
 * to a new WelfareActivity_ViewBinding, which does every lookup and returns the Unbinder.
 */
package com.ixnero.ui.menu;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WelfareActivity_ViewBinder implements ViewBinder<WelfareActivity> {
  @Override
  public Unbinder bind(Finder finder, WelfareActivity target, Object source) {
    return new WelfareActivity_ViewBinding<>(target, finder, source);
  }
}
