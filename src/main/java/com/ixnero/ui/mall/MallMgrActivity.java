/*
 * Shows the user's mall order pages in a WebView and lets page code drive tab changes and payment
 * through HostJsScope. initView stores this activity in HostJsScope.activity, configures the
 * WebView, then loads the order list for the current uid or, when not logged in, opens login and
 * leaves the page empty. A LoginStateChangeEvent later loads the order list on login or closes the
 * screen on logout. gotoAlipay builds a subject and hands off to goPay, which starts PayUtil's
 * purchase flow and reloads the page after a successful payment.
 */
package com.ixnero.ui.mall;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebChromeClient;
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
import com.ixnero.pay.PayCallBack;
import com.ixnero.pay.PayUtil;
import com.ixnero.ui.LoginActivity;
import com.ixnero.web.InjectedChromeClient;
import com.squareup.otto.Subscribe;

import rx.functions.Action1;

public class MallMgrActivity extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_webview;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView(Bundle savedInstanceState) {
        // Must be set before page code calls changeTab or gotoAlipay, which both dereference it.
        HostJsScope.activity = this;

        titleView.setText("商城管理");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);

        // Unlike the detail screen there is no title override, so the fixed title stays.
        WebChromeClient webChromeClient = new InjectedChromeClient("Model", HostJsScope.class);
        webView.setWebChromeClient(webChromeClient);

        if (App.isLogin()) {
            webView.loadUrl("https://www.mall.example/index.php?m=app&c=my&a=myorder&uid=" + App.getUserInfo().uid);
        } else {
            // The WebView stays empty here; onLoginStateChangeEvent loads the orders once login
            // succeeds.
            startActivity(new Intent(context, LoginActivity.class));
        }
    }

    @OnClick(R.id.backBtn)
    @Override
    public void onBackPressed() {
        // Pages whose URL contains "myorder", "myaddress" or "shopvoucher" act as top-level tabs,
        // so back closes the screen from them; e.g. the order list URL contains "myorder" and
        // finishes even with history.
        if (webView.canGoBack()
                && !webView.getUrl().contains("myorder")
                && !webView.getUrl().contains("myaddress")
                && !webView.getUrl().contains("shopvoucher")) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @BindView(R.id.backBtn)
    ImageButton backBtn;
    @BindView(R.id.titleView)
    TextView titleView;
    @BindView(R.id.webView)
    WebView webView;

    public static class HostJsScope {

        public static MallMgrActivity activity;

        /**
         * The path is appended to the site root with no separator, so it must start with "/", as
         * in "/index.php?..." giving the full page URL.
         */
        public static void changeTab(WebView web, String url) {
            activity.webView.loadUrl("https://www.mall.example" + url);
        }

        public static void gotoAlipay(WebView web, String username, String payNum, String price) {
            // The subject joins a fixed prefix, the username and a fixed suffix with " - "
            // separators.
            String subject = "工夫商城 - " + username + " - 购买商品";

            activity.goPay(payNum, subject, price);
        }

    }

    /**
     * payCallBack.info is shown on every outcome, and only success reloads the page; an error is
     * logged and shows a payment failure toast.
     */
    private void goPay(String payNum, String subject, String price) {
        PayUtil.payBuyGoods(this, payNum, subject, "123", price)
                .subscribe(new Action1<PayCallBack>() {
                    @Override
                    public void call(PayCallBack payCallBack) {
                        showToast(payCallBack.info);
                        if (payCallBack.isSucc) {
                            webView.reload();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e("ixnero", "gotoAlipay: ", throwable);
                        showToast("支付失败");
                    }
                });
    }

    /**
     * A login loads the order list for the new uid; a logout closes this screen.
     */
    @Subscribe
    public void onLoginStateChangeEvent(LoginStateChangeEvent event) {
        if (event.isLogin) {
            webView.loadUrl("https://www.mall.example/index.php?m=app&c=my&a=myorder&uid=" + App.getUserInfo().uid);
        } else {
            finish();
        }
    }
}
