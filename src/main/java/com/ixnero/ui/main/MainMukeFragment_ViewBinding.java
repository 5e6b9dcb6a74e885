/*
 * Stores the layout's webView in the target fragment's field on construction. unbind sets that
 * field and the target to null, and a second unbind throws. The lookup throws if no WebView has
 * that id.
 */
package com.ixnero.ui.main;

import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ixnero.R;

public class MainMukeFragment_ViewBinding<T extends MainMukeFragment> implements Unbinder {
  protected T target;

  public MainMukeFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.webView = finder.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;

    this.target = null;
  }
}
