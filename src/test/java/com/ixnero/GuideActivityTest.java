/*
 * Walks the three guide pages, checking the next button shows only on the last, that clicking it
 * starts MainActivity and finishes the guide, and that the started main screen shows its title and
 * loads its home page in the WebView.
 */
package com.ixnero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GuideActivityTest extends AppTestCase {

    @Test
    public void guidePagesLeadToTheHomeTab() {
        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
        View next = guide.findViewById(R.id.btn_next);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, next.getVisibility());
        // setCurrentItem updates the button at once, without a looper run.
        pager.setCurrentItem(1);
        assertEquals(View.GONE, next.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, next.getVisibility());

        next.performClick();
        Intent intent = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // The main screen is built from the exact intent the guide started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Queued main-looper work runs before the title and URL are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("工夫学院", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
        WebView page = (WebView) main.findViewById(R.id.main_content).findViewById(R.id.webView);
        assertEquals("https://www.dojo-campus.example/index.php?m=app", shadowOf(page).getLastLoadedUrl());
    }
}
