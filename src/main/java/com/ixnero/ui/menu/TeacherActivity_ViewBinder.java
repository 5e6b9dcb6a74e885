/*
 * Creates the Unbinder that binds a TeacherActivity's views and later clears them.
 */
package com.ixnero.ui.menu;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TeacherActivity_ViewBinder implements ViewBinder<TeacherActivity> {
  @Override public Unbinder bind(Finder finder, TeacherActivity target, Object source) {
    return new TeacherActivity_ViewBinding<>(target, finder, source);
  }
}
