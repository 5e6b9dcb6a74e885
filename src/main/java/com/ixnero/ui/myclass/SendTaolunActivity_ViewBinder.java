/*
 * Gives ButterKnife the binding for SendTaolunActivity by creating a
 * SendTaolunActivity_ViewBinding, which is returned as the Unbinder.
 */
package com.ixnero.ui.myclass;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SendTaolunActivity_ViewBinder implements ViewBinder<SendTaolunActivity> {
  @Override public Unbinder bind(Finder finder, SendTaolunActivity target, Object source) {
    return new SendTaolunActivity_ViewBinding<>(target, finder, source);
  }
}
