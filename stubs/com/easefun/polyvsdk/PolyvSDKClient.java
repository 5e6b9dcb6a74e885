package com.easefun.polyvsdk;

import android.content.Context;
import android.content.Intent;

import java.io.File;

/**
 * Stand-in for the Polyv video SDK client (the SDK is not served): keeps the download dir and
 * starts the player service. Video info and files come from VIDEO_HOST, which runs and tests point
 * at the backend stand-in through the JVM proxy.
 */
public class PolyvSDKClient {
    static final String VIDEO_HOST = "http://video.polyv.example";
    private static final PolyvSDKClient instance = new PolyvSDKClient();
    private File downloadDir;

    public static PolyvSDKClient getInstance() {
        return instance;
    }

    /**
     * The encrypted account config is read only by the real SDK; the stand-in keeps nothing of it.
     */
    public void setConfig(String config, String aeskey, String iv) {
    }

    public void initDatabaseService(Context context) {
    }

    public void startService(Context context, Class<?> service) {
        context.startService(new Intent(context, service));
    }

    public void setDownloadDir(File dir) {
        downloadDir = dir;
    }

    public File getDownloadDir() {
        return downloadDir;
    }
}
