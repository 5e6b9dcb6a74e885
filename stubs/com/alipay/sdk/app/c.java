package com.alipay.sdk.app;

/**
 * Stand-in for the Alipay SDK's second download listener; the same as b.
 */
class c extends b {
    c(H5AuthActivity activity) {
        super(activity);
    }
}
