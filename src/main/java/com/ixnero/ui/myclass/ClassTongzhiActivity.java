/*
 * Loads a server page for the crid extra and the logged-in user's uid into a JavaScript-enabled
 * WebView, or opens LoginActivity when nobody is logged in. Callers create the intent through
 * getCallIntent so the "crid" key matches what initView reads. The page sees HostJsScope as
 * "Model", which here only holds the activity. A login event reloads the page with the same crid;
 * a logout event changes nothing.
 */
package com.ixnero.ui.myclass;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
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
import com.ixnero.ui.LoginActivity;
import com.ixnero.web.InjectedChromeClient;
import com.squareup.otto.Subscribe;

public class ClassTongzhiActivity extends BaseActivity {

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.backBtn)
    ImageButton backBtn;
    @BindView(R.id.titleView)
    TextView titleView;

    /**
     * Stays 0 when the extra is absent, and that 0 is then used in the URL.
     */
    int crid = 0;

    /**
     * For example getCallIntent(ctx, 7) makes initView request the page with crid=7 and the
     * current uid.
     */
    public static Intent getCallIntent(Context context, int crid) {
        Intent intent = new Intent(context, ClassTongzhiActivity.class);
        intent.putExtra("crid", crid);
        return intent;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_webview;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView(Bundle savedInstanceState) {
        // Read before the URL is built, so the request carries the caller's crid.
        crid = getIntent().getIntExtra("crid", 0);

        // Static and shared, so the latest initialized instance is the one the bridge points to.
        HostJsScope.activity = this;

        // Both overrides return the default result, keeping link navigation inside this WebView.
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
        WebSettings websetting = webView.getSettings();
        websetting.setJavaScriptEnabled(true);
        websetting.setLoadsImagesAutomatically(true);
        webView.setWebChromeClient(new InjectedChromeClient("Model", HostJsScope.class) {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The header takes the page title only while it is empty, so the first title
                // received stays.
                if (isEmpty(titleView.getText().toString()))
                    titleView.setText(title);
            }
        });

        // When logged out the WebView stays empty until a login event loads the page.
        if (App.isLogin())
            webView.loadUrl("https://www.learning-portal.example/index.php?m=app&c=my&a=notify&crid=" + crid + "&uid=" + App.getUserInfo().uid);
        else
            startActivity(new Intent(this, LoginActivity.class));

    }

    /**
     * The back key and header button both finish the screen without going back through WebView
     * history.
     */
    @Override
    @OnClick(R.id.backBtn)
    public void onBackPressed() {
        finish();
    }

    // Static methods here are callable from the page's JavaScript as "Model".
    public static class HostJsScope {
        /**
         * Assigned in initView; no method in this class reads it.
         */
        public static ClassTongzhiActivity activity;

    }

    /**
     * Only a login reloads, reusing the crid from initView; a logout event is ignored here.
     */
    @Subscribe
    public void onLoginStateChangeEvent(LoginStateChangeEvent e){
        if (e.isLogin){
            webView.loadUrl("https://www.learning-portal.example/index.php?m=app&c=my&a=notify&crid=" + crid + "&uid=" + App.getUserInfo().uid);
        }
    }

}
