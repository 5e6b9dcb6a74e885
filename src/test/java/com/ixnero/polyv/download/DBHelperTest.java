/*
 * Exercises the download table. Records are keyed by vid and bitrate together, and the stored
 * progress decides whether a record counts as downloading or finished.
 */
package com.ixnero.polyv.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixnero.AppTestCase;

import org.junit.Test;

public class DBHelperTest extends AppTestCase {

    private static DownloadInfo info(int bitrate) {
        return new DownloadInfo("v1001", "太极拳入门", "起势", "00:03:20", 81920, bitrate);
    }

    @Test
    public void aDownloadIsKeyedByVidAndBitrateAndFinishedOnlyWhenPercentReachesTotal() {
        DownloadInfo info = info(2);
        assertFalse(DBHelper.isAdd(info));
        DBHelper.addDownloadFile(info);
        assertTrue(DBHelper.isAdd(info(2)));
        // The same vid with a different bitrate is a separate key, so it counts as not added.
        assertFalse(DBHelper.isAdd(info(1)));
        assertEquals(2, DBHelper.getDownloadfileByVid("v1001").bitrate);
        assertNull(DBHelper.getDownloadfileByVid("v1002"));

        assertFalse(DBHelper.isSuccess("v1001"));
        assertFalse(DBHelper.isDownloading("v1001"));
        // At half of the 81920 bytes the record is downloading but not finished; at 81920 of 81920
        // it becomes finished and no longer counts as downloading.
        DBHelper.updatePercent(info, 40960, 81920);
        assertTrue(DBHelper.isDownloading("v1001"));
        assertFalse(DBHelper.isSuccess("v1001"));
        DBHelper.updatePercent(info, 81920, 81920);
        assertTrue(DBHelper.isSuccess("v1001"));
        assertFalse(DBHelper.isDownloading("v1001"));
        // getDownloadfile takes the combined key, so "v1001" with bitrate 2 is looked up as
        // "v10012".
        assertEquals(81920, DBHelper.getDownloadfile("v10012").percent);

        DBHelper.deleteDownloadFile(info(2));
        assertFalse(DBHelper.isAdd(info(2)));
        assertEquals(0, DBHelper.getDownloadFiles().size());
    }
}
