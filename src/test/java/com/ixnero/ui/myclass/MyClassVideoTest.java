/*
 * Drives the lesson catalogue of a class's detail screen against BackendServer. The tests cover
 * choosing and playing a lesson, handing the playing position to the full-screen player and taking
 * it back, lock icons, downloading at a chosen bitrate, refusing a repeat download and recovering
 * from a failed one. Each test gets its fragment through videos(), which waits for the catalogue
 * adapter, and reads lessons through row().
 */
package com.ixnero.ui.myclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import backend.BackendServer;

import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.PolyvSDKClient;
import com.ixnero.App;
import com.ixnero.AppTestCase;
import com.ixnero.R;
import com.ixnero.model.MyClassInfo;
import com.ixnero.polyv.download.DBHelper;
import com.ixnero.polyv.download.DownloadInfo;
import com.ixnero.ui.menu.MyClassDetailActivity;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MyClassVideoTest extends AppTestCase {

    @Before
    public void mountStorageAndLogin() {
        mountStorage();
        loginAs("1001", "zhangsan", 25);
    }

    /**
     * The adapter can still be null right after the screen opens, so this waits until it is set
     * before anyone reads rows.
     */
    static MyClassVideoFragment videos(MyClassDetailActivity detail) {
        MyClassVideoFragment videos = (MyClassVideoFragment) detail.getSupportFragmentManager().findFragmentByTag("TAG1");
        waitFor(() -> videos.adapter != null);
        return videos;
    }

    /**
     * Builds a fresh row with no view to reuse, so each call shows the adapter's current state.
     * The download tests call it again inside waitFor to watch the button text change.
     */
    private static View row(MyClassVideoFragment videos, int position) {
        return videos.adapter.getView(position, null, videos.catalagList.getWrappedList());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theCatalogPlaysTheChosenLessonAndHandsItToFullScreen() {
        MyClassVideoFragment videos = videos(myClassDetail(11, 0));
        assertEquals(3, videos.adapter.getCount());
        assertEquals("起势", text(row(videos, 0), R.id.tv_name));
        assertEquals("野马分鬃", text(row(videos, 1), R.id.tv_name));
        assertEquals("白鹤亮翅", text(row(videos, 2), R.id.tv_name));
        // The first two lessons share a header and the third has its own; the first lesson is
        // selected before any click.
        assertEquals(videos.adapter.getHeaderId(0), videos.adapter.getHeaderId(1));
        assertFalse(videos.adapter.getHeaderId(1) == videos.adapter.getHeaderId(2));
        assertEquals("v1001", videos.adapter.getSelectedClass().vid);

        videos.catalagList.getWrappedList().performItemClick(row(videos, 1), 1, 1);
        assertEquals("v1002", videos.adapter.getSelectedClass().vid);
        assertEquals(View.VISIBLE, videos.playBtn.getVisibility());
        videos.playBtn.performClick();
        assertEquals(View.VISIBLE, videos.videoView.getVisibility());
        waitFor(videos.videoView::isPlaying);
        // Moving the main looper's clock on by three seconds brings the player to about 3000 ms,
        // which the full-screen intent then carries in "pos".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        clickText(videos.videoRoot, "全屏");
        Intent full = shadowOf(videos.getActivity()).getNextStartedActivityForResult().intent;
        assertEquals("太极拳入门", full.getStringExtra("className"));
        assertEquals("野马分鬃", full.getStringExtra("name"));
        assertEquals("v1002", full.getStringExtra("vid"));
        // a layout frame may move the looper's clock on by a few milliseconds
        assertTrue(full.getIntExtra("pos", 0) >= 3000 && full.getIntExtra("pos", 0) < 3100);

        // Acts as the full-screen player returning position 9000 ms; the fragment's own player
        // then seeks there.
        shadowOf(videos.getActivity()).receiveResult(full, Activity.RESULT_OK, new Intent().putExtra("pos", 9000));
        assertEquals(9000, videos.videoView.getCurrentPosition());
        clickText(videos.videoRoot, "全屏");
        full = shadowOf(videos.getActivity()).getNextStartedActivityForResult().intent;
        // A returned position of 0 puts the fragment back to idle: player hidden, play button
        // shown.
        shadowOf(videos.getActivity()).receiveResult(full, Activity.RESULT_OK, new Intent().putExtra("pos", 0));
        assertEquals(View.GONE, videos.videoView.getVisibility());
        assertEquals(View.VISIBLE, videos.playBtn.getVisibility());
    }

    @Test
    public void closingTheClassStopsItsLesson() {
        Bundle data = new Bundle();
        data.putInt("crid", 11);
        ActivityController<MyClassDetailActivity> screen = Robolectric.buildActivity(MyClassDetailActivity.class,
                MyClassDetailActivity.getCallIntent(App.app, data)).setup();
        MyClassVideoFragment videos = videos(screen.get());
        videos.playBtn.performClick();
        waitFor(videos.videoView::isPlaying);
        screen.pause().stop().destroy();
        assertFalse(videos.videoView.isPlaying());
    }

    @Test
    public void lessonsOfAClassNotOpenShowTheirLocks() {
        // Class 12 is not open: its first lesson is free, while its second shows the lock icon and
        // a disabled download button.
        MyClassVideoFragment videos = videos(myClassDetail(12, 0));
        View open = row(videos, 0);
        View locked = row(videos, 1);
        ImageView lockIcon = (ImageView) locked.findViewById(R.id.iv_lock);
        assertEquals(R.drawable.ic_myclass_lock, shadowOf(lockIcon.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_myclass_unlock, shadowOf(((ImageView) open.findViewById(R.id.iv_lock)).getDrawable()).getCreatedFromResId());
        assertFalse(locked.findViewById(R.id.btn_download).isEnabled());
        assertTrue(open.findViewById(R.id.btn_download).isEnabled());
    }

    @Test
    public void aLessonDownloadsOnceAtTheChosenBitrate() {
        MyClassVideoFragment videos = videos(myClassDetail(11, 0));
        Button download = (Button) row(videos, 0).findViewById(R.id.btn_download);
        assertEquals("下载", download.getText().toString());
        // Item 1 of the three choices gives bitrate 2, so the record key is "v1001" + "2" =
        // "v10012" and the file is v1001_2.mp4. BackendServer serves that bitrate from the second
        // filesize entry, 81920 bytes.
        download.performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(3, dialog.getListView().getCount());
        assertEquals("高清", dialog.getListView().getItemAtPosition(1));
        shadowOf(dialog).clickOnItem(1);
        assertEquals("已加入下载队列！", ShadowToast.getTextOfLatestToast());
        DownloadInfo info = DBHelper.getDownloadfile("v10012");
        assertEquals(81920, info.filesize);
        assertEquals("太极拳入门", info.className);
        assertEquals("起势", info.title);

        // The pattern needs at least 1%, so this proves progress showed mid-download.
        // BackendServer sends files in 8192-byte pieces 40 ms apart: 81920 bytes make ten pieces,
        // about 400 ms.
        waitFor(() -> text(row(videos, 0), R.id.btn_download).matches("正在下载[1-9]\\d*%"));
        waitFor(() -> "已下载".equals(text(row(videos, 0), R.id.btn_download)));
        assertEquals(81920, new File(PolyvSDKClient.getInstance().getDownloadDir(), "v1001_2.mp4").length());

        // The same lesson at the same bitrate opens a new dialog, but the choice is refused as
        // already queued or done.
        videos.downloadVideo(videos.adapter.getItem(0).classInfo, 0);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("下载任务已经存在或者已经下载完成", ShadowToast.getTextOfLatestToast());

        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        MyClassInfo.ClassInfo unknown = new MyClassInfo.ClassInfo();
        unknown.vid = "v9999";
        // BackendServer answers the info request for an unknown vid with 404, so no dialog may
        // open. A second of looper time and half a second of real time give any late reply room to
        // show one before the check.
        videos.downloadVideo(unknown, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(last, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aFailedDownloadCanBeStartedAgain() {
        MyClassVideoFragment videos = videos(myClassDetail(11, 0));
        // A stored record plus a video removed from the server's state make this downloader fail.
        // While the record exists the button is disabled; after the failure it reads "下载" and is
        // enabled again.
        DBHelper.addDownloadFile(new DownloadInfo("v1001", "太极拳入门", "起势", "00:03:20", 81920, 2));
        BackendServer.state().getAsJsonObject("videos").remove("v1001");
        assertFalse(row(videos, 0).findViewById(R.id.btn_download).isEnabled());
        PolyvDownloaderManager.getPolyvDownloader("v1001", 2).start();
        waitFor(() -> "下载".equals(text(row(videos, 0), R.id.btn_download)));
        assertTrue(row(videos, 0).findViewById(R.id.btn_download).isEnabled());
    }
}
