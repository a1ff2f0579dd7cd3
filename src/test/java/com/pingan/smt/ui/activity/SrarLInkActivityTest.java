/*
 * Exercises SrarLInkActivity's four ad buttons under Robolectric: splash in its own activity,
 * reward video in PortraitAdActivity, interstitial over the content view, and banner in
 * adContainer. Listener messages go to System.out, so setUp redirects it into a buffer that tests
 * search, and tearDown restores it. tearDown also resets the SrarLInkUtil statics that tests
 * change, so failures forced in one test don't carry into the next. Started screens are reached by
 * reading the next started intent and building that activity with it. The reward tests also track
 * the 60-second watchdog through the main looper's last scheduled task time and check which
 * activity TheApplication reports as current.
 */
package com.pingan.smt.ui.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pingan.smt.R;
import com.pingan.smt.TheApplication;
import com.pingan.smt.util.SrarLInkUtil;
import com.sigmob.sdk.base.common.PortraitAdActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SrarLInkActivityTest {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final PrintStream stdout = System.out;
    private ActivityController<SrarLInkActivity> screen;
    private SrarLInkActivity activity;

    @Before
    public void setUp() {
        // Autoflush makes each println reach the buffer at once, so checks made right after an
        // action see it.
        System.setOut(new PrintStream(out, true));
        screen = Robolectric.buildActivity(SrarLInkActivity.class).setup();
        activity = screen.get();
    }

    @After
    public void tearDown() {
        System.setOut(stdout);
        // Tests blank these ids to force load failures; resetting them here stops one test's
        // failure from reaching the next.
        SrarLInkUtil.splashId = "YOUR_SPLASH_ID";
        SrarLInkUtil.rewardVideoId = "YOUR_REWARD_VIDEO_ID";
        SrarLInkUtil.adSdkReward = null;
        SrarLInkUtil.cancelTest();
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Asserts that the screen started an activity of the given type, then builds that activity
     * from the same intent so it receives its extras.
     */
    private <T extends Activity> ActivityController<T> opened(Class<T> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * Ad views mark their close control with the tag starlink_close; null means no ad view is
     * present under root.
     */
    private static View closeOf(View root) {
        return root.findViewWithTag("starlink_close");
    }

    private SrarLInkSplashActivity openSplash() {
        activity.findViewById(R.id.btn_1).performClick();
        SrarLInkSplashActivity splash = opened(SrarLInkSplashActivity.class).get();
        idle();
        return splash;
    }

    @Test
    public void splashShowsInSplashLayoutAndClosingFinishes() {
        SrarLInkSplashActivity splash = openSplash();
        View close = closeOf(splash.findViewById(R.id.splash_layout));
        assertNotNull(close);
        assertFalse(splash.isFinishing());
        close.performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashLoadFailureFinishes() {
        SrarLInkUtil.splashId = "";
        SrarLInkSplashActivity splash = openSplash();
        // With an empty splash id nothing is added to the splash layout and the splash activity
        // finishes on its own.
        assertNull(closeOf(splash.findViewById(R.id.splash_layout)));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void rewardPlaysInAdPlayerWatchedAndEndsBackOnScreen() {
        activity.findViewById(R.id.btn_2).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        idle();
        assertFalse(loading.isShowing());
        // Pausing the screen mirrors leaving it for the player, so current-activity tracking
        // switches to the player.
        screen.pause();
        ActivityController<PortraitAdActivity> player = opened(PortraitAdActivity.class);
        assertSame(player.get(), TheApplication.getInstance().getCurrentActivity().get());
        // play start armed the 60-second watchdog
        long left = shadowOf(getMainLooper()).getLastScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
        assertTrue(left > 59_000 && left <= 60_000);

        // Five seconds of looper time play the simulated video to its end: the player finishes and
        // the closed message is printed.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(player.get().isFinishing());
        assertTrue(out.toString().contains("onAdClosed() 激励视频广告关闭"));
        // play end cancelled the watchdog
        assertEquals(Duration.ZERO, shadowOf(getMainLooper()).getLastScheduledTaskTime());
        // Resuming the screen and destroying the player make the screen current again, and the
        // screen is not finished.
        screen.resume();
        player.pause().stop().destroy();
        assertSame(activity, TheApplication.getInstance().getCurrentActivity().get());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void rewardClosedEarlyLeavesTheNextScreenOpen() {
        activity.findViewById(R.id.btn_2).performClick();
        idle();
        screen.pause();
        ActivityController<PortraitAdActivity> player = opened(PortraitAdActivity.class);
        // Closing the player early must leave no pending task that later finishes the new current
        // screen.
        closeOf(player.get().getWindow().getDecorView()).performClick();
        player.pause().stop().destroy();
        Activity next = Robolectric.buildActivity(TestActivity.class).setup().get();
        // 61 s passes the 60-second watchdog; TestActivity, now current, must still be open.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertFalse(next.isFinishing());
    }

    @Test
    public void rewardLoadErrorDismissesDialogAndTellsListener() {
        // An empty reward id makes the load fail: the loading dialog is dismissed, no player
        // starts, and the listener still prints the closed message.
        SrarLInkUtil.rewardVideoId = "";
        activity.findViewById(R.id.btn_2).performClick();
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(out.toString().contains("onAdClosed() 激励视频广告关闭"));
    }

    @Test
    public void interstitialLoadsShowsAndCloses() {
        activity.findViewById(R.id.btn_3).performClick();
        idle();
        assertEquals("加载成功", ShadowToast.getTextOfLatestToast());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The interstitial is added to the activity's content view; clicking its close control
        // removes it, so no tagged view remains.
        View close = closeOf(content);
        assertNotNull(close);
        close.performClick();
        assertNull(closeOf(content));
    }

    @Test
    public void bannerShowsInAdContainer() {
        activity.findViewById(R.id.btn_4).performClick();
        idle();
        assertEquals("加载成功", ShadowToast.getTextOfLatestToast());
        // The banner is the container's first child, and its first child is a TextView holding the
        // banner title.
        ViewGroup banner = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.adContainer)).getChildAt(0);
        assertEquals("StarLink 横幅广告", ((TextView) banner.getChildAt(0)).getText().toString());
    }

    @Test
    public void bannerLoadErrorToastsSdkMessage() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the banner load fails; the SDK's message is shown as a toast and
        // nothing is added to the container.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.findViewById(R.id.btn_4).performClick();
        idle();
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.adContainer)).getChildCount());
    }
}
