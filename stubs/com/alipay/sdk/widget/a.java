package com.alipay.sdk.widget;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Stand-in for the Alipay SDK's loading dialog: a() shows it, b() hides it.
 */
public class a {
    private final ProgressDialog dialog;

    public a(Activity activity, String message) {
        dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
    }

    public void a() {
        dialog.show();
    }

    public void b() {
        dialog.dismiss();
    }
}
