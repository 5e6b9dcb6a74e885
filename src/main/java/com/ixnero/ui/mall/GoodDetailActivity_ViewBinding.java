/*
 * Wires GoodDetailActivity's views: the constructor looks up each required view by id, assigns it
 * to the target's fields, and routes backBtn clicks to onBackPressed. The binding holds target and
 * backBtnView until unbind clears them and the target's fields, so unbind may run only once.
 */
package com.ixnero.ui.mall;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ixnero.R;

public class GoodDetailActivity_ViewBinding<T extends GoodDetailActivity> implements Unbinder {
  protected T target;

  private View backBtnView;

  public GoodDetailActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The description strings name the field and method in the error raised when a required view
    // is absent from the layout.
    view = finder.findRequiredView(source, R.id.backBtn, "field 'backBtn' and method 'onBackPressed'");
    target.backBtn = finder.castView(view, R.id.backBtn, "field 'backBtn'", ImageButton.class);
    backBtnView = view;
    // Debouncing drops a click that closely follows another, so a burst of taps calls
    // onBackPressed once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    target.titleView = finder.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TextView.class);
    target.webView = finder.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.btnAddToCart = finder.findRequiredViewAsType(source, R.id.btn_add_to_cart, "field 'btnAddToCart'", Button.class);
    target.btnCart = finder.findRequiredViewAsType(source, R.id.btn_cart, "field 'btnCart'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtn = null;
    target.titleView = null;
    target.webView = null;
    target.btnAddToCart = null;
    target.btnCart = null;

    // Removing the listener stops the view from calling into the released target.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
