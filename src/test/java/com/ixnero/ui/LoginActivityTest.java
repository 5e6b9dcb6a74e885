/*
 * Drives the login screen through Robolectric by filling the username and password fields,
 * clicking login, and checking the outcome on the main screen, in the log and in toasts. The login
 * helper builds a fresh LoginActivity on every call, so the refusal test runs two independent
 * screens one after the other. Prefilling is checked both from the launch intent and from the
 * result the registration screen hands back.
 */
package com.ixnero.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.ixnero.App;
import com.ixnero.AppTestCase;
import com.ixnero.MainActivity;
import com.ixnero.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestCase {

    /**
     * The click's outcome is not in place when this returns, so callers poll with waitFor instead
     * of asserting at once.
     */
    private LoginActivity login(String username, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.etUsername.setText(username);
        login.etPassword.setText(password);
        login.btnLogin.performClick();
        return login;
    }

    @Test
    public void loginShowsTheAvatarOnTheMainScreenAndSetsThePushAlias() {
        // The main screen is set up before logging in so that its avatar and its login and
        // register buttons can be seen reacting to the login.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginActivity login = login("zhangsan", "123456");

        waitFor(login::isFinishing);
        // The login request must have been answered with status 200 under the lessons log tag.
        assertTrue(ShadowLog.getLogsForTag("lessons").stream().anyMatch(log -> log.msg.startsWith("<-- 200 https://www.lessons.example/")));
        assertEquals("1001", App.getUserInfo().uid);
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_avatar).getVisibility());
        waitFor(() -> ((ImageView) main.findViewById(R.id.img_avatar)).getDrawable() != null);
        assertEquals(View.GONE, main.findViewById(R.id.btn_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btn_reg).getVisibility());
        // The push alias is set after the login completes, so its success message under the ixnero
        // tag is polled for, not asserted at once.
        waitFor(() -> ShadowLog.getLogsForTag("ixnero").stream().anyMatch(log -> "别名设置成功".equals(log.msg)));
    }

    @Test
    public void emptyOrWrongCredentialsAreRefused() {
        LoginActivity login = login("zhangsan", "");
        waitFor(() -> "用户名或密码不能为空!".equals(ShadowToast.getTextOfLatestToast()));

        // After a wrong password, this second screen must stay open and the app must still be
        // logged out.
        login = login("zhangsan", "wrong");
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(App.isLogin());
    }

    @Test
    public void fieldsArePrefilledFromTheIntentAndFromRegistration() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                LoginActivity.getCallIntent(App.app, "lisi", "654321")).setup().get();
        assertEquals("lisi", login.etUsername.getText().toString());
        assertEquals("654321", login.etPassword.getText().toString());

        login.findViewById(R.id.btn_reg).performClick();
        // Registration is started for a result with fromLogin set, so its answer comes back here,
        // and the returned username and password replace the ones taken from the intent.
        Intent reg = shadowOf(login).getNextStartedActivityForResult().intent;
        assertTrue(reg.getBooleanExtra("fromLogin", false));
        shadowOf(login).receiveResult(reg, Activity.RESULT_OK,
                new Intent().putExtra("username", "wangwu").putExtra("password", "abc123"));
        assertEquals("wangwu", login.etUsername.getText().toString());
        assertEquals("abc123", login.etPassword.getText().toString());
    }
}
