/*
 * Checks the class-level web screens for class 11 and uid 1001. The notice, rank and discussion
 * screens load URLs built from crid and uid, and the discussion screen's post button opens an
 * editor whose OK result reloads the page. In the class detail screen, each tab's web fragment,
 * found by tag, drives homework submission, image popups and material downloads through its
 * bridge. Tabs are clicked and their fragments then polled for, since they are not present at
 * once.
 */
package com.ixnero.ui.myclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.ixnero.App;
import com.ixnero.AppTestCase;
import com.ixnero.R;
import com.ixnero.ui.menu.MyClassDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class ClassPagesTest extends AppTestCase {

    @Before
    public void login() {
        loginAs("1001", "zhangsan", 25);
    }

    @Test
    public void noticeRankAndDiscussionPagesShowTheClass() throws Exception {
        ClassTongzhiActivity notices = Robolectric.buildActivity(ClassTongzhiActivity.class,
                ClassTongzhiActivity.getCallIntent(App.app, 11)).setup().get();
        assertEquals("https://www.learning-portal.example/index.php?m=app&c=my&a=notify&crid=11&uid=1001", url(notices.webView));
        ClassRankActivity rank = Robolectric.buildActivity(ClassRankActivity.class,
                ClassRankActivity.getCallIntent(App.app, 11)).setup().get();
        assertEquals("https://www.learning-portal.example/index.php?m=app&c=my&a=progress&crid=11&uid=1001", url(rank.webView));

        ClassTaolunActivity discussions = Robolectric.buildActivity(ClassTaolunActivity.class,
                ClassTaolunActivity.getCallIntent(App.app, 11)).setup().get();
        assertEquals("https://www.learning-portal.example/index.php?m=app&c=my&a=discuss&crid=11&uid=1001", url(discussions.webView));
        // The discussion screen's right-hand button is labelled for posting a comment.
        assertEquals("发表评论", discussions.btnRight.getText().toString());
        discussions.btnRight.performClick();
        ShadowActivity.IntentForResult post = shadowOf(discussions).getNextStartedActivityForResult();
        assertEquals(11, post.intent.getIntExtra("crid", 0));
        // An OK result with no data is enough to reload the discussion page once.
        shadowOf(discussions).receiveResult(post.intent, Activity.RESULT_OK, null);
        assertEquals(1, shadowOf(discussions.webView).getReloadInvocations());

        // showImage also accepts a single plain URL, not only a bracketed list.
        callJs(discussions.webView, "showImage", "http://www.lessons.example/img/post.jpg");
        assertTrue(shadowOf(App.app).getLatestPopupWindow().isShowing());
    }

    @Test
    public void myClassTabsSubmitHomeworkShowImagesAndOpenMaterials() throws Exception {
        // MyClassDetailActivity reads crid from a Bundle, so the test builds one.
        Bundle data = new Bundle();
        data.putInt("crid", 11);
        MyClassDetailActivity detail = Robolectric.buildActivity(MyClassDetailActivity.class,
                MyClassDetailActivity.getCallIntent(App.app, data)).setup().get();
        detail.findViewById(R.id.rb_homework).performClick();
        waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("TAG2") != null);
        WebView homework = (WebView) detail.getSupportFragmentManager().findFragmentByTag("TAG2").getView();
        assertEquals("https://www.learning-portal.example/index.php?m=app&c=my&a=homework&crid=11&uid=1001", url(homework));

        // submitHomework starts the submit screen for a result with crid 11 and lcid 3 but no
        // taskId, while changeHomework adds taskId 7 for the same lcid.
        callJs(homework, "submitHomework", 3);
        Intent submit = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(11, submit.getIntExtra("crid", 0));
        assertEquals(3, submit.getIntExtra("lcid", 0));
        assertFalse(submit.hasExtra("taskId"));
        callJs(homework, "changeHomework", 3, 7);
        Intent change = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(7, change.getIntExtra("taskId", -1));
        // An OK result from the submit screen reloads the homework page once.
        shadowOf(detail).receiveResult(change, Activity.RESULT_OK, null);
        assertEquals(1, shadowOf(homework).getReloadInvocations());

        detail.findViewById(R.id.rb_other_homework).performClick();
        waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("TAG3") != null);
        WebView others = (WebView) detail.getSupportFragmentManager().findFragmentByTag("TAG3").getView();
        callJs(others, "showImage", "http://www.lessons.example/img/work.jpg");
        assertTrue(shadowOf(App.app).getLatestPopupWindow().isShowing());

        detail.findViewById(R.id.rb_download).performClick();
        waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("TAG4") != null);
        WebView materials = (WebView) detail.getSupportFragmentManager().findFragmentByTag("TAG4").getView();
        for (String method : new String[]{"downloadTuzhi", "downloadJiaoCheng"}) {
            // Cleared before each call so that the next started activity, taken from the
            // application rather than from the detail activity, is the one this download opened.
            shadowOf(App.app).clearNextStartedActivities();
            callJs(materials, method, "http://www.lessons.example/files/" + method + ".pdf", "资料");
            Intent view = shadowOf(App.app).getNextStartedActivity();
            // Both download calls hand the file URL to an ACTION_VIEW intent, while the title
            // argument is not checked.
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("http://www.lessons.example/files/" + method + ".pdf", view.getDataString());
        }
    }
}
