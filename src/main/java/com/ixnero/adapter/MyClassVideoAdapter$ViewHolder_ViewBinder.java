/*
 * Gives the Butter Knife binding entry point for MyClassVideoAdapter.ViewHolder, creating the
 * binding object that fills its three view fields.
 */
package com.ixnero.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyClassVideoAdapter$ViewHolder_ViewBinder implements ViewBinder<MyClassVideoAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, MyClassVideoAdapter.ViewHolder target, Object source) {
    return new MyClassVideoAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
