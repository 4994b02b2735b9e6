/*
 * Start-up screen that chains a series of asynchronous requests before it shows a splash ad and
 * moves on to MainActivity. It first gets a token if none is stored, or otherwise fetches the home
 * selected list. Either success posts message 1 to the handler, which starts the system-info load.
 * That callback stores the data in MyApp, starts the ad SDK and requests user info. User info then
 * triggers the ad-grouping request, whose result opens the splash ad. A failed or closed ad leads
 * to MainActivity, while failure codes either retry the token or switch to ErrorActivity.
 */
package com.galdavex.jusoubao.ui;

import static android.content.ContentValues.TAG;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galdavex.jusoubao.R;
import com.galdavex.jusoubao.bean.AgreementBean;
import com.galdavex.jusoubao.bean.ComicListBean;
import com.galdavex.jusoubao.bean.ResultBean;
import com.galdavex.jusoubao.bean.ResultBean2;
import com.galdavex.jusoubao.bean.SystemInfoBean;
import com.galdavex.jusoubao.bean.UserInfoBean;
import com.galdavex.jusoubao.contants.Contast;
import com.galdavex.jusoubao.presenter.LoadingPresenter;
import com.galdavex.jusoubao.ui.dialog.AgreementDialog;
import com.galdavex.jusoubao.ui.tools.MyApp;
import com.galdavex.jusoubao.utils.EquipmentInfo;
import com.galdavex.jusoubao.utils.OpenAdsUtils;
import com.galdavex.jusoubao.utils.SpUtils;
import com.galdavex.jusoubao.utils.ToastUtil;
import com.windmill.sdk.WMNetworkInitListener;
import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.splash.IWMSplashEyeAd;

