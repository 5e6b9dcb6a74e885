/*
 * Runs H5AuthActivity under Robolectric: page starts it with an https URL extra, web finds its
 * WebView, and load passes a URL to the WebViewClient before running the main looper. The tests
 * check that a missing or javascript: URL closes the page, that quit URLs turn into result strings
 * compared with p.a, that app links start only when the expected package and signature are
 * installed, and that back without history cancels and wakes a thread waiting on AuthTask.a_3.
 */
package com.alipay.sdk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixnero.App;
import com.ixnero.AppTestCase;

import java.net.URLEncoder;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;

public class H5AuthActivityTest extends AppTestCase {
    private static final String URL = "https://auth.alipay.example/authorize?app_id=1";

    private static H5AuthActivity page() {
        return Robolectric.buildActivity(H5AuthActivity.class,
                new Intent(App.app, H5AuthActivity.class).putExtra("url", URL)).setup().get();
    }

    private static WebView web(H5AuthActivity page) {
        // Expects the WebView as the first child of the content view's first child.
        return (WebView) ((ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    private static void load(H5AuthActivity page, String url) {
        // The client must claim every URL, ordinary https ones too; the last-loaded URL checks
        // show the page then loads them itself.
        assertTrue(shadowOf(web(page)).getWebViewClient().shouldOverrideUrlLoading(web(page), url));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withoutAValidUrlThePageClosesAtOnce() {
        assertTrue(Robolectric.buildActivity(H5AuthActivity.class).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(H5AuthActivity.class,
                new Intent().putExtra("url", "javascript:alert(1)")).setup().get().isFinishing());
    }

    @Test
    public void theQuitUrlsStoreTheResultAndClose() throws Exception {
        H5AuthActivity page = page();
        assertEquals(URL, url(web(page)));
        load(page, "https://auth.alipay.example/next");
        assertEquals("https://auth.alipay.example/next", url(web(page)));
        assertFalse(page.isFinishing());

        // The result is URL-encoded so its own & and = survive; end code 9000 comes back with the
        // decoded result.
        load(page, "sdklite://h5quit?result=" + URLEncoder.encode("auth_code=abc&success=true", "UTF-8") + "&end_code=9000");
        assertEquals("resultStatus={9000};memo={处理成功};result={auth_code=abc&success=true}", p.a);
        assertTrue(page.isFinishing());

        page = page();
        // End code 4001 is reported as status 4000 with an empty result.
        load(page, "sdklite://h5quit?result=x&end_code=4001");
        assertEquals("resultStatus={4000};memo={系统繁忙，请稍后再试};result={}", p.a);

        page = page();
        // A quit URL without parameters counts as a user cancel.
        load(page, "sdklite://h5quit");
        assertEquals("resultStatus={6001};memo={用户取消};result={}", p.a);
        assertTrue(page.isFinishing());
    }

    @Test
    public void alipayLinksOpenTheGenuineAlipayAppOnly() {
        H5AuthActivity page = page();
        // Nothing starts while the package is not installed.
        load(page, "intent://platformapi/startapp?appId=20000067&url=b");
        assertNull(shadowOf(page).getNextStartedActivity());

        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        alipay.signatures = new Signature[]{new Signature("b6cbad6cbd5ed0d209afc69ad3b7a617efaae9b3c47eabe0be42d924936fa78c8001b1fd74b079e5ff9690061dacfa4768e981a526b9ca77156ca36251cf2f906d105481374998a7e6e6e18f75ca98b8ed2eaf86ff402c874cca0a263053f22237858206867d210020daa38c48b20cc9dfd82b44a51aeb5db459b22794e2d649")};
        shadowOf(App.app.getPackageManager()).installPackage(alipay);
        // With the package name and signature installed, the intent link is started in the alipays
        // scheme, with startapp written as startApp and the query kept.
        load(page, "intent://platformapi/startapp?appId=20000067&url=b");
        assertEquals("alipays://platformapi/startApp?appId=20000067&url=b", shadowOf(page).getNextStartedActivity().getDataString());
        load(page, "alipays://platformapi/startApp?appId=1");
        assertEquals("alipays://platformapi/startApp?appId=1", shadowOf(page).getNextStartedActivity().getDataString());
    }

    @Test
    public void backWithoutHistoryCancelsAndFinishingWakesTheAuthTask() throws Exception {
        H5AuthActivity page = page();
        CountDownLatch waiting = new CountDownLatch(1);
        CountDownLatch woken = new CountDownLatch(1);
        // countDown runs while the thread holds the monitor, so a notify from the page can only
        // take it after wait has released it and cannot be missed.
        new Thread(() -> {
            synchronized (AuthTask.a_3) {
                waiting.countDown();
                try {
                    AuthTask.a_3.wait(5000);
                    woken.countDown();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }).start();
        assertTrue(waiting.await(5, TimeUnit.SECONDS));
        long start = System.nanoTime();
        page.onBackPressed();
        assertTrue(page.isFinishing());
        assertEquals("resultStatus={6001};memo={用户取消};result={}", p.a);
        assertTrue(woken.await(5, TimeUnit.SECONDS));
        // Waking well inside the 5 s wait timeout shows that a notify, not the timeout, ended the
        // wait.
        assertTrue(System.nanoTime() - start < TimeUnit.SECONDS.toNanos(4));
    }
}
