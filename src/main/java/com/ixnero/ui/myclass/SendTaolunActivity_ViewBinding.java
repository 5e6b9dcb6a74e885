/*
 * Finds the activity's views in source and stores them in its fields, then attaches debounced
 * click listeners that call showSelectDialog, submit and onBackPressed. The clickable views are
 * kept in private fields so unbind can detach their listeners. unbind clears the activity's view
 * fields, the listeners and the target.
 */
package com.ixnero.ui.myclass;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ixnero.R;

public class SendTaolunActivity_ViewBinding<T extends SendTaolunActivity> implements Unbinder {
  protected T target;

  /**
   * These three fields hold references only so unbind can remove the listeners.
   */
  private View btnFileView;

  private View btnSubmitView;

  private View backBtnView;

  public SendTaolunActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // A missing view makes the finder fail, and the quoted description names the field in that
    // error.
    target.titleView = finder.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TextView.class);
    target.etContent = finder.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.ivImg = finder.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    view = finder.findRequiredView(source, R.id.btn_file, "field 'btnFile' and method 'showSelectDialog'");
    target.btnFile = finder.castView(view, R.id.btn_file, "field 'btnFile'", TextView.class);
    btnFileView = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a double tap on submit is less
    // likely to send twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSelectDialog();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'submit'");
    target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'", TextView.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    // backBtn gets only a listener, because the activity declares no field for it.
    view = finder.findRequiredView(source, R.id.backBtn, "method 'onBackPressed'");
    backBtnView = view;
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
    // A null target means unbind already ran, so calling it twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.etContent = null;
    target.ivImg = null;
    target.btnFile = null;
    target.btnSubmit = null;

    btnFileView.setOnClickListener(null);
    btnFileView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;

    // Dropping the target releases the activity and makes any further unbind call fail.
    this.target = null;
  }
}
