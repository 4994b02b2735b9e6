/*
 * Runs an H5 game in a full-screen WebView and exposes a JavaScript bridge named "android" so the
 * page can ask for ads. A bridge call shows the loading dialog and asks the presenter for an ad
 * grouping. The presenter's getAdGrouping callback then opens an interstitial (position 0) or a
 * rewarded video (any other position). Rewarded outcomes are sent back to the page through
 * evaluateJavascript calls to onRewardSuccess or onRewardAdLoadError. Every ad that starts playing
 * has its details sent to the presenter, and play time is bracketed by a start record in onStart
 * and an end record in onStop.
 */
package com.galdavex.jusoubao.ui.fragment.picture;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.galdavex.jusoubao.R;
import com.galdavex.jusoubao.bean.ResultBean;
import com.galdavex.jusoubao.bean.ResultBean2;
import com.galdavex.jusoubao.contants.Contast;
import com.galdavex.jusoubao.presenter.GameDetailsPresenter;
import com.galdavex.jusoubao.ui.ErrorActivity;
import com.galdavex.jusoubao.ui.dialog.LoadingDialog;
import com.galdavex.jusoubao.ui.tools.MyApp;
import com.galdavex.jusoubao.utils.EquipmentInfo;
import com.galdavex.jusoubao.utils.InsertAdsUtils;
import com.galdavex.jusoubao.utils.MotivateAdsUtils;
import com.galdavex.jusoubao.utils.SpUtils;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.reward.WMRewardInfo;

import java.util.Random;

/**
 * Implements GameDetailsView so the presenter can return record ids, tokens, ad groupings and
 * failures here; callbacks that touch the dialog or open ads wrap that work in runOnUiThread.
 */
