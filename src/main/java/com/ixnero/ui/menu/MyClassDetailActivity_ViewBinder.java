/*
 * Butter Knife entry point for MyClassDetailActivity: builds a MyClassDetailActivity_ViewBinding
 * from the finder, target and source, and returns it as the Unbinder.
 */
package com.ixnero.ui.menu;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyClassDetailActivity_ViewBinder implements ViewBinder<MyClassDetailActivity> {
  @Override public Unbinder bind(Finder finder, MyClassDetailActivity target, Object source) {
    return new MyClassDetailActivity_ViewBinding<>(target, finder, source);
  }
}
