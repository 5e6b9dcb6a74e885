/*
 * Posts to the discussion of class 11 as user 1001 and checks what BackendServer stored. An empty
 * post is stopped with a toast, a text post closes the screen with RESULT_OK and is stored without
 * a file, and a picture post stores the photo's byte count. A post to class 99 is refused and the
 * screen stays open.
 */
package com.ixnero.ui.myclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixnero.App;
import com.ixnero.AppTestCase;
import com.ixnero.R;

import java.io.File;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SendTaolunTest extends AppTestCase {

    @Before
    public void login() {
        loginAs("1001", "zhangsan", 25);
    }

    private static SendTaolunActivity screen(int crid) {
        return Robolectric.buildActivity(SendTaolunActivity.class, SendTaolunActivity.getCallIntent(App.app, crid)).setup().get();
    }

    /**
     * BackendServer's addDiscuss appends each accepted post to the class's posts array, so the
     * newest post is the last element.
     */
    private static JsonObject lastPost() {
        JsonArray posts = HomeworkSubmitTest.course(11).getAsJsonArray("posts");
        return posts.get(posts.size() - 1).getAsJsonObject();
    }

    @Test
    public void textAndPicturePostsReachTheDiscussion() throws IOException {
        SendTaolunActivity text = screen(11);
        text.btnSubmit.performClick();
        assertEquals("请填写讨论内容!", ShadowToast.getTextOfLatestToast());
        text.etContent.setText("第一章讲得很细");
        HomeworkSubmitTest.pause();
        text.btnSubmit.performClick();
        waitFor(text::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        assertEquals("第一章讲得很细", lastPost().get("content").getAsString());
        assertFalse(lastPost().has("file"));

        SendTaolunActivity picture = screen(11);
        // Picks a 600 by 400 photo through the gallery option. The server keeps the uploaded byte
        // count under "file", which must equal the size of the file at imgPath.
        HomeworkSubmitTest.pick(picture, picture.btnFile::performClick, R.id.callery, HomeworkSubmitTest.photo(600, 400), Activity.RESULT_OK);
        waitFor(() -> picture.ivImg.getDrawable() != null);
        picture.etContent.setText("我的练习照片");
        HomeworkSubmitTest.pause();
        picture.btnSubmit.performClick();
        waitFor(picture::isFinishing);
        assertEquals("我的练习照片", lastPost().get("content").getAsString());
        assertEquals(new File(picture.imgPath).length(), lastPost().get("file").getAsLong());
    }

    @Test
    public void aRefusedPostShowsTheServerMessage() {
        SendTaolunActivity screen = screen(99);
        screen.etContent.setText("有人吗");
        screen.btnSubmit.performClick();
        // The toast shows the info of the server's refusal for an unknown class.
        waitFor(() -> "课程不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }
}
