package com.elrovex.choosealbum.base;

import android.os.Bundle;

/**
 * 定义初始化界面的接口
 *
 */

public interface IActivity {

    /**
     * 初始化视图
     *
     * @return 视图的layoutId
     */
    int initView(Bundle savedInstanceState);

    /**
     * 初始化数据
     *
     */
    void initData(Bundle savedInstanceState);
}
