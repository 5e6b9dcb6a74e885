/*
 * Looks up the views of HomeworkSubmitActivity in the source through the finder, stores them in
 * the activity's fields and wires the back button's click to onBackPressed. unbind later reverses
 * all of this and can run only once.
 */
package com.ixnero.ui.myclass;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ixnero.R;
import com.ixnero.ui.NoScrollListView;

public class HomeworkSubmitActivity_ViewBinding<T extends HomeworkSubmitActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the back button so unbind can detach its listener after the target's fields are cleared.
   */
  private View view2131493142;

  public HomeworkSubmitActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.titleView = finder.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TextView.class);
    target.lvImg = finder.findRequiredViewAsType(source, R.id.lv_img, "field 'lvImg'", NoScrollListView.class);
    target.btnAdd = finder.findRequiredViewAsType(source, R.id.btn_add, "field 'btnAdd'", Button.class);
    target.etDesc = finder.findRequiredViewAsType(source, R.id.et_desc, "field 'etDesc'", EditText.class);
    target.btnSubmit = finder.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    // findRequiredView and findRequiredViewAsType fail if the id is not found; the description
    // string names the member in that error.
    view = finder.findRequiredView(source, R.id.backBtn, "method 'onBackPressed'");
    view2131493142 = view;
    // The debouncing listener collapses rapid repeated clicks into one doClick call, so a double
    // tap does not go back twice.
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
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.lvImg = null;
    target.btnAdd = null;
    target.etDesc = null;
    target.btnSubmit = null;

    view2131493142.setOnClickListener(null);
    view2131493142 = null;

    this.target = null;
  }
}
