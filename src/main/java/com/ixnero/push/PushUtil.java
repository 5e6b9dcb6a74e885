/*
 * Sends a JPush REST push telling the current user's other devices that this device has logged in.
 * push builds one shared OkHttpClient on first use, posts the JSON from buildBody asynchronously,
 * and only logs the outcome. The payload carries the device-id type and this device's UUID, which
 * MyReceiver compares with its own UUID to decide whether to log out.
 */
package com.ixnero.push;

import android.util.Log;

import com.ixnero.App;
import com.ixnero.AppConst;
import com.ixnero.api.LoggingInterceptor;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Credentials;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PushUtil {

    /**
     * Created on the first push call and reused by later ones.
     */
    static OkHttpClient okHttpClient;

    public static void push() {
        if (okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // 通过 Authenticator 添加 basic auth 信息，会自动加到 request header 中
            builder.authenticator((route, response) -> {
                String credential = Credentials.basic("YOUR_JPUSH_APP_KEY", "YOUR_JPUSH_MASTER_SECRET");
                return response.request().newBuilder().header("Authorization", credential).build();
            });
            // add log interceptor
            builder.addInterceptor(new LoggingInterceptor("ixnero"));

            okHttpClient = builder.build();
        }

        Request.Builder builder = new Request.Builder();
        builder.url("https://api.jpush.cn/v3/push");

        // request body
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), buildBody());
        builder.post(body);
        Call call = okHttpClient.newCall(builder.build());
        // enqueue returns at once, and the callbacks run on an OkHttp background thread, where
        // they only log.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("ixnero", "push: ", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d("ixnero", "推送反馈: " + response.code() + "   " + response.body().string());
            }
        });
    }

    /**
     * Targets all platforms and the alias equal to the current user's uid, and sends a custom
     * message rather than a notification, so receivers handle it through ACTION_MESSAGE_RECEIVED
     * and processMsg.
     */
    private static String buildBody() {
        JsonObject body = new JsonObject();
        body.addProperty("platform", "all");

        JsonObject audience = new JsonObject();
        JsonArray alias = new JsonArray();
        alias.add(App.getUserInfo().uid);
        audience.add("alias", alias);
        body.add("audience", audience);

        JsonObject message = new JsonObject();
        message.addProperty("msg_content", "登录设备");

        JsonObject extras = new JsonObject();
        extras.addProperty("type", AppConst.PUSH_TYPE.TYPE_DEVICEID);
        // This UUID lets the sending device recognise its own push and ignore it.
        extras.addProperty("deviceId", App.getDeviceUuid());

        message.add("extras", extras);
        body.add("message", message);

        JsonObject options = new JsonObject();
        // 7*24*60*60 = 604800 seconds, so the message is kept for offline devices for up to one
        // week.
        options.addProperty("time_to_live", 7 * 24 * 60 * 60);
        body.add("options", options);

        Log.d("ixnero", body.toString());
        return body.toString();
    }
}
