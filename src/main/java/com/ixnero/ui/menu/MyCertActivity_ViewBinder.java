/*
 * Hands the Butter Knife finder and source to a new MyCertActivity_ViewBinding, which binds
 * MyCertActivity's views and back click.
 */
package com.ixnero.ui.menu;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyCertActivity_ViewBinder implements ViewBinder<MyCertActivity> {
  @Override public Unbinder bind(Finder finder, MyCertActivity target, Object source) {
    return new MyCertActivity_ViewBinding<>(target, finder, source);
  }
}
