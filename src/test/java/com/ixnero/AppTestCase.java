package com.ixnero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import backend.BackendServer;

import com.alipay.sdk.app.PayTask;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnero.event.BusProvider;
import com.ixnero.model.UserInfo;
import com.ixnero.polyv.download.DBHelper;
import com.ixnero.ui.menu.MyClassDetailActivity;
import com.ixnero.ui.main.MainXuankeFragment;
import com.ixnero.util.ActivityStackManager;
import com.ixnero.util.PrefsUtil;
import com.litesuits.orm.LiteOrm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Shared setup: the backend stand-in freshly seeded for each test, the app's static state reset
 * (Robolectric gives each test a new App but keeps static fields), and helpers to wait for
 * asynchronous work and to open the screen an activity started.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Before
    public void resetApp() throws Exception {
        // Restarts and reseeds the backend before any app state is rebuilt.
        BackendServer.start();
        App.userInfo = null;
        MainActivity.isShow = false;
        MainXuankeFragment.newUrl = null;
        PayTask.answerPaid(false);
        // Clearing the singleton makes PrefsUtil bind to this test's App.
        field(PrefsUtil.class, "instance").set(null, null);
        // the database of the previous test's App
        Object orm = field(DBHelper.class, "liteOrm").get(null);
        ((SQLiteDatabase) field(LiteOrm.class, "db").get(orm)).close();
        // The close has to come first. init then opens a fresh database for the new App.
        field(DBHelper.class, "liteOrm").set(null, null);
        DBHelper.init(App.app);
        ((Map<?, ?>) field(BusProvider.getInstance().getClass(), "handlersByType").get(BusProvider.getInstance())).clear();
        // a click whose re-enabling post was dropped with the previous test's looper
        field(DebouncingOnClickListener.class, "enabled").set(null, true);
        ((Collection<?>) field(ActivityStackManager.class, "activities").get(ActivityStackManager.getInstance())).clear();
    }

    /**
     * Reads private fields by name, so renaming one of those fields makes this throw
     * NoSuchFieldException.
     */
    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Runs the main looper until the condition holds; fails after 10 seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // The check runs after idling, so work posted to the main looper counts. The 20 ms
            // sleep lets background threads move on.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails once 10 seconds have passed since the first try.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Logs in as the app does once the server accepted the user.
     */
    public static void loginAs(String uid, String username, int groupid) {
        UserInfo user = new UserInfo();
        user.uid = uid;
        user.username = username;
        user.groupid = groupid;
        // Goes through App.login, as the app does, rather than setting fields.
        App.login(user);
    }

    /**
     * Robolectric's host has no SD card: mount one and let the app set up its video download dir.
     */
    public static void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The order matters: storage must be mounted before the app builds its download dir.
        App.app.initPolyvCilent();
    }

    public static MyClassDetailActivity myClassDetail(int crid, int type) {
        Bundle data = new Bundle();
        data.putInt("crid", crid);
        // Type 0 is left out of the bundle rather than stored as 0.
        if (type != 0) {
            data.putInt("type", type);
        }
        return Robolectric.buildActivity(MyClassDetailActivity.class, MyClassDetailActivity.getCallIntent(App.app, data)).setup().get();
    }

    /**
     * The intent of the activity started last, which must be of the given type.
     */
    public static Intent started(Class<? extends Activity> type) {
        // Takes the intent off the queue, so each call uses up one started activity.
        Intent intent = shadowOf(App.app).getNextStartedActivity();
        assertTrue("no " + type.getSimpleName() + " started", intent != null
                && type.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    /**
     * Creates and shows the activity started last.
     */
    public static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }

    /**
     * Calls the page's bridge as its injected script does: a prompt with the method, the argument
     * types and the values; returns the bridge's answer.
     */
    public static JSONObject prompt(WebView web, String method, Object... args) throws JSONException {
        JSONArray types = new JSONArray();
        JSONArray values = new JSONArray();
        for (Object arg : args) {
            // Every argument that is not a Number is sent as type string, so no boolean parameter
            // can be reached through this helper.
            types.put(arg instanceof Number ? "number" : "string");
            values.put(arg);
        }
        // obj is fixed at Model. A client injected under another name hands the prompt on, and
        // then the assertTrue fails.
        String message = new JSONObject().put("obj", "Model").put("method", method)
                .put("types", types).put("args", values).toString();
        // The confirm callback does nothing; the answer is read back from the result afterwards.
        JsPromptResult result = new JsPromptResult(r -> { });
        // Passes the page's last loaded url, so the bridge's https check applies to it.
        assertTrue(shadowOf(web).getWebChromeClient().onJsPrompt(web, url(web), message, "", result));
        return new JSONObject(result.getStringResult());
    }

    /**
     * A bridge call that must succeed.
     */
    public static void callJs(WebView web, String method, Object... args) throws JSONException {
        assertEquals(200, prompt(web, method, args).getInt("code"));
        // Idles so that anything the method posted to the main thread has run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the view under root that shows the label (the player's control bar has no ids).
     */
    public static void clickText(View root, String label) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first match. If nothing matches, this throws IndexOutOfBoundsException.
        found.get(0).performClick();
    }

    public static String url(WebView web) {
        return shadowOf(web).getLastLoadedUrl();
    }
}
