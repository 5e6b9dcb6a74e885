/*
 * Shows the teacher management page in a WebView and lets the page open a native image viewer.
 * initView stores this activity in the static HostJsScope.activity, enables JavaScript and exposes
 * HostJsScope as "Model". It then loads the page for the current uid. Unlike the other screens
 * here, it does not check App.isLogin first and does not subscribe to login events. When the page
 * calls showImage with a bracketed list of URLs, the string is split and shown through
 * PhotoPopView.
 */
package com.ixnero.ui.menu;

import android.annotation.SuppressLint;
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
import com.ixnero.ui.photo.PhotoPopView;
import com.ixnero.web.InjectedChromeClient;

public class TeacherActivity extends BaseActivity {
    @BindView(R.id.backBtn)
    ImageButton backBtn;
    @BindView(R.id.titleView)
    TextView titleView;
    @BindView(R.id.webView)
    WebView webView;
    @Override
    public int getLayoutResId() {
        return R.layout.activity_webview;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void initView(Bundle state) {
        HostJsScope.activity = this;
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Logs each URL passed to the string form of this callback, then keeps the default
                // handling.
                Log.d("learningportal", "shouldOverrideUrlLoading: " + url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setWebChromeClient(new InjectedChromeClient("Model",HostJsScope.class) {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The first page title fills titleView only while its text is empty.
                if(isEmpty(titleView.getText().toString())){
                    titleView.setText(title);
                }
            }
        });

        // App.getUserInfo().uid is read unconditionally here.
        webView.loadUrl("https://www.learning-portal.example/index.php?m=app&c=my&a=teachermanage&uid=" + App.getUserInfo().uid);
    }


    /**
     * Opens PhotoPopView over the given URLs, starting from index 0, which is the first URL.
     */
    public void showImages(String[] urls) {
        new PhotoPopView(context, webView, urls).show(0);
    }


    /**
     * Back steps through the WebView history while there is a previous page, and finishes the
     * activity only from the first page.
     */
    @Override
    @OnClick(R.id.backBtn)
    public void onBackPressed() {
        if(webView.canGoBack()){
            webView.goBack();
        }else {
            finish();
        }
    }


    // Methods callable from the page's JavaScript through InjectedChromeClient
    public static class HostJsScope {
        /**
         * Static, so it holds the last instance that ran initView, and showImage depends on it.
         */
        public static TeacherActivity activity;

        // urls arrives as a bracketed, comma-separated list
        public static void showImage(WebView view, String urls) {
            // The first and last characters are dropped, whatever they are, and the rest is split
            // on commas without trimming. For example, "[a.jpg,b.jpg]" gives "a.jpg" and "b.jpg",
            // while "[a, b]" gives "a" and " b".
            activity.showImages(urls.substring(1,urls.length()-1).split(","));
        }
    }

}
