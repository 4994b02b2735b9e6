/*
 * Base for the app's activities: it builds the content view from the subclass's layout id, a
 * loading dialog and a ToolsPresenter bound to itself, then runs the subclass hooks. System info
 * answers and failures arrive on network threads and are moved to the UI thread before they touch
 * app state or show a toast.
 */
package com.galdavex.jusoubao.ui.tools;

import android.app.Activity;
import android.os.Bundle;

import com.galdavex.jusoubao.bean.SystemInfoBean;
import com.galdavex.jusoubao.presenter.ToolsPresenter;
import com.galdavex.jusoubao.ui.dialog.LoadingDialog;
import com.galdavex.jusoubao.utils.ToastUtil;

/**
 * Sets setLayout()'s layout, then calls initVar, initView, initAttr and initAction in that order.
 * As the ToolsView it keeps the system info answer in MyApp.systemInfoBean.
 */
public abstract class BaseActivity extends Activity implements ToolsPresenter.ToolsView {
    protected ToolsPresenter toolsPresenter;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before any init hook, so findViewById works inside all of them.
        setContentView(setLayout());
        loadingDialog = new LoadingDialog(this);
        // The presenter exists before the hooks run, so any hook may already send a system info
        // request.
        toolsPresenter = new ToolsPresenter(this, this);
        initVar();
        initView();
        initAttr();
        initAction();
    }

    public abstract int setLayout();

    public abstract void initAttr();

    public abstract void initVar();

    public abstract void initView();

    public abstract void initAction();

    public abstract void reloadData();

    /**
     * Dismisses only while the dialog is showing, so calling it when the dialog is already hidden
     * does nothing.
     */
    public void DialogDismiss() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void loadingInitialSystemInfo(SystemInfoBean bean, int type) {
        // Posting to the UI thread keeps every write of MyApp.systemInfoBean on the main thread;
        // type is not used here.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyApp.systemInfoBean = bean;
            }
        });
    }

    @Override
    public void fail(int code, String message) {
        // A toast needs a thread with a Looper, so it is posted to the UI thread; on a network
        // failure code is -1 and message is the IOException's.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showMessage(message);
            }
        });
    }
}
