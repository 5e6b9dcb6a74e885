/*
 * Shows the course selection page in a WebView and lets the page open course details natively or
 * reload itself with another list URL. The static newUrl lets other code queue a URL before this
 * fragment shows it. initView loads newUrl instead of the default course page when it is set, and
 * onHiddenChanged loads it when the fragment becomes visible again. After use the field is
 * cleared, so a queued URL applies once. HostJsScope reaches this fragment through a static field
 * set at the start of initView.
 */
package com.ixnero.ui.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.ixnero.R;
import com.ixnero.base.BaseFragment;
import com.ixnero.ui.detail.CourseDetailActivity;
import com.ixnero.web.InjectedChromeClient;

public class MainXuankeFragment extends BaseFragment {
    /**
     * A URL queued to be shown next. When it is null or empty, the default course page is used.
     */
    public static String newUrl;

    @BindView(R.id.webView) WebView webView;

    public static MainXuankeFragment newInstance() {
        MainXuankeFragment kechengFragment = new MainXuankeFragment();

        Bundle bundle = new Bundle();
        bundle.putString("pageTitle", "选择课程");
        kechengFragment.setArguments(bundle);

        return kechengFragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_webview;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        HostJsScope.fragment = this;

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

        // If newUrl is null, the default course page loads. If newUrl is set, that URL loads
        // instead and is cleared right after, so a later initView falls back to the default.
        final String url = isEmpty(newUrl) ? "https://www.dojo-campus.example/index.php?m=app&c=course" : newUrl;
        webView.loadUrl(url);
        newUrl = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Acts only when the fragment is becoming visible and a URL is queued.
        if (!hidden && !isEmpty(newUrl)) {
            // If the WebView already shows newUrl, nothing is loaded and newUrl stays queued.
            if (!webView.getUrl().equals(newUrl)) {
                webView.loadUrl(newUrl);
                newUrl = null;
            }
        }
    }

    /**
     * Loads the given URL unconditionally, even when it matches the page already shown.
     */
    public void refreshUrl(String url) {
        webView.loadUrl(url);
    }

    public void gotoClassDetail(int cid) {
        // The activity serves as the Context for building the course detail intent for cid.
        startActivity(CourseDetailActivity.getCallIntent(getActivity(), cid));
    }

    // Static methods callable from the page's JavaScript through the "Model" object
    public static class HostJsScope {
        public static MainXuankeFragment fragment;

        public static void gotoClassDetail(WebView webView, int cid) {
            Log.d("campusapp", String.format("cid: %d", cid));
            fragment.gotoClassDetail(cid);
        }

        /**
         * The page's list URL is logged and then loaded as is into this fragment's WebView.
         */
        public static void gotoClassList(WebView webView, String data) {
            Log.d("campusapp", String.format("list url: %s", data));
            fragment.refreshUrl(data);
        }
    }
}
