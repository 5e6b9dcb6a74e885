/*
 * Exercises the registration screen in both launch modes. Started from login, it returns the new
 * name and password as its result; otherwise it opens the login screen with the new account. The
 * register helper builds a fresh activity per call, fills the four fields and clicks register, so
 * each refusal case starts from an empty form.
 */
package com.ixnero.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.ixnero.App;
import com.ixnero.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RegActivityTest extends AppTestCase {

    private RegActivity register(boolean fromLogin, String name, String password1, String password2, String email) {
        RegActivity reg = Robolectric.buildActivity(RegActivity.class, RegActivity.getCallIntent(App.app, fromLogin)).setup().get();
        reg.etUsername.setText(name);
        reg.etPassword1.setText(password1);
        reg.etPassword2.setText(password2);
        reg.etEmail.setText(email);
        reg.btnReg.performClick();
        return reg;
    }

    @Test
    public void registeringFromLoginReturnsTheNameAndPassword() {
        // With fromLogin true, the screen finishes with RESULT_OK and username and password
        // extras, the pair LoginActivity puts back into its fields.
        RegActivity reg = register(true, "wangwu", "abc123", "abc123", "wangwu@lessons.example");
        waitFor(reg::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        assertEquals("wangwu", shadowOf(reg).getResultIntent().getStringExtra("username"));
        assertEquals("abc123", shadowOf(reg).getResultIntent().getStringExtra("password"));
    }

    @Test
    public void registeringElsewhereOpensLoginWithTheNewAccount() {
        RegActivity reg = register(false, "wangwu", "abc123", "abc123", "wangwu@lessons.example");
        waitFor(reg::isFinishing);
        // Only the username is checked here, but the following login succeeds without typing, so
        // the password was carried over as well.
        LoginActivity login = open(LoginActivity.class);
        assertEquals("wangwu", login.etUsername.getText().toString());
        login.btnLogin.performClick();
        waitFor(App::isLogin);
        assertEquals("wangwu", App.getUserInfo().username);
    }

    @Test
    public void incompleteMismatchedOrTakenRegistrationsAreRefused() {
        // Refusals are checked in order: an empty email, then passwords that differ (abc123
        // against abc124), then the name lisi, which already exists.
        register(true, "wangwu", "abc123", "abc123", "");
        waitFor(() -> "请补全注册信息!".equals(ShadowToast.getTextOfLatestToast()));
        register(true, "wangwu", "abc123", "abc124", "wangwu@lessons.example");
        waitFor(() -> "两次密码不一致".equals(ShadowToast.getTextOfLatestToast()));
        RegActivity reg = register(true, "lisi", "abc123", "abc123", "lisi2@lessons.example");
        waitFor(() -> "用户名已存在".equals(ShadowToast.getTextOfLatestToast()));
        // A refused registration keeps the screen open.
        assertFalse(reg.isFinishing());
    }
}
