/*
 * Shows a full-screen guide of three swipeable images and then opens MainActivity. ButterKnife
 * binds the next button, the page indicator and the pager, and the indicator follows the pager.
 * The next button appears only on the last page. Tapping it starts MainActivity and finishes this
 * activity, so Back does not return to the guide.
 */
package com.ixnero;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.ixnero.base.BaseActivity;
import com.ixnero.widget.slidepager.GuidePageAdapter;
import com.ixnero.widget.slidepager.PageIndicator;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity{

    int [] imageIdArray;
    List<View> viewList;

    @BindView(R.id.btn_next) ImageButton btnNext;
    @BindView(R.id.indicator) PageIndicator indicator;
    @BindView(R.id.pager) ViewPager pager;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_guide;
    }

    @SuppressLint("InlinedApi")
    @Override
    public void initBeforeSetContentView() {
        // Hides the title, the status bar and the navigation bar; sticky immersive mode lets a
        // swipe reveal the bars briefly before they hide again.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GuideActivity.this,MainActivity.class));
                finish();
            }
        });
        initViewPager();
    }

    private void initViewPager(){
        // Each drawable becomes one page, set as the background with centre-crop scaling.
        imageIdArray = new int[]{R.drawable.show1, R.drawable.show2, R.drawable.show3};
        viewList = new ArrayList<>();// 将要分页显示的View装入列表中
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        int len = imageIdArray.length;
        for (int i = 0; i < len; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(mParams);
            imageView.setBackgroundResource(imageIdArray[i]);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewList.add(imageView);
        }

        pager.setAdapter(new GuidePageAdapter(viewList));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only page index 2, the last of three, shows the button. The first page keeps the
                // layout's own visibility until a page is selected.
                if(position==imageIdArray.length-1){
                    btnNext.setVisibility(View.VISIBLE);
                }else{
                    btnNext.setVisibility(View.GONE);
                }
            }
        });

        indicator.setViewPager(pager);

    }
}