public class GameDetailsActivity extends Activity implements GameDetailsPresenter.GameDetailsView {
    private WebView webView;
    private String url;
    private GameDetailsPresenter presenter;
    private String gameId;
    /**
     * Only the exact value "landscape" changes orientation (see initAttr); any other value keeps
     * the default.
     */
    private String gameScreen;
    /**
     * Filled by gameStartRecording from the presenter's response; onStop sends an end record only
     * after this is set.
     */
    private String recordsId;
    /**
     * 插屏广告
     */
    private InsertAdsUtils insertAdsUtils;
    /**
     * 激励广告
     */
    private MotivateAdsUtils motivateAdsUtils;
    /**
     * 广告加载中的等待框
     */
    private LoadingDialog dialog;
    /**
     * 激励广告已请求，尚未发放奖励
     */
    private boolean isPlay;
    /**
     * 概率
     */
    private int probability;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去除状态栏
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Window features must be requested before setContentView, which is why the no-title
        // request and fullscreen flags come first.
        setContentView(R.layout.activity_game_detais);
        //保持屏幕常亮
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Order matters: initView must find the WebView before initAction loads the page, and
        // initAttr creates the dialog that the ad listeners and bridge methods show and dismiss.
        initVar();
        initView();
        initAttr();
        initAction();
    }

    public void initVar() {
        presenter = new GameDetailsPresenter(this, this);
        insertAdsUtils = new InsertAdsUtils();
        motivateAdsUtils = new MotivateAdsUtils();
        url = getIntent().getStringExtra("url");
        gameId = getIntent().getStringExtra("gameId");
        gameScreen = getIntent().getStringExtra("gameScreen");
        // With the default of 0, showInterstitialAd never requests an ad, because nextInt(100)
        // never returns a value below 0.
        probability=getIntent().getIntExtra("probability",0);
    }

    public void initView() {
        webView = findViewById(R.id.webView);
    }


    public void initAttr() {
        dialog = new LoadingDialog(this);
        // Locks the activity to landscape only for the "landscape" extra; no branch sets portrait.
        if(gameScreen.equals("landscape")){
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }


    public void initAction() {
        setWebViewH5(url);
        // The interstitial listener only closes the loading dialog when loading succeeds or fails
        // and reports play start; all other interstitial events are ignored.
        insertAdsUtils.setInsertAds(new InsertAdsUtils.InsertAds() {
            @Override
            public void onInterstitialAdLoadSuccess(String placementId) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onInterstitialAdLoadError(WindMillError error, String placementId) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onInterstitialAdPlayStart(AdInfo info) {
                UploadAdinfo(info);

            }

            @Override
            public void onInterstitialAdPlayEnd(AdInfo info) {

            }

            @Override
            public void onInterstitialAdPlayError(WindMillError error, String placementId) {

            }

            @Override
            public void onInterstitialAdClicked(AdInfo info) {

            }

            @Override
            public void onInterstitialAdClosed(AdInfo info) {

            }
        });

        // The rewarded listener forwards load and play errors to the page, turning the numeric
        // error code into a string.
        motivateAdsUtils.setMotivateAds(new MotivateAdsUtils.MotivateAds() {
            @Override
            public void onVideoAdLoadSuccess(String placementId) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onVideoAdLoadError(WindMillError error, String placementId) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                onRewardAdLoadError(error.getErrorCode()+"",error.getMessage());
            }

            @Override
            public void onVideoAdClicked(AdInfo info) {

            }

            @Override
            public void onVideoAdPlayStart(AdInfo info) {

                UploadAdinfo(info);
            }

            @Override
            public void onVideoAdPlayEnd(AdInfo info) {

            }

            @Override
            public void onVideoAdPlayError(WindMillError error, String placementId) {
                onRewardAdLoadError(error.getErrorCode()+"",error.getMessage());
            }

            @Override
            public void onVideoAdClosed(AdInfo info) {
                // isPlay is still true here only if no reward was granted, so closing early
                // reports code "0" to the page; after onVideoRewarded clears it, closing sends
                // nothing.
                if (isPlay) {
                    onRewardAdLoadError("0", "点击退出");
                }
            }

            @Override
            public void onVideoRewarded(AdInfo info, WMRewardInfo rewardInfo) {
                // Success is sent to the page before isPlay is cleared, so a later onVideoAdClosed
                // does not also report an error.
                onRewardSuccess();
                isPlay=false;

            }
        });
    }


    private Object jsInterface=new Object(){
        @JavascriptInterface
        public void showInterstitialAd() {
            Random generator = new Random();
            // Example: with probability 30, temp falls in 0..99 and an ad is requested only for
            // 0..29, so 30 of the 100 possible values qualify.
            int temp = generator.nextInt(100);
            if (temp < probability) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.show();
                    }
                });
                // Position 0 makes getAdGrouping open an interstitial.
                presenter.getAdGrouping(getPackageName(),Contast.CHANNEL,"4",0);


            }
        }
        // The three showRewardAd overloads let the page call with two, one or no arguments. All of
        // them ignore the arguments and make the same request with position 1.
        @JavascriptInterface
        public void showRewardAd(String rewardName, String rewardAmount) {
            // Set before the request so that closing the video without a reward reports an error
            // to the page.
            isPlay=true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.show();
                }
            });

            presenter.getAdGrouping(getPackageName(),Contast.CHANNEL,"1",1);

        }

        @JavascriptInterface
        public void showRewardAd(String rewardName) {
            isPlay=true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.show();
                }
            });
            presenter.getAdGrouping(getPackageName(),Contast.CHANNEL,"1",1);

        }

        @JavascriptInterface
        public void showRewardAd() {
            isPlay=true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.show();
                }
            });

            presenter.getAdGrouping(getPackageName(),Contast.CHANNEL,"1",1);
        }
        @JavascriptInterface
        public void showNativeAd(){
            // Only shows a toast with the method name; no native ad is loaded.
            Toast.makeText(GameDetailsActivity.this,"showNativeAd",Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public void detoryNativeAd(){
            Toast.makeText(GameDetailsActivity.this,"detoryNativeAd",Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public void aliPay(String orderString){


        }
        @JavascriptInterface
        public void browse(String url) {
            try {
                // Opens the URL in whatever external activity handles ACTION_VIEW. Any exception
                // from parsing or starting it, such as no matching activity, becomes a toast
                // instead of a crash.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent); //启动浏览器
            }catch (Exception e){
                Toast.makeText(GameDetailsActivity.this,"url地址异常",Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * 加载H5界面
     */

    private void setWebViewH5(String loadURL) {
        //硬件加速
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        //是否有纵向滚动条
        webView.setVerticalScrollBarEnabled(false);
        //是否有横向滚动条
        webView.setHorizontalScrollBarEnabled(false);
        // Wide viewport plus overview mode zooms the page out to fit its content to the screen
        // width.
        WebSettings settings = webView.getSettings();
        settings.setLoadWithOverviewMode(true);
        //是否支持js
        settings.setJavaScriptEnabled(true);
        // 缓存模式
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(true);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        //允许 http 与 https 混合内容
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);
        // DOM storage lets the game keep data in localStorage and sessionStorage.
        settings.setDomStorageEnabled(true);
        // 缓存模式
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //向网页注入名为 android 的 JS 接口
        webView.addJavascriptInterface(jsInterface, "android");
        //设置不用系统浏览器打开,直接显示在当前Webview
        //点击链接后使用应用内置的WebView打开网页
        webView.setWebViewClient(new WebViewClient() {
            // Every link the page navigates to is loaded in this same WebView. Returning true
            // stops the system from handing it to another app, so the browse bridge method is the
            // only path shown here that opens an external app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // The page is loaded last, after the bridge and client are installed, so its first scripts
        // already see the android object.
        webView.loadUrl(loadURL);

    }

    private void onRewardAdLoadError(String errorCode, String errorMessage) {
        // Calls the page's global onRewardAdLoadError(code, message) with both values escaped. For
        // example, code 40001 and message It's yields onRewardAdLoadError('40001','It\'s').
        String callBackUrl = "javascript:onRewardAdLoadError('"+escapeJs(errorCode)+"','"+escapeJs(errorMessage)+"');";
        webView.evaluateJavascript(callBackUrl, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                System.out.println("----------------------111111111111111111");
            }
        });
    }

    /**
     * 转义字符串，使其可安全放入单引号 JS 字面量
     */
    private static String escapeJs(String value) {
        // A null value becomes the text null, which sits inside the quotes at the call site, so
        // the page receives the string "null".
        if (value == null) {
            return "null";
        }
        // Backslashes are escaped first; otherwise the backslashes added for quotes and newlines
        // would be doubled again.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    private void onRewardSuccess() {
        // Calls the page's global onRewardSuccess with no arguments; the result callback below
        // only logs.
        String callBackUrl = "javascript:onRewardSuccess()";
        webView.evaluateJavascript(callBackUrl, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                System.out.println("----------------------222222222222222222222");
            }
        });
    }

    @Override
    public void gameStartRecording(ResultBean bean) {
        // Keeps the id of the play record that was just started so onStop can close it.
        recordsId = bean.getData();

    }

    @Override
    public void gameEndRecord(ResultBean bean) {

    }
    @Override
    public void getSsss(ResultBean bean) {

    }
    @Override
    public void fail(int code, String msg) {
        // The dialog is dismissed for every failure code, including codes not handled below.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        // Codes 5003 and 5004 request a new token using the device UUID, manufacturer, model and
        // channel; the result arrives in userTokenSuccess.
        if (code == 5003 || code == 5004) {
            presenter.getToken(EquipmentInfo.getUUID(), Build.MANUFACTURER, Build.MODEL, Contast.CHANNEL);
        } else if (code == 5005) {
            // Code 5005 opens ErrorActivity and finishes every activity tracked in
            // MyApp.activityList, this one included.
            startActivity(new Intent(GameDetailsActivity.this, ErrorActivity.class));
            for (int i = 0; i < MyApp.activityList.size(); i++) {
                MyApp.activityList.get(i).finish();
            }

        }
    }
    @Override
    public void userTokenSuccess(ResultBean bean) {
        // Stores the refreshed token under the key "TOKEN" through SpUtils.
        SpUtils.putString(GameDetailsActivity.this, "TOKEN", bean.getData());
    }
    @Override
    public void getAdGrouping(ResultBean2 bean,int adPosition) {
        GameDetailsActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // adPosition is the value passed by the bridge: 0 from showInterstitialAd, 1 from
                // showRewardAd. Both branches need the system and user info beans; if either is
                // null, no ad is opened.
                if(adPosition==0){
                    if (MyApp.systemInfoBean!=null&&MyApp.userInfoBean!=null) {
                        insertAdsUtils.openAds(GameDetailsActivity.this,
                                MyApp.systemInfoBean.getData().getAd().getInterstitialAd(),
                                MyApp.userInfoBean.getData().getId(),
                                bean.getData().getGrouping().toString());

                    }
                }else{
                    if (MyApp.systemInfoBean!=null&&MyApp.userInfoBean!=null) {
                        motivateAdsUtils.openAds(GameDetailsActivity.this,
                                MyApp.systemInfoBean.getData().getAd().getRewardedVideoAd(),
                                MyApp.userInfoBean.getData().getId(),
                                "游戏",
                                bean.getData().getGrouping().toString());

                    }
                }
            }
        });
    }
    @Override
    protected void onStart() {
        super.onStart();
        if (gameId != null) {
            // Runs on each return to the foreground, so every visible stretch starts a new record
            // and replaces recordsId when the response arrives.
            presenter.gameStartRecording(gameId);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (recordsId != null) {
            // Ends the most recent record; if the start response has not arrived yet, no end
            // record is sent.
            presenter.gameEndRecord(recordsId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases both ad helpers and the WebView; each is checked for null first.
        if (insertAdsUtils != null) {
            insertAdsUtils.destroy();
        }
        if (motivateAdsUtils != null) {
            motivateAdsUtils.destroy();
        }
        if (webView != null) {
            webView.destroy();
        }

    }
    @Override
    public void adInfo(ResultBean bean) {

    }

    /**
     * Called on play start for both interstitial and rewarded ads. It flattens the AdInfo into
     * strings for the presenter: null strings become "", numbers are converted with ""+, and
     * options and channelObject use toString when present.
     */
    private void UploadAdinfo(AdInfo info){
        String placementId=info.getPlacementId();
        if(placementId==null){
            placementId="";
        }else {
            placementId=info.getPlacementId();
        }

        String networkPlacementId=info.getNetworkPlacementId();
        if(networkPlacementId==null){
            networkPlacementId="";
        }else {
            networkPlacementId=info.getNetworkPlacementId();
        }
        String networkId=""+info.getNetworkId();

        String networkName=info.getNetworkName();
        if(networkName==null){
            networkName="";
        }else {
            networkName=info.getNetworkName();
        }

        String groupId=info.getGroupId();
        if(groupId==null){
            groupId="";
        }else {
            groupId=info.getGroupId();
        }
        String abFlag=""+info.getAbFlag();
        String loadPriority=""+info.getLoadPriority();
        String playPriority=""+info.getPlayPriority();
        String eCPM=info.geteCPM();
        if(eCPM==null){
            eCPM="";
        }else {
            eCPM=info.geteCPM();
        }
        String currency=info.getCurrency();
        if(currency==null){
            currency="";
        }else {
            currency=info.getCurrency();
        }
        // The boolean is sent as "1" or "0".
        String headerBidding=info.isHeaderBidding()?"1":"0";
        String loadId=info.getLoadId();
        if(loadId==null){
            loadId="";
        }else {
            loadId=info.getLoadId();
        }
        String userId=info.getUserId();
        if(userId==null){
            userId="";
        }else {
            userId=info.getUserId();
        }
        String adType=""+info.getAdType();
        String networkAdType=""+info.getNetwork_adType();
        String scene=info.getScene();
        if(scene==null){
            scene="";
        }else {
            scene=info.getScene();
        }
        String pecpm=info.getPecpm();
        if(pecpm==null){
            pecpm="";
        }else {
            pecpm=info.getPecpm();
        }
        String options;
        if(info.getOptions()==null){
            options="";
        }else {
            options=info.getOptions().toString();
        }
        String bidType=""+info.getBidType();
        String adSourceIndex=""+info.getAdSourceIndex();
        String channelObject;
        if(info.getChannelObject()==null){
            channelObject="";
        }else {
            channelObject=info.getChannelObject().toString();
        }

        // Sends 21 ad fields plus the channel, all as Strings, so swapping two arguments would
        // still compile; the order must match presenter.adInfo exactly.
        presenter.adInfo(placementId,networkPlacementId,networkId,networkName,groupId,abFlag,loadPriority,playPriority,eCPM,currency,headerBidding,loadId,userId,adType,networkAdType,scene,pecpm,options,bidType,adSourceIndex,channelObject,Contast.CHANNEL);
    }
}
