/*
 * Creates the Unbinder that binds a MyScoreActivity's views and later clears them.
 */
package com.ixnero.ui.menu;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyScoreActivity_ViewBinder implements ViewBinder<MyScoreActivity> {
  @Override public Unbinder bind(Finder finder, MyScoreActivity target, Object source) {
    return new MyScoreActivity_ViewBinding<>(target, finder, source);
  }
}
