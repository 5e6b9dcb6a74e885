package com.alipay.sdk.app;

/**
 * Stand-in for the Alipay SDK's AuthTask: only the lock that the auth page notifies on finishing.
 */
public class AuthTask {
    public static final Object a_3 = new Object();
}
