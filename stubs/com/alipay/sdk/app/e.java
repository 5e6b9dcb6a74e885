package com.alipay.sdk.app;

import android.webkit.SslErrorHandler;

/**
 * Stand-in for the Alipay SDK's certificate error handling: a page with a bad certificate is not
 * loaded.
 */
class e implements Runnable {
    private final SslErrorHandler handler;

    e(H5AuthActivity.AuthWebViewClient client, SslErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.cancel();
    }
}
