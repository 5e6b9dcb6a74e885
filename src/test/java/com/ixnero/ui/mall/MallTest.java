/*
 * Covers the mall: opening a good from the mall tab's web fragment, adding it to the cart after
 * login, and paying from the cart and from mall management. Payments go through PayTask, which
 * refuses until answerPaid(true). A paid cart goes back in its web history, while the management
 * page reloads instead. The backend state is read to see which sku was stored in the cart.
 */
package com.ixnero.ui.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import backend.BackendServer;

import com.alipay.sdk.app.PayTask;
import com.ixnero.AppTestCase;
import com.ixnero.MainActivity;
import com.ixnero.R;
import com.ixnero.ui.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MallTest extends AppTestCase {

    @Test
    public void aGoodFromTheMallTabGoesIntoTheCartAfterLogin() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.tab_mall).performClick();
        // The mall fragment only exists after the looper runs, so idling is needed before its web
        // view can be found under TAG4.
        shadowOf(Looper.getMainLooper()).idle();
        callJs((WebView) main.getSupportFragmentManager().findFragmentByTag("TAG4").getView(), "gotoDetail", 501);
        GoodDetailActivity detail = open(GoodDetailActivity.class);
        assertEquals("https://www.mall.example/index.php?m=app&c=shop&a=detail&id=501", url(detail.webView));
        assertEquals("商品详情", detail.titleView.getText().toString());

        // Add to cart while logged out starts login instead of adding.
        detail.btnAddToCart.performClick();
        started(LoginActivity.class);
        loginAs("1001", "zhangsan", 25);

        // The call with an empty sku produces no toast, so the single toast counted comes from the
        // sku 52 call, which is also what gets stored under uid 1001.
        callJs(detail.webView, "addToCart", "501", "2", "");
        callJs(detail.webView, "addToCart", "501", "2", "52");
        waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("52", BackendServer.state().getAsJsonObject("carts").getAsJsonArray("1001")
                .get(0).getAsJsonObject().get("skuid").getAsString());
        // The unknown good 509 is refused with its own toast.
        callJs(detail.webView, "addToCart", "509", "1", "52");
        waitFor(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Once logged in, the add-to-cart button loads the page's add() script instead of starting
        // login.
        detail.btnAddToCart.performClick();
        assertEquals("javascript:add()", url(detail.webView));

        detail.btnCart.performClick();
        started(GoodCartActivity.class);
    }

    @Test
    public void theCartPaysOnlyWhenTheBillingServiceSaysPaid() throws Exception {
        GoodCartActivity cart = Robolectric.setupActivity(GoodCartActivity.class);
        started(LoginActivity.class);
        loginAs("1001", "zhangsan", 25);
        assertEquals("https://www.dojo-campus.example/index.php?m=app&c=shop&a=cart&uid=1001", url(cart.webView));
        shadowOf(cart.webView).setCanGoBack(true);

        // The same order is paid twice: the first attempt fails because PayTask starts out
        // refusing, and only the second goes back one page.
        callJs(cart.webView, "gotoAlipay", "zhangsan", "S20261212001", "99.00");
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, shadowOf(cart.webView).getGoBackInvocations());
        PayTask.answerPaid(true);
        callJs(cart.webView, "gotoAlipay", "zhangsan", "S20261212001", "99.00");
        waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, shadowOf(cart.webView).getGoBackInvocations());
        assertTrue(PayTask.lastOrderInfo.endsWith("&total_fee=\"99.00\""));
    }

    @Test
    public void mallManagementSwitchesTabsPaysAndLeavesFromItsMainPages() throws Exception {
        MallMgrActivity mgr = Robolectric.setupActivity(MallMgrActivity.class);
        started(LoginActivity.class);
        loginAs("1001", "zhangsan", 25);
        // Mall management opens on the user's order list for uid 1001.
        assertEquals("https://www.mall.example/index.php?m=app&c=my&a=myorder&uid=1001", url(mgr.webView));
        assertEquals("商城管理", mgr.titleView.getText().toString());

        callJs(mgr.webView, "gotoAlipay", "zhangsan", "P1", "20.00");
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, shadowOf(mgr.webView).getReloadInvocations());
        PayTask.answerPaid(true);
        callJs(mgr.webView, "gotoAlipay", "zhangsan", "P1", "20.00");
        // On success this page reloads rather than going back, and the reload is polled for
        // because it follows the payment answer.
        waitFor(() -> shadowOf(mgr.webView).getReloadInvocations() == 1);
        assertTrue(PayTask.lastOrderInfo.endsWith("&total_fee=\"20.00\""));

        // changeTab takes a site-relative path and loads it on the mall host.
        callJs(mgr.webView, "changeTab", "/index.php?m=app&c=shop&a=orderdetail&id=3");
        assertEquals("https://www.mall.example/index.php?m=app&c=shop&a=orderdetail&id=3", url(mgr.webView));
        shadowOf(mgr.webView).setCanGoBack(true);
        mgr.onBackPressed();
        assertEquals(1, shadowOf(mgr.webView).getGoBackInvocations());
        assertFalse(mgr.isFinishing());
        // On the myaddress page, back finishes the screen even though canGoBack is still true,
        // whereas on the order detail page it went back in history.
        callJs(mgr.webView, "changeTab", "/index.php?m=app&c=my&a=myaddress&uid=1001");
        mgr.onBackPressed();
        assertTrue(mgr.isFinishing());
    }
}
