/*
 * Plays one online video in the full-screen player from a saved position. It then checks, in
 * order, the brightness and volume swipes, the download dialog, and the result returned on back.
 * Storage is mounted first so the download has somewhere to be written.
 */
package com.ixnero.polyv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.easefun.polyvsdk.ijk.IjkVideoView;
import com.ixnero.App;
import com.ixnero.AppTestCase;
import com.ixnero.polyv.download.DBHelper;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class FullScreenPlayerTest extends AppTestCase {

    /**
     * Sends a down and an up 100 ms apart at the same x, with no move events between, so only the
     * two end points describe the swipe.
     */
    private static void drag(IjkVideoView view, float x, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, toY, 0));
    }

    @Test
    public void thePlayerResumesAdjustsDownloadsAndReturnsItsPosition() {
        mountStorage();
        ActivityController<FullScreenPlayerActivity> screen = Robolectric.buildActivity(FullScreenPlayerActivity.class,
                FullScreenPlayerActivity.getCallIntent(App.app, "太极拳入门", "起势", "v1001", 2000)).setup();
        FullScreenPlayerActivity player = screen.get();
        IjkVideoView video = player.videoView;
        waitFor(video::isPlaying);
        assertTrue(video.getCurrentPosition() >= 2000 && video.getCurrentPosition() < 2100);

        // Swipes in the left quarter change brightness and swipes in the right quarter change
        // volume; each swipe spans half the view's height.
        float left = video.getWidth() / 4f;
        float right = video.getWidth() * 3 / 4f;
        float top = video.getHeight() / 4f;
        float bottom = video.getHeight() * 3 / 4f;
        drag(video, left, bottom, top);
        assertEquals(55, video.getBrightness());
        drag(video, right, top, bottom);
        assertEquals(40, video.getVolume());
        video.setBrightness(98);
        drag(video, left, bottom, top);
        // From 98 an upward swipe stops at 100, and from 5 a downward swipe stops at 0, so both
        // values are clamped.
        assertEquals(100, video.getBrightness());
        video.setVolume(5);
        drag(video, right, top, bottom);
        assertEquals(0, video.getVolume());

        clickText(player.getWindow().getDecorView(), "下载");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Item 0 gives the record key "v1001" followed by "1", the vid plus the chosen bitrate.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(DBHelper.isAdd(DBHelper.getDownloadfile("v10011")));
        waitFor(() -> "当前视频下载完成".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(DBHelper.isSuccess("v1001"));

        clickText(player.getWindow().getDecorView(), "返回");
        assertTrue(player.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        // The result's "pos" extra equals the position the player stopped at.
        assertEquals(video.getCurrentPosition(), shadowOf(player).getResultIntent().getIntExtra("pos", 0));
        screen.pause().stop().destroy();
        // Tearing the activity down must stop playback.
        assertFalse(video.isPlaying());
    }
}
