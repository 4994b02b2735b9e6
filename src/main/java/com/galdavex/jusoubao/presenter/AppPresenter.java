/*
 * Sends the requests made around the app's run: error log upload, open and close records, ad
 * grouping and ad info. Each call goes through BasePresenter, which posts the form and hands a
 * code-200 answer to the AppView method of the same name and anything else to fail. No state is
 * kept besides the view, so the calls may come in any order.
 */
package com.galdavex.jusoubao.presenter;

import android.content.Context;

import com.galdavex.jusoubao.bean.ResultBean;
import com.galdavex.jusoubao.bean.ResultBean2;
import com.galdavex.jusoubao.contants.Contast;

public class AppPresenter extends BasePresenter {
    public interface AppView extends BaseView {
        void upLoadUserErrorLogs(ResultBean bean);

        void openApp(ResultBean bean);

        void closeApp(ResultBean bean);

        void getAdGrouping(ResultBean2 bean);

        void adInfo(ResultBean bean);
    }

    private final AppView view;

    public AppPresenter(Context context, AppView view) {
        super(context, view);
        this.view = view;
    }

    public void upLoadUserErrorLogs(String log, String type, String versionCode) {
        // The arguments pair up with their field names; a null log, type or versionCode is sent as
        // an empty string.
        post(Contast.SYSTEM_UPLOADUSERERRORLOGS, ResultBean.class, view::upLoadUserErrorLogs,
                "log", log, "type", type, "versionCode", versionCode);
    }

    public void openApp() {
        post(Contast.SYSTEM_OPENAPP, ResultBean.class, view::openApp);
    }

    /**
     * recordsId goes out as the one form field; a null id becomes an empty string.
     */
    public void closeApp(String recordsId) {
        post(Contast.SYSTEM_CLOSEAPP, ResultBean.class, view::closeApp, "recordsId", recordsId);
    }

    public void getAdGrouping(String packageName, String channel, String type) {
        adGrouping(view::getAdGrouping, packageName, channel, type);
    }

    /**
     * values must hold at least 22 strings in AD_INFO_NAMES order; fewer throws
     * ArrayIndexOutOfBoundsException in the base adInfo before any request is sent, and any past
     * the 22nd are ignored.
     */
    public void adInfo(String... values) {
        adInfo(view::adInfo, values);
    }
}
