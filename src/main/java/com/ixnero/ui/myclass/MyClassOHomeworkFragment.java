/*
 * Loads a class's schoolerwork page in a WebView whose JavaScript can only ask the app to show an
 * image. initView reads the class id from the arguments, stores the host activity and this
 * fragment in HostJsScope's statics, enables JavaScript, and loads the page for that class and the
 * user's uid. The fragment keeps no other state and handles no results.
 */
package com.ixnero.ui.myclass;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.ixnero.App;
import com.ixnero.R;
import com.ixnero.base.BaseFragment;
import com.ixnero.ui.menu.MyClassDetailActivity;
import com.ixnero.ui.photo.PhotoPopView;
import com.ixnero.web.InjectedChromeClient;

public class MyClassOHomeworkFragment extends BaseFragment {
    @BindView(R.id.webView)
    WebView webView;
    /**
     * Defaults to 0 when the arguments hold no crid, and that 0 then goes into the URL.
     */
    int crid;

    public static MyClassOHomeworkFragment newInstance(int crid) {
        MyClassOHomeworkFragment myClassOHomeworkFragment = new MyClassOHomeworkFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pageTitle", "同学作业");
        bundle.putInt("crid", crid);

        myClassOHomeworkFragment.setArguments(bundle);

        return myClassOHomeworkFragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_webview;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {

        // The cast throws if the host is not a MyClassDetailActivity, and each initView overwrites
        // the statics.
        HostJsScope.activity = (MyClassDetailActivity) getActivity();
        HostJsScope.fragment = MyClassOHomeworkFragment.this;
        Bundle arguments = getArguments();
        crid = arguments.getInt("crid");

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
        // The uid is read from App.getUserInfo() when the page loads, so a change of user takes
        // effect only when initView runs again.
        webView.loadUrl("https://www.learning-portal.example/index.php?m=app&c=my&a=schoolerwork&crid=" + crid + "&uid=" + App.getUserInfo().uid);
    }

    public static class HostJsScope {
        public static MyClassOHomeworkFragment fragment;
        public static MyClassDetailActivity activity;

        /**
         * The single callback exposed here wraps imgUrl in a one-element array and calls show(0)
         * on it.
         */
        public static void showImage(WebView view, String imgUrl) {
            new PhotoPopView(activity, view, new String[]{imgUrl}).show(0);
        }
    }
}
