/*
 * Shows a class's homework page in a WebView and lets its JavaScript submit or change homework and
 * view pictures through HostJsScope. initView reads the class id from the arguments, stores the
 * host activity and this fragment in HostJsScope's statics, enables JavaScript, and loads the page
 * for the class id and user uid. Submit and change open HomeworkSubmitActivity for a result with
 * request code 99. When it returns RESULT_OK, onActivityResult reloads the page so it shows the
 * new state.
 */
package com.ixnero.ui.myclass;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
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

public class MyClassHomeworkFragment extends BaseFragment {
    @BindView(R.id.webView)
    WebView webView;
    /**
     * Public so HostJsScope can pass it on to HomeworkSubmitActivity.
     */
    public int crid;

    public static MyClassHomeworkFragment newInstance(int crid) {
        MyClassHomeworkFragment myClassHomeworkFragment = new MyClassHomeworkFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pageTitle", "我的作业");
        bundle.putInt("crid", crid);

        myClassHomeworkFragment.setArguments(bundle);

        return myClassHomeworkFragment;
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_webview;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {

        // Set before the page loads, since the JavaScript callbacks read these statics. A later
        // fragment's initView overwrites them.
        HostJsScope.activity = (MyClassDetailActivity) getActivity();
        HostJsScope.fragment = MyClassHomeworkFragment.this;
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
        webView.loadUrl("https://www.learning-portal.example/index.php?m=app&c=my&a=homework&crid=" + crid + "&uid=" + App.getUserInfo().uid);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 99 is the request code both HostJsScope launches use. Any other code, or a cancelled
        // result, leaves the page as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == 99) {
            webView.reload();
        }
    }

    public static class HostJsScope {
        public static MyClassHomeworkFragment fragment;
        public static MyClassDetailActivity activity;

        /**
         * Passes -1 as taskid, while changeHomework forwards the page's task id. Launching from
         * the fragment sends the result back to its onActivityResult.
         */
        public static void submitHomework(WebView view, int lcid) {
            fragment.startActivityForResult(HomeworkSubmitActivity.getCallIntent(activity, fragment.crid, lcid, -1), 99);
        }

        public static void changeHomework(WebView view, int lcid, int taskid) {
            fragment.startActivityForResult(HomeworkSubmitActivity.getCallIntent(activity, fragment.crid, lcid, taskid), 99);
        }

        public static void showImage(WebView view, String imgUrl) {
            // Wraps the one URL in a one-element array and calls show(0) on it.
            new PhotoPopView(activity, view, new String[]{imgUrl}).show(0);
        }
    }
}
