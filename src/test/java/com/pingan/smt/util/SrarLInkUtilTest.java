/*
 * Checks SrarLInkUtil under Robolectric. test() arms a delayed check that finishes a resumed ad
 * player activity but leaves a SrarLInkActivity open, and cancelTest() drops that pending check.
 * getAllViews lists an activity's views. Time moves only by idling the main looper, so no test
 * waits in real time.
 */
package com.pingan.smt.util;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.smt.ui.activity.SrarLInkActivity;
import com.sigmob.sdk.base.common.PortraitAdActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SrarLInkUtilTest {

    @After
    public void tearDown() {
        // Drops any check a test left pending, so it cannot fire during a later test.
        SrarLInkUtil.cancelTest();
    }

    private static void wait(int seconds) {
        // Advances the paused main looper's clock by the given seconds and runs each task that
        // falls due within that span.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static Activity adPlayerInFront() {
        // setup() drives the activity through create, start and resume, so the ad player is the
        // resumed activity when test() runs.
        return Robolectric.buildActivity(PortraitAdActivity.class).setup().get();
    }

    @Test
    public void watchdogKeepsOnePendingCheckAndFinishesAdPlayerAfter60s() {
        Activity player = adPlayerInFront();
        SrarLInkUtil.test();
        wait(30);
        // Re-arming at 30 s: a check still pending from the first call would fire by 60 s and fail
        // the assertion at 61 s. Finishing by 90 s shows the delay counts from the second call.
        SrarLInkUtil.test();
        wait(31);
        assertFalse(player.isFinishing());
        wait(29);
        assertTrue(player.isFinishing());
    }

    @Test
    public void cancelTestRemovesPendingCheck() {
        Activity player = adPlayerInFront();
        SrarLInkUtil.test();
        SrarLInkUtil.cancelTest();
        wait(61);
        assertFalse(player.isFinishing());
    }

    @Test
    public void watchdogNeverFinishesSrarLInkActivity() {
        Activity screen = Robolectric.buildActivity(SrarLInkActivity.class).setup().get();
        SrarLInkUtil.test();
        wait(61);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void getAllViewsWalksTreeDepthFirst() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout a = new FrameLayout(activity);
        LinearLayout b = new LinearLayout(activity);
        TextView c = new TextView(activity);
        TextView d = new TextView(activity);
        b.addView(c);
        a.addView(b);
        a.addView(d);
        activity.setContentView(a);
        // The list is in preorder from the content view: a parent comes before its children, and c
        // comes before its parent's sibling d. The window's own decor views are not part of the
        // expected list.
        assertEquals(Arrays.<View>asList(a, b, c, d), new SrarLInkUtil().getAllViews(activity));
    }
}
