/*
 * Checks that the recharge page's gotoAlipay bridge stores an order with the backend before
 * paying. It also checks that payment succeeds only once PayTask is told to answer paid, and that
 * success steps back in the web history. The recharge helper always passes uid 1001, record id 7
 * and the same phone and username, varying only the order id and the price.
 */
package com.ixnero.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import backend.BackendServer;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.ixnero.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RechargeActivityTest extends AppTestCase {

    private static void recharge(RechargeActivity recharge, String orderId, String price) throws Exception {
        callJs(recharge.webView, "gotoAlipay", orderId, "1001", "100", price, "13800000000", "7", "zhangsan");
    }

    @Test
    public void anOrderIsCreatedBeforePayingAndRefusedOrdersAreNotPaid() throws Exception {
        RechargeActivity recharge = Robolectric.setupActivity(RechargeActivity.class);
        // Opening the page while logged out starts login, and only after loginAs does the page
        // load with the uid in its URL.
        started(LoginActivity.class);
        loginAs("1001", "zhangsan", 25);
        assertEquals("https://www.appsite.example/index.php?m=app&c=my&a=recharge&uid=1001", url(recharge.webView));
        // Makes back navigation countable: goBack invocations rise by one on a successful payment
        // and on each back press while history remains.
        shadowOf(recharge.webView).setCanGoBack(true);

        // PayTask refuses at first, so R1 fails, yet its order must already be stored with id 7
        // and amount 10.00.
        recharge(recharge, "R1", "10.00");
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject order = BackendServer.state().getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals("R1", order.get("orderid").getAsString());
        assertEquals("7", order.get("id").getAsString());
        assertEquals("10.00", order.get("paymoney").getAsString());

        PayTask.answerPaid(true);
        // A price of 0 is rejected as bad order information even though payment would now succeed,
        // so the page does not go back.
        recharge(recharge, "R2", "0");
        waitFor(() -> "订单信息有误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, shadowOf(recharge.webView).getGoBackInvocations());
        recharge(recharge, "R3", "10.00");
        waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, shadowOf(recharge.webView).getGoBackInvocations());
        // The order string handed to PayTask ends with the quoted total fee, here 10.00.
        assertTrue(PayTask.lastOrderInfo.endsWith("&total_fee=\"10.00\""));

        recharge.onBackPressed();
        assertEquals(2, shadowOf(recharge.webView).getGoBackInvocations());
        assertFalse(recharge.isFinishing());
        shadowOf(recharge.webView).setCanGoBack(false);
        // With no history left, back finishes the activity instead of navigating.
        recharge.onBackPressed();
        assertTrue(recharge.isFinishing());
    }
}
