/*
 * Opens the web container the way the app does and plays a page calling bridge handlers for
 * recording, choosing an image and a reward ad. Each call gets a callback id. The reply is read
 * back with getPageReply after the main looper has been idled. Device parts are supplied by
 * Robolectric shadows and by helpers here: a microphone shadow, registered gallery streams, an
 * installed camera and a generated photo. Static state that outlives a single test, meaning
 * FileProvider roots and router commands, is reset before each one.
 */
package com.pingan.smt.behavior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.garneren.lib.hybrid.PascHybrid;
import com.garneren.lib.hybrid.PascWebviewActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pingan.smt.R;
import com.pingan.smt.behavior.web.RecordAudioCommand;
import com.pingan.smt.behavior.web.StarLinkCommand;
import com.pingan.smt.behavior.web.WebEventRouter;
import com.pingan.smt.ui.activity.WebTransferActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;
import java.util.Random;

/** Record, choose image and StarLink reward, called by a page in the container that WebTransferActivity opens. */
@RunWith(RobolectricTestRunner.class)
public class DeviceHandlersPageTest {
    private static final String HOST = "http://127.0.0.1";
    /**
     * The bytes the Microphone shadow writes on start. A finished recording must reply with
     * exactly their Base64.
     */
    private static final byte[] MIC = "#!AMR\n voice".getBytes();
    private PascWebviewActivity page;
    /**
     * Counts bridge calls to build the ids cb1, cb2 and so on. JUnit makes a new instance for each
     * test, so numbering restarts at cb1.
     */
    private int calls;

    /** The host's microphone: writes what it "heard" to the recorder's output file when recording starts. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void start() {
            // super.start runs first so the shadow's recorder state advances as usual. Only then
            // is the file written, at the output path the code under test set.
            super.start();
            try (OutputStream out = new FileOutputStream(getOutputPath())) {
                out.write(MIC);
            } catch (IOException e) {
                // start cannot throw a checked exception, so the IOException is wrapped.
                throw new IllegalStateException(e);
            }
        }
    }

    @Before
    public void openPage() throws Exception {
        // FileProvider caches its roots statically, and each test has new app folders: forget them, attach anew
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Attaches a fresh FileProvider using the manifest's provider info for this authority, so
        // content URIs under it resolve in this test's folders.
        Robolectric.buildContentProvider(FileProvider.class).create(RuntimeEnvironment.getApplication()
                .getPackageManager().resolveContentProvider("com.pingan.smt.fileprovider", 0));
        // the router's commands are shared statics: start every test from fresh ones
        WebEventRouter.registerCommand(new RecordAudioCommand());
        WebEventRouter.registerCommand(new StarLinkCommand());
        // WebTransferActivity only forwards the url. Robolectric records the activity it starts
        // instead of launching it, so that intent is taken and built by hand as the page.
        WebTransferActivity transfer = Robolectric.buildActivity(WebTransferActivity.class,
                new Intent().putExtra("url", HOST + "/h5/index.html")).setup().get();
        page = Robolectric.buildActivity(PascWebviewActivity.class, shadowOf(transfer).getNextStartedActivity()).setup().get();
    }

    /** The page calls the bridge; returns the callback id of the call. */
    private String call(String handler, String data) {
        // Pre-increment makes the first id "cb1".
        String id = "cb" + ++calls;
        page.callHandler(handler, data, id);
        return id;
    }

    private JsonObject reply(String id) {
        // Replies may be posted to the main looper, so it is idled first.
        shadowOf(Looper.getMainLooper()).idle();
        String json = page.getPageReply(id);
        // Null while the page has not received a reply, which lets tests assert that nothing has
        // been sent yet.
        return json == null ? null : new Gson().fromJson(json, JsonObject.class);
    }

    private static void assertReply(JsonObject reply, int code, String message) {
        // The whole reply is the failure message, so a wrong code shows the full JSON.
        assertEquals(reply.toString(), code, reply.get("code").getAsInt());
        assertEquals(message, reply.get("message").getAsString());
    }

