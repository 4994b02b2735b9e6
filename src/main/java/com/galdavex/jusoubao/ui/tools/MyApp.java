/*
 * Sets up process-wide state when the app starts and keeps it in static fields that other screens
 * read. onCreate creates the presenter first and sets Instance next, then installs a crash
 * reporter, starts analytics, asks for the OAID, swaps the framework Instrumentation for a proxy
 * and registers lifecycle observers. The presenter answers through the AppView callbacks below. An
 * openApp answer supplies recordsId, which closeApp sends back later. When the process goes to the
 * background, two timers start: one restarts the activity stack after 30 minutes, the other asks
 * for a splash ad after 30 seconds. Returning to the foreground cancels both. The splash path runs
 * from the timer to getAdGrouping, then openAds, play and UploadAdinfo.
 */
package com.galdavex.jusoubao.ui.tools;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.galdavex.jusoubao.R;
import com.galdavex.jusoubao.bean.ResultBean;
import com.galdavex.jusoubao.bean.ResultBean2;
import com.galdavex.jusoubao.bean.SystemInfoBean;
import com.galdavex.jusoubao.bean.UserInfoBean;
import com.galdavex.jusoubao.contants.Contast;
import com.galdavex.jusoubao.presenter.AppPresenter;
import com.galdavex.jusoubao.ui.LoadingActivity;
import com.galdavex.jusoubao.utils.OpenAdsUtils;
import com.galdavex.jusoubao.view.InstrumentationProxy;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.splash.IWMSplashEyeAd;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The presenter gets this object both as context and as view, so each request it sends ends in one
 * of the AppView callbacks here, or in fail.
 */
public class MyApp extends Application implements  AppPresenter . AppView {
    /**
     * Stays null until the asynchronous callback in getOAID delivers a value.
     */
    public static String OAID;
    /**
     * It is private and only assigned here, so isDebug() returns false.
     */
    private boolean isDebug = false;
    private static MyApp Instance;
    private AppPresenter presenter;
    /**
     * Its last element is treated as the current activity, by the crash report and by
     * getAdGrouping. The relaunch timer finishes every element.
     */
    public static ArrayList<Activity> activityList;
    public static String mDviceToken = "";
    /**
     * The splash timer needs either of these two beans to be set, and getAdGrouping needs both of
     * them with their data.
     */
    public static UserInfoBean userInfoBean;
    public static SystemInfoBean systemInfoBean;
    public static OpenAdsUtils openAdsUtils;
    public static int motivateNum = 0;
    public static int motivateSum = 0;
    public static float mScreenWidth;
    public static float mScreenHeight;
    /**
     * It is null until the first openApp answer, so a closeApp sent before then carries null.
     */
    public static String recordsId;
    public static ArrayList<String> showFetchShellIDs;
    /**
     * Both timers are replaced on every ON_STOP and cancelled on ON_START.
     */
    private CountDownTimer relaunchTimer;
    private CountDownTimer splashAdTimer;
    /**
     * Counted down when the crash report's upload is answered or a request fails.
     */
    private volatile CountDownLatch uploaded = new CountDownLatch(1);


    @Override
    public void onCreate() {
        super.onCreate();
        // The presenter must exist before uploadException, because a crash during the later steps
        // reaches handler, and handler calls presenter.
        presenter=new AppPresenter(this,this);
        activityList =new ArrayList<>();
        // It is set before getOAID and getScreenSize, which read the static Instance instead of
        // this.
        Instance = this;
        uploadException();
        initGlide();
        UMConfigure();
        initAliyunDevice();
        getOAID();
        hookStartActivity();
        FrontAndBackend();
        AppDestroy();
        getScreenSize();
    }




    /**
     * It returns null if called before onCreate has run.
     */
    public static synchronized MyApp getInstance() {
        return Instance;
    }


    public boolean isDebug() {
        return isDebug;
    }


