/*
 * Butter Knife entry for ClassRankActivity: it delegates binding entirely to
 * ClassRankActivity_ViewBinding and returns that as the Unbinder.
 */
package com.ixnero.ui.myclass;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ClassRankActivity_ViewBinder implements ViewBinder<ClassRankActivity> {
  @Override
  public Unbinder bind(Finder finder, ClassRankActivity target, Object source) {
    return new ClassRankActivity_ViewBinding<>(target, finder, source);
  }
}
