/*
 * Runs the app's main screen: four tabs backed by fragments that are created on first use, a
 * right-side drawer menu that opens other screens, and a header that shows either the user's
 * avatar with an unread-message badge or the login and register buttons. Every tab change in this
 * class goes through the RadioGroup listener, which maps the checked id to curFragmentIndex and
 * calls setTabSelect to hide all fragments and show or add the chosen one in a single transaction.
 * Intents built by getCallIntent carry a Bundle whose "type" processIntent turns into a tab switch
 * or another screen, both at creation and in onNewIntent. Login changes arrive as Otto events that
 * update the header and the push alias, and at start the screen checks for a newer version and
 * expires logins older than seven days.
 */
package com.ixnero;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.ixnero.api.Api;
import com.ixnero.base.BaseActivity;
import com.ixnero.event.LoginStateChangeEvent;
import com.ixnero.model.VersionInfo;
import com.ixnero.polyv.download.MyDownloadListActivity;
import com.ixnero.push.PushUtil;
import com.ixnero.ui.AdActivity;
import com.ixnero.ui.ChangePswActivity;
import com.ixnero.ui.LoginActivity;
import com.ixnero.ui.MsgActivity;
import com.ixnero.ui.RechargeActivity;
import com.ixnero.ui.RegActivity;
import com.ixnero.ui.detail.CourseDetailActivity;
import com.ixnero.ui.detail.MukeDetailActivity;
import com.ixnero.ui.main.MainHomeFragment;
import com.ixnero.ui.main.MainMallFragment;
import com.ixnero.ui.main.MainMukeFragment;
import com.ixnero.ui.main.MainXuankeFragment;
import com.ixnero.ui.mall.MallMgrActivity;
import com.ixnero.ui.menu.MyCertActivity;
import com.ixnero.ui.menu.MyClassDetailActivity;
import com.ixnero.ui.menu.MyClassListActivity;
import com.ixnero.ui.menu.MyScoreActivity;
import com.ixnero.ui.menu.TeacherActivity;
import com.ixnero.ui.menu.WelfareActivity;
import com.ixnero.ui.menu.YouhuiActivity;
import com.ixnero.util.PrefsUtil;
import com.ixnero.util.UpdateService;
import com.ixnero.util.VersionUtil;
import com.ixnero.widget.BadgeView;
import com.ixnero.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.otto.Subscribe;

import rx.functions.Action1;

public class MainActivity extends BaseActivity {

    @BindView(R.id.img_avatar) CircleImageView imgAvatar;
    @BindView(R.id.btn_login) TextView btnLogin;
    @BindView(R.id.btn_reg) TextView btnReg;

    @BindView(R.id.tab_home) RadioButton tabHome;
    @BindView(R.id.tab_xuanke) RadioButton tabXuanke;
    @BindView(R.id.tab_muke) RadioButton tabMuke;
    @BindView(R.id.tab_mall) RadioButton tabMall;
    @BindView(R.id.tab_root) RadioGroup tabRoot;

    @BindView(R.id.btn_menu) ImageButton btnMenu;
    @BindView(R.id.btn_avatar) RelativeLayout btnAvatar;
    @BindView(R.id.drawer_layout) DrawerLayout drawerLayout;
    @BindView(R.id.tv_title) TextView tvTitle;

