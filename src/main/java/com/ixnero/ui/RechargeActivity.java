/*
 * Shows a recharge web page in a WebView and lets the page's JavaScript start a payment through
 * the app. initView points the static HostJsScope at this activity and installs an
 * InjectedChromeClient built with the name "Model" and HostJsScope. It then loads the page with
 * the logged-in user's uid, or opens LoginActivity instead. When the page calls gotoAlipay, goPay
 * first creates an order through the API and starts a PayUtil payment only if that order is
 * accepted. Otto login-state events, when delivered, reload the page after login or close the
 * screen on logout.
 */
package com.ixnero.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.ixnero.App;
import com.ixnero.R;
import com.ixnero.api.Api;
import com.ixnero.base.BaseActivity;
import com.ixnero.event.LoginStateChangeEvent;
import com.ixnero.pay.PayUtil;
import com.ixnero.web.InjectedChromeClient;
import com.squareup.otto.Subscribe;

public class RechargeActivity extends BaseActivity {

    /**
     * These three fields are filled by RechargeActivity_ViewBinding and set back to null by its
     * unbind.
     */
    @BindView(R.id.backBtn) ImageButton backBtn;
    @BindView(R.id.titleView) TextView titleView;
    @BindView(R.id.webView) WebView webView;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_webview;
    }

    // Methods the page's JavaScript can call through the "Model" bridge
    public static class HostJsScope{
        /**
         * gotoAlipay calls through this field, so it stays null until an initView runs. After that
         * it holds the most recently initialized RechargeActivity.
         */
        public static RechargeActivity activity;
        /**
         * Ignores the WebView argument and passes the order fields to goPay in the same order.
         */
        public static void gotoAlipay(WebView webView,String orderId,String uid,String xuebi,
                                      String price,String tel,String actId,String username){
            activity.goPay(orderId, uid, xuebi, price, tel, actId,username);
        }
        /**
         * Only writes a debug log entry; no order or payment is started.
         */
        public static void gotoWxpay(WebView webView){
            Log.d("appsite", "gotoWxpay: ");
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView(Bundle savedInstanceState) {
        // Set before any page loads, so a page call to gotoAlipay can always reach this instance.
        HostJsScope.activity = this;
        // Both overrides return the default decision, so navigation is unchanged; the String
        // variant also logs each URL.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("appsite", "shouldOverrideUrlLoading: " + url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // onReceivedTitle fills titleView only while it is still empty, so the first page title
        // sticks and later pages do not replace it.
        webView.setWebChromeClient(new InjectedChromeClient("Model",HostJsScope.class){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if(isEmpty(titleView.getText().toString())){
                    titleView.setText(title);
                }
            }
        });

        backBtn.setOnClickListener(v -> finish());
        // When logged out, nothing is loaded here; onLoginStateChangeEvent loads the page once a
        // login event arrives.
        if(App.isLogin()) {
            webView.loadUrl("https://www.appsite.example/index.php?m=app&c=my&a=recharge&uid=" + App.getUserInfo().uid);
        }else{
            startActivity(new Intent(this,LoginActivity.class));
        }
    }

    private void goPay(String orderId,String uid,String xuebi,
                       String price,String tel,String actId,String username){
        // The order is created with the uid held by App, not the uid the page passed in.
        Api.getApiService().createOrder(actId,price,tel,orderId,App.getUserInfo().uid)
                .compose(applySchedulers())
                .subscribe(baseResp -> {
                    if(baseResp.isOk()){
                        // The payment runs only after the server accepts the order. Its label is
                        // xuebi with a unit suffix appended, so "50" becomes "50学币".
                        PayUtil.payLearnMoney(this, orderId, xuebi+"学币", "123", price)
                                .subscribe(payCallBack -> {
                                    showToast(payCallBack.info);
                                    // A successful payment steps the WebView back one page; any
                                    // other outcome only shows payCallBack.info.
                                    if(payCallBack.isSucc){
                                        webView.goBack();
                                    }
                                },err -> {
                                    Log.e("appsite", "gotoAlipay: ",err);
                                    showToast("支付失败");
                                });
                    }else {
                        // Shows the server's own error text when the order is refused.
                        showToast(baseResp.error);
                    }
                },err -> {
                    Log.e("appsite", "gotoAlipay: ",err);
                    showToast("支付失败");
                });

    }

    @Override
    public void onBackPressed() {
        // Walks back through the WebView's history first and closes the screen only when there is
        // no earlier page.
        if(webView.canGoBack()){
            webView.goBack();
        }else {
            finish();
        }
    }

    @Subscribe
    public void onLoginStateChangeEvent(LoginStateChangeEvent event){
        // After login, the page is reloaded with the new uid; after logout, the screen closes.
        if(event.isLogin){
            webView.loadUrl("https://www.appsite.example/index.php?m=app&c=my&a=recharge&uid=" + App.getUserInfo().uid);
        }else{
            finish();
        }
    }
}
