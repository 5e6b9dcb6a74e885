/*
 * Base for fragment pages. onCreateView inflates the subclass layout, binds its views, registers
 * the fragment on the shared event bus and calls initView before returning the view. onDestroyView
 * unregisters the fragment from the bus.
 */
package com.ixnero.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.ixnero.event.BusProvider;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class BaseFragment extends Fragment {

    protected abstract int getLayoutResId();

    protected abstract void initView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        // Views are bound before initView, so subclass setup can use the bound fields.
        ButterKnife.bind(this, view);
        BusProvider.getInstance().register(this);
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        BusProvider.getInstance().unregister(this);
        super.onDestroyView();
    }

    /**
     * 页面标题，取自参数"pageTitle"，不依赖view
     */
    public String getTitle() {
        // Requires arguments to have been set on the fragment, because getArguments() returns null
        // otherwise.
        return getArguments().getString("pageTitle");
    }

    public void showToast(String msg) {
        getActivity().runOnUiThread(() -> Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show());
    }

    public static boolean isEmpty(String... strs) {
        // Same rule as the activity version: true if any of the strings is null or empty.
        return BaseActivity.isEmpty(strs);
    }

    public <T> Observable.Transformer<T, T> applySchedulers() {
        return observable -> observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
