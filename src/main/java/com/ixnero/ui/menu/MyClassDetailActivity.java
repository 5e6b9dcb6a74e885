/*
 * Shows one class, identified by crid from the "data" extra. The class is shown as four radio
 * tabs: video, homework, other homework and download. Each tab is a fragment created on first use,
 * added to main_content under a tag, and switched with hide/show in one transaction. A badge on
 * the other-homework tab shows a count loaded on a background thread. The counts on the three
 * buttons are fetched only when a ClassisoverEvent reports the class is not over. An optional
 * "type" in the bundle jumps to a section, and the buttons open other screens for the same crid.
 */
package com.ixnero.ui.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixnero.AppConst;
import com.ixnero.R;
import com.ixnero.api.Api;
import com.ixnero.base.BaseActivity;
import com.ixnero.event.ClassisoverEvent;
import com.ixnero.ui.myclass.ClassRankActivity;
import com.ixnero.ui.myclass.ClassTaolunActivity;
import com.ixnero.ui.myclass.ClassTongzhiActivity;
import com.ixnero.ui.myclass.MyClassDownloadFragment;
import com.ixnero.ui.myclass.MyClassHomeworkFragment;
import com.ixnero.ui.myclass.MyClassOHomeworkFragment;
import com.ixnero.ui.myclass.MyClassVideoFragment;
import com.ixnero.widget.BadgeView;
import com.squareup.otto.Subscribe;

public class MyClassDetailActivity extends BaseActivity {

    /**
     * Callers put "crid", and optionally "type", into the bundle, which travels under the "data"
     * extra. CLEAR_TOP removes any activities above an existing instance of this screen in the
     * task, and NEW_TASK allows starting it from a non-activity context.
     */
    public static Intent getCallIntent(Context context, Bundle bundle){
        Intent intent = new Intent(context, MyClassDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("data", bundle);
        return intent;
    }

    /**
     * Id of the class being shown, 0 when the bundle has no "crid". It is passed to each
     * fragment's newInstance and to every screen this activity opens.
     */
    int crid;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.backBtn)
    ImageButton backBtn;
    @BindView(R.id.main_content)
    FrameLayout mainContent;
    @BindView(R.id.rb_root)
    RadioGroup rbRoot;
    @BindView(R.id.rb_video)
    RadioButton rbVideo;
    @BindView(R.id.rb_homework)
    RadioButton rbHomework;
    @BindView(R.id.rb_download)
    RadioButton rbDownload;
    @BindView(R.id.btn_tongzhi)
    RelativeLayout btnTongzhi;
    @BindView(R.id.btn_taolun)
    RelativeLayout btnTaolun;
    @BindView(R.id.btn_cailiao)
    RelativeLayout btnCailiao;
    @BindView(R.id.btn_rank)
    TextView btnRank;
    @BindView(R.id.tongzhiCount)
    TextView tongzhiCount;
    @BindView(R.id.taoluniCount)
    TextView taoluniCount;
    @BindView(R.id.cailiaoCount)
    TextView cailiaoCount;
    @BindView(R.id.rb_other_homework)
    RadioButton rbOtherHomework;
    @BindView(R.id.space_download)
    View spaceDownload;
    @BindView(R.id.space_homework)
    View spaceHomework;
    @BindView(R.id.space_other_homework)
    View spaceOtherHomework;
    @BindView(R.id.space_video)
    View spaceVideo;
    @BindView(R.id.tv_tongzhi)
    TextView tvTongzhi;
    @BindView(R.id.tv_taolun)
    TextView tvTaolun;
    @BindView(R.id.tv_cailiao)
    TextView tvCailiao;
    @BindView(R.id.over_root)
    LinearLayout overRoot;

    MyClassHomeworkFragment homeworkFragment;
    MyClassVideoFragment videoFragment;
    MyClassDownloadFragment downloadFragment;
    MyClassOHomeworkFragment oHomeworkFragment;

    BadgeView homeworkCount;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_myclass_detail;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getBundleExtra("data");
        crid = bundle.getInt("crid",0);

