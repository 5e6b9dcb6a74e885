/*
 * Shows one course's detail page from the course site in a WebView and lets that page ask to start
 * signup through the static HostJsScope bridge. initView reads the course id, points the bridge at
 * this instance, wires the clients and loads the page. The page's checkLogin call then either
 * opens CourseSignupActivity at once or stores the requested crid and opens login. When a login
 * event later arrives with a stored crid, the signup screen opens then.
 */
package com.ixnero.ui.detail;

import android.annotation.SuppressLint;
import android.content.Context;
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

public class CourseDetailActivity extends BaseActivity {
    /**
     * Set by CourseDetailActivity_ViewBinding when it is constructed and cleared to null by its
     * unbind, as are the two views below.
     */
    @BindView(R.id.backBtn)
    ImageButton backBtn;
    @BindView(R.id.titleView)
    TextView titleView;
    @BindView(R.id.webView)
    WebView webView;

    /**
     * Course id from the "cid" extra; 0 when the extra is absent, which still loads the page with
     * cid=0.
     */
    int cid;
    /**
     * Holds the id the page asked to sign up for while logged out; it stays 0 until checkLogin
     * finds no login, and onLoginStateChange acts only on a nonzero value.
     */
    int crid;

    /**
     * Packs cid under the "cid" key that initView reads back.
     */
    public static Intent getCallIntent(Context context, int cid) {
        Intent intent = new Intent(context, CourseDetailActivity.class);
        intent.putExtra("cid", cid);
        return intent;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_webview;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView(Bundle savedInstanceState) {
        cid = getIntent().getIntExtra("cid", 0);

        // Set before the page loads so bridge calls made during loading reach this instance; the
        // static field holds whichever instance ran initView last.
        HostJsScope.activity = this;
        // Both overrides defer to the base class, which returns false, so links open inside this
        // WebView instead of leaving the app.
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
                // Fills the title only while the view is empty, so the first page title received
                // stays for later navigations.
                if (isEmpty(titleView.getText().toString())) titleView.setText(title);
            }
        });
        webView.loadUrl("https://www.course-site.example/index.php?m=app&c=course&a=detail&cid=" + cid);
    }

    // Static methods here are exposed to the page's JavaScript as "Model".
    public static class HostJsScope {
        public static CourseDetailActivity activity;

        /**
         * Example: logged out, the page calls checkLogin with 7; crid becomes 7 and login opens,
         * and a later login event opens signup for 7.
         */
        public static void checkLogin(WebView view, int crid) {
            if (App.isLogin()) {
                activity.startActivity(CourseSignupActivity.getCallIntent(activity, crid));
            } else {
                activity.crid = crid;
                activity.startActivity(new Intent(activity, LoginActivity.class));
            }
        }
    }

    @OnClick(R.id.backBtn)
    @Override
    public void onBackPressed() {
        // Finishes for both the back button and the system back key, without stepping back through
        // WebView history.
        finish();
    }

    @Subscribe
    public void onLoginStateChange(LoginStateChangeEvent event) {
        // Logout events and login events with no stored crid do nothing.
        if (event.isLogin && crid != 0) {
            startActivity(CourseSignupActivity.getCallIntent(context, crid));
        }
    }
}
