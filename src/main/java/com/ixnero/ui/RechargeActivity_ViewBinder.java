/*
 * Gives ButterKnife its ViewBinder entry point for RechargeActivity by returning a new
 * RechargeActivity_ViewBinding for each bind call.
 */
package com.ixnero.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RechargeActivity_ViewBinder implements ViewBinder<RechargeActivity> {
  @Override 
  public Unbinder bind(Finder finder, RechargeActivity target, Object source) {
    return new RechargeActivity_ViewBinding<>(target, finder, source);
  }
}
