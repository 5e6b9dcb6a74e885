/*
 * Shows the user's class list as a web page and lets that page's JavaScript open native class
 * screens. initView stores this activity in the static HostJsScope.activity and enables
 * JavaScript. It then installs an InjectedChromeClient that exposes HostJsScope to the page under
 * the name "Model". Finally it loads the list page with the logged-in user's uid appended, or
 * starts LoginActivity when nobody is logged in. A later LoginStateChangeEvent reloads the page
 * after a login or closes the screen after a logout. Page calls reach the activity only through
 * the static field, so initView must run before any of them.
 */
package com.ixnero.ui.menu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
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
import com.ixnero.ui.myclass.MyClassPublicActivity;
import com.ixnero.web.InjectedChromeClient;
import com.squareup.otto.Subscribe;

public class MyClassListActivity extends BaseActivity {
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
        // Both overrides return the default WebViewClient decision. Setting a client at all keeps
        // link navigation inside this WebView instead of handing it to another app.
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
        // The title from the page is copied into titleView only while isEmpty reports its text as
        // empty. Later pages therefore keep the first title received.
        webView.setWebChromeClient(new InjectedChromeClient("Model",HostJsScope.class) {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if(isEmpty(titleView.getText().toString())){
                    titleView.setText(title);
                }
            }
        });

        // When nobody is logged in, the WebView loads nothing here and stays empty until the login
        // event handler loads the page.
        if (App.isLogin()) {
            webView.loadUrl("https://www.learning-portal.example/index.php?m=app&c=my&uid=" + App.getUserInfo().uid);
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Called from HostJsScope. It passes the class id to MyClassDetailActivity as the int extra
     * "crid" inside a Bundle.
     */
    public void gotoMyClassDetail(int crid) {
        Bundle bundle = new Bundle();
        bundle.putInt("crid", crid);
        startActivity(MyClassDetailActivity.getCallIntent(context, bundle));
    }

    /**
     * Unlike gotoMyClassDetail, the id goes straight to MyClassPublicActivity.getCallIntent, with
     * no Bundle.
     */
    public void gotoPublicClass(int teach_crid) {
        startActivity(MyClassPublicActivity.getCallIntent(context, teach_crid));
    }

    /**
     * Returns true only for an http or https scheme, compared without regard to case. A null url,
     * a relative path with no scheme, or any other scheme returns false.
     */
    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }


    /**
     * Bound to the backBtn click and also overriding the system back key. Both finish the activity
     * at once, without stepping back through the WebView history.
     */
    @Override
    @OnClick(R.id.backBtn)
    public void onBackPressed() {
        finish();
    }

    /**
     * A login reloads the same uid-based page that initView loads, and a logout closes this
     * screen.
     */
    @Subscribe
    public void onLoginStateChangeEvent(LoginStateChangeEvent event) {
        if (event.isLogin) {
            webView.loadUrl("https://www.learning-portal.example/index.php?m=app&c=my&uid=" + App.getUserInfo().uid);
        } else {
            this.finish();
        }

    }

    // Methods callable from the page's JavaScript through InjectedChromeClient
    public static class HostJsScope {
        /**
         * Static, so it holds whichever instance last ran initView. Every method below
         * dereferences it.
         */
        public static MyClassListActivity activity;

        public static void changeMyClassTab(WebView view, String target) {
            if (!isWebUrl(target)) {
                return;
            }
            activity.webView.loadUrl(target);
        }
        public static void gotoMyClassDetail(WebView view, int crid) {
              activity.gotoMyClassDetail(crid);
        }

        public static void gotoPublicClass(WebView view, int crid) {
            activity.gotoPublicClass(crid);
        }
    }

}
