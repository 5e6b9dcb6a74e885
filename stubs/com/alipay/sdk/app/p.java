package com.alipay.sdk.app;

/**
 * Stand-in for the Alipay SDK's result holder: the last result string and its builders.
 */
public class p {
    public static String a;

    public static String a(int code, String memo, String result) {
        return "resultStatus={" + code + "};memo={" + memo + "};result={" + result + "}";
    }

    /**
     * 用户取消
     */
    public static String a() {
        return a(q.CANCELED.a(), q.CANCELED.b(), "");
    }

    /**
     * 参数错误
     */
    public static String b() {
        return a(q.PARAMS_ERROR.a(), q.PARAMS_ERROR.b(), "");
    }
}
