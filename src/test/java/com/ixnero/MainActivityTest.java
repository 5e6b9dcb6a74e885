/*
 * Starts MainActivity under Robolectric with the backend seeded by AppTestCase and checks login
 * expiry, the unread-message badge and the update offer. For updates, the positive dialog button
 * leads to UpdateService, which is run by hand and must save update.apk to the cache and start an
 * install intent; no dialog may appear when the installed version is the same or the screen is
 * already gone.
 */
package com.ixnero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixnero.ui.LoginActivity;
import com.ixnero.ui.MsgActivity;
import com.ixnero.util.PrefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestCase {

    @Test
    public void aLoginOlderThanSevenDaysExpires() {
        loginAs("1001", "zhangsan", 25);
        // Exactly seven days old counts as expired, while six days in aFreshLoginStays does not.
        PrefsUtil.getInstance(App.app).save(AppConst.KEY.LOGIN_TIME, System.currentTimeMillis() - 7L * 24 * 3600 * 1000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(App.isLogin());
        assertEquals("您的登录已过期，请重新登录!", ShadowToast.getTextOfLatestToast());
        // The login screen opened on expiry keeps the old username filled in.
        assertEquals("zhangsan", ((TextView) open(LoginActivity.class).findViewById(R.id.et_username)).getText().toString());
        assertEquals(View.VISIBLE, main.btnLogin.getVisibility());
    }

    @Test
    public void aFreshLoginStays() {
        loginAs("1001", "zhangsan", 25);
        PrefsUtil.getInstance(App.app).save(AppConst.KEY.LOGIN_TIME, System.currentTimeMillis() - 6L * 24 * 3600 * 1000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(App.isLogin());
        assertEquals(View.VISIBLE, main.imgAvatar.getVisibility());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theBadgeShowsUnreadMessagesUntilLogout() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        loginAs("1001", "zhangsan", 25);
        // onResume is called by hand so the screen asks for the unread count of the user logged in
        // after setup.
        main.onResume();
        waitFor(() -> "3".contentEquals(main.msgCountBadge.getText()) && main.msgCountBadge.getVisibility() == View.VISIBLE);

        main.btnAvatar.performClick();
        MsgActivity msg = open(MsgActivity.class);
        // The message page URL carries the uid of the logged-in user.
        assertEquals("https://www.site.example/index.php?m=app&c=my&a=message&uid=1001",
                shadowOf((WebView) msg.findViewById(R.id.webView)).getLastLoadedUrl());

        // Logout hides the badge at once, with no looper run in between.
        App.logout();
        assertEquals(View.GONE, main.msgCountBadge.getVisibility());
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloadedForInstall() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本，是否更新？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((android.support.v7.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent service;
        // Other services may have started first, so they are skipped until UpdateService appears.
        do {
            service = shadowOf(App.app).getNextStartedService();
        } while (!service.getComponent().getClassName().endsWith("UpdateService"));
        assertEquals("com.ixnero.util.UpdateService", service.getComponent().getClassName());
        // Robolectric does not run started services, so the test builds one and calls
        // onStartCommand itself.
        Robolectric.buildService(com.ixnero.util.UpdateService.class, service).create().get().onStartCommand(service, 0, 1);
        waitFor(() -> shadowOf(App.app).peekNextStartedActivity() != null);
        Intent install = shadowOf(App.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(4096, new java.io.File(App.app.getCacheDir(), "update.apk").length());
    }

    @Test
    public void aVersionAnswerAfterTheScreenClosedShowsNoDialog() throws Exception {
        // Destroyed right after create; the sleep lets the version answer arrive afterwards.
        Robolectric.buildActivity(MainActivity.class).create().destroy();
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theSameVersionIsNotOffered() throws Exception {
        // With installed versionCode 2 the version check must end without a dialog.
        shadowOf(App.app.getPackageManager()).getInternalMutablePackageInfo(App.app.getPackageName()).versionCode = 2;
        Robolectric.buildActivity(MainActivity.class).setup();
        // The wait ends at the 200 response logged under the lessons tag; the short sleep and idle
        // give a dialog time to appear before checking that none did.
        waitFor(() -> ShadowLog.getLogsForTag("lessons").stream().anyMatch(log -> log.msg.startsWith("<-- 200")));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
