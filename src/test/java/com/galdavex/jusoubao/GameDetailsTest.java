/*
 * Drives GameDetailsActivity, the full-screen WebView host for a game page. Each test builds the
 * activity from an intent carrying the page url, game id, orientation and an ad probability. It
 * then calls the page's "android" JavaScript bridge by reflection, as the page's script would.
 * Results are read from the shadow WebView's last evaluated script, from toasts and dialogs, and
 * from the records and ad infos that the test server stores.
 */
package com.galdavex.jusoubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;
import android.webkit.WebView;

import com.galdavex.jusoubao.bean.SystemInfoBean;
import com.galdavex.jusoubao.ui.ErrorActivity;
import com.galdavex.jusoubao.ui.MainActivity;
import com.galdavex.jusoubao.ui.dialog.LoadingDialog;
import com.galdavex.jusoubao.ui.fragment.picture.GameDetailsActivity;
import com.galdavex.jusoubao.ui.tools.MyApp;
import com.galdavex.jusoubao.utils.EquipmentInfo;
import com.galdavex.jusoubao.utils.MotivateAdsUtils;
import com.galdavex.jusoubao.utils.SpUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import apiserver.ApiServer;

public class GameDetailsTest extends AppTestBase {
    /**
     * Every test game uses the same url, id and landscape screen; only the interstitial
     * probability varies, and tests use only 0 and 100 so the outcome does not depend on chance.
     */
    private ActivityController<GameDetailsActivity> game(int probability) {
        Intent intent = new Intent(app, GameDetailsActivity.class)
                .putExtra("url", "https://games.example/g7/index.html")
                .putExtra("gameId", "g7")
                .putExtra("gameScreen", "landscape")
                .putExtra("probability", probability);
        return Robolectric.buildActivity(GameDetailsActivity.class, intent).setup();
    }

    private static WebView webView(GameDetailsActivity activity) {
        return activity.findViewById(R.id.webView);
    }

    /** Calls the page's "android" bridge as the page's script would. */
    private static void bridge(GameDetailsActivity activity, String method, String... args) throws Exception {
        Object bridge = shadowOf(webView(activity)).getJavascriptInterface("android");
        // Every argument is passed as a String, so the bridge must have a method with exactly
        // args.length String parameters. For example, ("showRewardAd", "coins") looks up
        // showRewardAd(String).
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        Method call = bridge.getClass().getMethod(method, types);
        // Lets the call through even when the bridge object's class is not public to this package,
        // which would otherwise make invoke throw IllegalAccessException.
        call.setAccessible(true);
        call.invoke(bridge, (Object[]) args);
    }

