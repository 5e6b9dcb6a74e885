/*
 * Shows the shop page in a WebView and lets its JavaScript open a native goods detail screen.
 * initView first stores the hosting MainActivity and this fragment in HostJsScope's static fields.
 * It then enables JavaScript, exposes HostJsScope to the page as "Model" through
 * InjectedChromeClient, and loads the shop page. Setting the fields before loading matters because
 * gotoDetail reads both of them.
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
import com.ixnero.ui.mall.GoodDetailActivity;
import com.ixnero.web.InjectedChromeClient;

public class MainMallFragment extends BaseFragment {
    @BindView(R.id.webView) WebView webView;

    /**
     * Each call builds a new fragment whose page title is passed in its arguments under
     * "pageTitle".
     */
    public static MainMallFragment newInstance() {
        MainMallFragment mallFragment = new MainMallFragment();

        Bundle bundle = new Bundle();
        bundle.putString("pageTitle", "工夫商城");
        mallFragment.setArguments(bundle);

        return mallFragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_webview;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        HostJsScope.activity = (MainActivity) getActivity();
        // Keeping this fragment lets gotoDetail start the detail screen from the fragment while
        // using the activity as its Context.
        HostJsScope.fragment = this;

        // Returning the default result keeps followed links inside this WebView.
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

        webView.setWebChromeClient(new InjectedChromeClient("Model", HostJsScope.class));

        final String url = "https://www.dojo-campus.example/index.php?m=app&c=shop";
        webView.loadUrl(url);
    }

    // Static methods callable from the page's JavaScript through the "Model" object
    public static class HostJsScope {
        public static MainActivity activity;
        public static MainMallFragment fragment;

        /**
         * The id is turned into text because getCallIntent takes a String; for example, id 42
         * becomes "42".
         */
        public static void gotoDetail(WebView webView, int id) {
            fragment.startActivity(GoodDetailActivity.getCallIntent(activity, String.valueOf(id)));
        }
    }
}
