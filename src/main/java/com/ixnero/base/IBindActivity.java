/*
 * Contract an activity implements to supply setup done before the layout, its layout resource id,
 * and view initialization.
 */
package com.ixnero.base;

import android.os.Bundle;

public interface IBindActivity {
    /**
     * 初始化view之前的初始化
     */
    void initBeforeSetContentView();

    /**
     * 获取Activity的布局文件id
     */
    int getLayoutResId();

    /**
     * 初始化控件
     */
    void initView(Bundle savedInstanceState);
}
