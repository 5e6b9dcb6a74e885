/*
 * Returns a random UUID string kept in preferences under one key. On the first call, when none is
 * stored, it creates one and saves it.
 */
package com.ixnero.util;

import android.content.Context;

import java.util.UUID;

/**
 * 设备唯一标识：首次生成后保存，同一安装内不变
 */
public class DeviceUuidFactory {
    private static final String KEY = "device_uuid";
    private final Context context;

    public DeviceUuidFactory(Context context) {
        this.context = context;
    }

    public String getDeviceUuid() {
        PrefsUtil prefs = PrefsUtil.getInstance(context);
        String uuid = prefs.getString(KEY, "");
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            prefs.save(KEY, uuid);
        }
        return uuid;
    }
}
