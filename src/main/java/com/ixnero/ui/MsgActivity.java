/*
 * Shows the message page for App.getUserInfo().uid in a WebView, and the title bar follows each
 * page's title. initView stores this activity in HostJsScope.activity before passing HostJsScope
 * to an InjectedChromeClient named "Model". HostJsScope.changeTab loads a given URL into the
 * stored activity's WebView. Back finishes the screen.
 */
package com.ixnero.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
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
import com.ixnero.web.InjectedChromeClient;

public class MsgActivity extends BaseActivity {
    @BindView(R.id.titleView) TextView titleView;
    @BindView(R.id.backBtn) ImageButton backBtn;
    @BindView(R.id.webView) WebView webView;

    public static class HostJsScope {
        public static MsgActivity activity;

        /**
         * The webView argument is not used, and the URL always goes to activity.webView. The call
         * therefore depends on initView having set HostJsScope.activity first.
         */
        public static void changeTab(WebView webView, String url) {
            activity.webView.loadUrl(url);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_webview;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView(Bundle savedInstanceState) {
        // This is assigned before the chrome client is built, so changeTab has an activity to load
        // into as soon as the page runs.
        HostJsScope.activity = this;

        webView.setWebViewClient(new WebViewClient() {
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
        webView.setWebChromeClient(new InjectedChromeClient("Model", HostJsScope.class) {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Unlike AdActivity, this overwrites the title on every page, so the bar always
                // shows the current page's title.
                titleView.setText(title);
            }
        });

        // This expects App.getUserInfo() to be non-null, because no login check comes before this
        // load.
        webView.loadUrl("https://www.site.example/index.php?m=app&c=my&a=message&uid=" + App.getUserInfo().uid);
    }

    @OnClick(R.id.backBtn)
    @Override
    public void onBackPressed() {
        finish();
    }
}
