/*
 * Base fragment that routes the lifecycle into IFragment's two steps: onCreateView delegates to
 * initView for the layout, and onActivityCreated runs initData before the superclass call.
 * mContext holds the host context only between onAttach and onDetach, where it is set back to
 * null, so subclasses should use it only inside that window.
 */
package com.elrovex.choosealbum.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 不是在界面对应的代码里实现的，而是通过直接或者间接继承该BaseFragment类
 * 来定义各自的初始化流程方法。
 *
 */

public abstract class BaseFragment extends Fragment implements IFragment {

    protected final String TAG = this.getClass().getSimpleName();
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return initView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        initData(savedInstanceState);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

}
