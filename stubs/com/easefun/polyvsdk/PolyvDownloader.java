package com.easefun.polyvsdk;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the Polyv SDK's downloader: fetches the file of one vid and bitrate from the video
 * host into the download dir as vid_bitrate.mp4, reporting bytes written of the total.
 */
public class PolyvDownloader {
    private final String vid;
    private final int bitrate;
    private volatile PolyvDownloadProgressListener listener;
    /**
     * The thread of the current run; a stopped run's thread ends without reporting.
     */
    private volatile Thread worker;

    PolyvDownloader(String vid, int bitrate) {
        this.vid = vid;
        this.bitrate = bitrate;
    }

    static File videoFile(String vid, int bitrate) {
        return new File(PolyvSDKClient.getInstance().getDownloadDir(), vid + "_" + bitrate + ".mp4");
    }

    public void setPolyvDownloadProressListener(PolyvDownloadProgressListener listener) {
        this.listener = listener;
    }

    public boolean isDownloading() {
        return worker != null;
    }

    public synchronized void start() {
        if (worker == null) {
            worker = new Thread(this::download);
            worker.start();
        }
    }

    public synchronized void stop() {
        worker = null;
    }

    private synchronized boolean finish(Thread run) {
        if (worker != run) {
            return false;
        }
        worker = null;
        return true;
    }

    public boolean deleteVideo(String vid, int bitrate) {
        return PolyvSDKClient.getInstance().getDownloadDir() != null && videoFile(vid, bitrate).delete();
    }

    private void download() {
        if (TextUtils.isEmpty(vid)) {
            fail(PolyvDownloaderErrorReason.ErrorType.VID_IS_NULL);
            return;
        }
        File dir = PolyvSDKClient.getInstance().getDownloadDir();
        if (dir == null || !dir.isDirectory() && !dir.mkdirs()) {
            fail(PolyvDownloaderErrorReason.ErrorType.NOT_CREATE_DIR);
            return;
        }
        File part = new File(dir, vid + "_" + bitrate + ".part");
        Request request = new Request.Builder()
                .url(PolyvSDKClient.VIDEO_HOST + "/videos/" + vid + "_" + bitrate + ".mp4").build();
        try (Response response = Video.client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                fail(response.code() == 404 ? PolyvDownloaderErrorReason.ErrorType.VIDEO_STATUS_ERROR
                        : PolyvDownloaderErrorReason.ErrorType.NOT_PERMISSION);
                return;
            }
            long total = response.body().contentLength();
            long current = 0;
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[64 * 1024];
                int len;
                while (worker == Thread.currentThread() && (len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    current += len;
                    if (worker == Thread.currentThread() && listener != null) {
                        listener.onDownload(current, total);
                    }
                }
            }
            if (worker != Thread.currentThread()) {
                return;
            }
            if (!part.renameTo(videoFile(vid, bitrate))) {
                throw new IOException("rename " + part);
            }
            if (finish(Thread.currentThread()) && listener != null) {
                listener.onDownloadSuccess();
            }
        } catch (IOException e) {
            fail(PolyvDownloaderErrorReason.ErrorType.RUNTIME_EXCEPTION);
        }
    }

    private void fail(PolyvDownloaderErrorReason.ErrorType type) {
        if (finish(Thread.currentThread()) && listener != null) {
            listener.onDownloadFail(new PolyvDownloaderErrorReason(type));
        }
    }
}
