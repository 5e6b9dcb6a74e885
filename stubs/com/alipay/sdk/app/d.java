package com.alipay.sdk.app;

/**
 * Stand-in for the Alipay SDK's page load timeout: takes the loading dialog down.
 */
class d implements Runnable {
    private final H5AuthActivity activity;

    d(H5AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.b();
            activity.loadingDialog = null;
        }
    }
}
