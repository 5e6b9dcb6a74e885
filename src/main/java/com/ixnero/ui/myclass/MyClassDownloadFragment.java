/*
 * Shows a class's download page in a WebView and lets that page's JavaScript open files through
 * HostJsScope. newInstance stores the class id in the arguments. initView reads it back, puts the
 * host activity and this fragment in HostJsScope's static fields, enables JavaScript, and loads
 * the page URL built from the class id and the current user's uid. The page's calls reach
 * downloadTuzhi or downloadJiaoCheng, which hand the file URL to the system with a VIEW intent.
 */
package com.ixnero.ui.myclass;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.ixnero.App;
import com.ixnero.R;
import com.ixnero.base.BaseFragment;
import com.ixnero.ui.menu.MyClassDetailActivity;
import com.ixnero.web.InjectedChromeClient;

public class MyClassDownloadFragment extends BaseFragment {
    @BindView(R.id.webView)
    WebView webView;
    /**
     * Class id from the arguments, set in initView before the URL is built; 0 if the arguments
     * hold none.
     */
    int crid;

    public static MyClassDownloadFragment newInstance(int crid) {
        MyClassDownloadFragment myClassDownloadFragment = new MyClassDownloadFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pageTitle", "资料下载");
        bundle.putInt("crid", crid);

        myClassDownloadFragment.setArguments(bundle);

        return myClassDownloadFragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_webview;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {

        // These statics are shared by every instance, so the most recent initView wins. The cast
        // throws ClassCastException if the host activity is not a MyClassDetailActivity.
        HostJsScope.activity = (MyClassDetailActivity) getActivity();
        HostJsScope.fragment = MyClassDownloadFragment.this;
        Bundle arguments = getArguments();
        crid = arguments.getInt("crid");

        // Both overrides only defer to WebViewClient's defaults.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//开启js
        webSettings.setLoadsImagesAutomatically(true);

        webView.setWebChromeClient(new InjectedChromeClient("Model",
                HostJsScope.class));
        webView.loadUrl("https://www.learning-portal.example/index.php?m=app&c=my&a=download&crid=" + crid + "&uid=" + App.getUserInfo().uid);
    }

    public static class HostJsScope {
        public static MyClassDownloadFragment fragment;
        public static MyClassDetailActivity activity;

        /**
         * fileName is only logged. The VIEW intent on fileUrl lets another app open it, and
         * startActivity throws ActivityNotFoundException if no app can.
         */
        public static void downloadTuzhi(WebView view, String fileUrl, String fileName) {
            Log.d("ixnero", "downloadTuzhi: " + fileName + " " + fileUrl);
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(fileUrl));
            activity.startActivity(intent);
        }

        public static void downloadJiaoCheng(WebView view, String fileUrl, String fileName) {
            Log.d("ixnero", "downloadJiaoCheng: " + fileName + " " + fileUrl);
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(fileUrl));
            activity.startActivity(intent);
        }
    }
}
