/*
 * Assigns the title, the two EditTexts and the login button to LoginActivity fields. It wires
 * three more views, register, find password and back, to clickRegBtn, clickFindBtn and
 * onBackPressed. btn_login only gets a field here, because its clicks are handled by the RxView
 * subscription in initView.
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

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  /**
   * These three views have no field on the target, so the references kept here are the only way
   * unbind can reach them to remove their listeners.
   */
  private View btnRegView;

  private View btnFindPswView;

  private View backBtnView;

  public LoginActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The views stored in fields are resolved first, and none of them gets a listener in this
    // constructor.
    target.titleView = finder.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TextView.class);
    target.etUsername = finder.findRequiredViewAsType(source, R.id.et_username, "field 'etUsername'", EditText.class);
    target.etPassword = finder.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.btnLogin = finder.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
    view = finder.findRequiredView(source, R.id.btn_reg, "method 'clickRegBtn'");
    btnRegView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRegBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_findpsw, "method 'clickFindBtn'");
    btnFindPswView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFindBtn();
      }
    });
    // Back has no field in LoginActivity. A click runs the overridden onBackPressed, which also
    // posts the logout event.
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
    // target is nulled at the end of a successful unbind, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.etUsername = null;
    target.etPassword = null;
    target.btnLogin = null;

    // Each listener is cleared through the stored view before that reference is dropped, so none
    // of them keeps the target reachable.
    btnRegView.setOnClickListener(null);
    btnRegView = null;
    btnFindPswView.setOnClickListener(null);
    btnFindPswView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;

    this.target = null;
  }
}