public class LoadingActivity extends Activity implements LoadingPresenter.LoadingView {
    private LoadingPresenter presenter;
    /**
     * This handler is created during field initialisation on the main thread, so it is bound to
     * the main looper. Posting message 1 runs getData there, no matter which thread delivered the
     * token or home-list callback; any other message code is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                getData();
            }
        }
    };
    private OpenAdsUtils openAdsUtils;
    /**
     * When this is false, the first close or fail event only sets it back to true, and the next
     * such event performs the jump. When it is true, the first event jumps at once.
     */
    public boolean canJumpImmediately = true;//是否可以立即跳转
    /**
     * This is a one-shot latch: both the ad-failure and ad-closed callbacks can reach
     * jumpMainActivity, but only the first starts MainActivity and finishes this screen.
     */
    boolean jump = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        //创建LoadingPresenter实例
        presenter = new LoadingPresenter(this, this);
        //初始化开屏广告
        openAdsUtils = new OpenAdsUtils();
        openAdsUtils.setAdsListener(new OpenAdsUtils.AdsListener() {
            @Override
            public void onSplashAdSuccessPresent(AdInfo adInfo) {
                UploadAdinfo(adInfo);
            }

            @Override
            public void onSplashAdSuccessLoad(String placementId) {
                System.out.println("查找时间-显示广告：" + System.currentTimeMillis());
                // The ad is shown only after the SDK reports it loaded. A load failure skips
                // straight to the jump logic instead.
                openAdsUtils.play();
            }

            @Override
            public void onSplashAdFailToLoad(WindMillError windMillError, String placementId) {
                jumpWhenCanClick();
            }

            @Override
            public void onSplashClosed(AdInfo adInfo, IWMSplashEyeAd iwmSplashEyeAd) {
                jumpWhenCanClick();
            }

            @Override
            public void onSplashAdClicked(AdInfo adInfo) {

            }
        });
        //启动token获取
        if (SpUtils.getString(this, "TOKEN").equals("")) {
            presenter.getToken(EquipmentInfo.getUUID(), Build.MANUFACTURER, Build.MODEL, Contast.CHANNEL);
        } else {
            presenter.getHomeSelectedList();
        }
        // The network check runs after the requests above have been sent. It only shows a toast
        // and does not stop or delay the chain.
        if (!isNetwork()) {
            ToastUtil.showMessage("网络未连接");
        }
    }


    private void jumpWhenCanClick() {
        if (canJumpImmediately) {
            jumpMainActivity();
        } else {
            canJumpImmediately = true;
        }
    }

    private void jumpMainActivity() {
        if (jump) {
            jump = false;
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    public void userTokenSuccess(ResultBean resultBean) {
        //存储token
        SpUtils.putString(LoadingActivity.this, "TOKEN", resultBean.getData());
        // TAG here is the statically imported ContentValues constant, not a tag belonging to this
        // class.
        Log.e(TAG, "返回数据:" + resultBean.getMessage());
        // The token is saved before message 1 is posted, so the system-info request made from
        // getData can find it in SpUtils.
        handler.sendEmptyMessage(1);
    }

    @Override
    public void homeSelectedList(ComicListBean bean) {
        handler.sendEmptyMessage(1);
    }

    @Override
    public void loadingInitialSystemInfo(SystemInfoBean bean) {
        // A null result ends the chain here: user info and ad grouping are never requested, and
        // nothing on this path opens MainActivity.
        if (bean == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //初始化广告SDK
                initAds(bean.getData().getAd().getAppId());
                //存储系统信息
                MyApp.systemInfoBean = bean;
                //激励页数
                MyApp.motivateNum = bean.getData().getAd().getMotivateNum();
                MyApp.motivateSum = bean.getData().getAd().getMotivateSum();
                // User info is requested only after MyApp.systemInfoBean has been set. This
                // ensures the check in getAdGrouping sees it, provided no other code clears it in
                // between.
                presenter.getFindUserInfo();
            }
        });
    }

    @Override
    public void findUserInfo(UserInfoBean bean) {
        // Unlike the other callbacks, this one checks bean.getData() rather than bean, so a null
        // bean would throw here instead of returning.
        if (bean.getData() == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The user bean is stored before the ad-grouping request, because getAdGrouping
                // reads its id from MyApp.
                MyApp.userInfoBean = bean;
                //获取广告分组
                presenter.getAdGrouping(getPackageName(), Contast.CHANNEL, "2");
            }
        });
    }

    @Override
    public void getAgreement(AgreementBean bean, int position) {
        if (bean.getData() == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AgreementDialog agreementDialog = new AgreementDialog(LoadingActivity.this, bean.getData().getPrivacyPolicy());
                // Making the dialog non-cancelable means the back key and taps outside it do not
                // dismiss the agreement dialog.
                agreementDialog.setCancelable(false);
                agreementDialog.show();
            }
        });
    }

    @Override
    public void getAdGrouping(ResultBean2 bean) {
        if (bean == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both shared beans must be present. If either is null, no splash ad is opened and
                // this callback starts no navigation.
                if (MyApp.systemInfoBean != null && MyApp.userInfoBean != null) {
                    // The grouping value is passed as its toString() form, together with the
                    // splash placement from system info and the user id.
                    openAdsUtils.openAds(LoadingActivity.this, MyApp.systemInfoBean.getData().getAd().getSplashAd(), MyApp.userInfoBean.getData().getId(), bean.getData().getGrouping().toString());
                }
            }
        });
    }

    @Override
    public void adInfo(ResultBean bean) {

    }


    @Override
    public void fail(int code, String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only three codes get special handling, and every other failure code is ignored
                // here. On 5003 or 5004 the token is fetched again, and success re-enters the
                // chain through message 1. On 5005 this screen is replaced by ErrorActivity.
                switch (code) {
                    case 5003:
                    case 5004:
                        presenter.getToken(EquipmentInfo.getUUID(), Build.MANUFACTURER, Build.MODEL, Contast.CHANNEL);
                        break;
                    case 5005:
                        startActivity(new Intent(LoadingActivity.this, ErrorActivity.class));
                        finish();
                        break;
                }
            }
        });
    }

    //加载数据
    public void getData() {
        System.out.println("查找时间-加载系统数据：" + System.currentTimeMillis());
        // This four-argument call differs from ErrorActivity, which passes an extra trailing 0 to
        // its own presenter.
        presenter.loadingInitialSystemInfo(Build.MANUFACTURER, Build.MODEL, getPackageName(), Contast.CHANNEL);
    }

    private void UploadAdinfo(AdInfo adInfo) {
        // Each nullable object field is replaced with "" so that every argument passed on is a
        // non-null string. Primitive fields are turned into text with + "", so a network id of 5
        // becomes "5".
        String placementId = adInfo.getPlacementId() == null ? "" : adInfo.getPlacementId();
        String networkPlacementId = adInfo.getNetworkPlacementId() == null ? "" : adInfo.getNetworkPlacementId();
        String networkId = adInfo.getNetworkId() + "";
        String networkName = adInfo.getNetworkName() == null ? "" : adInfo.getNetworkName();
        String groupId = adInfo.getGroupId() == null ? "" : adInfo.getGroupId();
        String abFlag = adInfo.getAbFlag() + "";
        String loadPriority = adInfo.getLoadPriority() + "";
        String playPriority = adInfo.getPlayPriority() + "";
        String eCPM = adInfo.geteCPM() == null ? "" : adInfo.geteCPM();
        String currency = adInfo.getCurrency() == null ? "" : adInfo.getCurrency();
        // The boolean is sent as "1" for true and "0" for false, not as "true" or "false".
        String headerBidding = adInfo.isHeaderBidding() ? "1" : "0";
        String loadId = adInfo.getLoadId() == null ? "" : adInfo.getLoadId();
        String userId = adInfo.getUserId() == null ? "" : adInfo.getUserId();
        String adType = adInfo.getAdType() + "";
        String networkAdType = adInfo.getNetwork_adType() + "";
        String scene = adInfo.getScene() == null ? "" : adInfo.getScene();
        String pecpm = adInfo.getPecpm() == null ? "" : adInfo.getPecpm();
        String options = adInfo.getOptions() == null ? "" : adInfo.getOptions().toString();
        String bidType = adInfo.getBidType() + "";
        String adSourceIndex = adInfo.getAdSourceIndex() + "";
        String channelObject = adInfo.getChannelObject() == null ? "" : adInfo.getChannelObject().toString();

        // All 22 arguments are Strings, so the compiler cannot catch two of them being swapped.
        // Their order must match the parameter order of LoadingPresenter.adInfo exactly.
        presenter.adInfo(placementId, networkPlacementId, networkId, networkName, groupId, abFlag, loadPriority, playPriority, eCPM, currency, headerBidding, loadId, userId, adType, networkAdType, scene, pecpm, options, bidType, adSourceIndex, channelObject, Contast.CHANNEL);
    }

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("查找时间-显示界面：" + System.currentTimeMillis());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The splash ad helper is released here whether the screen ends by jumping to MainActivity
        // or to ErrorActivity.
        openAdsUtils.destroy();
    }

    /**
     * This returns true only when the active network uses Wi-Fi or cellular transport and also
     * reports the internet capability. For example, an Ethernet-only connection with internet
     * access still returns false.
     */
    private boolean isNetwork() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            Network activeNetwork = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
            if (networkCapabilities != null) {
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    if (hasInternetConnection(connectivityManager)) {
                        return true;

                    }
                }
            }
        }
        return false;
    }

    /**
     * The active network and its capabilities are looked up again rather than reused from
     * isNetwork. getNetworkCapabilities returning null counts as no connection.
     */
    public boolean hasInternetConnection(ConnectivityManager connectivityManager) {
        Network activeNetwork = connectivityManager.getActiveNetwork();
        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
        return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /**
     * The adult, personalised-ads and debug flags are set before startWithAppId is called with the
     * app id from system info. The listener attached afterwards only logs each network's init
     * stages under a fixed tag.
     */
    private void initAds(String appId) {
        WindMillAd.sharedAds().setAdult(true);
        WindMillAd.sharedAds().setPersonalizedAdvertisingOn(true);
        WindMillAd.sharedAds().setDebugEnable(false);
        WindMillAd.sharedAds().startWithAppId(this, appId);
        WindMillAd.sharedAds().setNetworkInitListener(new WMNetworkInitListener() {
            @Override
            public void onNetworkInitBefore(int index, Object o) {
                Log.d("Sigmob", "----------onNetworkInitBefore----------" + index + " ---initInstance--- " + o);
            }

            @Override
            public void onNetworkInitSuccess(int index) {
                Log.d("Sigmob", "----------onNetworkInitSuccess----------" + index);
            }

            @Override
            public void onNetworkInitFailed(int index, int errorCode, String message) {
                Log.d("Sigmob", "----------onNetworkInitFailed----------" + index + ":" + errorCode + ":" + message);
            }
        });
    }
}
