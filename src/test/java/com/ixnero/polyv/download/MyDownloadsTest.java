/*
 * Covers the downloads screens. The list groups finished downloads by course name and shows
 * unfinished ones in a second list. The detail screen lists one course's videos and plays them
 * from local files. Rows can be deleted, and unfinished ones paused and resumed. Every test starts
 * from three finished downloads, two in one course and one in another, recorded by download() on
 * mounted storage.
 */
package com.ixnero.polyv.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easefun.polyvsdk.PolyvSDKClient;
import com.easefun.polyvsdk.ijk.IjkVideoView;
import com.ixnero.App;
import com.ixnero.AppTestCase;
import com.ixnero.R;
import com.ixnero.polyv.FullScreenPlayerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class MyDownloadsTest extends AppTestCase {

    /**
     * A download recorded as the app records it; a finished one also gets its file.
     */
    static DownloadInfo download(String vid, String className, String title, long filesize, long percent) throws IOException {
        // Bitrate is fixed at 1, which is why finished files are named vid plus "_1.mp4" and
        // records are keyed vid plus "1".
        DownloadInfo info = new DownloadInfo(vid, className, title, "00:03:00", filesize, 1);
        DBHelper.addDownloadFile(info);
        // Stores percent against filesize; equal values mark the download finished.
        DBHelper.updatePercent(info, percent, filesize);
        // Only finished downloads get a file, filled with filesize zero bytes so its size matches
        // the record.
        if (percent == filesize) {
            try (FileOutputStream out = new FileOutputStream(new File(PolyvSDKClient.getInstance().getDownloadDir(), vid + "_1.mp4"))) {
                out.write(new byte[(int) filesize]);
            }
        }
        return info;
    }

    private static String text(ListView list, int position, int id) {
        // Builds a fresh row through the adapter instead of reading on-screen children, so the
        // text reflects the adapter's current data.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static void delete(ListView list, int position) {
        // Calls the long-click listener directly, then confirms the dialog it opens. Idling runs
        // the work posted by the confirm before callers check the list.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void downloads() throws IOException {
        mountStorage();
        download("v1001", "太极拳入门", "起势", 40960, 40960);
        download("v1002", "太极拳入门", "野马分鬃", 30720, 30720);
        download("v2001", "咏春拳进阶", "日字冲拳", 65536, 65536);
    }

    @Test
    public void finishedDownloadsAreGroupedPerCourseAndOpenTheirDetail() {
        MyDownloadListActivity list = Robolectric.setupActivity(MyDownloadListActivity.class);
        // Three finished videos collapse into two rows, one per course name, each showing its own
        // video count.
        assertEquals(2, list.lvDownload.getAdapter().getCount());
        assertEquals("太极拳入门", text(list.lvDownload, 0, R.id.tv_class_name));
        assertEquals("已下载2节", text(list.lvDownload, 0, R.id.tv_count));
        assertEquals("已下载1节", text(list.lvDownload, 1, R.id.tv_count));

        // A null view and id 0 are enough to fire the item listener; open() then picks up the
        // screen it started.
        list.lvDownload.performItemClick(null, 0, 0);
        MyDownloadDetailActivity detail = open(MyDownloadDetailActivity.class);
        assertEquals("太极拳入门", detail.titleView.getText().toString());
        assertEquals(2, detail.lvDownload.getAdapter().getCount());
        assertEquals("起势", text(detail.lvDownload, 0, R.id.tv_class_name));
        assertEquals(Formatter.formatFileSize(App.app, 40960), text(detail.lvDownload, 0, R.id.tv_filesize));

        detail.lvDownload.performItemClick(null, 0, 0);
        // A finished download plays from its local file and starts near 0.
        IjkVideoView video = (IjkVideoView) open(FullScreenPlayerActivity.class).findViewById(R.id.videoView);
        waitFor(video::isPlaying);
        assertTrue(video.isLocalPlay());
        assertTrue(video.getCurrentPosition() < 100);

        // Deleting a row removes its record, its file and the row itself, and the remaining video
        // moves to position 0.
        delete(detail.lvDownload, 0);
        assertEquals(1, detail.lvDownload.getAdapter().getCount());
        assertEquals("野马分鬃", text(detail.lvDownload, 0, R.id.tv_class_name));
        assertFalse(new File(PolyvSDKClient.getInstance().getDownloadDir(), "v1001_1.mp4").exists());
        assertNull(DBHelper.getDownloadfile("v10011"));
    }

    @Test
    public void coursesLeaveTheListOnceTheirVideosAreDeleted() {
        ActivityController<MyDownloadListActivity> list = Robolectric.buildActivity(MyDownloadListActivity.class).setup();
        // Records are deleted outside the activity; pause and resume make it reload, after which
        // no course is left.
        for (DownloadInfo info : DBHelper.getDownloadFiles()) {
            DBHelper.deleteDownloadFile(info);
        }
        list.pause().resume();
        assertEquals(0, list.get().lvDownload.getAdapter().getCount());
    }

    @Test
    public void unfinishedDownloadsPauseResumeAndMoveAcrossWhenDone() throws IOException {
        // A download at 10240 of 51200 bytes appears in the downloading list.
        download("v1003", "太极拳入门", "白鹤亮翅", 51200, 10240);
        MyDownloadListActivity list = Robolectric.setupActivity(MyDownloadListActivity.class);
        ListView downloading = list.lvDownloading;
        assertEquals(1, downloading.getAdapter().getCount());
        View row = downloading.getAdapter().getView(0, null, downloading);
        assertEquals(Formatter.formatFileSize(App.app, 10240) + "/" + Formatter.formatFileSize(App.app, 51200),
                ((TextView) row.findViewById(R.id.tv_progress)).getText().toString());
        // The progress bar is set in bytes, not in percent.
        assertEquals(10240, ((ProgressBar) row.findViewById(R.id.progress)).getProgress());
        ImageView button = (ImageView) row.findViewById(R.id.btn_download);
        // The button shows play while the download is idle. Each click toggles the icon, and the
        // row must be rebuilt to see the new one.
        assertEquals(R.drawable.svg_download_play, shadowOf(button.getDrawable()).getCreatedFromResId());

        button.performClick();
        row = downloading.getAdapter().getView(0, null, downloading);
        button = (ImageView) row.findViewById(R.id.btn_download);
        assertEquals(R.drawable.svg_download_pause, shadowOf(button.getDrawable()).getCreatedFromResId());
        button.performClick();
        row = downloading.getAdapter().getView(0, null, downloading);
        assertEquals(R.drawable.svg_download_play,
                shadowOf(((ImageView) row.findViewById(R.id.btn_download)).getDrawable()).getCreatedFromResId());

        ((ImageView) row.findViewById(R.id.btn_download)).performClick();
        // After a third click starts it again, the download finishes, leaves the downloading list
        // and raises its course's count to three.
        waitFor(() -> list.lvDownloading.getAdapter().getCount() == 0);
        assertEquals("已下载3节", text(list.lvDownload, 0, R.id.tv_count));
    }

    @Test
    public void anUnfinishedDownloadCanBeDeleted() throws IOException {
        // Zero progress still counts as unfinished, and deleting it removes the record keyed
        // "v1003" plus "1".
        download("v1003", "太极拳入门", "白鹤亮翅", 51200, 0);
        MyDownloadListActivity list = Robolectric.setupActivity(MyDownloadListActivity.class);
        assertEquals(1, list.lvDownloading.getAdapter().getCount());
        delete(list.lvDownloading, 0);
        assertEquals(0, list.lvDownloading.getAdapter().getCount());
        assertNull(DBHelper.getDownloadfile("v10031"));
    }
}
