/*
 * Only inflates activity_find_psw. initView is empty, so the screen has no bound views or
 * behaviour beyond its layout.
 */
package com.ixnero.ui;

import android.os.Bundle;

import com.ixnero.R;
import com.ixnero.base.BaseActivity;

public class FindPswActivity extends BaseActivity {
    @Override
    public int getLayoutResId() {
        return R.layout.activity_find_psw;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }
}
