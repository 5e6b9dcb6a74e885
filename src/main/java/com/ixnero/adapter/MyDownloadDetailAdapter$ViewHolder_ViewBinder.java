/*
 * Gives the Butter Knife binding entry point for MyDownloadDetailAdapter.ViewHolder, creating the
 * binding object that fills its two text fields.
 */
package com.ixnero.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyDownloadDetailAdapter$ViewHolder_ViewBinder implements ViewBinder<MyDownloadDetailAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, MyDownloadDetailAdapter.ViewHolder target, Object source) {
    return new MyDownloadDetailAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
