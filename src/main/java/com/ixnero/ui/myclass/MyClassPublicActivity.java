/*
 * Shows details of a class: getCallIntent packs the class id. initView sizes the cover image, asks
 * the API for the class detail, and fills the title, a sign-up message with the returned luid, the
 * content text and the picture. A response that is not OK shows its error text. A failed request
 * is logged and shows a network message.
 */
package com.ixnero.ui.myclass;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixnero.App;
import com.ixnero.R;
import com.ixnero.api.Api;
import com.ixnero.api.BaseResp;
import com.ixnero.base.BaseActivity;
import com.ixnero.model.PublicClassInfo;
import com.ixnero.util.ScreenUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import rx.functions.Action1;

public class MyClassPublicActivity extends BaseActivity {
    @BindView(R.id.titleView)
    TextView titleView;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.coursePic)
    ImageView coursePic;
    @BindView(R.id.content)
    TextView content;

    public static Intent getCallIntent(Context context, int crid) {
        Intent intent = new Intent(context, MyClassPublicActivity.class);
        intent.putExtra("crid", crid);
        return intent;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_class_public_study;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // The cover height is 0.63 of the screen width, truncated, so a 1080 px wide screen gives
        // 680 px. It is set before the request so the layout is sized while the image loads.
        coursePic.getLayoutParams().height = (int) (ScreenUtil.getScreenWidthPx(context) * 0.63);
        // A missing crid extra becomes 0 and is sent as is.
        Api.getApiService().getPublicClassDetail(App.getUserInfo().uid, getIntent().getIntExtra("crid", 0))
                .compose(applySchedulers())
                .subscribe(new Action1<BaseResp<PublicClassInfo>>() {
                    @Override
                    public void call(BaseResp<PublicClassInfo> publicClassInfoBaseResp) {
                        // The views are filled only when isOk; otherwise they keep their layout
                        // defaults.
                        if (publicClassInfoBaseResp.isOk()) {
                            titleView.setText(publicClassInfoBaseResp.data.title);
                            title.setText("恭喜报名成功，您的学号：" + publicClassInfoBaseResp.data.luid);
                            content.setText(publicClassInfoBaseResp.data.content);

                            ImageLoader.getInstance().displayImage(publicClassInfoBaseResp.data.pic, coursePic);


                        } else {
                            showToast(publicClassInfoBaseResp.error);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e("ixnero", "initView: ", throwable);
                        showToast("加载失败，请检查网络!");
                    }
                });
    }

    @OnClick(R.id.backBtn)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
