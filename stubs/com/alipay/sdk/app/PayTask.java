package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Billing stand-in for the Alipay SDK's PayTask (a payment service is not rebuilt): every payment
 * answers unpaid (user cancelled) unless a test's own call to answerPaid(true) says otherwise.
 */
public class PayTask {
    private static volatile boolean paid;
    /**
     * For tests only: the order info of the last payment asked for.
     */
    public static volatile String lastOrderInfo;

    public PayTask(Activity activity) {
    }

    /**
     * For tests only.
     */
    public static void answerPaid(boolean answer) {
        paid = answer;
    }

    /**
     * Unlike Alipay's pay, runs no payment.
     */
    public String pay(String orderInfo, boolean showLoading) {
        lastOrderInfo = orderInfo;
        q result = paid ? q.SUCCEEDED : q.CANCELED;
        return p.a(result.a(), result.b(), "");
    }
}
