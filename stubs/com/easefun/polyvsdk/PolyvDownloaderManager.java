package com.easefun.polyvsdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Polyv SDK's downloader registry: one downloader per vid and bitrate.
 */
public class PolyvDownloaderManager {
    private static final Map<String, PolyvDownloader> downloaders = new HashMap<>();

    public static synchronized PolyvDownloader getPolyvDownloader(String vid, int bitrate) {
        PolyvDownloader downloader = downloaders.get(vid + "_" + bitrate);
        if (downloader == null) {
            downloader = new PolyvDownloader(vid, bitrate);
            downloaders.put(vid + "_" + bitrate, downloader);
        }
        return downloader;
    }

    public static synchronized void clearPolyvDownload(String vid, int bitrate) {
        PolyvDownloader downloader = downloaders.remove(vid + "_" + bitrate);
        if (downloader != null) {
            downloader.stop();
        }
    }
}
