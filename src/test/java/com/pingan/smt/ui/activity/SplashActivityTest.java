/*
 * Launches SplashActivity under Robolectric with a LocalApiServer and configurable LaunchEndpoints
 * behind it. It walks through the launch routes the screen chooses: the privacy agreement dialog,
 * the protocol-update page, the counted-down splash ad, push entries, ad clicks, the launch lock
 * and duplicate launches. Preferences written by helpers such as returningUser set which route
 * applies. The IO scheduler is swapped for a trampoline so network replies are handled during
 * launch. Time is then advanced in 100 ms steps, so tasks posted for the 1 s mark and the
 * countdown run in order. Each test reads the outcome from dialogs, started intents, view
 * visibility and stored preferences.
 */
package com.pingan.smt.ui.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

import org.robolectric.RuntimeEnvironment;

import com.garneren.business.businessfingerprint.LockScreenService;
import com.garneren.businessoffline.util.PreferenceUtils;
import com.garneren.lib.hybrid.PascWebviewActivity;
import com.garneren.lib.net.ApiGenerator;
import com.pingan.smt.R;
import com.pingan.smt.ui.activity.privacy.PrivacyConst;
import com.pingan.smt.ui.activity.privacy.PrivacyPolicyUpdateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import localapi.LaunchEndpoints;
import localapi.LocalApiServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private String host;

    @Before
    public void setUp() throws Exception {
        // The server's base URL is kept so the ad-click test can find it in the web page's extras.
        host = LocalApiServer.start().url();
        // Clears values that earlier tests put into LaunchEndpoints, such as protocol versions and
        // splash ads.
        LaunchEndpoints.reset();
        // Network calls run at subscription, so their replies are queued before the 1 s step.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        // Restores RxJava's real schedulers so the trampoline does not leak into other test
        // classes.
        RxJavaPlugins.reset();
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /**
     * setup() runs create through resume; the idle then runs whatever the launch posted with no
     * delay.
     */
    private static SplashActivity launch(Intent intent) {
        SplashActivity a = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return a;
    }

    /** Lets ms of main-thread time pass, running tasks as they fall due. */
    private static void later(long ms) {
        // Advances in 100 ms slices so each due task runs at its own time; a value that is not a
        // multiple of 100 rounds up, e.g. 150 runs two slices, 200 ms.
        for (long t = 0; t < ms; t += 100) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static SharedPreferences prefs(String file) {
        // Mode 0 is Context.MODE_PRIVATE.
        return RuntimeEnvironment.getApplication().getSharedPreferences(file, 0);
    }

    /** Seen the guide, agreed to the server's current versions. */
    private static void returningUser() {
        // first_open false marks the guide as seen, so agreeing later leads to MainActivity
        // instead of WelcomeGuideActivity.
        prefs("welcomePage").edit().putBoolean("first_open", false).commit();
        // Both stored versions are set to 1; a test that raises a server version above this
        // triggers the update route.
        prefs(PrivacyConst.SP_FILE_DEFAULT).edit().putInt(SplashActivity.PRIVACY_PROTOCAL_VERSION, 1)
                .putInt(SplashActivity.SERVICE_PROTOCAL_VERSION, 1).commit();
    }

    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Null when the activity started nothing, so tests can assert that no screen followed.
     */
    private static String nextName(Activity a) {
        Intent i = next(a);
        return i == null ? null : i.getComponent().getClassName();
    }

    private static void tapDialog(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void firstLaunchShowsPrivacyAgreement() {
        SplashActivity a = launch(launcher());
        // At 900 ms no dialog exists yet; it must appear exactly at the 1 s step.
        later(900);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        later(100);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        tapDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals(WelcomeGuideActivity.class.getName(), nextName(a));
        assertTrue(a.isFinishing());
        // Agreeing stores authorized_key and clears the update flag.
        assertTrue(prefs(PrivacyConst.SP_FILE_DEFAULT).getBoolean("authorized_key", false));
        assertFalse(prefs(PrivacyConst.SP_FILE_DEFAULT).getBoolean(SplashActivity.HAS_PROTOCAL_UPDATE, true));

        // A second launch still shows the agreement, because the first run stopped at the guide
        // and first_open was never cleared; refusing closes the screen without starting another.
        SplashActivity b = launch(launcher());
        later(1000);
        tapDialog(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(b.isFinishing());
        assertNull(next(b));
    }

    @Test
    public void withdrawnPrivacyShowsAgreementAgain() {
        returningUser();
        // The withdraw flag alone brings the agreement back for a user who has seen the guide and
        // holds current versions.
        prefs(PrivacyConst.SP_FILE_DEFAULT).edit().putBoolean(PreferenceUtils.WITHDRAW_PRIVACY_PROTOCAL, true).commit();
        SplashActivity a = launch(launcher());
        later(1000);
        tapDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals(MainActivity.class.getName(), nextName(a));
        // Agreeing again clears the withdraw flag.
        assertFalse(prefs(PrivacyConst.SP_FILE_DEFAULT).getBoolean(PreferenceUtils.WITHDRAW_PRIVACY_PROTOCAL, true));
    }

    @Test
    public void newerProtocolOpensUpdatePageUntilAgreed() {
        returningUser();
        // Privacy version 2 on the server against a stored 1 means a newer protocol.
        LaunchEndpoints.protocolVersions.put(SplashActivity.PROTOCAL_TYPE_PRIVACY, 2);
        SplashActivity a = launch(launcher());
        SharedPreferences sp = prefs(PrivacyConst.SP_FILE_DEFAULT);
        // The check already ran during launch, because of the trampoline: the new privacy version
        // is stored, the service version stays 1 and the update flag is set.
        assertEquals(2, sp.getInt(SplashActivity.PRIVACY_PROTOCAL_VERSION, 0));
        assertEquals(1, sp.getInt(SplashActivity.SERVICE_PROTOCAL_VERSION, 0));
        assertTrue(sp.getBoolean(SplashActivity.HAS_PROTOCAL_UPDATE, false));
        later(1000);
        assertEquals(PrivacyPolicyUpdateActivity.class.getName(), nextName(a));
        assertTrue(a.isFinishing());

        PrivacyPolicyUpdateActivity u = Robolectric.buildActivity(PrivacyPolicyUpdateActivity.class).setup().get();
        // Agreeing on the update page goes to MainActivity and clears the flag.
        u.findViewById(R.id.btn_agree).performClick();
        assertEquals(MainActivity.class.getName(), nextName(u));
        assertFalse(sp.getBoolean(SplashActivity.HAS_PROTOCAL_UPDATE, true));

        // Equal versions now: straight on to the splash ad.
        SplashActivity b = launch(launcher());
        later(1000);
        assertNull(next(b));
        assertEquals(View.VISIBLE, b.findViewById(R.id.splash_skip_btn).getVisibility());
    }

    @Test
    public void storedUpdateFlagOpensUpdatePageWhenCheckFails() {
        returningUser();
        prefs(PrivacyConst.SP_FILE_DEFAULT).edit().putBoolean(SplashActivity.HAS_PROTOCAL_UPDATE, true).commit();
        // Port 1 on the loopback address refuses connections, so the version check fails and only
        // the stored flag decides the route.
        ApiGenerator.setBaseUrl("http://127.0.0.1:1/");
        SplashActivity a = launch(launcher());
        later(1000);
        assertEquals(PrivacyPolicyUpdateActivity.class.getName(), nextName(a));
    }

    @Test
    public void normalLaunchCountsDownThenOpensMain() {
        returningUser();
        SplashActivity a = launch(launcher());
        later(1000);
        Button skip = a.findViewById(R.id.splash_skip_btn);
        // At 1 s the ad image is shown and the skip button reads 3, then 2 a second later.
        assertEquals(View.VISIBLE, a.findViewById(R.id.advert_bg_img).getVisibility());
        assertEquals("跳过 3", skip.getText().toString());
        later(1000);
        assertEquals("跳过 2", skip.getText().toString());
        assertNull(next(a));
        // Two more seconds, 4 s after launch, end the countdown and open MainActivity with an
        // empty push message extra.
        later(2000);
        Intent main = next(a);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("", main.getStringExtra("JPhusMsg"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void pushLaunchSkipOpensMainAtOnceAndAdWithoutTargetHidesDetail() {
        returningUser();
        // The first splash ad has no target link (third element null), which hides the detail
        // page.
        LaunchEndpoints.splashAds.set(0, new String[]{"无链接", "ads/splash.png", null});
        Intent push = new Intent("cn.jiguang.msg").putExtra("messageType", "news");
        // A push entry still runs while the app's task exists.
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class, push);
        // Marked as not task root before setup; unlike a second launcher tap, a push intent is
        // still handled.
        shadowOf(c.get()).setIsTaskRoot(false);
        SplashActivity a = c.setup().get();
        later(1000);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.splash_detail_page).getVisibility());
        // Skip opens MainActivity at once without waiting for the countdown, carrying the push's
        // messageType as the JPhusMsg extra.
        a.findViewById(R.id.splash_skip_btn).performClick();
        Intent main = next(a);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("news", main.getStringExtra("JPhusMsg"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void adClickOpensMainThenTargetAndRecordsIt() {
        returningUser();
        SplashActivity a = launch(launcher());
        later(1000);
        View detail = a.findViewById(R.id.splash_detail_page);
        assertEquals(View.VISIBLE, detail.getVisibility());
        detail.performClick();
        Intent web = next(a); // the most recent first
        assertEquals("com.garneren.lib.hybrid.PascWebviewActivity", web.getComponent().getClassName());
        // The second read returns the earlier intent, MainActivity, because the first read
        // consumed the web page intent.
        assertEquals(MainActivity.class.getName(), nextName(a));
        // The detail URL is built from the server's host plus the ad's relative path.
        assertTrue(web.getExtras().toString().contains(host + "ads/detail.html"));
        // The click is recorded under the Statistics tag with the event name and the ad's label.
        assertTrue(ShadowLog.getLogsForTag("Statistics").stream()
                .anyMatch(l -> l.msg.contains("ad_full_click") && l.msg.contains("label=智慧城市")));
        assertTrue(a.isFinishing());
    }

    @Test
    public void launchLockOnKeepsMainClosed() {
        returningUser();
        prefs(LockScreenService.SP_FILE).edit().putBoolean(LockScreenService.KEY_LAUNCH_LOCK, true).commit();
        SplashActivity a = launch(launcher());
        // Four seconds covers the full countdown; with the lock on, the screen finishes and no
        // MainActivity is started.
        later(4000);
        assertNull(next(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void secondLauncherTapFinishesAtOnce() {
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class, launcher());
        // A launcher intent on a screen that is not task root finishes during create, and no
        // agreement dialog follows at the 1 s mark.
        shadowOf(c.get()).setIsTaskRoot(false);
        c.create();
        assertTrue(c.get().isFinishing());
        later(1000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
