/*
 * Binds ClassTaolunActivity by delegating directly to ClassTaolunActivity_ViewBinding, which
 * performs the lookups and returns itself as the Unbinder.
 */
package com.ixnero.ui.myclass;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ClassTaolunActivity_ViewBinder implements ViewBinder<ClassTaolunActivity> {
  @Override
  public Unbinder bind(Finder finder, ClassTaolunActivity target, Object source) {
    return new ClassTaolunActivity_ViewBinding<>(target, finder, source);
  }
}
