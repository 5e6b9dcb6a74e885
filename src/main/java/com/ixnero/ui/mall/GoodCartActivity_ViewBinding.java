/*
 * Connects GoodCartActivity's views to its fields. The constructor finds backBtn, titleView and
 * webView in source, assigns them to the target, and routes backBtn taps to onBackPressed. unbind
 * reverses all of this and may run only once.
 */
package com.ixnero.ui.mall;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ixnero.R;

public class GoodCartActivity_ViewBinding<T extends GoodCartActivity> implements Unbinder {
  protected T target;

  /**
   * Kept separately so unbind can still detach the click listener after target.backBtn has been
   * nulled.
   */
  private View backBtnView;

  public GoodCartActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The description string names the field and method, so a missing view produces a clear error.
    view = finder.findRequiredView(source, R.id.backBtn, "field 'backBtn' and method 'onBackPressed'");
    target.backBtn = finder.castView(view, R.id.backBtn, "field 'backBtn'", ImageButton.class);
    backBtnView = view;
    // DebouncingOnClickListener filters out rapid repeated taps, so one burst of clicks triggers
    // onBackPressed once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    target.titleView = finder.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TextView.class);
    target.webView = finder.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backBtn = null;
    target.titleView = null;
    target.webView = null;

    // Removing the listener drops its reference to the target, so the button no longer calls into
    // the activity.
    backBtnView.setOnClickListener(null);
    backBtnView = null;

    this.target = null;
  }
}
