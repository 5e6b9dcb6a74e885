/*
 * A queued background service. start packs the URL and icon id into an intent. onHandleIntent
 * downloads the file into the cache directory as update.apk, updates notification 1 with percent
 * progress, and then opens the package installer through a file provider URI. Any IO failure is
 * logged and replaced by a failure notification.
 */
package com.ixnero.util;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载新版本apk，通知栏显示进度，下载完成后打开安装界面
 */
public class UpdateService extends IntentService {

    public static void start(Context context, String url, int iconRes) {
        Intent intent = new Intent(context, UpdateService.class);
        intent.putExtra("url", url);
        intent.putExtra("icon", iconRes);
        context.startService(intent);
    }

    public UpdateService() {
        super("UpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(intent.getIntExtra("icon", 0))
                .setContentTitle("正在下载新版本");
        // Android 8.0 and later need a channel for notifications; creating the same channel again
        // has no further effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("update", "版本更新", NotificationManager.IMPORTANCE_LOW));
            builder.setChannelId("update");
        }
        File apk = new File(getCacheDir(), "update.apk");
        Request request = new Request.Builder().url(intent.getStringExtra("url")).build();
        // try-with-resources closes the response, and the inner block closes both streams, even
        // when an error is thrown.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            // contentLength is -1 when the server sends no length, and progress updates are then
            // skipped.
            long total = response.body().contentLength();
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    if (total > 0) {
                        // The percentage is computed in long: 4,096 of 8,192,000 bytes gives 0. An
                        // update is posted after every read.
                        manager.notify(1, builder.setProgress(100, (int) (done * 100 / total), false).build());
                    }
                }
            }
            manager.cancel(1);
            // The authority is the package name plus .fileprovider and must match the provider
            // declared for the app.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk);
            // NEW_TASK is needed to start an activity from a service, and the read grant lets the
            // installer open the content URI.
            startActivity(new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(uri, "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
        } catch (IOException e) {
            Log.e("ixnero", "update: ", e);
            // setProgress(0, 0, false) removes the progress bar from the failure notification.
            manager.notify(1, builder.setContentTitle("新版本下载失败").setProgress(0, 0, false).build());
        }
    }
}
