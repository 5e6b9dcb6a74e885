/*
 * Hands Butter Knife a factory for HomeworkSubmitActivity: bind creates its view binding from the
 * given finder, target and source objects.
 */
package com.ixnero.ui.myclass;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HomeworkSubmitActivity_ViewBinder implements ViewBinder<HomeworkSubmitActivity> {
  @Override
  public Unbinder bind(Finder finder, HomeworkSubmitActivity target, Object source) {
    return new HomeworkSubmitActivity_ViewBinding<>(target, finder, source);
  }
}
