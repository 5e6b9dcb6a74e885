/*
 * Drives the homework submit screen for class 11, lcid 1 and uid 1001. Pictures come in through a
 * source dialog, from the gallery with request 127 or from the camera with request 128. They are
 * listed, replaced by tapping an item and removed by a long press and confirmation. Submit refuses
 * when pictures or a description are missing, uploads to the backend and finishes with RESULT_OK,
 * or reports a missing task or a network failure. Native graphics mode lets real JPEG files be
 * written and their sizes read back, which is how scaling is checked.
 */
package com.ixnero.ui.myclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import backend.BackendServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixnero.App;
import com.ixnero.AppTestCase;
import com.ixnero.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeworkSubmitTest extends AppTestCase {

    @Before
    public void login() {
        loginAs("1001", "zhangsan", 25);
    }

    /**
     * A photo as the gallery or the camera would hand it over.
     */
    static File photo(int width, int height) throws IOException {
        // A solid colour is enough because only the picture's dimensions are checked.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF2E7D32);
        // The name carries the size, so two photos of the same size share, and overwrite, one
        // cache file.
        File file = new File(App.app.getCacheDir(), "photo_" + width + "x" + height + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Opens the picker from the trigger and answers it: 127 from the gallery, 128 from the camera,
     * or with the given result code and no picture.
     */
    static void pick(Activity activity, Runnable trigger, int source, File photo, int resultCode) throws IOException {
        // Waiting first keeps the trigger's click from being dropped by the throttle.
        pause();
        trigger.run();
        shadowOf(Looper.getMainLooper()).idle();
        // The source argument is the view id of the dialog choice, R.id.callery or R.id.capture.
        ShadowDialog.getLatestDialog().findViewById(source).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Intent data = null;
        // With no photo, data stays null and nothing is copied, which models an empty or cancelled
        // pick.
        if (photo != null && source == R.id.callery) {
            assertEquals(127, request.requestCode);
            data = new Intent().setData(Uri.fromFile(photo));
        } else if (photo != null) {
            assertEquals(128, request.requestCode);
            // The camera is given a file URI in EXTRA_OUTPUT, so the photo is copied there instead
            // of being returned as data.
            Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            Files.copy(photo.toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        shadowOf(activity).receiveResult(request.intent, resultCode, data);
    }

    static int[] size(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reading only the bounds fills outWidth and outHeight without decoding the pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * The stored submission is checked for crid 11 and lcid 1; taskId -1 is used for new work, 5
     * for the earlier task added by a test, and 6 for one that does not exist.
     */
    private static HomeworkSubmitActivity screen(int taskId) {
        return Robolectric.buildActivity(HomeworkSubmitActivity.class,
                HomeworkSubmitActivity.getCallIntent(App.app, 11, 1, taskId)).setup().get();
    }

    /**
     * Past the buttons' 500 ms throttle (real time) and onto new file names (the looper's clock).
     */
    static void pause() {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            // An interrupt fails the test rather than carrying on inside the throttle window.
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void submit(HomeworkSubmitActivity screen) {
        pause();
        screen.btnSubmit.performClick();
    }

    @Test
    public void picturesAreAddedReplacedRemovedAndUploaded() throws IOException {
        HomeworkSubmitActivity screen = screen(-1);
        // A 2160 by 3000 gallery picture is stored at 1080 by 1500, half of each side, whereas the
        // 800 by 600 camera picture keeps its 800 width.
        pick(screen, screen.btnAdd::performClick, R.id.callery, photo(2160, 3000), Activity.RESULT_OK);
        assertEquals(1, screen.lvImg.getAdapter().getCount());
        assertEquals(1080, size(screen.imageUrls.get(0))[0]);
        assertEquals(1500, size(screen.imageUrls.get(0))[1]);
        pick(screen, screen.btnAdd::performClick, R.id.capture, photo(800, 600), Activity.RESULT_OK);
        assertEquals(800, size(screen.imageUrls.get(1))[0]);
        // Tapping item 0 replaces that picture rather than adding one, so the count stays 2 and
        // the first entry is now 400 wide.
        pick(screen, () -> screen.lvImg.performItemClick(null, 0, 0), R.id.callery, photo(400, 300), Activity.RESULT_OK);
        assertEquals(2, screen.imageUrls.size());
        assertEquals(400, size(screen.imageUrls.get(0))[0]);

        // A long press on position 1 asks for confirmation, and the positive button removes the
        // picture, leaving one.
        screen.lvImg.getOnItemLongClickListener().onItemLongClick(screen.lvImg, null, 1, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, screen.lvImg.getAdapter().getCount());

        screen.etDesc.setText("第一章作业");
        submit(screen);
        waitFor(screen::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        JsonArray works = course(11).getAsJsonArray("submissions");
        JsonObject work = works.get(works.size() - 1).getAsJsonObject();
        assertEquals("1001", work.get("uid").getAsString());
        assertEquals("1", work.get("lcid").getAsString());
        assertEquals("第一章作业", work.get("msg").getAsString());
        // The backend records each photo's byte length, which must equal the size of the file left
        // on disk.
        assertEquals(new File(screen.imageUrls.get(0)).length(), work.getAsJsonArray("photos").get(0).getAsLong());
        String progress = shadowOf((android.app.ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
        // The latest dialog is the progress dialog, whose final message reports picture 1 of 1 at
        // 100 %.
        assertEquals("正在提交作业...\n第1张 : 100 % 共1张作业", progress);
    }

    static JsonObject course(int crid) {
        // Finds the class by crid in the backend state, failing the test with that crid if none
        // matches.
        for (Object course : BackendServer.state().getAsJsonArray("classes")) {
            if (((JsonObject) course).get("crid").getAsInt() == crid) {
                return (JsonObject) course;
            }
        }
        throw new AssertionError(crid);
    }

    @Test
    public void aChangeNeedsPicturesADescriptionAndAKnownTask() throws IOException {
        // An earlier submission with taskid 5 is added to class 11's state, and this same object
        // is later read to see the change.
        JsonObject earlier = new JsonObject();
        earlier.addProperty("taskid", 5);
        earlier.addProperty("uid", "1001");
        earlier.addProperty("lcid", "1");
        course(11).getAsJsonArray("submissions").add(earlier);

        HomeworkSubmitActivity missing = screen(6);
        // Checks follow the screen's order of refusals: no pictures, then no description, then the
        // unknown task 6; the first two toasts are there at once, without polling.
        submit(missing);
        assertEquals("请添加作业照片", ShadowToast.getTextOfLatestToast());
        pick(missing, missing.btnAdd::performClick, R.id.callery, photo(300, 300), Activity.RESULT_OK);
        submit(missing);
        assertEquals("请填写作业说明!!", ShadowToast.getTextOfLatestToast());
        missing.etDesc.setText("改过的作业");
        submit(missing);
        waitFor(() -> "作业不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(missing.isFinishing());
        // Setting the HTTPS proxy port to 1 makes the upload fail, which must show the network
        // error and close the progress dialog; the previous port is restored afterwards.
        String port = System.getProperty("https.proxyPort");
        System.setProperty("https.proxyPort", "1");
        submit(missing);
        waitFor(() -> "提交失败，请检查网络!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        System.setProperty("https.proxyPort", port);

        HomeworkSubmitActivity change = screen(5);
        pick(change, change.btnAdd::performClick, R.id.callery, photo(300, 300), Activity.RESULT_OK);
        change.etDesc.setText("改过的作业");
        submit(change);
        waitFor(change::isFinishing);
        // The change overwrote the msg of the earlier entry in place.
        assertEquals("改过的作业", earlier.get("msg").getAsString());
    }

    @Test
    public void aCancelledOrFailedPickLeavesTheList() throws IOException {
        HomeworkSubmitActivity screen = screen(-1);
        pick(screen, screen.btnAdd::performClick, R.id.callery, photo(300, 300), Activity.RESULT_OK);
        String first = screen.imageUrls.get(0);
        // A cancelled gallery pick, an OK gallery pick without data and an OK camera pick whose
        // output file was never written each leave the single first picture untouched.
        pick(screen, screen.btnAdd::performClick, R.id.callery, null, Activity.RESULT_CANCELED);
        pick(screen, screen.btnAdd::performClick, R.id.callery, null, Activity.RESULT_OK);
        pick(screen, () -> screen.lvImg.performItemClick(null, 0, 0), R.id.capture, null, Activity.RESULT_OK);
        assertEquals(1, screen.imageUrls.size());
        assertEquals(first, screen.imageUrls.get(0));
    }
}
