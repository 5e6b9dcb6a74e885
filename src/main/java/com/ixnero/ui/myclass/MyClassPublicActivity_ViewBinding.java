/*
 * Fills four view fields on the target activity and wires the back button to the activity's
 * onBackPressed. unbind clears the fields, removes the click listener and drops the target; a
 * second unbind throws.
 */
package com.ixnero.ui.myclass;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ixnero.R;

public class MyClassPublicActivity_ViewBinding<T extends MyClassPublicActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the listener, because the back button has no field on the target.
   */
  private View backBtnView;

  public MyClassPublicActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.titleView = finder.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TextView.class);
    target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.coursePic = finder.findRequiredViewAsType(source, R.id.coursePic, "field 'coursePic'", ImageView.class);
    target.content = finder.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    view = finder.findRequiredView(source, R.id.backBtn, "method 'onBackPressed'");
    backBtnView = view;
    // The debouncing listener drops repeat clicks that arrive before the next main-thread pass, so
    // a quick double tap calls onBackPressed only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.title = null;
    target.coursePic = null;
    target.content = null;

    backBtnView.setOnClickListener(null);
    backBtnView = null;

    this.target = null;
  }
}
