/*
 * Loads the course site's open-class page for a crid and the current user's uid in a WebView, and
 * lets the page steer the app through the static HostJsScope bridge. initView reads crid, points
 * the bridge at this instance, wires the clients and then loads the page. The page's calls open
 * the public class screen, the class detail screen or the recharge screen.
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
import com.ixnero.R;
import com.ixnero.base.BaseActivity;
import com.ixnero.ui.RechargeActivity;
import com.ixnero.ui.menu.MyClassDetailActivity;
import com.ixnero.ui.myclass.MyClassPublicActivity;
import com.ixnero.web.InjectedChromeClient;

public class CourseSignupActivity extends BaseActivity {
    @BindView(R.id.backBtn)
    ImageButton backBtn;
    @BindView(R.id.titleView)
    TextView titleView;
    @BindView(R.id.webView)
    WebView webView;

    /**
     * Read from the "crid" extra and 0 when absent; gotoMyClassDetail sends this value rather than
     * one from the page.
     */
    int crid;

    public static Intent getCallIntent(Context context, int crid) {
        Intent intent = new Intent(context, CourseSignupActivity.class);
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
        crid = getIntent().getIntExtra("crid", 0);

        // Must come before loadUrl so bridge calls during loading reach this instance; the static
        // field holds whichever instance ran initView last.
        HostJsScope.activity = this;
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Logs each URL given to the string-based callback; the base class then returns
                // false, so the WebView loads it in place.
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
        webView.setWebChromeClient(new InjectedChromeClient("Model", HostJsScope.class) {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Only the first page title is shown; later titles are ignored once the view has
                // text.
                if (isEmpty(titleView.getText().toString())) {
                    titleView.setText(title);
                }
            }
        });
        // Reads uid from App.getUserInfo(), so user info must be present when this screen starts;
        // a missing crid is sent as crid=0.
        webView.loadUrl("https://www.course-site.example/index.php?m=app&c=course&a=openclass&crid=" + crid + "&uid=" + App.getUserInfo().uid);
    }

    // Static methods here are exposed to the page's JavaScript as "Model".
    public static class HostJsScope {
        public static CourseSignupActivity activity;

        /**
         * Uses the crid passed in from the page, which can differ from this screen's own crid.
         */
        public static void gotoPublicClass(WebView webView, int crid) {
            activity.startActivity(MyClassPublicActivity.getCallIntent(activity, crid));
        }

        public static void gotoMyClassDetail(WebView webView) {
            Bundle bundle = new Bundle();
            // Wraps this screen's crid in a Bundle under "crid" for MyClassDetailActivity.
            bundle.putInt("crid", activity.crid);
            activity.startActivity(MyClassDetailActivity.getCallIntent(activity, bundle));
        }

        public static void gotoChonezhi(WebView webView) {
            activity.startActivity(new Intent(activity, RechargeActivity.class));
        }
    }

    @OnClick(R.id.backBtn)
    @Override
    public void onBackPressed() {
        // Finishes for both the back button and the system back key; WebView history is not walked
        // back.
        finish();
    }
}
