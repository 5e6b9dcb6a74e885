/*
 * Shows the signed-in user's certificate page in a WebView, with the page URL built from the
 * user's uid. If no one is logged in, the login screen opens instead, and the page loads later
 * when a login-state event reports a login; a logout event closes the screen. Script on the page
 * can call back through the static HostJsScope, which forwards to the instance stored in initView
 * and opens the class detail screen for a given crid. The title bar takes the page title only
 * while it is still empty.
 */
package com.ixnero.ui.menu;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.ixnero.event.LoginStateChangeEvent;
import com.ixnero.ui.LoginActivity;
import com.ixnero.web.InjectedChromeClient;
import com.squareup.otto.Subscribe;

public class MyCertActivity extends BaseActivity {
    // Methods exposed to the page's JavaScript under the name "Model"
    public static class HostJsScope {
        /**
         * Holds the most recently initialized instance. gotoMyClassDetail reaches the activity
         * only through this field, so it has to be assigned before the page can call in.
         */
        public static MyCertActivity activity;

        /**
         * The WebView argument is not used. Only crid is passed on to the stored activity.
         */
        public static void gotoMyClassDetail(WebView view,int crid) {
            activity.gotoMyClassDetail(crid);
        }
    }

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

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView(Bundle savedInstanceState) {
        // Assigned before the page is loaded, so any script call from the page already has a
        // target.
        HostJsScope.activity = this;
        // Both overloads return the default result, so navigations the page starts are loaded
        // inside this WebView rather than handed to another app.
        webView.setWebViewClient(new WebViewClient(){
                                     @Override
                                     public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                         return super.shouldOverrideUrlLoading(view, url);
                                     }

                                     @Override
                                     public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                                         return super.shouldOverrideUrlLoading(view, request);
                                     }
                                 }
        );
        webView.getSettings().setJavaScriptEnabled(true);// 设置是否支持javascript
        webView.getSettings().setLoadsImagesAutomatically(true);

        // The chrome client is given HostJsScope's class, not an instance, which is why the bridge
        // methods and the activity reference are static.
        webView.setWebChromeClient(new InjectedChromeClient("Model", HostJsScope.class) {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Only fills an empty title, so titles from later page navigations do not replace
                // the first one shown.
                if(isEmpty(titleView.getText().toString())) {
                    titleView.setText(title);
                }
            }
        });
        // When logged out, the WebView is left blank and the login screen is started.
        // onLoginStateChangeEvent then loads the page once login succeeds.
        if(App.isLogin()) {
            webView.loadUrl("https://www.course-portal.example/index.php?m=app&c=my&a=certificate&uid="+App.getUserInfo().uid);
        }
        else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * The on-screen back button and the system back key both close the screen directly, without
     * going back through the WebView's history.
     */
    @OnClick(R.id.backBtn)
    @Override
    public void onBackPressed() {
        finish();
    }

    @Subscribe
    public void onLoginStateChangeEvent(LoginStateChangeEvent event) {
        // A login reloads the page using the uid now held by App. A logout closes this screen.
        if(event.isLogin) {
            webView.loadUrl("https://www.course-portal.example/index.php?m=app&c=my&a=certificate&uid="+App.getUserInfo().uid);
        }
        else {
            finish();
        }
    }

    /**
     * The id is stored under the key "crid", the key MyClassDetailActivity reads from the "data"
     * bundle.
     */
    public void gotoMyClassDetail(int crid){
        Bundle bundle = new Bundle();
        bundle.putInt("crid", crid);
        startActivity(MyClassDetailActivity.getCallIntent(context, bundle));
    }
}
