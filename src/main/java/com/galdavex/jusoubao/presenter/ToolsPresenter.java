/*
 * Fetches the initial system info and returns it to the ToolsView together with the caller's type
 * tag.
 */
package com.galdavex.jusoubao.presenter;

import android.content.Context;

import com.galdavex.jusoubao.bean.SystemInfoBean;

/**
 * The requests that every BaseActivity may make.
 */
public class ToolsPresenter extends BasePresenter {
    public interface ToolsView extends BaseView {
        void loadingInitialSystemInfo(SystemInfoBean bean, int type);
    }

    private final ToolsView view;

    public ToolsPresenter(Context context, ToolsView view) {
        super(context, view);
        this.view = view;
    }

    public void loadingInitialSystemInfo(String manufacturer, String model, String packageName, String channel, int type) {
        // type is not sent to the server; the lambda only carries it back, so the view can tell
        // which call answered.
        systemInfo(bean -> view.loadingInitialSystemInfo(bean, type), manufacturer, model, packageName, channel);
    }
}
