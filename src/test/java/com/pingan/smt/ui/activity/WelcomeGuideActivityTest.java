/*
 * A single Robolectric test walks the welcome guide. It checks five pages with matching dots, that
 * tapping a dot moves both the pager and the selection, and that the last page hides the dots. It
 * then checks that tapping the last page stores first_open=false, starts MainActivity and
 * finishes. Finally it checks that a new SplashActivity shows no alert dialog within a second.
 */
package com.pingan.smt.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.pingan.smt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WelcomeGuideActivityTest {

    @Test
    public void fivePagesWithDotsAndLastPageEntersMain() {
        WelcomeGuideActivity a = Robolectric.buildActivity(WelcomeGuideActivity.class).setup().get();
        ViewPager vp = a.findViewById(R.id.vp_guide);
        ViewGroup dots = a.findViewById(R.id.ll);
        assertEquals(5, vp.getAdapter().getCount());
        assertEquals(5, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isSelected());

        // Tapping dot 2 moves the pager to page 2 and moves the selected state off dot 0.
        dots.getChildAt(2).performClick();
        assertEquals(2, vp.getCurrentItem());
        assertTrue(dots.getChildAt(2).isSelected());
        assertFalse(dots.getChildAt(0).isSelected());

        dots.getChildAt(4).performClick();
        assertEquals(4, vp.getCurrentItem());
        assertEquals(View.GONE, dots.getVisibility());
        View last = null;
        // The pager's child order need not match page positions, so the last page is found as the
        // child that has a click listener.
        for (int i = 0; i < vp.getChildCount(); i++) {
            if (vp.getChildAt(i).hasOnClickListeners()) last = vp.getChildAt(i);
        }
        last.performClick();
        // The default is true, so reading false proves the click wrote the flag.
        assertFalse(a.getSharedPreferences("welcomePage", 0).getBoolean("first_open", true));
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());

        // The next launch skips the privacy agreement.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Advances the main looper's clock by 1000 ms so the splash screen's delayed work runs;
        // the flag written above is still stored, and no dialog is expected.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
