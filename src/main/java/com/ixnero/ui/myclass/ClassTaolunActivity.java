/*
 * Loads a server page for the crid extra and the current user's uid into a JavaScript-enabled
 * WebView, and adds a right-hand header button that opens SendTaolunActivity for a result. When
 * that returns RESULT_OK the page reloads. The page's JavaScript can call Model.showImage, which
 * goes through the static HostJsScope.activity to showImages and opens a PhotoPopView over the
 * WebView. It reads the uid with no login check, so it expects a logged-in user.
 */
package com.ixnero.ui.myclass;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.ixnero.ui.photo.PhotoPopView;
import com.ixnero.web.InjectedChromeClient;

public class ClassTaolunActivity extends BaseActivity {

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.backBtn)
    ImageButton backBtn;
    @BindView(R.id.titleView)
    TextView titleView;
    /**
     * Only this screen's binding includes the right header button; its click handler is attached
     * in initView, not in the binding.
     */
    @BindView(R.id.btn_right)
    TextView btnRight;

    /**
     * Defaults to 0 when the intent carries no "crid" extra.
     */
    int crid = 0;

    public static Intent getCallIntent(Context context, int crid) {
        Intent intent = new Intent(context, ClassTaolunActivity.class);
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
        // Read first because both the page URL and the send screen's intent use it.
        crid = getIntent().getIntExtra("crid", 0);
        // Static and shared; showImage acts on whichever instance ran initView last.
        HostJsScope.activity = this;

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
                if (isEmpty(titleView.getText().toString()))
                    titleView.setText(title);
            }
        });

        // Makes the shared layout's right button visible and sets its label in code.
        btnRight.setText("发表评论");
        btnRight.setVisibility(View.VISIBLE);
        // Loads unconditionally, and the uid comes from App.getUserInfo() without an isLogin
        // check.
        webView.loadUrl("https://www.learning-portal.example/index.php?m=app&c=my&a=discuss&crid=" + crid + "&uid=" + App.getUserInfo().uid);

        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 999 must match the check in onActivityResult, and crid is passed so
                // the send screen uses the same value.
                startActivityForResult(SendTaolunActivity.getCallIntent(context, crid), 999);
            }
        });

    }

    @Override
    @OnClick(R.id.backBtn)
    public void onBackPressed() {
        finish();
    }

    // Static methods here are callable from the page's JavaScript as "Model".
    public static class HostJsScope {
        public static ClassTaolunActivity activity;

        /**
         * The page passes a single image address; the webView argument is unused.
         */
        public static void showImage(final WebView webView, final String mulitImg){
            // Wraps that one address in a one-element array to fit showImages.
            activity.showImages(new String[]{mulitImg});
        }

    }


    /**
     * Anchors the popup to this activity's WebView and shows the given addresses.
     */
    public void showImages(String[] url){
        PhotoPopView imgView = new PhotoPopView(context,webView,url);
        // Opens at index 0, the first image; with showImage that is the only one.
        imgView.show(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the request started by the right button reloads; a cancel
        // or any other request code leaves the page unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 999) {
            webView.reload();
        }
    }
}
