/*
 * Both public entry points pass their arguments unchanged to one private pay method. That method
 * builds the order string, runs the blocking pay call when the observable is subscribed, and maps
 * the raw result to a PayCallBack.
 */
package com.ixnero.pay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 支付宝支付：在io线程调起支付，结果回到主线程
 */
public class PayUtil {

    /**
     * 充值学币
     */
    public static Observable<PayCallBack> payLearnMoney(Activity activity, String orderId, String subject, String body, String price) {
        return pay(activity, orderId, subject, body, price);
    }

    /**
     * 购买商品
     */
    public static Observable<PayCallBack> payBuyGoods(Activity activity, String orderId, String subject, String body, String price) {
        return pay(activity, orderId, subject, body, price);
    }

    private static Observable<PayCallBack> pay(Activity activity, String orderId, String subject, String body, String price) {
        // Each value is wrapped in double quotes and joined as key="value" pairs separated by &.
        String orderInfo = "out_trade_no=\"" + orderId + "\"&subject=\"" + subject + "\"&body=\"" + body
                + "\"&total_fee=\"" + price + "\"";
        // Nothing runs until subscription. Only a result containing resultStatus={9000} counts as
        // success; any other result becomes a failure callback.
        return Observable.fromCallable(() -> new PayTask(activity).pay(orderInfo, true))
                .map(result -> result.contains("resultStatus={9000}")
                        ? new PayCallBack(true, "支付成功") : new PayCallBack(false, "支付失败"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
