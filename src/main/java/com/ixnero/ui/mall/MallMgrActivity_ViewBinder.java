/*
 * Butter Knife factory for MallMgrActivity; bind only creates a MallMgrActivity_ViewBinding.
 */
package com.ixnero.ui.mall;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MallMgrActivity_ViewBinder implements ViewBinder<MallMgrActivity> {
  @Override public Unbinder bind(Finder finder, MallMgrActivity target, Object source) {
    return new MallMgrActivity_ViewBinding<>(target, finder, source);
  }
}
