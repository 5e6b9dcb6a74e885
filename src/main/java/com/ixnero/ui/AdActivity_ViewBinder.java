/*
 * Creates the AdActivity_ViewBinding that finds and wires an AdActivity's views, and returns it as
 * the Unbinder that later clears them.
 */
package com.ixnero.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AdActivity_ViewBinder implements ViewBinder<AdActivity> {
  @Override
  public Unbinder bind(Finder finder, AdActivity target, Object source) {
    return new AdActivity_ViewBinding<>(target, finder, source);
  }
}
