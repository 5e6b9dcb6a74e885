/*
 * Looks up the guide screen's next button, page indicator and pager in a view source and stores
 * them on the target activity's fields. unbind sets those fields to null so the activity stops
 * holding its views.
 */
package com.ixnero;

import android.support.v4.view.ViewPager;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ixnero.widget.slidepager.PageIndicator;

public class GuideActivity_ViewBinding<T extends GuideActivity> implements Unbinder {
  protected T target;

  public GuideActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.btnNext = finder.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", ImageButton.class);
    target.indicator = finder.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", PageIndicator.class);
    target.pager = finder.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnNext = null;
    target.indicator = null;
    target.pager = null;

    this.target = null;
  }
}
