/*
 * Butter Knife factory for GoodDetailActivity; bind only creates a GoodDetailActivity_ViewBinding,
 * which performs all lookups.
 */
package com.ixnero.ui.mall;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GoodDetailActivity_ViewBinder implements ViewBinder<GoodDetailActivity> {
  @Override public Unbinder bind(Finder finder, GoodDetailActivity target, Object source) {
    return new GoodDetailActivity_ViewBinding<>(target, finder, source);
  }
}
