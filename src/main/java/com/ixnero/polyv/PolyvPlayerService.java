/*
 * A started service that allows no binding: onBind returns null.
 */
package com.ixnero.polyv;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 播放器后台服务，由PolyvSDKClient启动
 */
public class PolyvPlayerService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
