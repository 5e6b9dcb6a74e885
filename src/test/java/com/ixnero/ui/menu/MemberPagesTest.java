/*
 * Checks the member pages built on a WebView. Each one starts login when opened logged out, loads
 * a URL carrying the uid once logged in, and finishes on App.logout. Their bridges open class
 * screens, and the tab-changing calls load https URLs while leaving the page in place for
 * javascript: and file: targets. The teacher page also shows image lists in a popup pager and
 * treats back as history navigation until none is left.
 */
package com.ixnero.ui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.ixnero.App;
import com.ixnero.AppTestCase;
import com.ixnero.R;
import com.ixnero.base.BasePagerAdapter;
import com.ixnero.ui.ChangePswActivity;
import com.ixnero.ui.LoginActivity;
import com.ixnero.ui.myclass.MyClassPublicActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MemberPagesTest extends AppTestCase {

    @Test
    public void myClassListNeedsLoginAndOpensClasses() throws Exception {
        MyClassListActivity list = Robolectric.setupActivity(MyClassListActivity.class);
        started(LoginActivity.class);
        loginAs("1001", "zhangsan", 25);
        assertEquals("https://www.learning-portal.example/index.php?m=app&c=my&uid=1001", url(list.webView));

        // A javascript: target leaves the page on its URL, while an https URL on the portal is
        // loaded.
        callJs(list.webView, "changeMyClassTab", "javascript:alert(1)");
        assertEquals("https://www.learning-portal.example/index.php?m=app&c=my&uid=1001", url(list.webView));
        callJs(list.webView, "changeMyClassTab", "https://www.learning-portal.example/index.php?m=app&c=my&a=over");
        assertEquals("https://www.learning-portal.example/index.php?m=app&c=my&a=over", url(list.webView));
        callJs(list.webView, "gotoMyClassDetail", 11);
        assertEquals(11, started(MyClassDetailActivity.class).getBundleExtra("data").getInt("crid"));
        callJs(list.webView, "gotoPublicClass", 12);
        assertEquals(12, started(MyClassPublicActivity.class).getIntExtra("crid", 0));

        // Logging out finishes the list screen that is still open.
        App.logout();
        assertTrue(list.isFinishing());
    }

    @Test
    public void memberPagesNeedLoginAndCloseOnLogout() {
        // Pairs of screen class and the URL it must load for uid 1001; the hosts differ from page
        // to page, so each URL is written in full.
        Object[][] pages = {
                {MyCertActivity.class, "https://www.course-portal.example/index.php?m=app&c=my&a=certificate&uid=1001"},
                {MyScoreActivity.class, "https://www.learning-portal.example/index.php?m=app&c=my&a=intergral&uid=1001"},
                {YouhuiActivity.class, "https://www.learning-portal.example/index.php?m=app&c=my&a=learnvoucher&uid=1001"},
                {WelfareActivity.class, "https://www.learning-portal.example/index.php?m=app&c=my&a=welfare&uid=1001"},
                {ChangePswActivity.class, "https://www.site.example/index.php?m=app&c=my&a=editpassword&uid=1001"}};
        for (Object[] page : pages) {
            // Each page is set up while logged out, which starts login, and loginAs must then make
            // this same instance load its URL.
            Activity activity = Robolectric.setupActivity(((Class<?>) page[0]).asSubclass(Activity.class));
            started(LoginActivity.class);
            loginAs("1001", "zhangsan", 25);
            assertEquals(page[1], url((WebView) activity.findViewById(R.id.webView)));
            // A second instance opened while already logged in loads its URL straight away.
            Activity again = Robolectric.setupActivity(((Class<?>) page[0]).asSubclass(Activity.class));
            assertEquals(page[1], url((WebView) again.findViewById(R.id.webView)));
            // Logging out ends each round, so the next page starts logged out again, and the first
            // instance must have closed.
            App.logout();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void memberPagesOpenClassesAndTakeOnlyWebTabs() throws Exception {
        loginAs("1001", "zhangsan", 25);
        MyCertActivity cert = Robolectric.setupActivity(MyCertActivity.class);
        callJs(cert.webView, "gotoMyClassDetail", 13);
        assertEquals(13, started(MyClassDetailActivity.class).getBundleExtra("data").getInt("crid"));

        for (Activity page : new Activity[]{Robolectric.setupActivity(MyScoreActivity.class), Robolectric.setupActivity(YouhuiActivity.class)}) {
            WebView web = (WebView) page.findViewById(R.id.webView);
            String first = url(web);
            // A file: URL leaves the page on its first URL, while the portal https URL after it is
            // loaded, on both the score and the voucher page.
            callJs(web, "changeTab", "file:///sdcard/a.html");
            assertEquals(first, url(web));
            callJs(web, "changeTab", "https://www.learning-portal.example/index.php?m=app&c=my&a=intergral&type=2");
            assertEquals("https://www.learning-portal.example/index.php?m=app&c=my&a=intergral&type=2", url(web));
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theTeacherPageShowsImagesAndGoesBackInItsHistory() throws Exception {
        loginAs("1001", "zhangsan", 25);
        TeacherActivity teacher = Robolectric.setupActivity(TeacherActivity.class);
        assertEquals("https://www.learning-portal.example/index.php?m=app&c=my&a=teachermanage&uid=1001", url(teacher.webView));
        // The images arrive as one bracketed, comma-separated string, which must become two URLs
        // kept in their order.
        callJs(teacher.webView, "showImage", "[http://www.lessons.example/img/a.jpg,http://www.lessons.example/img/b.jpg]");
        PopupWindow popup = shadowOf(App.app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The popup's content is a ViewPager whose adapter holds the image URLs.
        BasePagerAdapter<String> photos = (BasePagerAdapter<String>) ((ViewPager) popup.getContentView()).getAdapter();
        assertEquals(2, photos.getCount());
        assertEquals("http://www.lessons.example/img/b.jpg", photos.getItem(1));

        // Back goes back in web history while the web view can go back, and finishes the screen
        // once it cannot.
        shadowOf(teacher.webView).setCanGoBack(true);
        teacher.onBackPressed();
        assertEquals(1, shadowOf(teacher.webView).getGoBackInvocations());
        assertFalse(teacher.isFinishing());
        shadowOf(teacher.webView).setCanGoBack(false);
        teacher.onBackPressed();
        assertTrue(teacher.isFinishing());
    }
}
