/*
 * Lets a user attach photos and a written description to a homework task, then sends them as one
 * multipart upload. The add button and the list items open a gallery-or-camera picker, with
 * curIndex recording which list slot the next picture fills. Picked photos come back through
 * onActivityResult, where their file paths are stored in imageUrls, the list the adapter renders.
 * Submitting checks the inputs, builds the form parts with per-file progress reporting, and calls
 * either the new-upload or the change endpoint depending on whether a task id was supplied.
 */
package com.ixnero.ui.myclass;

import android.app.AlertDialog;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixnero.App;
import com.ixnero.R;
import com.ixnero.adapter.HomeworkSubmitAdapter;
import com.ixnero.api.Api;
import com.ixnero.api.BaseResp;
import com.ixnero.api.CountingRequestBody;
import com.ixnero.base.BaseActivity;
import com.ixnero.ui.NoScrollListView;
import com.ixnero.widget.imageCrop.CropHandler;
import com.ixnero.widget.imageCrop.CropHelper;
import com.ixnero.widget.imageCrop.CropParams;
import com.jakewharton.rxbinding.view.RxView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.functions.Action1;

/**
 * 提交作业
 */
public class HomeworkSubmitActivity extends BaseActivity {

    @BindView(R.id.lv_img)
    NoScrollListView lvImg;
    @BindView(R.id.et_desc)
    EditText etDesc;
    @BindView(R.id.btn_add)
    Button btnAdd;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.titleView)
    TextView titleView;
    /**
     * Holds local file paths, not remote URLs; the adapter renders this same list instance, so
     * changes here show after notifyDataSetChanged.
     */
    ArrayList<String> imageUrls;
    HomeworkSubmitAdapter adapter;

    int lcid;
    int crid;
    /**
     * -1 means no existing task; it decides both whether the taskid part is sent and which
     * endpoint is called.
     */
    int taskId;

    /**
     * Equals imageUrls.size() when the next picked photo should be appended, or an existing
     * position when it should replace that entry.
     */
    int curIndex;

    CropParams mCropParams;

    /**
     * A taskId of -1 leaves the extra out entirely, so initView falls back to its own default of
     * -1 and the screen submits new homework.
     */
    public static Intent getCallIntent(Context context, int crId, int lcId, int taskId) {
        Intent res = new Intent(context, HomeworkSubmitActivity.class);
        res.putExtra("crid", crId);
        res.putExtra("lcid", lcId);
        if (taskId != -1) {
            res.putExtra("taskId", taskId);
        }
        return res;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_submit_homework;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        crid = getIntent().getIntExtra("crid", 0);
        lcid = getIntent().getIntExtra("lcid", 0);
        taskId = getIntent().getIntExtra("taskId", -1);

        titleView.setText("提交作业");
        initCrop();
        initListView();
        initBtn();
    }

    private void initBtn() {
        // throttleFirst drops repeated taps within 500 ms, so a quick double tap opens one picker
        // or starts one upload.
        RxView.clicks(btnAdd).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            // Pointing curIndex one past the end makes the returned photo append; with three
            // photos it becomes 3, which matches size() in the result handler.
            curIndex = imageUrls.size();
            showSelectDialog();
        });

        RxView.clicks(btnSubmit).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            upload();
        });
    }

    private void upload() {
        // Photos are checked before the description, so an empty form only reports the missing
        // photos.
        if (imageUrls.size() == 0) {
            showToast("请添加作业照片");
        } else {
            String desc = etDesc.getText().toString();
            if (isEmpty(desc)) {
                showToast("请填写作业说明!!");
            } else {
                ProgressDialog dialog = new ProgressDialog(context);
                dialog.setTitle("提交作业");
                dialog.setMessage("准备提交作业...共" + imageUrls.size() + "张作业");
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();

                // Every field is sent as its own form-data part, including the plain text values.
                Map<String, RequestBody> params = new HashMap<>();
                params.put("uid", RequestBody.create(MediaType.parse("multipart/form-data"), App.getUserInfo().uid));
                params.put("crid", RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(crid)));
                params.put("lcid", RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(lcid)));
                if (taskId != -1) {
                    params.put("taskid", RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(taskId)));
                }
                params.put("msg", RequestBody.create(MediaType.parse("multipart/form-data"), desc));
                // Each photo is wrapped in a CountingRequestBody tagged with its 1-based number,
                // so progress messages can say which picture is being sent.
                for (int i = 0; i < imageUrls.size(); i++) {
                    File file = new File(imageUrls.get(i));
                    // The key holds more than a part name: after photo[i] it closes the quote and
                    // appends a filename attribute carrying the file's own name.
                    params.put("photo[" + i + "]\"; filename=\"" + file.getName(), new CountingRequestBody(RequestBody.create(MediaType.parse("multipart/form-data"), file), "" + (i + 1), new CountingRequestBody.Listener() {
                        @Override
                        public void onRequestProgress(long bytesWritten, long contentLength, String tag) {
                            // Progress callbacks are marshalled to the UI thread before touching
                            // the dialog.
                            HomeworkSubmitActivity.this.runOnUiThread(() -> {
                                // The percentage uses long arithmetic before dividing, e.g. 512 of
                                // 2048 bytes gives 100 * 512 / 2048 = 25.
                                dialog.setMessage("正在提交作业...\n第" + tag + "张 : " + 100L * bytesWritten / contentLength + " % 共" + imageUrls.size() + "张作业");
                            });
                        }
                    }));
                }
                // A server-side rejection also closes the dialog but keeps the screen open so the
                // user can retry, showing the server's error text.
                Action1<BaseResp> onResponse = resp -> {
                    if (resp.isOk()) {
                        dialog.cancel();
                        showToast("提交成功");
                        // RESULT_OK lets the launching screen know the submission went through.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        dialog.cancel();
                        showToast(resp.error);
                    }
                };
                // A network failure closes the progress dialog too and tells the user.
                Action1<Throwable> onError = e -> {
                    Log.e("ixnero", "upload: ", e);
                    dialog.cancel();
                    showToast("提交失败，请检查网络!");
                };
                // Without a task id the homework is created; with one the existing task is
                // changed, with taskid included in the parts.
                if (taskId == -1) {
                    api = Api.getUploadService().uploadHomework(params)
                            .compose(applySchedulers())
                            .subscribe(onResponse, onError);
                } else {
                    api = Api.getUploadService().changeHomework(params)
                            .compose(applySchedulers())
                            .subscribe(onResponse, onError);
                }
            }
        }
    }

    private void initCrop() {
        mCropParams = new CropParams(context);
        // Cropping is switched off and compression on, bounded to 1080 by 1920, so picked photos
        // are scaled rather than cropped.
        mCropParams.enable = false;
        mCropParams.compress = true;
        mCropParams.compressWidth = 1080;
        mCropParams.compressHeight = 1920;
    }

    private void initListView() {
        imageUrls = new ArrayList<>();
        adapter = new HomeworkSubmitAdapter(imageUrls);
        lvImg.setAdapter(adapter);

        // Tapping an existing image reopens the picker so the new photo replaces the tapped entry
        // instead of adding one.
        lvImg.setOnItemClickListener((adapterView, view, i, l) -> {
            curIndex = i;
            showSelectDialog();
        });

        lvImg.setOnItemLongClickListener((adapterView, view, position, l) -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle("提示")
                    .setMessage("是否删除当前选择的图片?")
                    .setPositiveButton("删除", (dialogInterface, i) -> {
                        // Removal goes through the adapter, which shares the imageUrls list.
                        adapter.remove(position);
                        dialogInterface.dismiss();
                    })
                    .setNegativeButton("取消", (dialogInterface, i) -> dialogInterface.dismiss());
            AlertDialog dialog = builder.create();
            dialog.show();
            // Returning true consumes the long press, so the item click that would reopen the
            // picker does not fire as well.
            return true;
        });
    }

    private void showSelectDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_crop, null);
        Dialog dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // The picker dialog is 60% of the display width, e.g. 648 px on a 1080 px wide screen.
        wl.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.6);
        window.setAttributes(wl);
        dialog.show();
        // refreshUri is called on each opening, before either source is chosen, so each pick
        // starts from a freshly prepared target.
        mCropParams.refreshUri();
        view.findViewById(R.id.callery).setOnClickListener(v -> {
            // The same settings as initCrop are applied again before building the intent, so each
            // pick uses them regardless of what ran in between.
            mCropParams.enable = false;
            mCropParams.compress = true;
            mCropParams.compressWidth = 1080;
            mCropParams.compressHeight = 1920;
            Intent intent = CropHelper.buildGalleryIntent(mCropParams);
            startActivityForResult(intent, CropHelper.REQUEST_GALLERY);
            dialog.dismiss();
        });

        view.findViewById(R.id.capture).setOnClickListener(v -> {
            mCropParams.enable = false;
            mCropParams.compress = true;
            mCropParams.compressWidth = 1080;
            mCropParams.compressHeight = 1920;
            Intent intent = CropHelper.buildCameraIntent(mCropParams);
            startActivityForResult(intent, CropHelper.REQUEST_CAMERA);
            dialog.dismiss();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CropHelper decides from the request code and result which callback fires; handleIntent
        // lets it start a follow-up activity of its own through this screen.
        CropHelper.handleResult(new CropHandler() {
            @Override
            public CropParams getCropParams() {
                return mCropParams;
            }

            @Override
            public void handleIntent(Intent intent, int requestCode) {
                startActivityForResult(intent, requestCode);
            }

            @Override
            public void onPhotoCropped(Uri uri) {
                // A photo returned from either the crop or the compress path is stored the same
                // way: appended when curIndex is one past the end, otherwise written over the
                // entry at curIndex.
                if (imageUrls.size() == curIndex) {
                    imageUrls.add(uri.getPath());
                } else {
                    imageUrls.set(curIndex, uri.getPath());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCompressed(Uri uri) {
                if (imageUrls.size() == curIndex) {
                    imageUrls.add(uri.getPath());
                } else {
                    imageUrls.set(curIndex, uri.getPath());
                }
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFailed(String message) {
            }
        }, requestCode, resultCode, data);
    }

    /**
     * The toolbar back image is bound to the same handling as the system back button.
     */
    @OnClick(R.id.img_back)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // CropHelper's cache directory is cleared when the screen is destroyed, before the base
        // class's own teardown runs.
        CropHelper.clearCacheDir();
        super.onDestroy();
    }
}
