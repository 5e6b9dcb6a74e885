/*
 * Feeds push broadcasts straight into the receiver's onReceive with a JSON extra and checks what
 * it launches. Opened notifications route by "type" much as the main screen's data bundle does.
 * Which screen starts depends on what is running and on login. Messages of type 1 compare a device
 * id with this device's own and force a logout on a mismatch.
 */
package com.ixnero.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.ixnero.App;
import com.ixnero.AppTestCase;
import com.ixnero.MainActivity;
import com.ixnero.polyv.download.MyDownloadListActivity;
import com.ixnero.ui.AdActivity;
import com.ixnero.ui.LoginActivity;
import com.ixnero.ui.MsgActivity;
import com.ixnero.ui.detail.CourseDetailActivity;
import com.ixnero.ui.detail.MukeDetailActivity;
import com.ixnero.ui.menu.MyClassDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class MyReceiverTest extends AppTestCase {

    private static void push(String action, String extra) {
        // Each push carries its payload as a JSON string in the push library's extra field.
        new MyReceiver().onReceive(App.app, new Intent(action).putExtra(JPushInterface.EXTRA_EXTRA, extra));
    }

    private static void open(String extra) {
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, extra);
    }

    @Test
    public void anOpenedNotificationOpensItsScreen() {
        open("{\"type\":2,\"url\":\"http://www.lessons.example/ad/5\"}");
        // Before any activity is set up in this test, an opened notification starts the main
        // screen and hands it the parsed fields as its "data" bundle.
        Bundle data = started(MainActivity.class).getBundleExtra("data");
        assertEquals(2, data.getInt("type"));
        assertEquals("http://www.lessons.example/ad/5", data.getString("url"));
        open("{\"type\":6,\"crid\":11}");
        // Type 6 while logged out starts nothing.
        assertNull(shadowOf(App.app).getNextStartedActivity());

        Robolectric.setupActivity(MainActivity.class);
        Robolectric.setupActivity(MyDownloadListActivity.class);
        // Drops the launches from setting up the two screens so that started() sees only what the
        // push opens.
        shadowOf(App.app).clearNextStartedActivities();
        open("{\"type\":2,\"url\":\"http://www.lessons.example/ad/6\"}");
        assertEquals("http://www.lessons.example/ad/6", started(AdActivity.class).getStringExtra("url"));
        open("{\"type\":3,\"cid\":31}");
        assertEquals(31, started(CourseDetailActivity.class).getIntExtra("cid", 0));
        open("{\"type\":4,\"cid\":41}");
        assertEquals(41, started(MukeDetailActivity.class).getIntExtra("cid", 0));
        // Type 9 starts nothing while logged out; after login it opens the message screen.
        open("{\"type\":9}");
        assertNull(shadowOf(App.app).getNextStartedActivity());

        loginAs("1001", "zhangsan", 25);
        shadowOf(Looper.getMainLooper()).idle();
        // Clears any screens started during login so the next check sees only the push.
        shadowOf(App.app).clearNextStartedActivities();
        open("{\"type\":7,\"crid\":11}");
        Bundle myClass = started(MyClassDetailActivity.class).getBundleExtra("data");
        assertEquals(7, myClass.getInt("type"));
        assertEquals(11, myClass.getInt("crid"));
        open("{\"type\":9}");
        started(MsgActivity.class);
        // Truncated JSON starts nothing and is logged as an extra parsing error.
        open("{\"type\":");
        assertNull(shadowOf(App.app).getNextStartedActivity());
        assertTrue(ShadowLog.getLogsForTag("ixnero").stream().anyMatch(log -> log.msg.equals("Get message extra JSON error!")));
    }

    @Test
    public void aLoginOnAnotherDeviceLogsOutAndAsksToLogInAgain() {
        loginAs("1001", "zhangsan", 25);
        Robolectric.setupActivity(MainActivity.class);
        // A device id equal to this device's own leaves the session alone and shows no dialog.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"type\":1,\"deviceId\":\"" + App.getDeviceUuid() + "\"}");
        assertTrue(App.isLogin());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Any other id logs out at once and shows a dialog; confirming it leads to the login
        // screen after the looper runs.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"type\":1,\"deviceId\":\"another-phone\"}");
        assertFalse(App.isLogin());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您的账号已在其他手机登陆!", shadowOf(dialog).getMessage().toString());
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        started(LoginActivity.class);
    }

    @Test
    public void afterLoginTheDeviceNoticeIsSentAndItsFailureLogged() {
        Robolectric.setupActivity(MainActivity.class);
        loginAs("1001", "zhangsan", 25);
        // Login triggers a device notice, and the test passes once a log entry with exactly the
        // message "push: " appears.
        waitFor(() -> ShadowLog.getLogsForTag("ixnero").stream().anyMatch(log -> "push: ".equals(log.msg)));
    }
}
