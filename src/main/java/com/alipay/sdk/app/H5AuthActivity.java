/*
 * Hosts a full-screen WebView that loads the "url" extra and turns the page's navigation into an
 * authorization result. AuthWebViewClient intercepts every URL: app-launch schemes open an
 * external app after a signature check, quit URLs store a result in p.a and close the activity,
 * and all other URLs are loaded into the same view. Each page load shows a loading indicator and
 * arms a 30-second timeoutTask that page completion cancels. Every exit goes through finish(),
 * which notifies the AuthTask.a_3 monitor so that a thread waiting there can read p.a.
 */
package com.alipay.sdk.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.alipay.sdk.util.i;

import java.lang.reflect.Method;
import java.net.URLDecoder;

/**
 * H5版的授权页面。
 */
@SuppressLint("DefaultLocale") public class H5AuthActivity extends Activity {
    /**
     * WebView.
     */
    private WebView webView;

    /**
     * Set by AuthWebViewClient.onReceivedError and read by onBackPressed to decide whether Back
     * ends the flow.
     */
    private boolean networkError;

    /**
     * WebView是否忽略证书错误
     */
    boolean ignoreSslError;

    /**
     * Posted with a 30,000 ms delay at each page start and removed at page finish and in
     * onDestroy, so it runs only for a page that does not finish in time.
     */
    private Runnable timeoutTask = new d(this);

    /**
     * Wakes at most one thread waiting on the AuthTask.a_3 monitor; the lock must be held for
     * notify, and any exception is ignored.
     */
    private static void notifyAuthTask() {
        synchronized (AuthTask.a_3) {
            try {
                AuthTask.a_3.notify();
            } catch (Exception e) {
            }
        }
    }

    com.alipay.sdk.widget.a loadingDialog;
    private Handler handler;

    /**
     * Creates the field lazily; if showing throws, the field is cleared so the next call builds a
     * fresh instance.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new com.alipay.sdk.widget.a(this, "正在加载");
        }
        try {
            loadingDialog.a();// 显示
        } catch (Exception e) {
            loadingDialog = null;
        }
    }

    private void hideLoading() {
        // 先隐藏再移除
        if (loadingDialog != null) {
            loadingDialog.b();// 隐藏
        }
        // Cleared even when already null, so each page start after a finish gets a new instance
        // from showLoading.
        loadingDialog = null;
    }

    @SuppressLint("SetJavaScriptEnabled") @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = null;
        String url = null;

        // A missing extras bundle, an exception while reading it, or a url rejected by i.b
        // finishes the activity before any view is built.
        try {
            Intent intent = getIntent();
            extras = intent.getExtras();
            if (extras != null) {
                url = extras.getString("url");
            }
        } catch (Exception e) {
            finish();
            return;
        }
        if (extras == null) {
            finish();
            return;
        }
        if (!i.b(url)) {
            finish();
            return;
        }

        // Must come before setContentView below, because the platform rejects window features once
        // content has been added.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        handler = new Handler(getMainLooper());

        LinearLayout.LayoutParams mLP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout mLinearLayout = new LinearLayout(getApplicationContext());
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        setContentView(mLinearLayout, mLP);

        // webview
        webView = new WebView(getApplicationContext());
        // The params object already passed to setContentView is reused; weight 1 makes the WebView
        // take the remaining height of the vertical layout.
        mLP.weight = 1;
        webView.setVisibility(View.VISIBLE);
        mLinearLayout.addView(webView, mLP);
        //Webview属性
        WebSettings settings = webView.getSettings();
        // Keeps the default user agent and appends the string returned by i.c.
        settings.setUserAgentString(settings.getUserAgentString() + i.c(getApplicationContext()));
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Raises the minimum font size by 8 over the platform default.
        settings.setMinimumFontSize(settings.getMinimumFontSize() + 8);
        settings.setAllowFileAccess(false);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        webView.setVerticalScrollbarOverlay(true);
        webView.setWebViewClient(new AuthWebViewClient());
        webView.setDownloadListener(new b(this));
        webView.loadUrl(url);
        webView.setDownloadListener(new c(this));

        // DOM storage is enabled through reflection on API 7 and above; if the lookup or the
        // invocation fails, the page runs without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
            // setDomStorageEnabled
            try {
                Method m = webView.getSettings().getClass().getMethod("setDomStorageEnabled", boolean.class);
                if (m != null) {
                    m.invoke(webView.getSettings(), true);
                }
            } catch (Exception ignored) {
            }
        }

        // Remove built-in JS interfaces
        try {
            // Removes three bridge objects the platform may expose to page JavaScript; if the
            // direct call throws, a reflective call is tried and its failure is ignored.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        } catch (Throwable e) {
            try {
                Method m = webView.getClass().getMethod("removeJavascriptInterface");
                if (m != null) {
                    m.invoke(webView, "searchBoxJavaBridge_");
                    m.invoke(webView, "accessibility");
                    m.invoke(webView, "accessibilityTraversal");
                }
            } catch (Throwable ignored) {
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From API 19 on, cached content is used whenever it is present, even if expired, and
            // the network is used only on a cache miss.
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
    }

    /**
     * The callbacks run on the UI thread and share networkError, ignoreSslError, handler and the
     * loading fields with the activity.
     */
    final class AuthWebViewClient extends WebViewClient {
        @Override public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            networkError = true;
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        /**
         * Every SSL error is logged to statistics first. With ignoreSslError set, the request
         * proceeds once and the flag is cleared, so the next error takes the other branch, which
         * hands the handler to e on the UI thread.
         */
        @Override public final void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            com.alipay.sdk.app.statistic.a.a("net", "SSLAUTHError", "证书错误");
            if (ignoreSslError) {
                handler.proceed();
                ignoreSslError = false;
            } else {
                runOnUiThread(new e(this, handler));
            }

        }

