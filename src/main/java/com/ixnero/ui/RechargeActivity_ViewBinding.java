/*
 * Finds the back button, title view and WebView by id in the source and assigns them to
 * RechargeActivity's fields. unbind sets those fields to null again. A missing view or a wrong
 * view type makes the findRequiredViewAsType call fail during binding.
 */
package com.ixnero.ui;

import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ixnero.R;

public class RechargeActivity_ViewBinding<T extends RechargeActivity> implements Unbinder {
  protected T target;

  public RechargeActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.backBtn = finder.findRequiredViewAsType(source, R.id.backBtn, "field 'backBtn'", ImageButton.class);
    target.titleView = finder.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TextView.class);
    target.webView = finder.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.backBtn = null;
    target.titleView = null;
    target.webView = null;
  
    this.target = null;
  }
}
