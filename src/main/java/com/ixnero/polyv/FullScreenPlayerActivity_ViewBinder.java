/*
 * Lets ButterKnife bind FullScreenPlayerActivity's views by passing target, finder and source to a
 * FullScreenPlayerActivity_ViewBinding.
 */
package com.ixnero.polyv;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FullScreenPlayerActivity_ViewBinder implements ViewBinder<FullScreenPlayerActivity> {
  @Override
  public Unbinder bind(Finder finder, FullScreenPlayerActivity target, Object source) {
    return new FullScreenPlayerActivity_ViewBinding<>(target, finder, source);
  }
}
