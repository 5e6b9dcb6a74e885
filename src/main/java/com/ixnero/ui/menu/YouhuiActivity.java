/*
 * Shows a server page for the logged-in user in a JavaScript-enabled WebView, with the user's uid
 * in the query string; without a login it opens LoginActivity instead and loads nothing. initView
 * relies on webView and titleView already being bound, and it stores this activity in the static
 * HostJsScope.activity, which the page's JavaScript reaches through the "Model" bridge to call
 * changeTab. A LoginStateChangeEvent reloads the page after a login and closes the screen after a
 * logout.
 */
package com.ixnero.ui.menu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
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

public class YouhuiActivity extends BaseActivity {
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.backBtn)
    ImageButton backBtn;
    @BindView(R.id.titleView)
    TextView titleView;


    @Override
    public int getLayoutResId() {
        return R.layout.activity_webview;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView(Bundle savedInstanceState) {
        // Static, so it points at the most recently initialized instance; changeTab loads into
        // that instance's WebView.
        HostJsScope.activity = this;
        // Both overrides return the default result, so links keep opening inside this WebView
        // rather than in another app.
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
        WebSettings websetting = webView.getSettings();
        websetting.setJavaScriptEnabled(true);
        websetting.setLoadsImagesAutomatically(true);
        webView.setWebChromeClient(new InjectedChromeClient("Model", HostJsScope.class) {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title fills the header only while it is still blank, so the first title
                // received stays and later navigations do not replace it.
                if (isEmpty(titleView.getText().toString()))
                    titleView.setText(title);
            }
        });
        // When logged out the WebView stays empty; the page loads later only if a
        // LoginStateChangeEvent with isLogin reaches onLoginStateChangeEvent.
        if (App.isLogin())
            webView.loadUrl("https://www.learning-portal.example/index.php?m=app&c=my&a=learnvoucher&uid=" + App.getUserInfo().uid);
        else
            startActivity(new Intent(this, LoginActivity.class));
    }

    // Static methods here are callable from the page's JavaScript as "Model".
    public static class HostJsScope {
        /**
         * Set by initView; changeTab reads it to reach the activity's WebView.
         */
        public static YouhuiActivity activity;

        /**
         * The webview argument is unused; the URL always goes to the activity's own webView field.
         */
        public static void changeTab(final WebView webview, final String url) {
            // A null URL is ignored.
            if (url == null) return;
            String scheme = Uri.parse(url).getScheme();
            // Only http and https are loaded, in any letter case; a javascript: address or one
            // with no scheme (getScheme returns null, so both equalsIgnoreCase checks fail)
            // returns silently.
            if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) return;
            activity.webView.loadUrl(url);
        }

    }

    /**
     * The back key and the header button both finish the activity at once instead of stepping back
     * through the WebView history.
     */
    @Override
    @OnClick(R.id.backBtn)
    public void onBackPressed() {
        finish();
    }

    /**
     * When Otto delivers the event, a login reloads the page with the new uid, while a logout
     * finishes this screen.
     */
    @Subscribe
    public void onLoginStateChangeEvent(LoginStateChangeEvent e){
        if (e.isLogin){
            webView.loadUrl("https://www.learning-portal.example/index.php?m=app&c=my&a=learnvoucher&uid=" + App.getUserInfo().uid);
        }else{
            finish();
        }
    }

}
