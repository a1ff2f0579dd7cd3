/*
 * Tests the module's BaseActivity through a small subclass that records its callbacks. The first
 * test expects views to be set up before intent extras are delivered, a new intent to deliver
 * extras again, and a recreated screen to start over with the newer extras. The second test
 * expects an empty bundle when there are no extras, and a touch outside the search field to hide
 * the keyboard.
 */
package com.garneren.business.push.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pingan.smt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInputMethodManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushBaseActivityTest {
    /** A module screen: the app's main layout plus a search field added in initView. */
    public static class MessageScreen extends BaseActivity {
        final List<String> calls = new ArrayList<>();
        Bundle extras;
        EditText search;

        protected int initLayout() {
            return R.layout.activity_main;
        }

        protected void initView() {
            // The cast below assumes the title's parent in activity_main is a FrameLayout.
            TextView title = findViewById(R.id.main_title);
            calls.add("initView:" + title.getText());
            search = new EditText(this);
            // Views made in code have no id, so one is generated for hideSoftByEditViewIds to
            // return.
            search.setId(View.generateViewId());
            ((FrameLayout) title.getParent()).addView(search, new FrameLayout.LayoutParams(200, 60));
        }

        protected void initData(Bundle extras) {
            // Calls getString directly, so a null bundle would throw here; the second test relies
            // on getting an empty one.
            calls.add("initData:" + extras.getString("messageType"));
            this.extras = extras;
        }

        public View[] filterViewByIds() {
            return new View[]{search};
        }

        public int[] hideSoftByEditViewIds() {
            return new int[]{search.getId()};
        }
    }

    private static Intent intent(String type) {
        return new Intent().putExtra("messageType", type);
    }

    @Test
    public void layoutViewThenExtrasOnCreateNewIntentAndRestart() {
        ActivityController<MessageScreen> c = Robolectric.buildActivity(MessageScreen.class, intent("notice")).setup();
        assertEquals("[initView:智慧城市, initData:notice]", c.get().calls.toString());

        c.newIntent(intent("activity"));
        // Index 2 because the two setup calls come first, and newIntent adds only an initData
        // call.
        assertEquals("initData:activity", c.get().calls.get(2));

        c.recreate();
        // The recreated instance has a fresh calls list and is expected to receive the extras of
        // the new intent rather than the first one.
        assertEquals("[initView:智慧城市, initData:activity]", c.get().calls.toString());
    }

    @Test
    public void noExtrasGiveAnEmptyBundleAndATouchOutsideTheFieldHidesTheKeyboard() {
        MessageScreen screen = Robolectric.buildActivity(MessageScreen.class).setup().get();
        assertTrue(screen.extras.isEmpty()); // no extras: an empty bundle
        screen.search.requestFocus();
        shadowOf(screen).setCurrentFocus(screen.search); // Robolectric reports focus only through its shadow
        InputMethodManager imm = (InputMethodManager) screen.getSystemService(Context.INPUT_METHOD_SERVICE);
        ShadowInputMethodManager shadowImm = shadowOf(imm);
        imm.showSoftInput(screen.search, 0);

        int[] at = new int[2];
        screen.search.getLocationOnScreen(at);
        // The field is 200 by 60, so a point 10 pixels in from its corner is inside it and the
        // keyboard stays up.
        screen.dispatchTouchEvent(down(at[0] + 10, at[1] + 10));
        assertTrue(shadowImm.isSoftInputVisible());

        // 300 pixels away is past both its width and its height, so this touch lands outside the
        // field.
        screen.dispatchTouchEvent(down(at[0] + 300, at[1] + 300));
        assertFalse(shadowImm.isSoftInputVisible());
    }

    private static MotionEvent down(float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
    }
}
