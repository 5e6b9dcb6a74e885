/*
 * Shows the password-change page for the logged-in user, building the URL from
 * App.getUserInfo().uid. If initView finds no login, it starts LoginActivity instead of loading
 * the page. The Otto subscriber then handles LoginStateChangeEvent: a login loads the page with
 * the new uid, and a logout or cancel finishes this screen. The chrome client receives an empty
 * HostJsScope under the name "Model".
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
import butterknife.OnClick;

import com.ixnero.App;
import com.ixnero.R;
import com.ixnero.base.BaseActivity;
import com.ixnero.event.LoginStateChangeEvent;
import com.ixnero.web.InjectedChromeClient;
import com.squareup.otto.Subscribe;

public class ChangePswActivity extends BaseActivity {
    @BindView(R.id.titleView) TextView titleView;
    @BindView(R.id.backBtn) ImageButton backBtn;
    @BindView(R.id.webView) WebView webView;

    /**
     * This class declares no members, unlike the HostJsScope classes in AdActivity and
     * MsgActivity.
     */
    public static class HostJsScope {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_webview;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView(Bundle savedInstanceState) {
        titleView.setText("修改密码");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each URL that passes through this String overload is logged under the tag
                // "ixnero". The WebResourceRequest overload, which newer API levels call instead,
                // logs nothing.
                Log.d("ixnero", "shouldOverrideUrlLoading: " + url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setWebChromeClient(new InjectedChromeClient("Model", HostJsScope.class));

        // Without a login, the WebView stays blank and LoginActivity opens on top. This screen
        // stays underneath, waiting for the login event.
        if (App.isLogin()) {
            webView.loadUrl("https://www.site.example/index.php?m=app&c=my&a=editpassword&uid="
                + App.getUserInfo().uid);
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    @Subscribe
    public void onLoginStateChangeEvent(LoginStateChangeEvent event) {
        // true loads the page for the user now stored in App. false is what LoginActivity posts
        // when it is backed out of, and it closes this screen as well.
        if (event.isLogin) {
            webView.loadUrl("https://www.site.example/index.php?m=app&c=my&a=editpassword&uid="
                + App.getUserInfo().uid);
        } else {
            finish();
        }
    }

    /**
     * Bound to the title-bar back button as well as the system back key. Both finish without
     * stepping back through WebView history.
     */
    @OnClick(R.id.backBtn)
    @Override
    public void onBackPressed() {
        finish();
    }
}
