/*
 * Base for screens. onCreate sets the context, runs a hook before the layout exists, inflates the
 * subclass layout, binds views, registers on the shared event bus, pushes the screen onto the
 * stack manager and then calls initView. onDestroy cancels the request held in api and undoes the
 * bus and stack registration.
 */
package com.ixnero.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.ixnero.event.BusProvider;
import com.ixnero.util.ActivityStackManager;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class BaseActivity extends AppCompatActivity implements IBindActivity {
    protected Context context;
    /**
     * 上传等耗时请求，页面销毁时取消
     */
    protected Subscription api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initBeforeSetContentView();
        setContentView(getLayoutResId());
        // Binding has to come after setContentView, since views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        BusProvider.getInstance().register(this);
        ActivityStackManager.getInstance().addActivity(this);
        initView(savedInstanceState);
    }

    @Override
    public void initBeforeSetContentView() {
    }

    @Override
    protected void onDestroy() {
        if (api != null) {
            api.unsubscribe();
        }
        BusProvider.getInstance().unregister(this);
        ActivityStackManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    public void showToast(String msg) {
        // Posts to the UI thread, so callers on background threads can use it too.
        runOnUiThread(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
    }

    /**
     * 任一字符串为空即返回true
     */
    public static boolean isEmpty(String... strs) {
        // Returns true at the first null or empty argument; with no arguments at all it returns
        // false.
        for (String str : strs) {
            if (TextUtils.isEmpty(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * io线程请求，主线程回调
     */
    public <T> Observable.Transformer<T, T> applySchedulers() {
        return observable -> observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
