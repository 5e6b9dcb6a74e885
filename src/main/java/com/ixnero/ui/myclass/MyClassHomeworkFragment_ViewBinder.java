package com.ixnero.ui.myclass;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Factory Butter Knife calls to bind MyClassHomeworkFragment: bind returns a new
 * MyClassHomeworkFragment_ViewBinding built from the finder, target and source.
 */
public final class MyClassHomeworkFragment_ViewBinder implements ViewBinder<MyClassHomeworkFragment> {
  @Override
  public Unbinder bind(Finder finder, MyClassHomeworkFragment target, Object source) {
    return new MyClassHomeworkFragment_ViewBinding<>(target, finder, source);
  }
}
