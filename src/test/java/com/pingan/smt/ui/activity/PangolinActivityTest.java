/*
 * Drives PangolinActivity through its buttons under Robolectric and checks the ad flows it starts:
 * SDK initialisation, splash, reward video, banner and teardown on destroy. Each test starts from
 * an uninitialised PangleAdManager, because setUp clears the singleton by reflection before
 * building the screen. The shared helpers click a view and then drain the main looper, so posted
 * ad callbacks have run before the assertions. Results are read from view state, started intents,
 * shown dialogs and ShadowLog entries. The last three tests use PangleAdConfig.Builder,
 * AdLifecycleManager and SplashAdLoader directly, without the screen.
 */
package com.pingan.smt.ui.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.e;
import com.pingan.smt.R;
import com.pingan.smt.ads.PangleAdManager;
import com.pingan.smt.ads.callback.AdLoadCallback;
import com.pingan.smt.ads.config.PangleAdConfig;
import com.pingan.smt.ads.lifecycle.AdLifecycleManager;
import com.pingan.smt.ads.loader.SplashAdLoader;
import com.pingan.smt.ads.model.SplashConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PangolinActivityTest {
    private ActivityController<PangolinActivity> controller;
    private PangolinActivity activity;

    @Before
    public void setUp() throws Exception {
        // Without this reset, initialisation done in one test would stay for the next, and the
        // init test could pass without tapping anything.
        Field instance = PangleAdManager.class.getDeclaredField("instance"); // process-wide singleton
        instance.setAccessible(true);
        instance.set(null, null);
        controller = Robolectric.buildActivity(PangolinActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Clicks the view with that id inside the given root, then idles the main looper so work
     * posted by the click has run before the caller asserts.
     */
    private void tap(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Searches the activity's whole window, so it finds buttons wherever they sit in the layout.
     */
    private void tap(int id) {
        tap(activity.getWindow().getDecorView(), id);
    }

    /**
     * Collects the text of every TextView under v, depth first in child order; a TextView that is
     * also a ViewGroup contributes its own text before its children's.
     */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /**
     * True if any message logged under the tag contains the text; this relies on ShadowLog keeping
     * log calls made during the test.
     */
    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    /**
     * Shared end state for leaving the splash: the container is GONE, the next started intent
     * targets MainActivity, and the screen is finishing.
     */
    private void assertLeftForMain(ViewGroup splash) {
        assertEquals(View.GONE, splash.getVisibility());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void initButtonInitialisesSdkWithScreensConfig() {
        tap(R.id.btn_4);
        assertTrue(PangleAdManager.getInstance().isInitialized());
        // The whole config line is matched, so changing any default in the screen's PangleAdConfig
        // breaks this assertion.
        assertTrue(logged("TTAdSdk", "appId=YOUR_APP_ID, appName=示例应用, debug=true, mediation=true, "
                + "canUseAndroidId=false, canUseWifiState=true, limitPersonalAds=false"));
    }

    @Test
    public void splashShowsPlaceholderAndClosingOpensMain() {
        tap(R.id.btn_1);
        ViewGroup splash = activity.findViewById(R.id.splash_container);
        assertEquals(View.VISIBLE, splash.getVisibility());
        assertTrue(texts(splash).contains("开屏广告（占位）"));
        assertTrue(logged("PangolinActivity", "开屏展示"));
        // Closing the splash ad from inside its container leads to MainActivity.
        tap(splash, R.id.tt_ad_close);
        assertLeftForMain(splash);
    }

    @Test
    public void splashLoadErrorWithoutNetworkOpensMain() {
        ConnectivityManager cm = (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the splash load fails, and the test expects the same exit to
        // MainActivity with nothing added to the container.
        shadowOf(cm).setActiveNetworkInfo(null);
        tap(R.id.btn_1);
        ViewGroup splash = activity.findViewById(R.id.splash_container);
        assertEquals(0, splash.getChildCount());
        assertLeftForMain(splash);
    }

    @Test
    public void rewardVideoShowsWhenCachedAndPaysConfiguredRewardOnce() {
        tap(R.id.btn_2);
        Dialog video = ShadowDialog.getLatestDialog();
        assertTrue(video.isShowing());
        // Five seconds of main-looper time lets the simulated playback reach its reward callback,
        // which logs the configured 100-coin reward.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(logged("PangolinActivity", "发放奖励: 100 金币"));
        tap(video.getWindow().getDecorView(), R.id.tt_ad_close);
        assertFalse(video.isShowing());
        // A second tap after closing shows no new dialog: the count of shown dialogs stays at one,
        // and the reward is not paid again.
        tap(R.id.btn_2);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void bannerRendersIntoContainerAndDislikeEmptiesIt() {
        tap(R.id.btn_3);
        ViewGroup banner = activity.findViewById(R.id.banner_container);
        assertEquals(1, banner.getChildCount());
        assertTrue(texts(banner).contains("Banner 广告（占位）"));
        // The dislike action removes the banner view, leaving the container empty.
        tap(banner, R.id.tt_ad_dislike);
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void destroyingScreenDestroysTrackedAds() {
        tap(R.id.btn_2); // binds the screen's lifecycle manager
        // The reward dialog is closed first so the banner tap reaches the activity window.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tt_ad_close);
        tap(R.id.btn_3);
        ViewGroup banner = activity.findViewById(R.id.banner_container);
        assertEquals(1, banner.getChildCount());
        // Destroying the activity must remove the banner that was tracked while the screen was
        // alive.
        controller.destroy();
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void configBuilderRefusesEmptyAppId() {
        // The builder throws IllegalArgumentException both for an empty appId and for none at all.
        assertThrows(IllegalArgumentException.class, () -> new PangleAdConfig.Builder().appId("").build());
        assertThrows(IllegalArgumentException.class, () -> new PangleAdConfig.Builder().build());
    }

    @Test
    public void lifecycleManagerDestroysEveryTrackedAdOnceEvenWhenOneThrows() {
        AdLifecycleManager manager = new AdLifecycleManager();
        // Two counters, one for each ad that does not throw; the middle ad throws to show that one
        // failure does not stop the rest.
        int[] destroyed = new int[2];
        manager.trackAd(() -> destroyed[0]++);
        manager.trackAd(() -> {
            throw new IllegalStateException("boom");
        });
        manager.trackAd(() -> destroyed[1]++);
        // A null owner is passed because these calls only test the teardown loop; the second call
        // checks that ads already destroyed are not destroyed again, so each counter ends at 1.
        manager.onDestroy(null);
        manager.onDestroy(null);
        assertArrayEquals(new int[]{1, 1}, destroyed);
    }

    @Test
    public void splashLoaderWithoutActivityOrContainerReportsErrorAndLoadsNothing() {
        List<String> results = new ArrayList<>();
        AdLoadCallback<e> callback = new AdLoadCallback<e>() {
            @Override
            public void onSuccess(e ad) {
                results.add("loaded");
            }

            @Override
            public void onError(int code, String msg) {
                results.add(code + " " + msg);
            }
        };
        SplashConfig config = new SplashConfig.Builder().build();
        FrameLayout container = new FrameLayout(activity);
        // Null activity, then null container: each must report -1 with the expected message
        // through onError.
        new SplashAdLoader().loadSplashAd(null, container, config, callback);
        new SplashAdLoader().loadSplashAd(activity, null, config, callback);
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("-1 参数不能为空", "-1 参数不能为空"), results);
        assertEquals(0, container.getChildCount());
        // No loadSplashAd entry under the SDK tag shows that the loader stopped before any SDK
        // request.
        assertFalse(logged("TTAdSdk", "loadSplashAd"));
    }
}
