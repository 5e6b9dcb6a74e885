/*
 * Lets ButterKnife bind a CourseSignupActivity: bind returns a binding object that wires the views
 * as it is constructed.
 */
package com.ixnero.ui.detail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CourseSignupActivity_ViewBinder implements ViewBinder<CourseSignupActivity> {
  @Override
  public Unbinder bind(Finder finder, CourseSignupActivity target, Object source) {
    return new CourseSignupActivity_ViewBinding<>(target, finder, source);
  }
}
