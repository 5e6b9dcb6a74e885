/*
 * Gives ButterKnife its ViewBinder entry point for RegActivity by returning a new
 * RegActivity_ViewBinding for each bind call.
 */
package com.ixnero.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RegActivity_ViewBinder implements ViewBinder<RegActivity> {
  @Override 
  public Unbinder bind(Finder finder, RegActivity target, Object source) {
    return new RegActivity_ViewBinding<>(target, finder, source);
  }
}