    /**
     * Index of the current tab, 0 to 3 in the order home, xuanke, muke, mall; it indexes the tabs
     * arrays directly, so any other value there throws ArrayIndexOutOfBoundsException.
     */
    int curFragmentIndex;
    /**
     * Each stays null until its tab is first shown or until initFragment finds it by tag after
     * recreation; resetTab and setTabSelect rely on null meaning "not yet added".
     */
    MainHomeFragment homeFragment;
    MainXuankeFragment xuankeFragment;
    MainMukeFragment mukeFragment;
    MainMallFragment mallFragment;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_main;
    }

    /**
     * The Bundle travels under the key "data", which processIntent reads both from getIntent in
     * initView and from onNewIntent; NEW_TASK lets a non-Activity context start this screen, and
     * CLEAR_TOP removes activities stacked above an existing instance.
     */
    public static Intent getCallIntent(Context context, Bundle data){
        Intent intent = new Intent(context, MainActivity.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("data", data);

        return intent;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        processIntent(intent);
    }

    /**
     * Dispatches on the Bundle's "type": 1 switches tab, 2 opens an ad URL, 3 and 4 open course or
     * muke detail by "cid", 5 to 8 forward the whole Bundle to MyClassDetailActivity, 9 opens the
     * message center; a missing type reads as 0 and, like any other value, does nothing.
     */
    private void processIntent(Intent intent) {
        if (intent.hasExtra("data")) {
            Bundle data = intent.getBundleExtra("data");

            int type = data.getInt("type", 0);
            switch (type) {
                case 1: {
                    // Goes through performClick so the RadioGroup listener picks the fragment and
                    // title; the listener recomputes curFragmentIndex from the checked id, so this
                    // value only selects which button to click.
                    curFragmentIndex = data.getInt("curFragmentIndex", 0);
                    RadioButton[] tabs = {tabHome, tabXuanke, tabMuke, tabMall};
                    tabs[curFragmentIndex].performClick();
                }
                break;
                case 2:
                    gotoAd(data.getString("url"));
                    break;
                case 3://课程
                    gotoCourseDetail(data.getInt("cid"));
                    break;
                case 4://慕课
                    gotoMukeDetail(data.getInt("cid"));
                    break;
                case 5://我的课程
                // All four types share one destination; MyClassDetailActivity receives the full
                // Bundle and tells them apart itself.
                case 6:
                case 7:
                case 8:
                    startActivity(MyClassDetailActivity.getCallIntent(context, data));
                    break;
                case 9://消息中心
                    startActivity(new Intent(context, MsgActivity.class));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // initFragment must run before processIntent, because a type 1 intent clicks a tab and
        // relies on the checked-change listener that initFragment installs.
        initDrawer();
        initTitle();

        initFragment(savedInstanceState);

        // The badge is created here, before onResume can call getMsgCount, whose UI-thread
        // callback writes to it.
        msgCountBadge = new BadgeView(context);
        msgCountBadge.setTargetView(btnAvatar);
        msgCountBadge.setBackgroundResource(R.drawable.bg_msg_count);
        msgCountBadge.setTextColor(0xfffc3825);
        msgCountBadge.setTextSize(10);
        msgCountBadge.setGravity(Gravity.CENTER);

        if (App.isLogin()) {
            imgAvatar.setVisibility(View.VISIBLE);
            btnLogin.setVisibility(View.GONE);
            btnReg.setVisibility(View.GONE);

            ImageLoader.getInstance().displayImage(App.getUserInfo().avatar, imgAvatar);

            // Only checked when a session exists at start; a logout inside it starts the login
            // screen over this one.
            checkLoginIsTimeOut();
        } else {
            imgAvatar.setVisibility(View.GONE);
            btnLogin.setVisibility(View.VISIBLE);
            btnReg.setVisibility(View.VISIBLE);
        }

        btnAvatar.setOnClickListener(v -> {
            if (App.isLogin())
                startActivity(new Intent(context, MsgActivity.class));
        });

        btnLogin.setOnClickListener(v ->
        {
            startActivity(new Intent(context, LoginActivity.class));
        });

        btnReg.setOnClickListener(v -> startActivity(RegActivity.getCallIntent(context, false)));

        checkVersion();

        processIntent(getIntent());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Static flags set by the lifecycle: isShow stays true from the first resume until
        // destroy, while isForeground is true only between onResume and onPause.
        isShow = true;

        isForeground = true;

        // Refreshed on every resume, so the badge reflects messages read in other screens.
        getMsgCount();
    }

    @Override
    public void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        isShow = false;
    }

    BadgeView msgCountBadge;

    /**
     * Fetches the count on a plain background thread, since Api.getMsgCount returns synchronously,
     * then posts the result to the UI thread because views may only be touched there; nothing
     * happens when logged out.
     */
    public void getMsgCount() {
        if (App.isLogin()) {
            new Thread(() -> {
                final int count = Api.getMsgCount();
                runOnUiThread(() -> msgCountBadge.setBadgeCount(count));
            }).start();
        }
    }

    private void initDrawer() {
        // Locked closed so a swipe cannot open the drawer; the listener unlocks it while open, so
        // it can be swiped shut, and relocks it on close, leaving btnMenu as the only way to open
        // it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        });
    }

    private void initTitle() {
        btnMenu.setOnClickListener(v -> {
            if (drawerLayout.isDrawerVisible(Gravity.END))
                drawerLayout.closeDrawers();
            else
                drawerLayout.openDrawer(Gravity.END);
        });
    }

    private void initFragment(Bundle savedInstanceState) {
        // After recreation the FragmentManager has already restored the fragments; looking them up
        // by the same tags setTabSelect uses keeps the fields pointing at them, so no second copy
        // is added.
        homeFragment = (MainHomeFragment) getSupportFragmentManager().findFragmentByTag("TAG1");
        xuankeFragment = (MainXuankeFragment) getSupportFragmentManager().findFragmentByTag("TAG2");
        mukeFragment = (MainMukeFragment) getSupportFragmentManager().findFragmentByTag("TAG3");
        mallFragment = (MainMallFragment) getSupportFragmentManager().findFragmentByTag("TAG4");

        // An unknown id leaves curFragmentIndex unchanged, so setTabSelect then re-shows the
        // previous tab.
        tabRoot.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.tab_home:
                    curFragmentIndex = 0;
                    break;
                case R.id.tab_xuanke:
                    curFragmentIndex = 1;
                    break;
                case R.id.tab_muke:
                    curFragmentIndex = 2;
                    break;
                case R.id.tab_mall:
                    curFragmentIndex = 3;
                    break;
                default:
                    break;
            }
            setTabSelect(curFragmentIndex);
        });

        // Restores the tab from saved state, defaulting to 0 (home) when the key is absent.
        if (savedInstanceState != null)
            curFragmentIndex = savedInstanceState.getInt("curFragmentIndex", 0);

        RadioButton[] tabs = {tabHome, tabXuanke, tabMuke, tabMall};
        // A click on a button that is already checked does not change the RadioGroup, so the
        // listener and setTabSelect only run when the selection actually changes.
        tabs[curFragmentIndex].performClick();
    }

    /**
     * 根据传入的index参数来设置选中的tab页。
     *
     * @param index 每个tab页对应的下标。0表示首页，1表示选课，2表示慕课，3表示商城。
     */
    public void setTabSelect(int index) {
        // Hiding all fragments and then showing or adding one happens in one transaction, so they
        // switch at once; a fragment is added under its tag only the first time and merely shown
        // afterwards, keeping its state between tab changes.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        resetTab(transaction);
        switch (index) {
            case 0:
                if (homeFragment == null) {
                    homeFragment = MainHomeFragment.newInstance();
                    transaction.add(R.id.main_content, homeFragment, "TAG1");
                } else {
                    transaction.show(homeFragment);
                }

                // The title comes from the fragment itself.
                tvTitle.setText(homeFragment.getTitle());
                break;
            case 1:
                if (xuankeFragment == null) {
                    xuankeFragment = MainXuankeFragment.newInstance();
                    transaction.add(R.id.main_content, xuankeFragment, "TAG2");
                } else {
                    transaction.show(xuankeFragment);
                }

                tvTitle.setText(xuankeFragment.getTitle());
                break;
            case 2:
                if (mukeFragment == null) {
                    mukeFragment = MainMukeFragment.newInstance();
                    transaction.add(R.id.main_content, mukeFragment, "TAG3");
                } else {
                    transaction.show(mukeFragment);
                }

                tvTitle.setText(mukeFragment.getTitle());
                break;
            case 3:
                if (mallFragment == null) {
                    mallFragment = MainMallFragment.newInstance();
                    transaction.add(R.id.main_content, mallFragment, "TAG4");
                } else {
                    transaction.show(mallFragment);
                }

                tvTitle.setText(mallFragment.getTitle());
                break;
            // An index outside 0 to 3 commits a transaction that only hides, leaving every
            // fragment hidden and the title unchanged.
            default:
                break;
        }
        transaction.commit();
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     */
    private void resetTab(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (xuankeFragment != null) {
            transaction.hide(xuankeFragment);
        }
        if (mukeFragment != null) {
            transaction.hide(mukeFragment);
        }
        if (mallFragment != null) {
            transaction.hide(mallFragment);
        }
    }

    @OnClick({R.id.menu_home, R.id.menu_recharge, R.id.menu_myclass, R.id.menu_mydownload, R.id.menu_myCert,
            R.id.menu_myscore, R.id.menu_youhui, R.id.menu_fuli, R.id.menu_mall, R.id.menu_teacher,
            R.id.menu_banzhang, R.id.menu_setting, R.id.menu_psw, R.id.menu_exit})
    public void clickMenu(View view) {
        // Most entries start a screen and leave the drawer as it is; only "home" closes it before
        // switching tabs.
        switch (view.getId()) {
            case R.id.menu_home://首页
                drawerLayout.closeDrawers();
                tabHome.performClick();
                break;
            case R.id.menu_recharge://充值中心
                startActivity(new Intent(this, RechargeActivity.class));
                break;
            case R.id.menu_myclass://我的课程
                startActivity(new Intent(this, MyClassListActivity.class));
                break;
            case R.id.menu_mydownload://我的下载
                startActivity(new Intent(this, MyDownloadListActivity.class));
                break;
            case R.id.menu_myCert://我的证书
                startActivity(new Intent(this, MyCertActivity.class));
                break;
            case R.id.menu_myscore://我的成绩
                startActivity(new Intent(this, MyScoreActivity.class));
                break;
            case R.id.menu_youhui://优惠券
                startActivity(new Intent(this, YouhuiActivity.class));
                break;
            case R.id.menu_fuli://福利中心
                startActivity(new Intent(this, WelfareActivity.class));
                break;
            case R.id.menu_mall://商城管理
                startActivity(new Intent(this, MallMgrActivity.class));
                break;
            case R.id.menu_teacher://老师
                if (App.isLogin()) {
                    // Only users whose groupid is 25 or 1 reach TeacherActivity; other logged-in
                    // users get a toast, and guests are sent to login.
                    if (App.getUserInfo().groupid == 25 || App.getUserInfo().groupid == 1) {
                        startActivity(new Intent(this, TeacherActivity.class));
                    } else {
                        showToast("您不是老师哦~");
                    }
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.menu_psw://修改密码
                startActivity(new Intent(this, ChangePswActivity.class));
                break;
            case R.id.menu_exit://注销登录
                // This branch does not touch the header itself; the header is reset in
                // onLoginStateChangeEvent.
                App.logout();
                showToast("已注销登录");
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onLoginStateChangeEvent(LoginStateChangeEvent event) {
        // On login the push alias becomes the user's uid; on logout the badge is zeroed and the
        // alias set to an empty string.
        if (event.isLogin) {
            imgAvatar.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(App.getUserInfo().avatar, imgAvatar);
            btnLogin.setVisibility(View.GONE);
            btnReg.setVisibility(View.GONE);

            setJpushAlias(App.getUserInfo().uid);
        } else {
            imgAvatar.setVisibility(View.GONE);
            btnLogin.setVisibility(View.VISIBLE);
            btnReg.setVisibility(View.VISIBLE);

            msgCountBadge.setBadgeCount(0);

            setJpushAlias("");
        }
    }

    private void setJpushAlias(String alias) {
        // The callback reports the result; code 0 counts as success, and any other code is
        // silently ignored.
        JPushInterface.setAlias(context, alias, (code, alias1, tags) -> {
            if (code == 0) {
                Log.d("ixnero", "别名设置成功");
                
                // PushUtil.push runs only after an alias with content is set, so the logout call
                // never triggers it.
                if (isEmpty(alias) == false)
                    PushUtil.push();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and only leaves the screen when the drawer is already
        // closed.
        if (drawerLayout.isDrawerOpen(Gravity.END))
            drawerLayout.closeDrawer(Gravity.END);
        else
            super.onBackPressed();
    }

    public void gotoCourseDetail(int cid) {
        startActivity(CourseDetailActivity.getCallIntent(context, cid));
    }

    public void gotoXuanke(String url) {
        // The URL is stored in a static field of the fragment before the tab switch; if the xuanke
        // tab is already checked, the click changes nothing and no switch happens.
        MainXuankeFragment.newUrl = url;
        tabXuanke.performClick();
    }

    public void gotoMuke() {
        // Skips the click when muke is already the current tab.
        if (curFragmentIndex != 2)
            tabMuke.performClick();
    }

    public void gotoMukeDetail(int cid) {
        startActivity(MukeDetailActivity.getCallIntent(context, cid));
    }

    public void gotoAd(String url) {
        startActivity(AdActivity.getCallIntent(context, url));
    }

    private void checkVersion() {
        // Asks the server for the latest version of this build's channel; failures are only
        // logged, and the subscription is kept in api.
        api = Api.getApiService().checkVersion(App.getChannelName()).compose(applySchedulers()).subscribe(new Action1<VersionInfo>() {
            @Override
            public void call(VersionInfo versionInfo) {
                if (versionInfo != null) {
                    int curVersion = VersionUtil.getVersionCode(context);
                    // Compares integer version codes: installed 12 against server 13 shows the
                    // dialog, while 13 against 13 shows nothing; confirming hands the download URL
                    // to UpdateService.
                    if (curVersion < versionInfo.version) {

                        new android.support.v7.app.AlertDialog.Builder(context)
                                .setTitle("提示")
                                .setMessage("发现新版本，是否更新？")
                                .setPositiveButton("确定", (dialog, which) -> {
                                    UpdateService.start(context, versionInfo.url, R.mipmap.ic_launcher);
                                })
                                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                                .show();
                    }
                }
            }

        }, throwable -> Log.e("ixnero", "checkVersion: ", throwable));
    }

    private void checkLoginIsTimeOut() {
        /*登录验证处理：
        * 每次启动时计算当前时间与最后一次登录时间之差，超过7天则注销登录，
        * 跳转到登录页并提示重新登录。*/
        long curTime = System.currentTimeMillis();
        long lastTime = PrefsUtil.getInstance(context).getLong("login_time", curTime);
        // 7*24*60*60*1000 is 604,800,000, which fits in an int; a missing "login_time" defaults to
        // now, giving a difference of 0 and no logout, while a login eight days old gives
        // 691,200,000 and expires.
        if (curTime - lastTime >= 7 * 24 * 60 * 60 * 1000){//7*24*60*60*1000是一周的毫秒数
            App.logout();
            showToast("您的登录已过期，请重新登录!");
            // The stored user name is passed on so the login screen can show it.
            startActivity(LoginActivity.getCallIntent(context, PrefsUtil.getInstance(context).getString("user_name", ""), ""));
        }
    }

    /**
     * Public static so code outside this Activity can read them without holding an instance; they
     * are written only in onResume, onPause and onDestroy.
     */
    public static boolean isShow = false;
    public static boolean isForeground = false;
}
