/*
 * Binds RegActivity's six view fields by id and wires two clicks: btn_login calls clickLoginBtn
 * and backBtn calls onBackPressed. The two clickable views are kept in fields so unbind can detach
 * their listeners later. unbind clears the target's view fields first, then each listener, then
 * the target itself. It may run only once.
 */
package com.ixnero.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ixnero.R;

public class RegActivity_ViewBinding<T extends RegActivity> implements Unbinder {
  protected T target;

  /**
   * loginView and backView are held only so unbind can remove their listeners.
   */
  private View loginView;

  private View backView;

  public RegActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.titleView = finder.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TextView.class);
    target.etUsername = finder.findRequiredViewAsType(source, R.id.et_username, "field 'etUsername'", EditText.class);
    target.etPassword1 = finder.findRequiredViewAsType(source, R.id.et_password1, "field 'etPassword1'", EditText.class);
    target.etPassword2 = finder.findRequiredViewAsType(source, R.id.et_password2, "field 'etPassword2'", EditText.class);
    target.etEmail = finder.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    target.btnReg = finder.findRequiredViewAsType(source, R.id.btn_reg, "field 'btnReg'", Button.class);
    View view = finder.findRequiredView(source, R.id.btn_login, "method 'clickLoginBtn'");
    loginView = view;
    // ButterKnife's DebouncingOnClickListener filters out repeat clicks that come in quick
    // succession before one reaches doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLoginBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.backBtn, "method 'onBackPressed'");
    backView = view;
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
    // target is set to null at the end of the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.titleView = null;
    target.etUsername = null;
    target.etPassword1 = null;
    target.etPassword2 = null;
    target.etEmail = null;
    target.btnReg = null;

    // Removing each listener drops the anonymous class's reference to target.
    loginView.setOnClickListener(null);
    loginView = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
