/*
 * Serves the loading screen's requests: login for a token, the selected comics list, the initial
 * system info, user info, the agreement text, ad grouping and ad info. Each call goes through
 * BasePresenter's post and returns its bean to the LoadingView method that matches it, or to fail.
 * None of them depends on another here; any order the screen needs is up to the caller.
 */
package com.galdavex.jusoubao.presenter;

import android.content.Context;

import com.galdavex.jusoubao.bean.AgreementBean;
import com.galdavex.jusoubao.bean.ComicListBean;
import com.galdavex.jusoubao.bean.ResultBean;
import com.galdavex.jusoubao.bean.ResultBean2;
import com.galdavex.jusoubao.bean.SystemInfoBean;
import com.galdavex.jusoubao.bean.UserInfoBean;
import com.galdavex.jusoubao.contants.Contast;

public class LoadingPresenter extends BasePresenter {
    public interface LoadingView extends BaseView {
        void userTokenSuccess(ResultBean bean);

        void homeSelectedList(ComicListBean bean);

        void loadingInitialSystemInfo(SystemInfoBean bean);

        void findUserInfo(UserInfoBean bean);

        void getAgreement(AgreementBean bean, int position);

        void getAdGrouping(ResultBean2 bean);

        void adInfo(ResultBean bean);
    }

    private final LoadingView view;

    public LoadingPresenter(Context context, LoadingView view) {
        super(context, view);
        this.view = view;
    }

    public void getToken(String uuid, String manufacturer, String model, String channel) {
        // The answer's data is the token; this presenter does not save it under TOKEN.
        login(view::userTokenSuccess, uuid, manufacturer, model, channel);
    }

    public void getHomeSelectedList() {
        // Sends no form fields; the request still carries the saved token header, or an empty one
        // if none is saved.
        post(Contast.COMIC_HOME_SELECTEDLIST, ComicListBean.class, view::homeSelectedList);
    }

    public void loadingInitialSystemInfo(String manufacturer, String model, String packageName, String channel) {
        systemInfo(view::loadingInitialSystemInfo, manufacturer, model, packageName, channel);
    }

    public void getFindUserInfo() {
        // Sends no form fields, so the user is known to the server only through the token header.
        post(Contast.USER_FINDUSERINFO, UserInfoBean.class, view::findUserInfo);
    }

    public void getAdGrouping(String packageName, String channel, String type) {
        adGrouping(view::getAdGrouping, packageName, channel, type);
    }

    public void getAgreement(int position) {
        // position is sent as text (3 becomes "3") and also captured in the lambda, so
        // getAgreement gets back the same position it asked for.
        post(Contast.SYSTEMGETAGREEMENT, AgreementBean.class, bean -> view.getAgreement(bean, position),
                "position", position + "");
    }

    public void adInfo(String... values) {
        // values must hold at least 22 strings in AD_INFO_NAMES order; fewer throw before any
        // request.
        adInfo(view::adInfo, values);
    }
}
