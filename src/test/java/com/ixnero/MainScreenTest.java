/*
 * Drives the main screen in Robolectric through tab clicks, data bundles delivered as new intents,
 * the end-side drawer and its menu entries, login-gated and logout entries, and calls the web
 * pages make into the native bridge. Each test starts from a freshly set-up activity. Every action
 * is followed by idle(), so assertions see settled state. Pages are reached through the fragments
 * tagged TAG1 to TAG4, whose root views are WebViews.
 */
package com.ixnero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;

import com.ixnero.polyv.download.MyDownloadListActivity;
import com.ixnero.ui.AdActivity;
import com.ixnero.ui.ChangePswActivity;
import com.ixnero.ui.LoginActivity;
import com.ixnero.ui.MsgActivity;
import com.ixnero.ui.RechargeActivity;
import com.ixnero.ui.detail.CourseDetailActivity;
import com.ixnero.ui.detail.MukeDetailActivity;
import com.ixnero.ui.mall.MallMgrActivity;
import com.ixnero.ui.menu.MyCertActivity;
import com.ixnero.ui.menu.MyClassDetailActivity;
import com.ixnero.ui.menu.MyClassListActivity;
import com.ixnero.ui.menu.MyScoreActivity;
import com.ixnero.ui.menu.TeacherActivity;
import com.ixnero.ui.menu.WelfareActivity;
import com.ixnero.ui.menu.YouhuiActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTestCase {
    /**
     * Kept so route() can deliver more intents to the same running activity instead of building a
     * new one.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void showMain() {
        // setup() runs create, start and resume; idle() then drains the work the activity posted
        // while starting.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idle();
    }

    /**
     * Robolectric draws no frames, and frames drive the drawer's slide: scroll it by hand.
     */
    private void idle() {
        // Thirty 20 ms steps advance the looper clock by 600 ms in all, so a drawer that is
        // opening or closing reaches its end state before the next assertion.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            main.drawerLayout.computeScroll();
        }
    }

    private WebView page(String tag) {
        // The fragment's root view is cast straight to WebView; a tag with no fragment yet fails
        // here with a NullPointerException.
        return (WebView) main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /**
     * "type" chooses the route and one extra carries its argument. An Integer is stored as an int,
     * any other non-null value as a String, and a null value is left out, as for type 9. newIntent
     * hands the bundle to the running activity.
     */
    private void route(int type, String key, Object value) {
        Bundle data = new Bundle();
        data.putInt("type", type);
        if (value instanceof Integer) {
            data.putInt(key, (Integer) value);
        } else if (value != null) {
            data.putString(key, (String) value);
        }
        controller.newIntent(MainActivity.getCallIntent(main, data));
        idle();
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        idle();
    }

    @Test
    public void eachTabShowsItsPageAndTitle() {
        String[][] tabs = {
                {"TAG1", "工夫学院", "https://www.dojo-campus.example/index.php?m=app"},
                {"TAG2", "选择课程", "https://www.dojo-campus.example/index.php?m=app&c=course"},
                {"TAG3", "募课-众筹好课", "https://www.dojo-campus.example/index.php?m=app&c=raise"},
                {"TAG4", "工夫商城", "https://www.dojo-campus.example/index.php?m=app&c=shop"}};
        int[] ids = {R.id.tab_home, R.id.tab_xuanke, R.id.tab_muke, R.id.tab_mall};
        // Walks from mall back to home, so every click after the first switches away from the tab
        // the previous step checked.
        for (int i = 3; i >= 0; i--) {
            click(ids[i]);
            assertEquals(tabs[i][1], main.tvTitle.getText().toString());
            assertEquals(tabs[i][2], url(page(tabs[i][0])));
            // Visibility confirms the fragment transaction showed this page, not only that the
            // title changed.
            assertTrue(main.getSupportFragmentManager().findFragmentByTag(tabs[i][0]).isVisible());
        }
    }

    @Test
    public void aDataBundleRoutesByType() {
        // Type 1 selects a tab by curFragmentIndex; index 3 is the mall, the fourth tab in the
        // order used above.
        route(1, "curFragmentIndex", 3);
        assertTrue(main.tabMall.isChecked());
        assertEquals("工夫商城", main.tvTitle.getText().toString());
        // Types 2, 3 and 4 each launch a screen and pass url or cid through as the extra of the
        // same name.
        route(2, "url", "http://www.lessons.example/ad/1");
        assertEquals("http://www.lessons.example/ad/1", started(AdActivity.class).getStringExtra("url"));
        route(3, "cid", 7);
        assertEquals(7, started(CourseDetailActivity.class).getIntExtra("cid", 0));
        route(4, "cid", 8);
        assertEquals(8, started(MukeDetailActivity.class).getIntExtra("cid", 0));
        // Type 6 forwards the whole bundle, type included, as the "data" extra.
        route(6, "crid", 11);
        Bundle data = started(MyClassDetailActivity.class).getBundleExtra("data");
        assertEquals(6, data.getInt("type"));
        assertEquals(11, data.getInt("crid"));
        route(9, null, null);
        started(MsgActivity.class);
    }

    @Test
    public void theDrawerOpensFromTheMenuButtonAndBackClosesItFirst() {
        click(R.id.btn_menu);
        assertTrue(main.drawerLayout.isDrawerOpen(Gravity.END));
        click(R.id.btn_menu);
        assertFalse(main.drawerLayout.isDrawerOpen(Gravity.END));
        click(R.id.btn_menu);
        // With the drawer open, back only closes it and the activity keeps running.
        main.onBackPressed();
        idle();
        assertFalse(main.drawerLayout.isDrawerOpen(Gravity.END));
        assertFalse(main.isFinishing());
    }

    @Test
    public void eachMenuItemOpensItsScreen() {
        int[] ids = {R.id.menu_recharge, R.id.menu_myclass, R.id.menu_mydownload, R.id.menu_myCert, R.id.menu_myscore,
                R.id.menu_youhui, R.id.menu_fuli, R.id.menu_mall, R.id.menu_psw};
        Class<?>[] screens = {RechargeActivity.class, MyClassListActivity.class, MyDownloadListActivity.class,
                MyCertActivity.class, MyScoreActivity.class, YouhuiActivity.class, WelfareActivity.class,
                MallMgrActivity.class, ChangePswActivity.class};
        // ids and screens are parallel arrays, so entry i of one must match entry i of the other.
        for (int i = 0; i < ids.length; i++) {
            click(ids[i]);
            started(screens[i].asSubclass(Activity.class));
        }
        // Switching to the mall first lets the home entry show its effect: it checks the home tab
        // again and closes the drawer.
        click(R.id.tab_mall);
        click(R.id.btn_menu);
        click(R.id.menu_home);
        assertTrue(main.tabHome.isChecked());
        assertFalse(main.drawerLayout.isDrawerOpen(Gravity.END));
    }

    @Test
    public void theTeacherPageNeedsATeacherLogin() {
        click(R.id.menu_teacher);
        started(LoginActivity.class);
        // The third argument is the only difference between the two logins: with 5 the entry only
        // shows a toast, while with 25 it opens the teacher screen.
        loginAs("1002", "lisi", 5);
        click(R.id.menu_teacher);
        assertEquals("您不是老师哦~", ShadowToast.getTextOfLatestToast());
        loginAs("1001", "zhangsan", 25);
        click(R.id.menu_teacher);
        started(TeacherActivity.class);
    }

    @Test
    public void logoutShowsLoginAndRegisterAgain() {
        loginAs("1001", "zhangsan", 25);
        // Lets the main screen react to the new login state before its header views are checked.
        idle();
        assertEquals(View.GONE, main.btnLogin.getVisibility());
        click(R.id.menu_exit);
        assertFalse(App.isLogin());
        assertEquals("已注销登录", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, main.btnLogin.getVisibility());
        assertEquals(View.VISIBLE, main.btnReg.getVisibility());
        assertEquals(View.GONE, main.imgAvatar.getVisibility());
    }

    @Test
    public void theHomePageOpensCoursesMukeListsAndAds() throws Exception {
        WebView home = page("TAG1");
        // callJs invokes the named bridge method the way the page's script would, with one
        // argument. The detail and ad calls start screens with that argument as cid or url.
        callJs(home, "gotoClassDetail", 5);
        assertEquals(5, started(CourseDetailActivity.class).getIntExtra("cid", 0));
        callJs(home, "gotoMukeDetail", 6);
        assertEquals(6, started(MukeDetailActivity.class).getIntExtra("cid", 0));
        callJs(home, "gotoAd", "http://www.lessons.example/ad/2");
        assertEquals("http://www.lessons.example/ad/2", started(AdActivity.class).getStringExtra("url"));

        String list = "https://www.dojo-campus.example/index.php?m=app&c=course&cate=3";
        // gotoClassList called from the home page switches to the course tab and loads the url in
        // that tab's page.
        callJs(home, "gotoClassList", list);
        idle();
        assertTrue(main.tabXuanke.isChecked());
        assertEquals(list, url(page("TAG2")));
        callJs(home, "gotoMukeList", "");
        idle();
        assertTrue(main.tabMuke.isChecked());
        assertEquals("募课-众筹好课", main.tvTitle.getText().toString());
    }

    @Test
    public void theCourseAndMukeTabsOpenDetailsAndLoadLists() throws Exception {
        click(R.id.tab_xuanke);
        WebView courses = page("TAG2");
        callJs(courses, "gotoClassDetail", 9);
        assertEquals(9, started(CourseDetailActivity.class).getIntExtra("cid", 0));
        // On the course page itself, gotoClassList loads the new url into the same WebView.
        callJs(courses, "gotoClassList", "https://www.dojo-campus.example/index.php?m=app&c=course&page=2");
        assertEquals("https://www.dojo-campus.example/index.php?m=app&c=course&page=2", url(courses));

        click(R.id.tab_muke);
        WebView muke = page("TAG3");
        callJs(muke, "gotoMukeDetail", 3);
        assertEquals(3, started(MukeDetailActivity.class).getIntExtra("cid", 0));
        callJs(muke, "gotoMukeList", "https://www.dojo-campus.example/index.php?m=app&c=raise&page=2");
        assertEquals("https://www.dojo-campus.example/index.php?m=app&c=raise&page=2", url(muke));
        // The muke tab stays checked after its own page loads a list.
        assertTrue(((RadioButton) main.findViewById(R.id.tab_muke)).isChecked());
    }
}
