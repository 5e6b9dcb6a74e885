/*
 * Follows the course and muke detail pages through their JavaScript bridges. There, checkLogin
 * sends a logged-out user to login and a logged-in one to the signup page, whose bridge opens the
 * class, class detail and recharge screens. The course checkLogin carries the crid to sign up for,
 * while the muke one takes no argument and its signup URL reuses the detail's cid. The muke test
 * ends by checking that returning to the muke list reuses MainActivity and selects its muke tab.
 */
package com.ixnero.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;

import com.ixnero.App;
import com.ixnero.AppTestCase;
import com.ixnero.MainActivity;
import com.ixnero.R;
import com.ixnero.ui.LoginActivity;
import com.ixnero.ui.RechargeActivity;
import com.ixnero.ui.menu.MyClassDetailActivity;
import com.ixnero.ui.myclass.MyClassPublicActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class DetailPagesTest extends AppTestCase {

    @Test
    public void aCourseSignupOpensAfterLoginAndLeadsToTheClass() throws Exception {
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class,
                CourseDetailActivity.getCallIntent(App.app, 11)).setup().get();
        assertEquals("https://www.course-site.example/index.php?m=app&c=course&a=detail&cid=11", url(detail.webView));
        // Logged out, this starts login, yet after loginAs the signup screen opens for crid 12
        // without a second checkLogin call.
        callJs(detail.webView, "checkLogin", 12);
        started(LoginActivity.class);

        loginAs("1001", "zhangsan", 25);
        CourseSignupActivity signup = open(CourseSignupActivity.class);
        assertEquals("https://www.course-site.example/index.php?m=app&c=course&a=openclass&crid=12&uid=1001", url(signup.webView));
        callJs(signup.webView, "gotoPublicClass", 12);
        assertEquals(12, started(MyClassPublicActivity.class).getIntExtra("crid", 0));
        callJs(signup.webView, "gotoMyClassDetail");
        // The class detail screen reads its crid from a Bundle extra named data, not from a plain
        // int extra.
        assertEquals(12, started(MyClassDetailActivity.class).getBundleExtra("data").getInt("crid"));
        callJs(signup.webView, "gotoChonezhi");
        started(RechargeActivity.class);

        // Once logged in, checkLogin opens signup directly with the given crid, here 13.
        callJs(detail.webView, "checkLogin", 13);
        assertEquals(13, started(CourseSignupActivity.class).getIntExtra("crid", 0));
    }

    @Test
    public void aMukeSignupNeedsLoginAndReturnsToTheMukeTab() throws Exception {
        MukeDetailActivity detail = Robolectric.buildActivity(MukeDetailActivity.class,
                MukeDetailActivity.getCallIntent(App.app, 21)).setup().get();
        assertEquals("https://www.course-site.example/index.php?m=app&c=raise&a=detail&cid=21", url(detail.webView));
        callJs(detail.webView, "checkLogin");
        started(LoginActivity.class);

        loginAs("1001", "zhangsan", 25);
        // Unlike the course page, the muke page needs checkLogin again after login before its
        // signup opens.
        callJs(detail.webView, "checkLogin");
        MukeSignupActivity signup = open(MukeSignupActivity.class);
        assertEquals("https://www.course-site.example/index.php?m=app&c=raise&a=openclass&cid=21&uid=1001", url(signup.webView));
        callJs(signup.webView, "gotoChonezhi");
        started(RechargeActivity.class);

        // A MainActivity has to exist so that the CLEAR_TOP intent can be delivered to it through
        // newIntent, and idling the main looper lets the tab switch take effect.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        callJs(signup.webView, "gotoMukeList");
        Intent back = started(MainActivity.class);
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        main.newIntent(back);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((RadioButton) main.get().findViewById(R.id.tab_muke)).isChecked());
    }
}
