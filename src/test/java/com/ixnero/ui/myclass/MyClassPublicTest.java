/*
 * Logs in, opens the public-class screen for class 11 and waits for its title before checking the
 * enrolment text with the student number, the description and the picture. Opening class 99 must
 * end in a toast carrying the server's refusal.
 */
package com.ixnero.ui.myclass;

import static org.junit.Assert.assertEquals;

import com.ixnero.App;
import com.ixnero.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MyClassPublicTest extends AppTestCase {

    @Test
    public void thePublicClassShowsTheStudentNumberAndPicture() {
        loginAs("1002", "lisi", 5);
        MyClassPublicActivity page = Robolectric.buildActivity(MyClassPublicActivity.class,
                MyClassPublicActivity.getCallIntent(App.app, 11)).setup().get();
        waitFor(() -> page.titleView.getText().length() > 0);
        assertEquals("太极拳公开课", page.titleView.getText().toString());
        assertEquals("恭喜报名成功，您的学号：110001", page.title.getText().toString());
        assertEquals("每周六上午九点，线上直播。", page.content.getText().toString());
        // The picture height is 63% of the screen width, truncated: on a 1080-pixel-wide screen,
        // 1080 * 0.63 = 680.4 gives 680.
        assertEquals((int) (App.app.getResources().getDisplayMetrics().widthPixels * 0.63), page.coursePic.getLayoutParams().height);
        waitFor(() -> page.coursePic.getDrawable() != null);

        Robolectric.buildActivity(MyClassPublicActivity.class, MyClassPublicActivity.getCallIntent(App.app, 99)).setup();
        waitFor(() -> "课程不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
