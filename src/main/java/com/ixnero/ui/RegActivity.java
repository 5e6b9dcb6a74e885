/*
 * Registration screen that checks four input fields and sends them to the register API. After a
 * successful registration it either hands the credentials back to the caller as a RESULT_OK
 * result, or starts LoginActivity with them prefilled. The fromLogin extra chooses between these
 * two paths and also decides whether the login button opens LoginActivity.
 */
package com.ixnero.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixnero.R;
import com.ixnero.api.Api;
import com.ixnero.base.BaseActivity;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

public class RegActivity extends BaseActivity {

    @BindView(R.id.titleView) TextView titleView;
    @BindView(R.id.et_username) EditText etUsername;
    @BindView(R.id.et_password1) EditText etPassword1;
    @BindView(R.id.et_password2) EditText etPassword2;
    @BindView(R.id.et_email) EditText etEmail;
    @BindView(R.id.btn_reg) Button btnReg;

    boolean fromLogin;

    /**
     * Builds the intent callers must use to set fromLogin explicitly.
     */
    public static Intent getCallIntent(Context context,boolean fromLogin){
        Intent intent = new Intent(context, RegActivity.class);
        intent.putExtra("fromLogin", fromLogin);
        return intent;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_reg;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleView.setText("用户注册");
        // Defaults to true when the extra is missing, so a plain intent behaves as if the screen
        // was opened from login.
        fromLogin = getIntent().getBooleanExtra("fromLogin", true);
        // debounce fires only after one quiet second, so three quick taps lead to a single doReg
        // one second after the last tap.
        RxView.clicks(btnReg).debounce(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> doReg());
    }

    private void doReg(){
        String username = etUsername.getText().toString();
        String password1 = etPassword1.getText().toString();
        String password2 = etPassword2.getText().toString();
        String email = etEmail.getText().toString();
        // A blank field stops here before the password check. The API is called only with all
        // fields filled and both passwords equal.
        if(isEmpty(username,password1,password2,email)){
            showToast("请补全注册信息!");
        }else if(!password1.equals(password2)) {
            showToast("两次密码不一致");
        }else{
            Api.getApiService().register(username, password1, password2, email)
                    .compose(applySchedulers())
                    .subscribe(baseResp -> {
                        if(baseResp.isOk()){
                            showToast("注册成功请您登录!");
                            // The caller receives the username and password as extras. Otherwise
                            // LoginActivity is started with them, and in both cases this screen
                            // finishes.
                            if(fromLogin){
                                Intent intent = new Intent();
                                intent.putExtra("username", username);
                                intent.putExtra("password", password1);
                                setResult(RESULT_OK,intent);
                            }else {
                                startActivity(LoginActivity.getCallIntent(context,username,password1));
                            }
                            finish();
                        }else {
                            showToast(baseResp.error);
                        }
                    }, err -> {
                        Log.e("appsite", "doReg: ",err);
                        showToast("注册失败，请检查网络!");
                    });
        }
    }

    @OnClick(R.id.btn_login)
    public void clickLoginBtn(){
        // When opened from login, finishing alone returns there; otherwise LoginActivity must be
        // started first.
        if(!fromLogin){
            startActivity(new Intent(context,LoginActivity.class));
        }
        finish();
    }

    /**
     * Also runs on backBtn clicks, which RegActivity_ViewBinding wires to this method.
     */
    @OnClick(R.id.backBtn)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