    @Test
    public void gameLoadsFullScreenAndRecordsItsTime() {
        loggedIn();
        // Counted first so the wait below can tell a record added by this activity from those of
        // earlier activities.
        int before = server.records.size();
        ActivityController<GameDetailsActivity> controller = game(0);
        GameDetailsActivity activity = controller.get();
        assertEquals("https://games.example/g7/index.html", shadowOf(webView(activity)).getLastLoadedUrl());
        assertNotNull(shadowOf(webView(activity)).getJavascriptInterface("android"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // Waits for both the server's record and the activity's recordsId, since the record is
        // looked up by that id on the next line.
        waitFor(() -> server.records.size() > before && ReflectionHelpers.getField(activity, "recordsId") != null);
        Map<String, String> record = server.records.get(ReflectionHelpers.<String>getField(activity, "recordsId"));
        assertEquals("g7", record.get("gameId"));
        // Only paused and stopped, not destroyed; the test expects the record to be marked closed
        // by then.
        controller.pause().stop();
        waitFor(() -> record.get("closed").equals("true"));
    }

    @Test
    public void rewardAdEndsInOnRewardSuccess() throws Exception {
        startApp();
        int stored = server.adInfos.size();
        GameDetailsActivity activity = game(0).get();
        bridge(activity, "showRewardAd");
        // The loading dialog is already up because the stub WMAd posts its load result to the main
        // looper and never answers inside loadAd.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        // The stub shows a reward video as shown, rewarded, then closed in one posted task, after
        // which the page's onRewardSuccess is evaluated and the ad info is stored.
        waitFor(() -> "javascript:onRewardSuccess()".equals(shadowOf(webView(activity)).getLastEvaluatedJavascript())
                && server.adInfos.size() > stored);
        assertEquals("reward-1003", server.adInfos.get(stored).get("placementId"));
        assertEquals("游戏", server.adInfos.get(stored).get("scene"));
    }

    @Test
    public void rewardFailuresReachThePageEscaped() throws Exception {
        startApp();
        GameDetailsActivity activity = game(0).get();
        // The activity's ad listener is taken from its motivateAdsUtils field, so a close can be
        // fired directly without any ad being loaded.
        MotivateAdsUtils.MotivateAds listener = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "motivateAdsUtils"), "motivateAds");
        bridge(activity, "showRewardAd", "coins");
        // A close with no reward before it is expected to reach the page as error code '0'.
        listener.onVideoAdClosed(null);
        assertEquals("javascript:onRewardAdLoadError('0','点击退出');", shadowOf(webView(activity)).getLastEvaluatedJavascript());
        // An empty rewardedVideoAd makes the stub WMAd fail the load with NO_PLACEMENT (2) and the
        // message "placement id isn't set".
        MyApp.systemInfoBean = new Gson().fromJson("{\"data\":{\"ad\":{\"rewardedVideoAd\":\"\"}}}", SystemInfoBean.class);
        // The two-argument form of showRewardAd; together with the calls above, the bridge is
        // exercised with zero, one and two String arguments.
        bridge(activity, "showRewardAd", "coins", "10");
        waitFor(() -> shadowOf(webView(activity)).getLastEvaluatedJavascript().contains("isn\\'t set"));
        // The apostrophe reaches the page as \' so the single-quoted JavaScript string literal
        // stays intact.
        assertEquals("javascript:onRewardAdLoadError('2','placement id isn\\'t set');", shadowOf(webView(activity)).getLastEvaluatedJavascript());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void interstitialFollowsTheProbability() throws Exception {
        startApp();
        int stored = server.adInfos.size();
        // With probability 0, no interstitial is requested, so after settling no ad info has been
        // added.
        bridge(game(0).get(), "showInterstitialAd");
        settle();
        assertEquals(stored, server.adInfos.size());
        bridge(game(100).get(), "showInterstitialAd");
        waitFor(() -> server.adInfos.size() > stored);
        assertEquals("interstitial-1002", server.adInfos.get(stored).get("placementId"));
        // A token the server never issued; the only expectation is that the loading dialog is
        // dismissed again.
        SpUtils.putString(app, "TOKEN", "not-issued");
        bridge(game(100).get(), "showInterstitialAd");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void bridgeShowsToastsAndOpensTheBrowser() throws Exception {
        GameDetailsActivity activity = game(0).get();
        bridge(activity, "showNativeAd");
        assertEquals("showNativeAd", ShadowToast.getTextOfLatestToast());
        bridge(activity, "detoryNativeAd");
        assertEquals("detoryNativeAd", ShadowToast.getTextOfLatestToast());
        bridge(activity, "browse", "https://example.org/");
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/", view.getDataString());
        // From here, Robolectric's startActivity throws ActivityNotFoundException when no activity
        // resolves the intent. The test expects the bridge to turn that into the "url地址异常" toast
        // rather than crash.
        shadowOf(app).checkActivities(true);
        bridge(activity, "browse", "https://example.org/");
        assertEquals("url地址异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownTokenIsReplaced() {
        SpUtils.putString(app, "TOKEN", "not-issued");
        game(0);
        // The activity is expected to swap the unissued token for a fresh, non-empty one.
        waitFor(() -> !SpUtils.getString(app, "TOKEN").equals("not-issued"));
        assertNotEquals("", SpUtils.getString(app, "TOKEN"));
    }

    @Test
    public void blockedDeviceClosesEveryActivityForErrorActivity() throws IOException {
        // A second server, given this device's UUID in its set; the test name treats the device as
        // blocked there. System property api.url points the app at it.
        ApiServer blocking = new ApiServer(0, Collections.singleton(EquipmentInfo.getUUID()));
        System.setProperty("api.url", blocking.url());
        SpUtils.putString(app, "TOKEN", blocking.login(EquipmentInfo.getUUID()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GameDetailsActivity activity = game(0).get();
        waitFor(activity::isFinishing);
        // The server is stopped only after the game activity has finished, so the blocked answer
        // has already arrived.
        blocking.stop();
        // MainActivity, started before the game, is also finishing, so the block closes every open
        // activity, not just the caller.
        assertTrue(main.isFinishing());
        assertEquals(ErrorActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
