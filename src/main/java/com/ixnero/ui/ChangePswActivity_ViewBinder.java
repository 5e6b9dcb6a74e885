/*
 * Creates the ChangePswActivity_ViewBinding that wires the activity's title, back button and
 * WebView, and returns it as the Unbinder that later releases them.
 */
package com.ixnero.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChangePswActivity_ViewBinder implements ViewBinder<ChangePswActivity> {
  @Override
  public Unbinder bind(Finder finder, ChangePswActivity target, Object source) {
    return new ChangePswActivity_ViewBinding<>(target, finder, source);
  }
}
