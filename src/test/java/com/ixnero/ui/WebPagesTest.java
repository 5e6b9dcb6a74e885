/*
 * Checks two small screens: the ad page loads the URL passed in its intent and takes its title
 * from the page, and the login screen's find-password button opens FindPswActivity.
 */
package com.ixnero.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.ixnero.App;
import com.ixnero.AppTestCase;
import com.ixnero.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WebPagesTest extends AppTestCase {

    @Test
    public void theAdPageLoadsItsUrlAndTakesThePageTitle() {
        AdActivity ad = Robolectric.buildActivity(AdActivity.class,
                AdActivity.getCallIntent(App.app, "http://www.lessons.example/ad/3")).setup().get();
        assertEquals("http://www.lessons.example/ad/3", url(ad.webView));
        // Two titles arrive, and only the first is kept, so the second does not replace it.
        shadowOf(ad.webView).getWebChromeClient().onReceivedTitle(ad.webView, "新年活动");
        shadowOf(ad.webView).getWebChromeClient().onReceivedTitle(ad.webView, "活动详情");
        assertEquals("新年活动", ad.titleView.getText().toString());
    }

    @Test
    public void loginOpensTheFindPasswordScreen() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // The following open call must find the find-password screen that this click starts.
        login.findViewById(R.id.btn_findpsw).performClick();
        open(FindPswActivity.class);
    }
}
