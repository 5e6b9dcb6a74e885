package com.easefun.polyvsdk;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

/**
 * Stand-in for the Polyv SDK's storage info: reports the external storage state, path and free
 * space (MB).
 */
public class PolyvDevMountInfo {
    private static final PolyvDevMountInfo instance = new PolyvDevMountInfo();

    public interface OnLoadCallback {
        void callback();
    }

    public static PolyvDevMountInfo getInstance() {
        return instance;
    }

    public void init(Context context, OnLoadCallback callback) {
        callback.callback();
    }

    public boolean isSDCardAvaiable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public long getSDCardAvailSpace() {
        return new StatFs(getSDCardPath()).getAvailableBytes() / 1024 / 1024;
    }

    public String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }
}
