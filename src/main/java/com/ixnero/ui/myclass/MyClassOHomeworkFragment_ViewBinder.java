package com.ixnero.ui.myclass;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Factory Butter Knife calls to bind MyClassOHomeworkFragment: bind returns a new
 * MyClassOHomeworkFragment_ViewBinding built from the finder, target and source.
 */
public final class MyClassOHomeworkFragment_ViewBinder implements ViewBinder<MyClassOHomeworkFragment> {
  @Override
  public Unbinder bind(Finder finder, MyClassOHomeworkFragment target, Object source) {
    return new MyClassOHomeworkFragment_ViewBinding<>(target, finder, source);
  }
}