    /**
     * Permissions granted up front make the handler skip the system request.
     */
    private void grant(String... permissions) {
        shadowOf(page.getApplication()).grantPermissions(permissions);
    }

    /** The person answers "deny" to the system permission request. */
    private void denyRequest() {
        // Robolectric keeps the last requestPermissions call without showing a dialog. Answering
        // means calling the activity's callback directly, with the same request code and every
        // permission denied.
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
    }

    /**
     * Returns null once the latest dialog has been dismissed, so assertNull(dialog()) means
     * nothing is showing.
     */
    private static Dialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private static void tap(Dialog d, int id) {
        d.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private String record(String maxDuration) {
        // maxDuration goes as a string inside "map", so non-numeric values such as "abc" can reach
        // the handler.
        return call("PASC.app.webEvent", "{\"eventId\":\"Record\",\"map\":{\"maxDuration\":\"" + maxDuration + "\"}}");
    }

    private File recording() {
        // The recorder output is expected at this fixed name in the app's external files folder.
        return new File(page.getExternalFilesDir(null), "audiorecord.amr");
    }

    // ---- Record

    @Test
    @Config(shadows = Microphone.class)
    public void recordFinishSendsBase64AndAuthorisesThePath() {
        grant(Manifest.permission.RECORD_AUDIO);
        String id = record("5");
        Dialog d = dialog();
        // The limit text shows the requested maxDuration of 5 seconds.
        assertTrue(text(d, R.id.record_limit).contains("5 秒"));
        tap(d, R.id.record_start);
        tap(d, R.id.record_finish);
        JsonObject reply = reply(id);
        assertReply(reply, 0, "操作成功");
        assertEquals(Base64.encodeToString(MIC, Base64.NO_WRAP), reply.get("data").getAsString());
        // Besides replying, the handler must register the recording's path so that later page
        // loads of it are allowed.
        assertNotNull(PascHybrid.getInstance().authorizedFile(HOST + "//data://fh5ios.com" + recording().getAbsolutePath()));
        assertFalse(d.isShowing());
    }

    @Test
    @Config(shadows = Microphone.class)
    public void recordCancelDeletesTheFile() {
        grant(Manifest.permission.RECORD_AUDIO);
        String id = record("5");
        Dialog d = dialog();
        tap(d, R.id.record_start);
        // The file exists right after start only because the Microphone shadow writes it at that
        // moment.
        assertTrue(recording().exists());
        tap(d, R.id.record_cancel);
        // Cancel replies -3 and must also remove the partial recording.
        assertReply(reply(id), -3, "用户取消");
        assertFalse(recording().exists());
    }

    @Test
    public void recordRefusedShowsPermissionDialog() {
        // With no grant, the request goes to the system, and a denial must bring up the app's own
        // permission dialog.
        String id = record("5");
        denyRequest();
        Dialog d = dialog();
        assertEquals("录音权限", text(d, R.id.permission_title));
        tap(d, R.id.permission_close);
        assertReply(reply(id), -1, "请开启录音权限");
        assertNull(dialog());

        // A second round checks the other button, which must open this package's application
        // details settings.
        record("5");
        denyRequest();
        tap(dialog(), R.id.permission_button);
        Intent settings = shadowOf(page).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:com.pingan.smt"), settings.getData());
    }

    @Test
    public void recordWithoutMicrophoneOutputReportsFileNotCreated() {
        grant(Manifest.permission.RECORD_AUDIO);
        String id = record("5");
        tap(dialog(), R.id.record_start);
        assertReply(reply(id), -4, "录音文件创建失败");
    }

    @Test
    @Config(shadows = Microphone.class)
    public void maxDurationNotANumberKeepsFifteenSeconds() {
        grant(Manifest.permission.RECORD_AUDIO);
        // A first dialog with 5 seconds is opened and cancelled. The later "abc" dialog then shows
        // 15 seconds, proving the fallback is the default and not the last value used.
        record("5");
        tap(dialog(), R.id.record_cancel);
        record("abc");
        assertTrue(text(dialog(), R.id.record_limit).contains("15 秒"));
    }

    // ---- Choose image

    private String choose(String params) {
        return call("PASC.app.chooseImage", params);
    }

    private File temp() {
        // Chosen and compressed copies are written in this folder under the app's external
        // pictures directory.
        return new File(page.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "temp");
    }

    /**
     * size -1 skips the exact length check for results whose size varies. The reported size must
     * still equal the file on disk, and the returned path must be authorised.
     */
    private static void assertImage(JsonObject reply, String prefix, long size) {
        assertReply(reply, 0, "成功");
        JsonObject file = reply.getAsJsonObject("data").getAsJsonArray("tempFiles").get(0).getAsJsonObject();
        String path = file.get("path").getAsString();
        assertTrue(path, path.startsWith(HOST + "/data://fh5ios.com" + prefix));
        File local = new File(path.substring((HOST + "/data://fh5ios.com").length()));
        assertEquals(local.length(), file.get("size").getAsLong());
        if (size >= 0) assertEquals(size, local.length());
        assertNotNull(PascHybrid.getInstance().authorizedFile(path));
    }

    @Test
    public void albumPickCopiesTheImage() {
        grant(Manifest.permission.READ_MEDIA_IMAGES);
        String id = choose("{\"count\":1,\"sourceType\":[\"album\"]}");
        // Robolectric records the started picker instead of running it. The handler must ask for
        // ACTION_PICK limited to images.
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // 5000 zero bytes stand behind the picked URI. The copy must keep exactly that length, so
        // an album pick is copied unchanged.
        byte[] image = new byte[5000];
        shadowOf(page.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(image));
        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertImage(reply(id), temp().getAbsolutePath() + "/h5_selected_", image.length);
    }

    @Test
    public void defaultSourceOpensPickerAndCancelIsReported() {
        grant(Manifest.permission.READ_MEDIA_IMAGES);
        // With no sourceType, the album picker is the default, and a cancelled picker replies -1.
        String id = choose("{\"count\":1}");
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertReply(reply(id), -1, "用户取消");
    }

    @Test
    public void albumRefusedAndMalformedParamsAreErrors() {
        // No grant here, so denying the request must give the album-permission error.
        String id = choose("{\"sourceType\":[\"album\"]}");
        denyRequest();
        assertReply(reply(id), -1, "需要相册权限");
        // Malformed JSON is refused with a parse error at once, without a permission request.
        assertReply(reply(choose("{sourceType:")), -1, "参数解析失败");
    }

    /** Installs a camera app, so that ACTION_IMAGE_CAPTURE resolves (the host harness does the same). */
    public static void installCamera(PackageManager packageManager) {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(packageManager).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /** A detailed 1600x1200 photo, saved as a camera saves it (a JPEG at quality 95). */
    public static void drawPhoto(OutputStream os) {
        // Seeded Random(7) keeps the image identical on every run. Each pixel adds noise n in
        // 0..23 to gradients, which keeps the JPEG above 100 KB. For example x=14, y=10, n=3 gives
        // red 14/7+3=5, green 10/5+3=5 and blue 24/13=1.
        Bitmap bitmap = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        Random random = new Random(7);
        int[] pixels = new int[1600 * 1200];
        for (int i = 0; i < pixels.length; i++) {
            int x = i % 1600, y = i / 1600, n = random.nextInt(24);
            pixels[i] = 0xFF000000 | ((x / 7 + n) & 0xFF) << 16 | ((y / 5 + n) & 0xFF) << 8 | ((x + y) / 13 & 0xFF);
        }
        bitmap.setPixels(pixels, 0, 1600, 0, 0, 1600, 1200);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, os);
    }

    /** The camera app saves its photo to the file behind EXTRA_OUTPUT. */
    private File takePhoto(Intent capture) throws IOException {
        // The capture target must be a FileProvider URI. Its last path segment names the file in
        // temp(), which is where the handler expects the photo.
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.pingan.smt.fileprovider", out.getAuthority());
        File photo = new File(temp(), out.getLastPathSegment());
        try (OutputStream os = new FileOutputStream(photo)) {
            drawPhoto(os);
        }
        return photo;
    }

    @Test
    public void cameraPhotoIsCompressedToAtMost100KB() throws Exception {
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        installCamera(page.getPackageManager());
        String id = choose("{\"sourceType\":[\"camera\"]}");
        ShadowActivity.IntentForResult capture = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        File photo = takePhoto(capture.intent);
        // The raw photo is over the 100 KB limit, so the reply can only fit by being compressed.
        assertTrue(photo.length() > 100 * 1024);
        Thread.sleep(5); // the copy is named by the clock's millisecond
        shadowOf(page).receiveResult(capture.intent, Activity.RESULT_OK, null);
        JsonObject reply = reply(id);
        // Compressed output size varies, so only the limit is checked below, not an exact length.
        assertImage(reply, temp().getAbsolutePath() + "/h5_compressed_", -1);
        File jpeg = new File(temp(), new File(reply.getAsJsonObject("data").getAsJsonArray("tempFiles").get(0)
                .getAsJsonObject().get("path").getAsString()).getName());
        assertTrue(jpeg.length() <= 100 * 1024);
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(jpeg)) {
            assertEquals(2, in.read(head));
        }
        // 0xFFD8 is the JPEG start-of-image marker, so the copy is still a JPEG.
        assertEquals(0xFFD8, (head[0] & 0xFF) << 8 | head[1] & 0xFF);
    }

