/*
 * Builds the app's network clients and runs two blocking count queries. One OkHttp client and one
 * Gson instance are created on first use and then reused. getApiService wraps them in a cached
 * Retrofit proxy of ApiService that uses Gson conversion and returns RxJava Observables, while
 * getUploadService builds a new client and proxy on every call. getMsgCount and getHomeworkCount
 * skip Retrofit: they send plain requests through the shared client and read one integer from the
 * JSON reply.
 */
package com.ixnero.api;

import com.ixnero.App;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class Api {
    /**
     * ApiService's relative paths begin with a slash, so Retrofit resolves them from the root of
     * this host.
     */
    public static final String BASE = "https://www.lessons.example";

    /**
     * These are filled in by the getters below on first use and returned unchanged after that.
     */
    static ApiService apiService;
    static OkHttpClient okClient;
    static Gson gson;

    private static OkHttpClient getOkHttpClient() {
        if (okClient == null) {
            // A read times out after 20 seconds, a failed connection is retried, and every request
            // goes through the logging interceptor tagged "lessons".
            okClient = new OkHttpClient.Builder()
                    .readTimeout(20, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .addInterceptor(new LoggingInterceptor("lessons"))
                    .build();
        }

        return okClient;
    }

    private static Gson getGson() {
        if (gson == null) {
            // Maps with complex keys are written as arrays of key/value entries instead of using
            // each key's toString, and null fields are written out instead of being left out.
            gson = new GsonBuilder()
                    .enableComplexMapKeySerialization()
                    .serializeNulls()
                    .create();
        }

        return gson;
    }

    /**
     * 获取接口调用api
     */
    public static ApiService getApiService() {
        if (apiService == null) {
            // This is built only once, so every later caller gets the same proxy and shares one
            // client, converter and call adapter.
            Retrofit client = new Retrofit.Builder()
                    .baseUrl(BASE)
                    .client(getOkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create(getGson()))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            apiService = client.create(ApiService.class);
        }

        return apiService;
    }

    /**
     * 获取上传专属Api
     */
    public static ApiService getUploadService() {
        // This client has no logging interceptor, and it is rebuilt on every call along with its
        // Retrofit instance; only the Gson instance is shared.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(20, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();

        Retrofit client = new Retrofit.Builder()
                .baseUrl(Api.BASE)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(getGson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        ApiService apiService = client.create(ApiService.class);
        return apiService;
    }

    /**
     * 获取未读的消息数目
     * <p>
     * { "num": 1} num
     */
    public static int getMsgCount() {
        // The count stays 0 when the reply is not successful or when the request or the parsing
        // throws, so 0 also means failure.
        int count = 0;
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(ApiService.MSG_COUNT);
        // 添加新的参数
        FormBody.Builder formEncodingBuilder = new FormBody.Builder();
        // The current user info is dereferenced without a check, so it must not be null when this
        // runs.
        formEncodingBuilder.add("uid", App.getUserInfo().uid);

        RequestBody requestBody = formEncodingBuilder.build();

        requestBuilder.post(requestBody);

        // execute() is synchronous, so this blocks the calling thread until the reply arrives or a
        // timeout hits; try-with-resources closes the response afterwards.
        try (Response response = Api.getOkHttpClient().newCall(requestBuilder.build()).execute()) {
            if (response.isSuccessful()) {
                String json = response.body().string();
                JSONObject js = new JSONObject(json);
                // getInt throws JSONException when num is missing or can't be read as a number,
                // and the catch below turns that into 0; a reply of {"num": 3} returns 3.
                count = js.getInt("num");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * 获取未完成作业的数目
     * <p>
     * { "task_number": 1}
     */
    public static int getHomeworkCount(int crid) {
        int count = 0;
        Request.Builder builder = new Request.Builder();
        // crid is appended right after the trailing "crid=" of the constant, so crid 12 gives a
        // URL ending in "&crid=12".
        builder.url(ApiService.HOMEWORK_COUNT + crid);
        builder.get();
        try (Response response = Api.getOkHttpClient().newCall(builder.build()).execute()) {
            if (response.isSuccessful()) {
                String json = response.body().string();
                JSONObject js = new JSONObject(json);
                count = js.getInt("task_number");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return count;
    }
}
