/*
 * Butter Knife entry for ClassTongzhiActivity: bind passes its arguments to
 * ClassTongzhiActivity_ViewBinding, which does the lookups and is returned as the Unbinder.
 */
package com.ixnero.ui.myclass;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ClassTongzhiActivity_ViewBinder implements ViewBinder<ClassTongzhiActivity> {
  @Override
  public Unbinder bind(Finder finder, ClassTongzhiActivity target, Object source) {
    return new ClassTongzhiActivity_ViewBinding<>(target, finder, source);
  }
}