    @Test
    public void cameraMissingOrWritingNoFileAreErrors() {
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        // Before a camera is installed, the capture intent resolves to nothing and the handler
        // replies at once.
        assertReply(reply(choose("{\"sourceType\":[\"camera\"]}")), -1, "找不到相机应用");

        installCamera(page.getPackageManager());
        String id = choose("{\"sourceType\":[\"camera\"]}");
        ShadowActivity.IntentForResult capture = shadowOf(page).getNextStartedActivityForResult();
        // An OK result with nothing written to EXTRA_OUTPUT must give the photo-file error.
        shadowOf(page).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertReply(reply(id), -1, "获取拍照文件失败");
    }

    // ---- StarLink reward

    private String starLink() {
        return call("PASC.app.webEvent", "{\"eventId\":\"StarLink\"}");
    }

    @Test
    public void starLinkLoadsShowsAndRewards() {
        String id = starLink();
        // The first call shows a loading dialog straight away, before the looper runs.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // A second call while the ad is loading is refused with 400 and does not start another
        // load.
        assertReply(reply(starLink()), 400, "广告加载中，请稍后再试");

        Dialog ad = dialog();
        assertFalse(loading.isShowing());
        assertNotSame(loading, ad);
        assertNull(page.getPageReply(id));
        // The reward reply arrives only after 3 seconds of main-looper time with the ad showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        JsonObject reply = reply(id);
        assertReply(reply, 200, "奖励发放");
        assertEquals("0", reply.getAsJsonObject("data").get("ecpm").getAsString());

        // After the ad is closed, a new call loads again: a new dialog shows and no reply is sent
        // yet.
        tap(ad, R.id.tt_ad_close);
        String again = starLink();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotSame(ad, dialog());
        assertNull(page.getPageReply(again));
    }

    @Test
    public void starLinkLoadErrorIsReportedAndLoadsAgainLater() {
        ConnectivityManager cm = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Clearing the active network makes the ad load fail, which is reported as 500 with no
        // dialog shown.
        shadowOf(cm).setActiveNetworkInfo(null);
        String id = starLink();
        JsonObject reply = reply(id);
        assertEquals(500, reply.get("code").getAsInt());
        assertTrue(reply.get("message").getAsString().startsWith("广告加载失败"));
        assertNull(dialog());

        // With the network back, a later call loads again, so one failure does not block later
        // loads.
        shadowOf(cm).setActiveNetworkInfo(network);
        String again = starLink();
        assertNull(reply(again));
        assertNotNull(dialog());
    }
}
