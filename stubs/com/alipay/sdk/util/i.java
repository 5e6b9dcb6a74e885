package com.alipay.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

/**
 * Stand-in for the Alipay SDK's utilities used by the auth page: url check, user agent suffix and
 * an installed app's signature.
 */
public class i {

    public static final class a {
        public final Signature[] a;

        a(Signature[] signatures) {
            this.a = signatures;
        }
    }

    public static a a(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            return new a(info.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String a(Signature[] signatures) {
        return signatures == null || signatures.length == 0 ? null : signatures[0].toCharsString();
    }

    public static boolean b(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public static String c(Context context) {
        return " (" + context.getPackageName() + ")";
    }
}
