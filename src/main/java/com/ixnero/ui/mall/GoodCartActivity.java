/*
 * Shows the logged-in user's shopping cart page in a WebView and starts payment for orders the
 * page submits. initView exposes HostJsScope to the page as "Model" and fills the title bar from
 * the page title while the bar is still empty. It then loads the cart URL built from the user's
 * uid, or opens LoginActivity when no one is logged in. A LoginStateChangeEvent reporting a login
 * then loads the cart. Payment results appear as toasts, and a successful payment takes the
 * WebView back one page.
 */
package com.ixnero.ui.mall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixnero.App;
import com.ixnero.R;
import com.ixnero.base.BaseActivity;
import com.ixnero.event.LoginStateChangeEvent;
import com.ixnero.pay.PayUtil;
import com.ixnero.ui.LoginActivity;
import com.ixnero.web.InjectedChromeClient;
import com.squareup.otto.Subscribe;

public class GoodCartActivity extends BaseActivity {
    @BindView(R.id.backBtn) ImageButton backBtn;
    @BindView(R.id.titleView) TextView titleView;
    @BindView(R.id.webView) WebView webView;

    public static Intent getCallIntent(Context context, String id) {
        Intent intent = new Intent(context, GoodCartActivity.class);
        intent.putExtra("id", id);
        return intent;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_webview;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView(Bundle savedInstanceState) {
        // Must be set before the page can call gotoAlipay, which dereferences it.
        HostJsScope.activity = this;

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);

        // The anonymous subclass keeps the "Model" injection from InjectedChromeClient by calling
        // super first, then adds title handling.
        webView.setWebChromeClient(new InjectedChromeClient("Model", HostJsScope.class) {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);

                // The first title received wins. Once titleView has text, later page titles do not
                // replace it.
                if (isEmpty(titleView.getText().toString())) {
                    titleView.setText(title);
                }
            }
        });

        if (App.isLogin()) {
            // The cart address is built by substituting the user's uid for %s, so each user sees
            // their own cart.
            webView.loadUrl(String.format("https://www.dojo-campus.example/index.php?m=app&c=shop&a=cart&uid=%s", App.getUserInfo().uid));
        } else {
            // The cart is not loaded here; it loads later through onLoginStateChangeEvent once
            // login succeeds.
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    // Static methods callable from the page's JavaScript through the "Model" object
    public static class HostJsScope {
        public static GoodCartActivity activity;

        /**
         * orderId and price pass through unchanged. The goods name is a fixed template with the
         * page's username substituted into it.
         */
        public static void gotoAlipay(WebView webView, String username, String orderId, String price) {
            activity.goPay(orderId, String.format("工夫商城 - %s - 购买商品", username), price);
        }
    }

    /**
     * Starts payment through PayUtil.payBuyGoods and subscribes with two handlers. The result
     * handler always shows payCallBack.info, and goes back one page only when isSucc is true. The
     * error handler logs the throwable under "campusapp" and shows a payment-failure toast.
     */
    private void goPay(String orderId, String goodName, String price) {
        PayUtil.payBuyGoods(this, orderId, goodName, "123", price)
                .subscribe(payCallBack -> {
                    showToast(payCallBack.info);
                    if (payCallBack.isSucc) {
                        webView.goBack();
                    }
                }, throwable -> {
                    Log.e("campusapp", "gotoAlipay: ", throwable);
                    showToast("支付失败");
                });
    }

    /**
     * Serves both the system back key and backBtn taps. It steps back through the WebView history
     * first and finishes the activity only when no history remains.
     */
    @Override
    @OnClick(R.id.backBtn)
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Subscribe
    public void onLoginStateChangeEvent(LoginStateChangeEvent loginStateChangeEvent) {
        // Only a login reloads the cart with the new uid; a logout event leaves the page as it is.
        if (loginStateChangeEvent.isLogin) {
            webView.loadUrl(String.format("https://www.dojo-campus.example/index.php?m=app&c=shop&a=cart&uid=%s", App.getUserInfo().uid));
        }
    }
}
