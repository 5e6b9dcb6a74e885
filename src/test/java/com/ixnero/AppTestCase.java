package com.ixnero;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import backend.BackendServer;

import com.ixnero.event.BusProvider;
import com.ixnero.polyv.download.DBHelper;
import com.ixnero.ui.main.MainXuankeFragment;
import com.ixnero.util.ActivityStackManager;
import com.ixnero.util.PrefsUtil;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Shared setup: the backend stand-in freshly seeded for each test, the app's static state reset
 * (Robolectric gives each test a new App but keeps static fields), and helpers to wait for
 * asynchronous work and to open the screen an activity started.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Before
    public void resetApp() throws Exception {
        BackendServer.start();
        App.userInfo = null;
        MainActivity.isShow = false;
        MainXuankeFragment.newUrl = null;
        field(PrefsUtil.class, "instance").set(null, null);
        field(DBHelper.class, "liteOrm").set(null, null);
        DBHelper.init(App.app);
        ((Map<?, ?>) field(BusProvider.getInstance().getClass(), "handlersByType").get(BusProvider.getInstance())).clear();
        ((Collection<?>) field(ActivityStackManager.class, "activities").get(ActivityStackManager.getInstance())).clear();
    }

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
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Creates and shows the activity that the given one started last.
     */
    public static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no " + type.getSimpleName() + " started", intent != null
                && type.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
