/*
 * Collects a username and password, optionally prefilled from intent extras. It logs in through
 * Api.getApiService().login, also passing Build.MODEL, App.getDeviceUuid() and App.getACName(). A
 * successful response hands its data to App.login and closes the screen. A failed response shows
 * the server's error text, and a request error shows a fixed toast. Registration runs for a result
 * under request code 999, and the returned extras refill both fields. Leaving with back posts
 * LoginStateChangeEvent(false), which ChangePswActivity answers by finishing.
 */
package com.ixnero.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixnero.App;
import com.ixnero.R;
import com.ixnero.api.Api;
import com.ixnero.base.BaseActivity;
import com.ixnero.event.BusProvider;
import com.ixnero.event.LoginStateChangeEvent;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.titleView) TextView titleView;
    @BindView(R.id.et_username) EditText etUsername;
    @BindView(R.id.et_password) EditText etPassword;
    @BindView(R.id.btn_login) Button btnLogin;

    /**
     * Values that isEmpty rejects are not put into the intent. initView's hasExtra checks then
     * skip them, so those fields keep their layout text.
     */
    public static Intent getCallIntent(Context context, String username, String password) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (!isEmpty(username)) {
            intent.putExtra("username", username);
        }
        if (!isEmpty(password)) {
            intent.putExtra("password", password);
        }
        return intent;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleView.setText("用户登录");

        // The login button uses RxView clicks instead of @OnClick. debounce(1, SECONDS) emits only
        // after a full second with no new click, so three quick taps give one doLogin about a
        // second after the last tap. debounce emits off the main thread, which is why observeOn
        // brings doLogin back to it before it reads the EditTexts.
        RxView.clicks(btnLogin)
            .debounce(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(aVoid -> doLogin());

        if (getIntent().hasExtra("username")) {
            etUsername.setText(getIntent().getStringExtra("username"));
        }

        if (getIntent().hasExtra("password")) {
            etPassword.setText(getIntent().getStringExtra("password"));
        }
    }

    @OnClick(R.id.btn_reg)
    public void clickRegBtn() {
        // The request code 999 must match the check in onActivityResult, or the returned
        // credentials are never applied.
        startActivityForResult(RegActivity.getCallIntent(context, true), 999);
    }

    @OnClick(R.id.btn_findpsw)
    public void clickFindBtn() {
        startActivity(new Intent(this, FindPswActivity.class));
    }

    private void doLogin() {
        String username = etUsername.getText().toString();
        String password = etPassword.getText().toString();

        // When the base-class isEmpty reports true for these two values, the method shows a toast
        // and returns before any request is built.
        if (isEmpty(username, password)) {
            showToast("用户名或密码不能为空!");
            return;
        }

        Api.getApiService()
            .login(username, password, Build.MODEL, App.getDeviceUuid(), App.getACName())
            .compose(applySchedulers())
            .subscribe(userInfoBaseResp -> {
                // isOk decides between the two branches. One stores the returned data through
                // App.login and closes the screen. The other shows the response's error field and
                // leaves the form open for another try.
                if (userInfoBaseResp.isOk()) {
                    App.login(userInfoBaseResp.data);
                    finish();
                } else {
                    showToast(userInfoBaseResp.error);
                }
            }, e -> {
                Log.e("ixnero", "doLogin: ", e);
                showToast("登录失败，请检查网络!");
            });
    }

    @OnClick(R.id.backBtn)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The logout event is posted after the activity has started finishing. Subscribers such as
        // ChangePswActivity then close as well, instead of showing a blank page.
        BusProvider.getInstance().post(new LoginStateChangeEvent(false));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions must hold. Other request codes, or a result other than RESULT_OK, leave
        // the typed fields untouched.
        if (resultCode == RESULT_OK && requestCode == 999) {
            String username = data.getStringExtra("username");
            String password = data.getStringExtra("password");
            etUsername.setText(username);
            etPassword.setText(password);
        }
    }
}
