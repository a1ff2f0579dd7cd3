/*
 * Robolectric tests that build each screen and then check either the URL its WebView last loaded
 * or the activity it started. The ThreadWebActivity test launches through the static start helper
 * and replays the recorded intent into a new controller. It then pushes entries onto the shadow
 * WebView's history to check that back steps through the pages before the activity finishes.
 */
package com.pingan.smt.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.garneren.lib.net.ApiGenerator;
import com.pingan.smt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import localapi.LocalApiServer;

@RunWith(RobolectricTestRunner.class)
public class TestAndWebScreensTest {

    @Test
    public void gotoButtonOpensMainActivity() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        // The button is read as the first child of the content root, so this depends on the
        // activity putting the button there directly.
        Button go = (Button) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("goto", go.getText().toString());
        go.performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void testWebLoadsItsPage() {
        TestWebActivity activity = Robolectric.buildActivity(TestWebActivity.class).setup().get();
        WebView web = activity.findViewById(R.id.webView);
        assertEquals("http://www.baidu.com", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void threadWebLoadsTheGivenUrlAndBackWalksThePageHistory() throws Exception {
        // The page URL is built on the local server's base address, so it is an address the
        // WebView can actually load in the test.
        String page = LocalApiServer.start().url() + "oil/today.html";
        MainActivity caller = Robolectric.buildActivity(MainActivity.class).setup().get();
        ThreadWebActivity.start(caller, page);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        // Replaying the intent recorded from the caller means ThreadWebActivity reads exactly the
        // extras that start() put in.
        ActivityController<ThreadWebActivity> c = Robolectric.buildActivity(ThreadWebActivity.class, intent).setup();
        WebView web = c.get().findViewById(R.id.webView);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // The activity appends its own marker to the WebView's default user agent, so only the
        // suffix is checked.
        assertTrue(web.getSettings().getUserAgentString().endsWith(" CCBSDK/2.2.0"));

        // the page finishes, then the person follows a link in it
        shadowOf(web).pushEntryToHistory(page);
        // Two history entries: the first back press should go back to page and keep the activity
        // open, and the second, with nothing earlier, should finish it.
        shadowOf(web).pushEntryToHistory(ApiGenerator.getBaseUrl() + "oil/detail.html");
        c.get().onBackPressed();
        assertEquals(page, web.getUrl());
        assertFalse(c.get().isFinishing());
        c.get().onBackPressed();
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void threadWebWithoutUrlLoadsItsFixedPage() {
        // Built with no intent extras, so there is no URL to load and the activity falls back to
        // its fixed address.
        ThreadWebActivity activity = Robolectric.buildActivity(ThreadWebActivity.class).setup().get();
        WebView web = activity.findViewById(R.id.webView);
        assertEquals("https://mwz.autohome.com.cn/YouJia/today-oil-price.html?refpage=pazh",
                shadowOf(web).getLastLoadedUrl());
    }
}
