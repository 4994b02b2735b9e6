/*
 * Sends the game screen's requests: login for a token, ad grouping, the start and end of a game
 * record, and ad info. Each goes through BasePresenter's post and comes back to the
 * GameDetailsView method that matches it. The only extra state is the adPosition carried in a
 * lambda, so several grouping requests can be in flight and still be told apart.
 */
package com.galdavex.jusoubao.presenter;

import android.content.Context;

import com.galdavex.jusoubao.bean.ResultBean;
import com.galdavex.jusoubao.bean.ResultBean2;
import com.galdavex.jusoubao.contants.Contast;

public class GameDetailsPresenter extends BasePresenter {
    public interface GameDetailsView extends BaseView {
        void userTokenSuccess(ResultBean bean);

        void getAdGrouping(ResultBean2 bean, int adPosition);

        void gameStartRecording(ResultBean bean);

        void gameEndRecord(ResultBean bean);

        void getSsss(ResultBean bean);

        void adInfo(ResultBean bean);
    }

    private final GameDetailsView view;

    public GameDetailsPresenter(Context context, GameDetailsView view) {
        super(context, view);
        this.view = view;
    }

    public void getToken(String uuid, String manufacturer, String model, String channel) {
        // The token comes back in the bean's data; this presenter does not save it.
        login(view::userTokenSuccess, uuid, manufacturer, model, channel);
    }

    public void getAdGrouping(String packageName, String channel, String type, int adPosition) {
        // The lambda captures adPosition, so each grouping answer returns with the position that
        // asked for it, for example position 2 gets getAdGrouping(bean, 2) even if a later request
        // answers first.
        adGrouping(bean -> view.getAdGrouping(bean, adPosition), packageName, channel, type);
    }

    public void gameStartRecording(String gameId) {
        post(Contast.GAMESTARTRECORDING, ResultBean.class, view::gameStartRecording, "gameId", gameId);
    }

    public void gameEndRecord(String recordsId) {
        post(Contast.GAMEENDRECORD, ResultBean.class, view::gameEndRecord, "recordsId", recordsId);
    }

    /**
     * values must hold at least the 22 strings named by AD_INFO_NAMES, in that order; fewer throw
     * before the request is sent.
     */
    public void adInfo(String... values) {
        adInfo(view::adInfo, values);
    }
}
