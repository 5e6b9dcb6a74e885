/*
 * Checks the class detail screen for uid 1001: its counters, the visibility of the rank button and
 * the finished-class panel, the tab titles, and the buttons that open notices, discussions and
 * rank with the crid. The second argument to myClassDetail chooses where the screen jumps on
 * opening: 6 opens notices, 7 discussions, and 8 selects my homework. The catalog helper digs the
 * video list's adapter out of the TAG1 fragment to tell whether a catalogue was loaded.
 */
package com.ixnero.ui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.ixnero.AppTestCase;
import com.ixnero.R;
import com.ixnero.ui.myclass.ClassRankActivity;
import com.ixnero.ui.myclass.ClassTaolunActivity;
import com.ixnero.ui.myclass.ClassTongzhiActivity;

import org.junit.Before;
import org.junit.Test;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class MyClassDetailTest extends AppTestCase {

    /**
     * Every test here needs a logged-in user before the screen is built.
     */
    @Before
    public void login() {
        loginAs("1001", "zhangsan", 25);
    }

    private static Object catalog(MyClassDetailActivity detail) {
        View videos = detail.getSupportFragmentManager().findFragmentByTag("TAG1").getView();
        return ((StickyListHeadersListView) videos.findViewById(R.id.catalagList)).getAdapter();
    }

    @Test
    public void theClassDetailShowsItsTabsCountsAndButtons() {
        MyClassDetailActivity detail = myClassDetail(11, 0);
        // The counts appear only after loading, so they are polled: class 11 shows 3 homework, 2
        // notices and 1 discussion.
        waitFor(() -> detail.btnRank.getVisibility() == View.VISIBLE && "3".equals(detail.homeworkCount.getText().toString()));
        waitFor(() -> "2".equals(detail.tongzhiCount.getText().toString()));
        assertEquals(View.VISIBLE, detail.homeworkCount.getVisibility());
        assertEquals(View.GONE, detail.overRoot.getVisibility());
        assertEquals("1", detail.taoluniCount.getText().toString());
        // The material count is made INVISIBLE, keeping its space, rather than GONE.
        assertEquals(View.INVISIBLE, detail.cailiaoCount.getVisibility());

        int[] tabs = {R.id.rb_homework, R.id.rb_other_homework, R.id.rb_download, R.id.rb_video};
        String[] titles = {"我的作业", "同学作业", "资料下载", "课程视频"};
        for (int i = 0; i < tabs.length; i++) {
            detail.findViewById(tabs[i]).performClick();
            assertEquals(titles[i], detail.tvTitle.getText().toString());
        }
        Class<?>[] screens = {ClassTongzhiActivity.class, ClassTaolunActivity.class, ClassRankActivity.class};
        View[] buttons = {detail.btnTongzhi, detail.btnTaolun, detail.btnRank};
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].performClick();
            // Idling lets the launch from the click run before the started intent and its crid 11
            // are checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(11, started(screens[i].asSubclass(Activity.class)).getIntExtra("crid", 0));
        }
    }

    @Test
    public void anOverClassShowsTheOverViewAndNoCatalog() {
        MyClassDetailActivity detail = myClassDetail(13, 0);
        // Class 13 is over, so the finished panel shows, the rank button is gone and no catalogue
        // adapter is set.
        waitFor(() -> detail.overRoot.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.btnRank.getVisibility());
        assertNull(catalog(detail));

        // Class 14 keeps the rank button but also has no catalogue.
        MyClassDetailActivity reading = myClassDetail(14, 0);
        waitFor(() -> reading.btnRank.getVisibility() == View.VISIBLE);
        assertNull(catalog(reading));
    }

    @Test
    public void bundleTypesJumpToTheirSections() {
        myClassDetail(11, 6);
        // Types 6 and 7 start their screens only after the looper runs, while type 8 just selects
        // the homework tab and its title.
        shadowOf(Looper.getMainLooper()).idle();
        started(ClassTongzhiActivity.class);
        myClassDetail(11, 7);
        shadowOf(Looper.getMainLooper()).idle();
        started(ClassTaolunActivity.class);
        MyClassDetailActivity homework = myClassDetail(11, 8);
        assertEquals("我的作业", homework.tvTitle.getText().toString());
    }
}
