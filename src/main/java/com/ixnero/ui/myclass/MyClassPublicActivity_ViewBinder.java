package com.ixnero.ui.myclass;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Factory Butter Knife calls to bind MyClassPublicActivity: bind returns a new
 * MyClassPublicActivity_ViewBinding built from the finder, target and source.
 */
public final class MyClassPublicActivity_ViewBinder implements ViewBinder<MyClassPublicActivity> {
  @Override
  public Unbinder bind(Finder finder, MyClassPublicActivity target, Object source) {
    return new MyClassPublicActivity_ViewBinding<>(target, finder, source);
  }
}