    /**
     * It looks up the platform dimension by name. getIdentifier returns 0 when the name is
     * missing, so the result is then 0 px. It needs onCreate to have run, or Instance is null.
     */
    public static int getStatusBarHeight() {
        int result = 0;
        int resourceId = Instance.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = Instance.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    private void UMConfigure() {
        // It runs on a new thread, so onCreate does not wait for the SDK to start. The policy
        // grant is submitted before init is called.
        new Thread(new Runnable() {
            public void run() {
                UMConfigure.submitPolicyGrantResult(MyApp.this, true);
                UMConfigure.init(MyApp.this, getResources().getString(R.string.um_appkey), Contast.CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, null);
                UMConfigure.preInit(MyApp.this, getResources().getString(R.string.um_appkey), Contast.CHANNEL);
            }
        }).start();
    }


    private void initGlide() {



    }


    /**
     * It reads the static ActivityThread instance through reflection and takes its
     * Instrumentation. It then writes back an InstrumentationProxy that wraps the original, so
     * later activity launches pass through the proxy. If the class or a field is missing or access
     * is denied, the trace is printed and the original stays in place.
     */
    public static void hookStartActivity() {
        try {
            Class<?> atClass = Class.forName("android.app.ActivityThread");
            Field currentActivityThreadField = atClass.getDeclaredField("sCurrentActivityThread");
            currentActivityThreadField.setAccessible(true);
            Object activityThread = currentActivityThreadField.get(null);
            Field instrumentationField = atClass.getDeclaredField("mInstrumentation");
            instrumentationField.setAccessible(true);
            Instrumentation instrumentation = (Instrumentation) instrumentationField.get(activityThread);
            instrumentationField.set(activityThread, new InstrumentationProxy(instrumentation));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    public static void getOAID() {
        // The value comes back through a listener, so OAID may still be null right after this
        // returns.
        UMConfigure.getOaid(Instance, new OnGetOaidListener() {
            @Override
            public void onGetOaid(String oaid) {
                OAID = oaid;
                System.out.println("OAID:" + OAID);
            }
        });

    }


    private void uploadException() {
        // Replaces the process-wide default handler. The previous one is kept and called after
        // the report, and it ends the process.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread thread, Throwable throwable) {
                // The report holds one line for the message and one "At:" line per frame. A
                // NullPointerException with no message begins "Error: null", because a null
                // message is concatenated as "null".
                String msg = "Error: " + throwable.getMessage() + "\n";
                for (StackTraceElement stack : throwable.getStackTrace()) {
                    msg += "At: " + stack.toString() + "\n";
                }
                Message message = new Message();
                message.what = 1;
                message.obj = msg;
                // A fresh latch for each crash keeps the countdown of an earlier upload from
                // letting this one skip its wait.
                uploaded = new CountDownLatch(1);
                // Posts to the main-thread handler with what=1. The upload then runs on that
                // thread and not on the crashing one. A crash on the main thread has ended its
                // looper, so there the upload runs at once.
                if (thread == Looper.getMainLooper().getThread()) {
                    handler.handleMessage(message);
                } else {
                    handler.sendMessage(message);
                }
                try {
                    // Waits up to 10 s for the upload before the process ends.
                    uploaded.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // It hands over only after the upload has been answered or the 10 s wait has run
                // out.
                if (defaultHandler != null) {
                    defaultHandler.uncaughtException(thread, throwable);
                }
            }
        });
    }


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                try {
                    // The version code is sent with the report. If the lookup throws, no upload is
                    // sent and the crashing thread waits the full 10 s.
                    PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
                    // Adds the last activity's class name to the trace. An empty list adds an empty
                    // name.
                    presenter.upLoadUserErrorLogs((String) msg.obj+"\n"+(activityList.isEmpty() ? "" : activityList.get(activityList.size()-1).getLocalClassName()), "ERROR", pi.versionCode + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    };


    private void FrontAndBackend() {
        // The process lifecycle sends ON_START when the first activity starts. It sends ON_STOP
        // after the last one stops and a short delay has passed.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_START) {
                    Log.e("TAG123123", "回到前台");
                    // Cancelling here means that coming back within 30 s stops the splash request,
                    // and coming back within 30 minutes stops the relaunch.
                    if (relaunchTimer != null) {
                        relaunchTimer.cancel();
                    }
                    if (splashAdTimer != null) {
                        splashAdTimer.cancel();
                    }
                    // The answer arrives in openApp(ResultBean), which stores the new recordsId.
                    presenter.openApp();
                } else if (event == Lifecycle.Event.ON_STOP) {
                    Log.e("TAG123123", "转到后台");
                    // Both timers run on their own. Their onTick bodies are empty and only
                    // onFinish acts.
                    startRelaunchTimer();
                    startSplashAdTimer();
                    //用户转到后台上传结算
                    presenter.closeApp(recordsId);
                }
            }
        });
    }


    private void startRelaunchTimer() {
        // 1,800,000 ms is 30 minutes, ticking once a second.
        relaunchTimer = new CountDownTimer(1800000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }


            @Override
            public void onFinish() {
                // It is called before the stack is rebuilt, but only activities are finished here.
                // The process keeps running.
                MobclickAgent.onKillProcess(Instance);//友盟统计
                for (Activity activity : activityList) {
                    activity.finish();
                }
                Intent intent =new Intent(Instance,LoadingActivity.class);
                // NEW_TASK is needed because the start comes from the Application context and not
                // from an activity. CLEAR_TOP brings LoadingActivity to the top.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }.start();
    }


    private void startSplashAdTimer() {
        // 30,000 ms is 30 s.
        splashAdTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Passes if either bean is set. getAdGrouping checks both before it opens the ad.
                if (systemInfoBean != null || userInfoBean != null) {
                    // A new OpenAdsUtils is stored in the static field each time. getAdGrouping
                    // uses that same field once the grouping answer arrives.
                    openAdsUtils = new OpenAdsUtils();
                    openAdsUtils.setAdsListener(new OpenAdsUtils.AdsListener() {
                        @Override
                        public void onSplashAdSuccessPresent(AdInfo adInfo) {
                            UploadAdinfo(adInfo);
                        }

                        @Override
                        public void onSplashAdSuccessLoad(String result) {
                            // Playback starts only after the ad has loaded. Presenting it then
                            // reports the ad's details through UploadAdinfo.
                            openAdsUtils.play();
                        }

                        @Override
                        public void onSplashAdFailToLoad(WindMillError error, String result) {

                        }

                        @Override
                        public void onSplashAdClicked(AdInfo adInfo) {

                        }

                        @Override
                        public void onSplashClosed(AdInfo adInfo, IWMSplashEyeAd splashEyeAd) {

                        }
                    });
                    // The answer arrives in getAdGrouping(ResultBean2) below.
                    presenter.getAdGrouping(getPackageName(),Contast.CHANNEL,"2");
                }

            }
        }.start();
    }

    @Override
    public void adInfo(ResultBean resultBean) {

    }

    @Override
    public void openApp(ResultBean resultBean) {
        // A null result keeps the earlier recordsId.
        if (resultBean!=null){
            recordsId=resultBean.getData();
        }

    }

    @Override
    public void closeApp(ResultBean resultBean) {

    }

    public static void getScreenSize() {
        WindowManager windowManager = (WindowManager) MyApp.getInstance().getSystemService(WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // The pixel sizes are stored as floats, so a 1080 x 2340 display gives 1080.0f and
        // 2340.0f.
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        mScreenWidth = outMetrics.widthPixels;
        mScreenHeight = outMetrics.heightPixels;


    }
    @Override
    public void getAdGrouping(ResultBean2 resultBean2) {
        Activity activity =null;
        // The loop only keeps the last element, so it acts like get(size - 1). An empty list
        // leaves activity null, and no ad is opened.
        for (int i=0;i<activityList.size();i++){
            if (i==activityList.size()-1){
                activity= activityList.get(i);
            }
        }
        // openAdsUtils was set by the splash timer before it sent the grouping request. The
        // grouping is passed on as its toString text.
        if (activity!=null&&systemInfoBean!=null&&userInfoBean!=null){
            openAdsUtils.openAds(activity, systemInfoBean.getData().getAd().getSplashAd(),
                    userInfoBean.getData().getId(),
                    resultBean2.getData().getGrouping().toString());
        }

    }







    public void AppDestroy() {
        // Only the destroyed callback does anything. The other callbacks are empty.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                Log.d("AppDestroy", "Activity destroyed: " + activity.getLocalClassName());
                // getLocalClassName drops the application package, so this matches only the
                // MainActivity under that package's ui subpackage. Its destruction sends closeApp,
                // just as going to the background does.
                if (activity.getLocalClassName().equals("ui.MainActivity")) {
                    presenter.closeApp(recordsId);
                }
            }
        });
    }




    /**
     * It turns every AdInfo field into a string for presenter.adInfo. Object fields that are null
     * become "". Numbers are appended to "", so a network id of 5 becomes "5". Header bidding
     * becomes "1" or "0". Options and the channel object use toString.
     */
    private void UploadAdinfo(AdInfo adInfo){
        String placementId;
        if(adInfo.getPlacementId()==null){
            placementId="";
        }else {
            placementId=adInfo.getPlacementId();
        }
        String adsourceId;
        if(adInfo.getNetworkPlacementId()==null){
            adsourceId="";
        }else {
            adsourceId=adInfo.getNetworkPlacementId();
        }
        String adnetworkId=adInfo.getNetworkId()+"";
        String adnetworkName;
        if(adInfo.getNetworkName()==null){
            adnetworkName="";
        }else {
            adnetworkName=adInfo.getNetworkName();
        }

        String ublock;
        if(adInfo.getGroupId()==null){
            ublock="";
        }else {
            ublock=adInfo.getGroupId();
        }
        String abtestId=adInfo.getAbFlag()+"";
        String adsortId=adInfo.getLoadPriority()+"";
        String showadsortId=adInfo.getPlayPriority()+"";
        String adprice;
        if(adInfo.geteCPM()==null){
            adprice="";
        }else {
            adprice=adInfo.geteCPM();
        }
        String currency;
        if(adInfo.getCurrency()==null){
            currency="";
        }else {
            currency=adInfo.getCurrency();
        }
        String headerBidding;
        if(adInfo.isHeaderBidding()==true){
            headerBidding="1";
        }else {
            headerBidding="0";
        }
        String loadId;
        if(adInfo.getLoadId()==null){
            loadId="";
        }else {
            loadId=adInfo.getLoadId();
        }
        String userid;
        if(adInfo.getUserId()==null){
            userid="";
        }else {
            userid=adInfo.getUserId();
        }
        String adType=adInfo.getAdType()+"";
        String networdAdType=adInfo.getNetwork_adType()+"";
        String scene;
        if(adInfo.getScene()==null){
            scene="";
        }else {
            scene=adInfo.getScene();
        }
        String pecpm;
        if(adInfo.getPecpm()==null){
            pecpm="";
        }else {
            pecpm=adInfo.getPecpm();
        }
        String options;
        if(adInfo.getOptions()==null){
            options="";
        }else {
            options=adInfo.getOptions().toString();
        }
        String bidType=adInfo.getBidType()+"";
        String adSourceIndex=adInfo.getAdSourceIndex()+"";
        String channelObject;
        if(adInfo.getChannelObject()==null){
            channelObject="";
        }else {
            channelObject=adInfo.getChannelObject().toString();
        }
        // The 22 arguments are all strings and are matched by position. A swapped pair would still
        // compile, so their order must follow the presenter's parameters. The channel goes last.
        presenter.adInfo(placementId,adsourceId,adnetworkId,adnetworkName,
                ublock,abtestId,adsortId,showadsortId,adprice,currency,headerBidding,loadId,userid,adType,networdAdType,
                scene,pecpm,options,bidType,adSourceIndex,channelObject,Contast.CHANNEL);
    }

    private void initAliyunDevice() {



    }




    @Override
    public void upLoadUserErrorLogs(ResultBean resultBean) {
        // This answer releases the crashing thread that waits in uploadException.
        uploaded.countDown();
    }

    @Override
    public void fail(int code, String error) {
        // Any call to fail counts the latch down, whatever request it reports. A failure that
        // arrives during a crash wait also ends the wait.
        uploaded.countDown();
    }
}
