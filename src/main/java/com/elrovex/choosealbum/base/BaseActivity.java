/*
 * Base screen whose subclasses supply initView and initData, and which owns a single loading
 * dialog that they show and close.
 */
package com.elrovex.choosealbum.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

/**
 * 界面基类：onCreate 里先设置 initView 返回的布局，再调用 initData
 */

public abstract class BaseActivity extends Activity implements IActivity {

    /**
     * Each subclass's own simple name, held per instance.
     */
    protected final String TAG = this.getClass().getSimpleName();

    private ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView(savedInstanceState));
        initData(savedInstanceState);
    }

    /**
     * 显示加载框
     */
    public void showDialog() {
        // Built once, on the first showDialog, with a fixed loading message that cannot be
        // cancelled by the user.
        if (mDialog == null) {
            mDialog = new ProgressDialog(this);
            mDialog.setMessage("加载中...");
            mDialog.setCancelable(false);
        }
        // Skipped while the screen is finishing; repeat calls while it shows do nothing.
        if (!isFinishing() && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * 关闭加载框
     */
    public void closeDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
