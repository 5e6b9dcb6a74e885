/*
 * Lets ButterKnife attach views to a GoodCartActivity by returning a GoodCartActivity_ViewBinding
 * built from the target, finder and source.
 */
package com.ixnero.ui.mall;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GoodCartActivity_ViewBinder implements ViewBinder<GoodCartActivity> {
  @Override
  public Unbinder bind(Finder finder, GoodCartActivity target, Object source) {
    return new GoodCartActivity_ViewBinding<>(target, finder, source);
  }
}
