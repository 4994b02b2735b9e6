/*
 * Tests the start chain that runs from LoadingActivity. It covers the network check and the token
 * (new, saved or renewed), system info and user info, the ad grouping, and the splash ad. It also
 * covers how each failure ends the chain: MainActivity after the splash, ErrorActivity for a
 * blocked device, or nothing at all for empty or unknown answers. Most tests launch through
 * launch(), which waits until LoadingActivity finishes, and then read the next started activity.
 */
package com.galdavex.jusoubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.galdavex.jusoubao.bean.UserInfoBean;
import com.galdavex.jusoubao.presenter.LoadingPresenter;
import com.galdavex.jusoubao.ui.ErrorActivity;
import com.galdavex.jusoubao.ui.LoadingActivity;
import com.galdavex.jusoubao.ui.MainActivity;
import com.galdavex.jusoubao.ui.dialog.AgreementDialog;
import com.galdavex.jusoubao.ui.tools.MyApp;
import com.galdavex.jusoubao.utils.EquipmentInfo;
import com.galdavex.jusoubao.utils.OpenAdsUtils;
import com.galdavex.jusoubao.utils.SpUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import apiserver.ApiServer;

public class StartupTest extends AppTestBase {
    /**
     * Waits until LoadingActivity finishes itself, which happens once the chain has started its
     * next activity.
     */
    private LoadingActivity launch() {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, launcherIntent()).setup().get();
        waitFor(loading::isFinishing);
        return loading;
    }

    /**
     * Pops the next started activity from the shadow application's queue, so each call returns a
     * different start.
     */
    private String nextStarted() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void chainEndsInMainActivityAfterTheSplashAd() {
        online();
        int stored = server.adInfos.size();
        launch();
        assertEquals(MainActivity.class.getName(), nextStarted());
        // The queue is now empty, so MainActivity was the only activity started.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0, ShadowToast.shownToastCount());
        assertTrue(SpUtils.getString(app, "TOKEN").length() > 0);
        assertEquals("reward-1003", MyApp.systemInfoBean.getData().getAd().getRewardedVideoAd());
        // 3 and 10 come from the test server's system info, copied into MyApp by the chain.
        assertEquals(3, MyApp.motivateNum);
        assertEquals(10, MyApp.motivateSum);
        waitFor(() -> server.adInfos.size() > stored);
        Map<String, String> adInfo = server.adInfos.get(stored);
        assertEquals("splash-1001", adInfo.get("placementId"));
        assertEquals(MyApp.userInfoBean.getData().getId(), adInfo.get("userId"));
        // The options are compared through Map.toString, so grouping must be their first key.
        assertTrue(adInfo.get("options").startsWith("{grouping="));
    }

    @Test
    public void savedTokenStartsWithTheSelectedList() {
        online();
        String token = loggedIn();
        launch();
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertEquals(token, SpUtils.getString(app, "TOKEN"));
    }

    @Test
    public void expiredTokenIsRenewedAndTheChainGoesOn() {
        online();
        String expired = loggedIn();
        // A second login for the same device is expected to make the saved token expire, so the
        // chain must renew it and still reach MainActivity.
        server.login(EquipmentInfo.getUUID());
        launch();
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertNotEquals(expired, SpUtils.getString(app, "TOKEN"));
    }

    @Test
    public void blockedDeviceOpensErrorActivity() throws IOException {
        online();
        ApiServer blocking = new ApiServer(0, Collections.singleton(EquipmentInfo.getUUID()));
        System.setProperty("api.url", blocking.url());
        launch();
        blocking.stop();
        assertEquals(ErrorActivity.class.getName(), nextStarted());
    }

    @Test
    public void noNetworkShowsToastAndStillSends() {
        // online() is not called here, so the network check fails and the toast shows, yet the
        // login is still sent and stores a token.
        Robolectric.buildActivity(LoadingActivity.class, launcherIntent()).setup();
        assertTrue(ShadowToast.showedToast("网络未连接"));
        waitFor(() -> !SpUtils.getString(app, "TOKEN").isEmpty());
    }

    @Test
    public void emptyAnswersAndOtherCodesEndTheChain() throws IOException {
        ApiServer gone = new ApiServer(0, Collections.emptyList());
        // Stopped before use, so every request to its url fails.
        gone.stop();
        System.setProperty("api.url", gone.url());
        MyApp.systemInfoBean = null;
        MyApp.userInfoBean = null;
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, launcherIntent()).setup().get();
        settle();
        // The presenter callbacks are called directly with a null answer, a code-200 answer
        // without data, and an unknown code 4001. None of them may store data, start an activity
        // or finish LoadingActivity.
        loading.loadingInitialSystemInfo(null);
        loading.findUserInfo(new Gson().fromJson("{\"code\":200}", UserInfoBean.class));
        loading.getAdGrouping(null);
        loading.fail(4001, "other");
        settle();
        assertNull(MyApp.systemInfoBean);
        assertNull(MyApp.userInfoBean);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(loading.isFinishing());
    }

    @Test
    public void mainActivityStartsOnceWhenFailAndCloseBothFire() {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, launcherIntent()).setup().get();
        OpenAdsUtils.AdsListener listener = ReflectionHelpers.getField(ReflectionHelpers.getField(loading, "openAdsUtils"), "adsListener");
        listener.onSplashAdFailToLoad(null, "splash-1001");
        // Both splash outcomes fire for one ad; MainActivity must still be started only once.
        listener.onSplashClosed(null, null);
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void agreementShowsThePolicyUntilItsButton() {
        loggedIn();
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, launcherIntent()).setup().get();
        new LoadingPresenter(loading, loading).getAgreement(0);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AgreementDialog);
        AgreementDialog dialog = (AgreementDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.policy)).getText().toString().startsWith("隐私政策"));
        // The dialog cannot be dismissed by back or outside touch; only its agree button closes
        // it.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.agree).performClick();
        assertFalse(dialog.isShowing());
    }
}