        /**
         * Always returns true, so the WebView never navigates on its own; ordinary URLs are loaded
         * explicitly at the end, while launch and quit URLs are handled here.
         */
        @Override public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!TextUtils.isEmpty(url)) {
                // Both prefixes are compared in lower case, so capitalisation in the incoming URL
                // does not matter.
                if (url.toLowerCase().startsWith("alipays://platformapi/startApp?".toLowerCase())
                        || url.toLowerCase().startsWith("intent://platformapi/startapp?".toLowerCase())) {
                    try {
                        // Nothing is launched when no value is found for the fixed package name;
                        // when the value computed from its field a differs from the constant, the
                        // mismatch is reported to statistics and the URL is dropped.
                        i.a packageInfo = i.a(H5AuthActivity.this, "com.eg.android.AlipayGphone");
                        if (packageInfo != null) {
                            String sing = i.a(packageInfo.a);
                            if (sing != null
                                    && !TextUtils.equals(sing, "b6cbad6cbd5ed0d209afc69ad3b7a617efaae9b3c47eabe0be42d924936fa78c8001b1fd74b079e5ff9690061dacfa4768e981a526b9ca77156ca36251cf2f906d105481374998a7e6e6e18f75ca98b8ed2eaf86ff402c874cca0a263053f22237858206867d210020daa38c48b20cc9dfd82b44a51aeb5db459b22794e2d649")) {
                                com.alipay.sdk.app.statistic.a.a("biz", "ClientSignError", sing);
                                return true;
                            }

                            // 将 intent 协议转换为 alipays 协议
                            if (url.startsWith("intent://platformapi/startapp")) {
                                url =
                                        url.replaceFirst("intent://platformapi/startapp\\?", "alipays://platformapi/startApp?");
                            }
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                        }
                    } catch (Throwable e) {
                    }

                } else if (TextUtils.equals(url, "sdklite://h5quit") || TextUtils.equals(url,
                        "http://m.alipay.com/?action=h5quit")) {//退出
                    // A plain quit stores the result of p.a() before closing.
                    p.a = p.a();
                    finish();
                } else if (url.startsWith("sdklite://h5quit?result=")) {

                    try {
                        // Example: for a URL ending result=abc&end_code=42, e is abc&end_code=42
                        // and u is 42. parseInt then normalises the code, so 042 also yields 42,
                        // and non-numeric text jumps to the catch.
                        String e = url.substring(url.indexOf("sdklite://h5quit?result=") + "sdklite://h5quit?result=".length());
                        String u = e.substring(e.lastIndexOf("&end_code=") + "&end_code=".length());
                        String code = Integer.parseInt(u) + "";
                        // The result text is kept only when the code equals the success code; it
                        // is cut from the URL-decoded form, between the prefix and the last
                        // end_code marker. Any other code is stored as a failure with empty text.
                        if (code.equals(Integer.toString(q.SUCCEEDED.a()))) {
                            e = URLDecoder.decode(url);
                            String end = e.substring(e.indexOf("sdklite://h5quit?result=") + "sdklite://h5quit?result=".length(),
                                    e.lastIndexOf("&end_code="));
                            q tmp = q.a(Integer.parseInt(code));
                            p.a = p.a(tmp.a(), tmp.b(), end);
                        } else {
                            q tmp = q.a(q.FAILED.a());
                            p.a = p.a(tmp.a(), tmp.b(), "");
                        }
                    } catch (Exception e) {
                        // 部分参数错误, 所有设置都视为失败
                        p.a = p.b();
                    }

                    // The follow-up step h is posted to the UI thread rather than run inline.
                    Runnable action = new h(this);
                    runOnUiThread(action);
                } else {
                    view.loadUrl(url);
                }
            }
            return true;
        }

        @Override public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each page start shows the indicator and queues another timeout; onPageFinished hides
            // the indicator and removes every queued copy.
            showLoading();
            handler.postDelayed(timeoutTask, 30 * 1000);
            super.onPageStarted(view, url, favicon);
        }

        @Override public final void onPageFinished(WebView view, String url) {
            hideLoading();
            handler.removeCallbacks(timeoutTask);
        }
    }

    /**
     * 捕获系统返回键
     */
    @Override public void onBackPressed() {
        // With history and a recorded network error, Back ends with a NETWORK_ERROR result. With
        // history and no error, the press is consumed and nothing happens. Without history, the
        // result of p.a() is stored and the activity closes.
        if (webView.canGoBack()) {
            // 如果当前错误，只能返回到最终页
            if (networkError) {
                q tmp = q.a(q.NETWORK_ERROR.a());
                p.a = p.a(tmp.a(), tmp.b(), "");
                finish();
            }
        } else { // 上一页就finish，要作为最后一个节点
            p.a = p.a();
            finish();
        }
    }

    @Override public void finish() {
        // Notifying before super.finish means every exit path in this class releases the waiting
        // thread, including quit URLs, Back and the early returns in onCreate.
        notifyAuthTask();
        super.finish();
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // A non-null webView means onCreate got past its early returns, so handler is also set;
        // the pending timeout is removed before the view is torn down.
        if (webView != null) {
            handler.removeCallbacks(timeoutTask);
            webView.removeAllViews();
            try {
                webView.destroy();
            } catch (Throwable e) {
            }
            webView = null;
        }
    }
}
