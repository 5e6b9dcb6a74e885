/*
 * Binds YouhuiActivity by handing the finder, target and source to YouhuiActivity_ViewBinding,
 * which does all lookups.
 */
package com.ixnero.ui.menu;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class YouhuiActivity_ViewBinder implements ViewBinder<YouhuiActivity> {
  @Override
  public Unbinder bind(Finder finder, YouhuiActivity target, Object source) {
    return new YouhuiActivity_ViewBinding<>(target, finder, source);
  }
}
