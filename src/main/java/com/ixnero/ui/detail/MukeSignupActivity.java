/*
 * Loads the site's booking page for a cid and the current user's uid under a fixed title, and
 * exposes two static bridge methods to the page. One returns to MainActivity with a nested bundle
 * of extras, and the other opens the recharge screen. Unlike the other detail screens, this one
 * uses the plain InjectedChromeClient, so page titles never replace the fixed title.
 */
package com.ixnero.ui.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import com.ixnero.MainActivity;
import com.ixnero.R;
import com.ixnero.base.BaseActivity;
import com.ixnero.ui.RechargeActivity;
import com.ixnero.web.InjectedChromeClient;

public class MukeSignupActivity extends BaseActivity {
    @BindView(R.id.backBtn)
    ImageButton backBtn;
    @BindView(R.id.titleView)
    TextView titleView;
    @BindView(R.id.webView)
    WebView webView;

    /**
     * From the "cid" extra; when it is absent, the value is 0 and the URL carries cid=0.
     */
    int cid;

    public static Intent getCallIntent(Context context, int cid) {
        Intent intent = new Intent(context, MukeSignupActivity.class);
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
        // Set before loading; the chrome client here has no onReceivedTitle override, so this text
        // stays.
        titleView.setText("预定信息");

        // Set before loadUrl so page calls reach this instance; the static field holds the
        // instance that ran initView last.
        HostJsScope.activity = this;
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Logs each URL on the string-based callback; the base class returns false, so it
                // loads in this WebView.
                Log.d("courseapp", "shouldOverrideUrlLoading: " + url);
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
        // Needs App.getUserInfo() to return user info when this screen starts.
        webView.loadUrl("https://www.course-site.example/index.php?m=app&c=raise&a=openclass&cid=" + cid + "&uid=" + App.getUserInfo().uid);
    }

    // Static methods here are exposed to the page's JavaScript as "Model".
    public static class HostJsScope {
        public static MukeSignupActivity activity;

        public static void gotoMukeList(WebView webView) {
            Intent intent = new Intent(activity, MainActivity.class);
            // If MainActivity is already in the task, CLEAR_TOP finishes the activities above it
            // instead of stacking a new copy on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The values travel in a nested Bundle under "data", so a reader must take that extra
            // first and then type and curFragmentIndex from it.
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            bundle.putInt("curFragmentIndex", 2);
            intent.putExtra("data", bundle);
            activity.startActivity(intent);
        }

        public static void gotoChonezhi(WebView webView) {
            activity.startActivity(new Intent(activity, RechargeActivity.class));
        }
    }

    @OnClick(R.id.backBtn)
    @Override
    public void onBackPressed() {
        // Both the back button and the system back key finish directly.
        finish();
    }
}
