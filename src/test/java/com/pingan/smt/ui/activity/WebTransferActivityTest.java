/*
 * Robolectric tests for WebTransferActivity as a launcher of the hybrid container
 * PascWebviewActivity, and for bridge handlers that the container answers. transfer builds the
 * launcher from alternating key/value extras, and container takes the intent it started and builds
 * the container from it. send calls a bridge handler with a callback id, drains the main looper,
 * and parses the reply stored under that id as JSON. tearDown clears the user token and releases
 * the audio player, because both are held outside any single activity and would otherwise carry
 * into the next test.
 */
package com.pingan.smt.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garneren.lib.base.AppProxy;
import com.garneren.lib.hybrid.PascWebviewActivity;
import com.google.gson.JsonObject;
import com.google.gson.Gson;
import com.pingan.smt.R;
import com.pingan.smt.behavior.web.PlayAudioCommand;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** WebTransferActivity opening the web container, and the page's web events through the container's bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebTransferActivityTest {
    private static final String PAGE = "http://127.0.0.1/h5/index.html";

    @After
    public void tearDown() {
        // Without this, the token set by one test would leak into later ones.
        AppProxy.getInstance().getUserManager().setToken(null);
        PlayAudioCommand.releasePlayer();
    }

    /** Starts WebTransferActivity with the extras; returns it, with the container it started (or null) as its tag. */
    private WebTransferActivity transfer(String... extras) {
        Intent intent = new Intent();
        // Extras are read in pairs, key at the even index and value at the next one; an odd count
        // throws ArrayIndexOutOfBoundsException, and no arguments give an empty intent.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(WebTransferActivity.class, intent).setup().get();
    }

    private PascWebviewActivity container(WebTransferActivity transfer) {
        Intent started = shadowOf(transfer).getNextStartedActivity();
        // Fails here unless the launcher started the hybrid container.
        assertEquals(PascWebviewActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(PascWebviewActivity.class, started).setup().get();
    }

    /** The page sends data to the bridge handler and gets the JSON reply. */
    private JsonObject send(PascWebviewActivity page, String handler, String data) {
        // "cb" is the callback id; the reply is fetched back under the same id.
        page.callHandler(handler, data, "cb");
        // Replies arrive through the main looper, so it must be drained before the reply is read.
        shadowOf(Looper.getMainLooper()).idle();
        return new Gson().fromJson(page.getPageReply("cb"), JsonObject.class);
    }

    @Test
    public void opensPageWithTokenTitleAndHiddenTitleBar() {
        AppProxy.getInstance().getUserManager().setToken("tk-42");
        // The "{token}" placeholder is replaced with the user's token, so "?token={token}" becomes
        // "?token=tk-42"; needToolbar "false" hides the title bar.
        WebTransferActivity transfer = transfer("key_url", PAGE + "?token={token}", "toolbarTitle", "办事指南", "needToolbar", "false");
        // The launcher finishes itself right after starting the container.
        assertTrue(transfer.isFinishing());
        PascWebviewActivity page = container(transfer);
        assertEquals(PAGE + "?token=tk-42", page.mWebviewFragment.mWebView.getUrl());
        assertEquals("办事指南", ((TextView) page.findViewById(R.id.hybrid_title)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.hybrid_title_bar).getVisibility());
    }

    @Test
    public void plainUrlExtraOpensWithTitleBar() {
        // The "url" extra works like "key_url"; without needToolbar the title bar stays visible.
        PascWebviewActivity page = container(transfer("url", PAGE));
        assertEquals(PAGE, page.mWebviewFragment.mWebView.getUrl());
        assertEquals(View.VISIBLE, page.findViewById(R.id.hybrid_title_bar).getVisibility());
    }

    @Test
    public void noOrBlankUrlFinishesAndOpensNothing() {
        // Covers both a missing URL and a whitespace-only URL; each must finish without starting
        // anything.
        for (WebTransferActivity transfer : new WebTransferActivity[]{transfer(), transfer("key_url", "  ")}) {
            assertTrue(transfer.isFinishing());
            assertNull(shadowOf(transfer).getNextStartedActivity());
        }
    }

    @Test
    public void logEventIsRecordedAndAnswered() {
        PascWebviewActivity page = container(transfer("url", PAGE));
        JsonObject reply = send(page, "PASC.app.webEvent", "{\"eventId\":\"home_banner_click\",\"label\":\"banner\",\"map\":{\"pos\":\"1\"}}");
        assertEquals(0, reply.get("code").getAsInt());
        assertEquals("success", reply.get("message").getAsString());
        // An event without a map is logged with empty params, as asserted below.
        send(page, "PASC.app.webEvent", "{\"eventId\":\"tab_click\",\"label\":\"tab\"}");
        // The joined log is also passed as the failure message so a mismatch shows what was
        // recorded.
        String log = ShadowLog.getLogsForTag("Statistics").toString();
        assertTrue(log, log.contains("event home_banner_click label=banner category=app params={pos=1}"));
        assertTrue(log, log.contains("event tab_click label=tab category=app params={}"));
    }

    @Test
    public void playAudioPlaysAndCloseAudioReleases() {
        String audio = "http://127.0.0.1/a.mp3";
        // Registers media info for the URL so ShadowMediaPlayer can prepare it, with a duration of
        // 3200 ms and no preparation delay; without it the shadow player has no data for that
        // source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(3200, 0));
        PascWebviewActivity page = container(transfer("url", PAGE));
        JsonObject reply = send(page, "PASC.app.webEvent", "{\"eventId\":\"PlayAudio\",\"url\":\"" + audio + "\"}");
        assertEquals(0, reply.get("code").getAsInt());
        assertEquals("开始播放", reply.get("message").getAsString());
        // The reply's duration comes from the registered media info, not from a real file.
        assertEquals(3200, reply.getAsJsonObject("data").get("duration").getAsInt());
        assertTrue(PlayAudioCommand.isPlaying());

        reply = send(page, "PASC.app.webEvent", "{\"eventId\":\"CloseAudio\"}");
        assertEquals(0, reply.get("code").getAsInt());
        assertEquals("音频已关闭", reply.get("message").getAsString());
        assertFalse(PlayAudioCommand.isPlaying());
    }

    @Test
    public void playAudioWithoutUrlIsRefused() {
        // An empty audio URL is refused with code -1 and nothing starts playing.
        JsonObject reply = send(container(transfer("url", PAGE)), "PASC.app.webEvent", "{\"eventId\":\"PlayAudio\",\"url\":\"\"}");
        assertEquals(-1, reply.get("code").getAsInt());
        assertEquals("音频 URL 不能为空", reply.get("message").getAsString());
        assertFalse(PlayAudioCommand.isPlaying());
    }

    @Test
    public void faceHandlerRunsFromThePage() {
        PascWebviewActivity page = container(transfer("url", PAGE));
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is swapped for a buffer to capture what the handler prints, and the finally
        // block restores it even if callHandler throws.
        System.setOut(new PrintStream(printed, true));
        try {
            // There is no idle here, so the handler has to print during callHandler itself for the
            // buffer to capture it.
            page.callHandler("PASC.app.faceVerify", "{}", "face");
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("人脸核验"));
    }
}
