package com.pingan.smt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garneren.lib.hybrid.PascWebviewActivity;
import com.pingan.smt.behavior.DeviceHandlersPageTest;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import localapi.LaunchEndpoints;
import localapi.LocalApiServer;

/**
 * The host's part for the start command (README): starts the local API stand-in, launches the launcher activity or
 * the one named by -Dactivity (string extras from -Dextras=k=v,k2=v2), then plays the steps of -Dtaps (separated by
 * ";" when the value holds one, else by ","): taps (an id, "android:button1" for a system id, else a tag or a
 * visible text), typing (ID=TEXT), back, relaunch, permission answers (allow, deny), page calls
 * (page:HANDLER=JSON), the gallery and the camera (pick, photo) and new terms on the server
 * (server:protocol=P,S). After each step it prints what a person would see and the replies a page received.
 * It also plays the device: a microphone that writes a few bytes, a media player that plays any source, a camera
 * app. No assertions: it is run with -Prun only.
 */
@RunWith(RobolectricTestRunner.class)
public class HostHarness {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** Each page call's callback id, with its page, and the latest reply printed for it. */
    private final Map<String, PascWebviewActivity> calls = new LinkedHashMap<>();
    private final Map<String, String> printedReplies = new HashMap<>();
    /** The latest requests to the system's permission dialog, the gallery and the camera, until answered. */
    private Intent permissionRequest, pickRequest, captureRequest;
    private CharSequence lastToast;

    @Test
    @Config(shadows = DeviceHandlersPageTest.Microphone.class)
    public void run() throws Exception {
        LocalApiServer.start();
        TheApplication app = (TheApplication) RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        DeviceHandlersPageTest.installCamera(app.getPackageManager());
        String name = System.getProperty("activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = launcher();
        } else {
            app.init(false); // the launch flow would have done this after consent
            intent = new Intent().setClassName(app, name.startsWith("com.") ? name : "com.pingan.smt.ui.activity." + name);
        }
        for (String pair : System.getProperty("extras", "").split(",")) {
            if (pair.contains("=")) {
                intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        System.out.println("== start " + intent.getComponent().getClassName());
        launch(intent);
        settle();
        String taps = System.getProperty("taps", "");
        for (String step : taps.split(taps.contains(";") ? ";" : ",")) {
            if (!step.trim().isEmpty()) {
                step(step.trim());
            }
        }
    }

    /** The launcher icon's intent. */
    private static Intent launcher() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
        return intent.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);
    }

