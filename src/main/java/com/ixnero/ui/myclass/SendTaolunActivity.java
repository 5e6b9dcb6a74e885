/*
 * Shows a form for posting discussion text under the id given as "crid", with one optional image
 * taken from the gallery or the camera through CropHelper. initView reads crid and sets up
 * mCropParams. The chooser dialog launches the picker, and onActivityResult hands the result back
 * to CropHelper, whose callbacks store the image path in imgPath and show a preview. submit reads
 * the text and imgPath. If the image file exists it posts a multipart request through the upload
 * service, otherwise a plain call with uid, crid and content. On success it returns RESULT_OK and
 * closes.
 */
package com.ixnero.ui.myclass;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixnero.App;
import com.ixnero.R;
import com.ixnero.api.Api;
import com.ixnero.base.BaseActivity;
import com.ixnero.widget.imageCrop.CropHandler;
import com.ixnero.widget.imageCrop.CropHelper;
import com.ixnero.widget.imageCrop.CropParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SendTaolunActivity extends BaseActivity {
    @BindView(R.id.titleView)
    TextView titleView;

    @BindView(R.id.et_content)
    EditText etContent;

    @BindView(R.id.iv_img)
    ImageView ivImg;

    @BindView(R.id.btn_file)
    TextView btnFile;

    @BindView(R.id.btn_submit)
    TextView btnSubmit;

    /**
     * Built in initView and used for both picker intents. getCropParams returns it to CropHelper,
     * so result handling sees the same settings.
     */
    CropParams mCropParams;

    /**
     * Null until onPhotoCropped or onCompressed sets it. A later pick replaces it, and submit
     * reads it.
     */
    String imgPath;
    /**
     * Stays 0 when the launching intent has no "crid" extra.
     */
    int crid;

    /**
     * Callers should use this builder so the extra key matches what initView reads.
     */
    public static Intent getCallIntent(Context context, int crid) {
        Intent intent = new Intent(context, SendTaolunActivity.class);
        intent.putExtra("crid", crid);
        return intent;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_send_taolun;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        crid = getIntent().getIntExtra("crid", 0);

        titleView.setText("发表评论");

        // enable is false and compress is true, with a 790 by 1404 target size. CropHelper reads
        // these settings when it builds and handles the picker intents.
        mCropParams = new CropParams(context);
        mCropParams.enable = false;
        mCropParams.compress = true;
        mCropParams.compressWidth = 790;
        mCropParams.compressHeight = 1404;
    }

    @OnClick(R.id.btn_file)
    public void showSelectDialog() {

        final View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_crop, null);
        Dialog selectDialog = new Dialog(context, R.style.transparentFrameWindowStyle);
        selectDialog.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Window window = selectDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Makes the dialog 60% of the display width, so a 1080 px wide screen gives 648 px.
        lp.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.6);
        window.setAttributes(lp);
        selectDialog.show();

        // Runs on every dialog open, before either picker intent is built from mCropParams.
        mCropParams.refreshUri();
        dialogView.findViewById(R.id.callery).setOnClickListener(view -> {
            // 选择图库
            Intent intent = CropHelper.buildGalleryIntent(mCropParams);
            // The request codes are CropHelper's own, since onActivityResult passes them on to
            // CropHelper.handleResult.
            startActivityForResult(intent, CropHelper.REQUEST_GALLERY);
            selectDialog.dismiss();
        });
        dialogView.findViewById(R.id.capture).setOnClickListener(view -> {
            Intent intent = CropHelper.buildCameraIntent(mCropParams);
            startActivityForResult(intent, CropHelper.REQUEST_CAMERA);
            selectDialog.dismiss();
        });
    }

    @OnClick(R.id.btn_submit)
    public void submit() {
        String content = etContent.getText().toString();
        // Only empty text blocks sending; an image alone is not enough.
        if (isEmpty(content)) {
            showToast("请填写讨论内容!");
            return;
        }

        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("提交评论");
        progressDialog.setMessage("正在上传");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // Every part, text or file, is sent with the multipart/form-data media type.
        Map<String, RequestBody> params = new HashMap<>();
        params.put("uid", RequestBody.create(MediaType.parse("multipart/form-data"), App.getUserInfo().uid));
        params.put("crid", RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(crid)));
        params.put("content", RequestBody.create(MediaType.parse("multipart/form-data"), content));

        // hasFile is true only when imgPath is non-empty and the file exists on disk. Otherwise
        // the post goes out without an image.
        boolean hasFile = false;
        if (!isEmpty(imgPath)) {
            File file = new File(imgPath);
            if (file.exists()) {
                hasFile = true;
            }
        }
        if(!isEmpty(imgPath)) {
            File file = new File(imgPath);
            if (file.exists()) {
                // The key carries the file name after the part name, so photo.jpg gives the key
                // file_upload"; filename="photo.jpg".
                params.put("file_upload\"; filename=\"" + file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
            }
        }

        if (hasFile) {
            // The subscription is kept in the inherited api field. Both branches cancel the
            // progress dialog first.
            api = Api.getUploadService().sendTaolun(params)
                    .compose(applySchedulers())
                    .subscribe(baseResp -> {
                                progressDialog.cancel();
                                // On isOk the caller gets RESULT_OK and the screen closes.
                                // Otherwise the server's error text is shown and the input is
                                // kept.
                                if (baseResp.isOk()) {
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                  showToast(baseResp.error);
                                }
                            },
                            (Throwable error) -> {
                                progressDialog.cancel();
                                // A transport failure is told to the user. The screen stays open
                                // with the text kept, so the user can submit again.
                                Log.e("ixnero", "upload: ", error);
                                showToast("发送失败，请检查网络!");
                            });
        } else {
            // No image goes with this call; uid, crid and content are passed as separate
            // arguments.
            api = Api.getApiService().sendTaolun(App.getUserInfo().uid, crid, content)
                    .compose(applySchedulers())
                    .subscribe(baseResp -> {
                                progressDialog.cancel();
                                if (baseResp.isOk()) {
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    showToast(baseResp.error);
                                }
                            },
                            error -> {
                                // Like the upload branch, this leaves the screen open with the
                                // text kept, so the user can try again.
                                progressDialog.cancel();
                                Log.e("ixnero", "upload: ", error);
                                showToast("发送失败，请检查网络!");
                            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result then goes to CropHelper, which picks the callback from requestCode and
        // resultCode.
        super.onActivityResult(requestCode, resultCode, data);
        //调用CropHelper的handlerResult方法来处理Activity的返回结果
        CropHelper.handleResult(new CropHandler() {
            @Override
            public void onPhotoCropped(Uri uri) {
                imgPath = uri.getPath();
                ImageLoader.getInstance().displayImage("file://" + imgPath, ivImg);
            }

            @Override
            public void onCompressed(Uri uri) {
                imgPath = uri.getPath();
                ImageLoader.getInstance().displayImage("file://" + imgPath, ivImg);
            }

            // Cancel and failure leave imgPath unchanged, so an image picked earlier stays
            // attached.
            @Override
            public void onCancel() {
            }

            @Override
            public void onFailed(String message) {
            }

            @Override
            public void handleIntent(Intent intent, int requestCode) {
                // Lets CropHelper start a follow-up activity from here, so its result comes back
                // through onActivityResult.
                startActivityForResult(intent, requestCode);
            }

            @Override
            public CropParams getCropParams() {
                return mCropParams;
            }
        }, requestCode, resultCode, data);
    }

    @OnClick(R.id.backBtn)
    @Override
    public void onBackPressed() {
        // Also bound to backBtn, so the on-screen button and the system back key both just finish
        // without a result.
        finish();
    }
}
