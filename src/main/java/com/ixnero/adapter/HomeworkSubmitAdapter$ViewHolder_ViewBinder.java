/*
 * Gives the binding framework a factory for the image row holder: each bind call creates a new
 * binding that fills, and later clears, the holder's image field.
 */
package com.ixnero.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HomeworkSubmitAdapter$ViewHolder_ViewBinder implements ViewBinder<HomeworkSubmitAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, HomeworkSubmitAdapter.ViewHolder target, Object source) {
    return new HomeworkSubmitAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
