/*
 * Shows one product's detail page in a WebView, loaded from the "id" extra that getCallIntent puts
 * in the launching intent. initView must run first: it stores this activity in
 * HostJsScope.activity, which HostJsScope.addToCart needs to forward calls to addToCart, and it
 * sets up both WebView clients. The add-to-cart button runs the page's add() script when logged in
 * and opens LoginActivity otherwise. addToCart sends the item with the user's uid to the API and
 * reports the outcome as a toast. Back walks the WebView history before closing the screen.
 */
package com.ixnero.ui.mall;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixnero.App;
import com.ixnero.R;
import com.ixnero.api.Api;
import com.ixnero.api.BaseResp;
import com.ixnero.base.BaseActivity;
import com.ixnero.ui.LoginActivity;
import com.ixnero.web.InjectedChromeClient;

import rx.functions.Action1;

public class GoodDetailActivity extends BaseActivity {

    /**
     * The "id" key written here must match the one initView reads when it builds the detail URL.
     */
    public static Intent getCallIntent(Context context, String goodid) {
        Intent intent = new Intent(context, GoodDetailActivity.class);
        intent.putExtra("id", goodid);

        return intent;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_good_detail;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView(Bundle savedInstanceState) {
        // Set before the page loads so HostJsScope calls reach this instance; a newer
        // GoodDetailActivity overwrites it, so calls then go to the most recent one.
        HostJsScope.activity = this;

        // Because this text is set first, the onReceivedTitle override below only takes the page
        // title if this text is empty.
        titleView.setText("商品详情");

        // Both overloads defer to super, so the WebView handles navigation itself; the
        // request-based one is the path used on Lollipop and later.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);

        // HostJsScope is handed over under the name "Model"; its static methods take the WebView
        // as the first argument.
        WebChromeClient webChromeClient = new InjectedChromeClient("Model", HostJsScope.class) {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                if (isEmpty(titleView.getText().toString())) {
                    titleView.setText(title);
                }
            }
        };
        webView.setWebChromeClient(webChromeClient);

        webView.loadUrl("https://www.mall.example/index.php?m=app&c=shop&a=detail&id=" + getIntent().getStringExtra("id"));

        btnAddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A logged-in user triggers the page's add() script; otherwise only the login
                // screen opens and nothing is added.
                if (App.isLogin()) {
                    webView.loadUrl("javascript:add()");
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
            }
        });
        btnCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, GoodCartActivity.class));
            }
        });
    }

    /**
     * Reads App.getUserInfo().uid, so a logged-in user is required. A response with isOk shows a
     * success toast, a refused one shows resp.error, and a thrown error is logged and shown as a
     * network failure.
     */
    public void addToCart(String id, String num, String skuid) {
        Api.getApiService().addToCart(id, num, skuid, App.getUserInfo().uid)
                .compose(applySchedulers())
                .subscribe(new Action1<BaseResp>() {
                    @Override
                    public void call(BaseResp resp) {
                        if (resp.isOk()) {
                            showToast("添加成功");
                        } else {
                            showToast(resp.error);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e("ixnero", "addToCart: ", throwable);
                        showToast("添加失败，请检查网络!");
                    }
                });
    }

    /**
     * Reached from both the hardware back key and a backBtn click; with page history it steps back
     * one page, and only with none does it finish.
     */
    @OnClick(R.id.backBtn)
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Filled by GoodDetailActivity_ViewBinding's constructor and set to null by its unbind, so
     * these are unusable after unbinding.
     */
    @BindView(R.id.backBtn)
    ImageButton backBtn;
    @BindView(R.id.titleView)
    TextView titleView;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.btn_add_to_cart)
    Button btnAddToCart;
    @BindView(R.id.btn_cart)
    ImageView btnCart;

    /**
     * Static bridge whose methods forward to the activity stored in initView.
     */
    public static class HostJsScope {

        public static GoodDetailActivity activity;

        public static void addToCart(WebView web, String id, String num, String skuid) {
            // Calls with an empty skuid are dropped without any toast or request.
            if (!isEmpty(skuid)) {
                activity.addToCart(id, num, skuid);
            }
        }
    }

}
