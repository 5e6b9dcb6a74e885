/*
 * Shows the home page in a WebView and lets that page's JavaScript drive native navigation in
 * MainActivity. initView turns on JavaScript and installs an InjectedChromeClient that exposes
 * HostJsScope's static methods to the page under the name "Model". It then loads the home page.
 * Every HostJsScope method forwards to the MainActivity held in its static activity field, so
 * initView must set that field before the page calls any of them.
 */
package com.ixnero.ui.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.ixnero.MainActivity;
import com.ixnero.R;
import com.ixnero.base.BaseFragment;
import com.ixnero.web.InjectedChromeClient;

public class MainHomeFragment extends BaseFragment {
    @BindView(R.id.webView) WebView webView;

    /**
     * Each call builds a fresh fragment whose arguments carry its page title under the key
     * "pageTitle".
     */
    public static MainHomeFragment newInstance() {
        MainHomeFragment mainHomeFragment = new MainHomeFragment();

        Bundle bundle = new Bundle();
        bundle.putString("pageTitle", "工夫学院");
        mainHomeFragment.setArguments(bundle);

        return mainHomeFragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_webview;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        // Both overrides return the default result, so followed links load inside this WebView
        // rather than being handed to another app.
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

        // The field is overwritten each time initView runs, so it points at the activity behind
        // the most recently created view.
        HostJsScope.activity = (MainActivity) getActivity();
        // The name "Model" is what the page's script uses to reach the HostJsScope methods.
        webView.setWebChromeClient(new InjectedChromeClient("Model", HostJsScope.class));

        final String url = "https://www.dojo-campus.example/index.php?m=app";
        webView.loadUrl(url);
    }

    // Static methods callable from the page's JavaScript through the "Model" object
    public static class HostJsScope {
        /**
         * Shared by every call coming from the page, and null until initView has run.
         */
        public static MainActivity activity;

        public static void gotoClassDetail(WebView webView, int cid) {
            activity.gotoCourseDetail(cid);
        }

        public static void gotoClassList(WebView webView, String data) {
            activity.gotoXuanke(data);
        }

        public static void gotoMukeDetail(WebView webView, int cid) {
            activity.gotoMukeDetail(cid);
        }

        public static void gotoMukeList(WebView webView, String data) {
            activity.gotoMuke();
        }

        public static void gotoAd(WebView webView, String data) {
            activity.gotoAd(data);
        }
    }
}