        // Runs before the "type" switch, so a tab is already showing. A later rbHomework click
        // then switches to tab 1.
        initFragment(savedInstanceState);

        homeworkCount = new BadgeView(context);
        // The badge is attached to the spacer next to the other-homework tab. It shows 0 until the
        // background fetch finishes.
        homeworkCount.setTargetView(spaceOtherHomework);
        homeworkCount.setBackground(12, getResources().getColor(R.color.colorPrimary));
        homeworkCount.setTextColor(Color.WHITE);
        homeworkCount.setTextSize(10);
        homeworkCount.setBadgeCount(0);
        // Api.getHomeworkCount runs off the main thread. Its result is applied through
        // runOnUiThread because views may only be changed on the UI thread.
        new Thread(() -> {
           int count = Api.getHomeworkCount(crid);
            runOnUiThread(() ->homeworkCount.setBadgeCount(count));
        }).start();

        // Jump straight to the section the caller asked for
        if(bundle.containsKey("type")) {
            // Any type other than the three handled cases is ignored, which leaves the tab chosen
            // by initFragment.
            int type = bundle.getInt("type");
            switch (type) {
                case AppConst.PUSH_TYPE.TYPE_MY_CLASS_TONGZHI:
                    btnTongzhi.performClick();
                    break;
                case AppConst.PUSH_TYPE.TYPE_MY_CLASS_TAOLUN:
                    btnTaolun.performClick();
                    break;
                case AppConst.PUSH_TYPE.TYPE_MY_HOMEWORK:
                    rbHomework.performClick();
                    break;
            }
        }
    }

    /**
     * Index of the visible tab: 0 video, 1 homework, 2 other homework, 3 download. It is set from
     * the checked radio id and also used to index the rb array in initFragment.
     */
    int curFragmentIndex;

    private void initFragment(Bundle savedInstanceState) {
        // After the activity is recreated, the fragment manager can still hold fragments added
        // under these tags. Looking them up lets setTabSelect show them again instead of adding
        // duplicates.
        videoFragment = (MyClassVideoFragment) getSupportFragmentManager().findFragmentByTag("TAG1");
        homeworkFragment = (MyClassHomeworkFragment) getSupportFragmentManager().findFragmentByTag("TAG2");
        oHomeworkFragment = (MyClassOHomeworkFragment) getSupportFragmentManager().findFragmentByTag("TAG3");
        downloadFragment = (MyClassDownloadFragment) getSupportFragmentManager().findFragmentByTag("TAG4");

        // Registered before the performClick below, so that the initial click goes through
        // setTabSelect.
        rbRoot.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_video:
                    curFragmentIndex = 0;
                    break;
                case R.id.rb_homework:
                    curFragmentIndex = 1;
                    break;
                case R.id.rb_other_homework:
                    curFragmentIndex = 2;
                    break;
                case R.id.rb_download:
                    curFragmentIndex = 3;
                    break;
            }
            // An unmatched id leaves curFragmentIndex unchanged, so the current tab is simply
            // selected again.
            setTabSelect(curFragmentIndex);
        });

        if (savedInstanceState != null) {
            // Falls back to 0, the video tab, when the saved state has no "curFragmentIndex".
            curFragmentIndex = savedInstanceState.getInt("curFragmentIndex", 0);
        }

        RadioButton rb[] = {
                rbVideo,rbHomework,rbOtherHomework,rbDownload
        };
        // For example, a restored index of 2 clicks rbOtherHomework. The listener then sets the
        // index to 2 and calls setTabSelect(2), which shows oHomeworkFragment.
        rb[curFragmentIndex].performClick();
    }

    /**
     * Hides every existing tab fragment first. It then either adds the chosen fragment with its
     * tag (first use) or shows it, and commits once. The title bar takes the chosen fragment's
     * getTitle. An index outside 0 to 3 just hides all fragments.
     */
    public void setTabSelect(int index) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        resetTab(transaction);

        switch (index) {
            case 0:
                if(videoFragment == null) {
                    videoFragment = MyClassVideoFragment.newInstance(crid);
                    transaction.add(R.id.main_content, videoFragment, "TAG1");
                }
                else {
                    transaction.show(videoFragment);
                }
                tvTitle.setText(videoFragment.getTitle());
                break;
            case 1:
                if(homeworkFragment == null) {
                    homeworkFragment = MyClassHomeworkFragment.newInstance(crid);
                    transaction.add(R.id.main_content, homeworkFragment,"TAG2");
                }
                else {
                    transaction.show(homeworkFragment);
                }
                tvTitle.setText(homeworkFragment.getTitle());
                break;
            case 2:
                if(oHomeworkFragment == null) {
                    oHomeworkFragment = MyClassOHomeworkFragment.newInstance(crid);
                    transaction.add(R.id.main_content, oHomeworkFragment,"TAG3");
                }
                else {
                    transaction.show(oHomeworkFragment);
                }
                tvTitle.setText(oHomeworkFragment.getTitle());
                break;
            case 3:
                if(downloadFragment == null) {
                    downloadFragment = MyClassDownloadFragment.newInstance(crid);
                    transaction.add(R.id.main_content, downloadFragment,"TAG4");
                }
                else {
                    transaction.show(downloadFragment);
                }
                tvTitle.setText(downloadFragment.getTitle());
                break;
        }
        transaction.commit();
    }

    /**
     * The null checks are needed because each fragment exists only once its tab has been opened or
     * it was found by tag.
     */
    private void resetTab(FragmentTransaction transaction) {
        if(videoFragment != null) {
            transaction.hide(videoFragment);
        }
        if(homeworkFragment != null) {
            transaction.hide(homeworkFragment);
        }
        if(oHomeworkFragment != null) {
            transaction.hide(oHomeworkFragment);
        }
        if(downloadFragment != null) {
            transaction.hide(downloadFragment);
        }
    }

    /**
     * Loads the three counts for crid. Each count is written to its label, and a zero count makes
     * the label INVISIBLE, which keeps its layout space. On error the failure is only logged and
     * the labels keep their previous values.
     */
    private void getClassCount() {
        Api.getApiService().getClassCount(crid).compose(applySchedulers()).subscribe( myClassCount -> {
                    tongzhiCount.setText(String.valueOf(myClassCount.tongzhi));
                    tongzhiCount.setVisibility( myClassCount.tongzhi == 0 ? View.INVISIBLE : View.VISIBLE);
                    taoluniCount.setText(String.valueOf(myClassCount.taolun));
                    taoluniCount.setVisibility( myClassCount.taolun == 0 ? View.INVISIBLE : View.VISIBLE);
                    cailiaoCount.setText(String.valueOf(myClassCount.cailiao));
                    cailiaoCount.setVisibility( myClassCount.cailiao == 0 ? View.INVISIBLE : View.VISIBLE);
                },
                e ->{
                    Log.e("courseapp", "getClassCount: ",e );
                });
    }

    @OnClick(R.id.btn_tongzhi)
    public void clickTongzhi() {
        startActivity(ClassTongzhiActivity.getCallIntent(context,crid));
    }

    @OnClick(R.id.btn_taolun)
    public void clickTaolun() {
        startActivity(ClassTaolunActivity.getCallIntent(context,crid));
    }

    @OnClick(R.id.btn_rank)
    public void clickRank() {
        startActivity(ClassRankActivity.getCallIntent(context,crid));
    }

    @Subscribe
    public void classIsOverEvent(ClassisoverEvent event) {
        // A finished class hides the rank button and shows overRoot. Otherwise the rank button is
        // shown, overRoot is hidden and the button counts are refreshed, which is the only place
        // getClassCount is called.
        if(event.isOver) {
            btnRank.setVisibility(View.GONE);
            overRoot.setVisibility(View.VISIBLE);
        }else {
            btnRank.setVisibility(View.VISIBLE);
            overRoot.setVisibility(View.GONE);
            getClassCount();
        }
    }

    /**
     * Bound to the on-screen back button as well, and both close the screen without handing the
     * back press to the fragments.
     */
    @OnClick(R.id.backBtn)
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looks up every @BindView field and wires the @OnClick methods against this activity's
        // views.
        ButterKnife.bind(this);
    }
}
