/*
 * Shows the muke page in a WebView whose JavaScript can open a muke detail screen or switch this
 * WebView to another list URL. initView stores the hosting MainActivity and this fragment in
 * HostJsScope's static fields. It then enables JavaScript, exposes HostJsScope to the page as
 * "Model" through InjectedChromeClient, and loads the page. gotoMukeDetail goes through the
 * activity, while gotoMukeList acts on this fragment's own WebView.
 */
package com.ixnero.ui.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.ixnero.MainActivity;
import com.ixnero.R;
import com.ixnero.base.BaseFragment;
import com.ixnero.web.InjectedChromeClient;

public class MainMukeFragment extends BaseFragment {
    @BindView(R.id.webView) WebView webView;

    public static MainMukeFragment newInstance() {
        MainMukeFragment mukeFragment = new MainMukeFragment();

        Bundle bundle = new Bundle();
        bundle.putString("pageTitle", "募课-众筹好课");
        mukeFragment.setArguments(bundle);

        return mukeFragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_webview;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        // Both static fields must be set before the page loads, because the page's calls read
        // them.
        HostJsScope.activity = (MainActivity) getActivity();
        HostJsScope.fragment = this;

        // The default result keeps followed links loading in this WebView.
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

        final String url = "https://www.dojo-campus.example/index.php?m=app&c=raise";
        webView.loadUrl(url);
    }

    // Static methods callable from the page's JavaScript through the "Model" object
    public static class HostJsScope {
        public static MainActivity activity;
        public static MainMukeFragment fragment;

        public static void gotoMukeDetail(WebView webView, int cid) {
            // Logs the requested id under the tag "campusapp" before handing it to the activity.
            Log.d("campusapp", String.format("cid: %d", cid));
            activity.gotoMukeDetail(cid);
        }

        public static void gotoMukeList(WebView webView, String data) {
            // Loading only when data differs from the current URL avoids reloading the page
            // already shown. For example, if the WebView already shows the requested list, nothing
            // happens. data must not be null, because equals is called on it.
            if (!data.equals(fragment.webView.getUrl())) {
                fragment.webView.loadUrl(data);
            }
        }
    }
}
