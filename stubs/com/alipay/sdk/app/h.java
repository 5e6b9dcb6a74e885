package com.alipay.sdk.app;

import android.app.Activity;

import java.lang.reflect.Field;

/**
 * Stand-in for the Alipay SDK's result runnable: closes the auth page (the client's enclosing
 * activity) once the result is stored.
 */
class h implements Runnable {
    private final H5AuthActivity.AuthWebViewClient client;

    h(H5AuthActivity.AuthWebViewClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        try {
            Field outer = client.getClass().getDeclaredField("this$0");
            outer.setAccessible(true);
            ((Activity) outer.get(client)).finish();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