    private void step(String step) throws Exception {
        System.out.println("== " + step);
        Dialog dialog = showingDialog();
        Activity top = stack.isEmpty() ? null : stack.peek().get();
        View root = dialog != null ? dialog.getWindow().getDecorView() : top == null ? null : top.getWindow().getDecorView();
        if (step.equals("back")) {
            if (dialog != null) {
                dialog.onBackPressed();
            } else if (top != null) {
                top.onBackPressed();
            }
        } else if (step.equals("relaunch")) {
            if (dialog != null) {
                dialog.dismiss();
            }
            while (!stack.isEmpty()) {
                ActivityController<? extends Activity> c = stack.pop();
                (c.get() == top ? c.pause().stop() : c).destroy();
            }
            launch(launcher());
        } else if ((step.equals("allow") || step.equals("deny")) && permissionRequest != null) {
            // the system's permission dialog answers through the activity's result path
            String[] asked = permissionRequest.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            if (step.equals("allow")) {
                shadowOf(top.getApplication()).grantPermissions(asked);
            }
            int[] results = new int[asked.length];
            Arrays.fill(results, step.equals("allow") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            shadowOf(top).receiveResult(permissionRequest, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
            permissionRequest = null;
        } else if (step.startsWith("page:") && step.contains("=") && top instanceof PascWebviewActivity) {
            String id = "cb" + (calls.size() + 1);
            calls.put(id, (PascWebviewActivity) top);
            ((PascWebviewActivity) top).callHandler(step.substring(5, step.indexOf('=')), step.substring(step.indexOf('=') + 1), id);
        } else if (step.equals("pick") && pickRequest != null) {
            // the gallery answers with a picture of its own
            Uri picture = Uri.parse("content://media/external/images/media/1");
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            DeviceHandlersPageTest.drawPhoto(jpeg);
            shadowOf(top.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(jpeg.toByteArray()));
            shadowOf(top).receiveResult(pickRequest, Activity.RESULT_OK, new Intent().setData(picture));
            pickRequest = null;
        } else if (step.equals("photo") && captureRequest != null) {
            // the camera app writes its photo where the capture asked, and answers OK
            try (OutputStream out = top.getContentResolver().openOutputStream(captureRequest.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                DeviceHandlersPageTest.drawPhoto(out);
            }
            shadowOf(top).receiveResult(captureRequest, Activity.RESULT_OK, null);
            captureRequest = null;
        } else if (step.startsWith("server:protocol=")) {
            String[] versions = step.substring(16).split(",");
            LaunchEndpoints.protocolVersions.put(1, Integer.parseInt(versions[0].trim()));
            LaunchEndpoints.protocolVersions.put(2, Integer.parseInt(versions[1].trim()));
        } else if (step.contains("=") && find(root, step.substring(0, step.indexOf('='))) instanceof TextView) {
            // types the text, then presses the keyboard's action key
            TextView field = (TextView) find(root, step.substring(0, step.indexOf('=')));
            field.setText(step.substring(step.indexOf('=') + 1));
            int action = field.getImeOptions() & EditorInfo.IME_MASK_ACTION;
            field.onEditorAction(action > EditorInfo.IME_ACTION_NONE ? action : EditorInfo.IME_ACTION_DONE);
        } else {
            View view = step.contains(":") && !step.startsWith("android:") ? null : find(root, step);
            if (view instanceof ViewPager) { // the page it shows
                ViewPager pager = (ViewPager) view;
                view = first(pager, v -> v.getParent() == pager && onScreen(v));
            }
            View target = view; // a touch reaches the nearest clickable view that holds it
            while (target != null && !target.isClickable() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            view = target != null && target.isClickable() ? target : view;
            if (view == null) {
                System.out.println("   (nothing for " + step + " on screen)");
            } else {
                view.performClick();
            }
        }
        settle();
    }

    /** The view named by an id (a number never is one), else by its tag as text, else by its visible text. */
    private static View find(View root, String name) {
        if (root == null) {
            return null;
        }
        String pkg = name.startsWith("android:") ? "android" : RuntimeEnvironment.getApplication().getPackageName();
        int res = name.matches("\\d+") ? 0 : root.getResources().getIdentifier(name.replace("android:", ""), "id", pkg);
        View view = res != 0 ? root.findViewById(res) : null;
        if (view == null) {
            view = first(root, v -> v.getTag() != null && name.equals(String.valueOf(v.getTag())));
        }
        return view != null ? view : first(root, v -> v instanceof TextView && onScreen(v) && name.contentEquals(((TextView) v).getText()));
    }

    private static View first(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = first(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean onScreen(View view) {
        return view.getVisibility() == View.VISIBLE && view.getGlobalVisibleRect(new Rect());
    }

    private static Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Lets the main looper, the clock and background work run, following started and finished activities. */
    private void settle() {
        List<String> started = new ArrayList<>();
        for (int i = 0; i < 14; i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            followActivities(started);
            if (!stack.isEmpty()) { // the screen's frame: scrolling views move on, as a draw lets them
                first(stack.peek().get().getWindow().getDecorView(), v -> {
                    v.computeScroll();
                    return false;
                });
            }
        }
        System.out.println("   foreground: " + (stack.isEmpty() ? "(app closed)" : stack.peek().get().getClass().getSimpleName()));
        for (String s : started) {
            System.out.println("   started: " + s);
        }
        Dialog dialog = showingDialog();
        if (dialog != null) {
            System.out.println("   dialog showing");
        }
        List<String> texts = new ArrayList<>();
        collectTexts(dialog != null ? dialog.getWindow().getDecorView() : stack.isEmpty() ? null : stack.peek().get().getWindow().getDecorView(), texts);
        System.out.println("   texts: " + texts);
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("   toast: " + toast);
            lastToast = toast;
        }
        for (Map.Entry<String, PascWebviewActivity> call : calls.entrySet()) {
            String reply = call.getValue().getPageReply(call.getKey());
            if (reply != null && !reply.equals(printedReplies.put(call.getKey(), reply))) {
                System.out.println("   page reply " + call.getKey() + ": " + reply);
            }
        }
    }

    /** Launches the screens started since the last look, in the order they were started (the last in front). */
    private void followActivities(List<String> started) {
        List<Intent> next = new ArrayList<>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            next.add(0, i);
        }
        for (Intent intent : next) {
            if (intent.getComponent() == null) {
                String[] asked = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                started.add("(outside the app) " + intent.getAction() + " " + (asked != null ? Arrays.toString(asked) : intent.getData()));
                if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                    permissionRequest = intent;
                } else if (Intent.ACTION_PICK.equals(intent.getAction())) {
                    pickRequest = intent;
                } else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
                    captureRequest = intent;
                }
            } else {
                started.add(intent.getComponent().getShortClassName());
                launch(intent);
            }
        }
        boolean popped = false;
        while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
            stack.pop().pause().stop().destroy();
            popped = true;
        }
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            if (c != stack.peek() && c.get().isFinishing()) {
                stack.remove(c);
                c.destroy();
            }
        }
        if (popped && !stack.isEmpty()) {
            stack.peek().restart().resume();
        }
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) {
                stack.peek().pause().stop();
            }
            stack.push(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException e) {
            System.out.println("   (activity not found: " + intent.getComponent().getClassName() + ")");
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view == null || !onScreen(view)) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
