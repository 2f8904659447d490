package com.elrovex.choosealbum.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 定义初始化界面流程的接口
 *
 */
public interface IFragment {

    /**
     * 初始化视图
     *
     * @return 视图
     */
    View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * 初始化数据
     *
     */
    void initData(Bundle savedInstanceState);
}
