/*
 * Creates the Unbinder that binds a MyClassListActivity's views and later clears those bindings.
 */
package com.ixnero.ui.menu;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyClassListActivity_ViewBinder implements ViewBinder<MyClassListActivity> {
  @Override public Unbinder bind(Finder finder, MyClassListActivity target, Object source) {
    return new MyClassListActivity_ViewBinding<>(target, finder, source);
  }
}
