package com.easefun.polyvsdk;

/**
 * Stand-in for the Polyv SDK's download listener; called on the download thread.
 */
public interface PolyvDownloadProgressListener {
    void onDownload(long current, long total);

    void onDownloadSuccess();

    void onDownloadFail(PolyvDownloaderErrorReason errorReason);
}
