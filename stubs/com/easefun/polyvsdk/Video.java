package com.easefun.polyvsdk;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Polyv SDK's video info: loads {dfNum, duration, filesize[]} of a vid from the
 * video host; an unknown vid or a failed request loads as null.
 */
public class Video {
    static final OkHttpClient client = new OkHttpClient();

    public interface OnVideoLoaded {
        void onloaded(Video video);
    }

    private final int dfNum;
    private final String duration;
    private final JSONArray filesize;

    private Video(JSONObject json) throws JSONException {
        dfNum = json.getInt("dfNum");
        duration = json.getString("duration");
        filesize = json.getJSONArray("filesize");
    }

    /**
     * Loads off the main thread and answers on it.
     */
    public static void loadVideo(String vid, OnVideoLoaded callback) {
        new Thread(() -> {
            Video video = null;
            Request request = new Request.Builder().url(PolyvSDKClient.VIDEO_HOST + "/videos/" + vid + ".json").build();
            try (Response response = client.newCall(request).execute()) {
                if (response.isSuccessful()) {
                    video = new Video(new JSONObject(response.body().string()));
                }
            } catch (IOException | JSONException e) {
                video = null;
            }
            Video loaded = video;
            new Handler(Looper.getMainLooper()).post(() -> callback.onloaded(loaded));
        }).start();
    }

    public int getDfNum() {
        return dfNum;
    }

    public String getDuration() {
        return duration;
    }

    public long getFilesize(int bitrate) {
        return filesize.optLong(bitrate - 1);
    }
}
