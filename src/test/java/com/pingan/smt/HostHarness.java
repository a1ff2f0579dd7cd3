package com.pingan.smt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import localapi.LocalApiServer;

/**
 * The host's part for the start command (README): starts the local API stand-in, launches the launcher activity or
 * the one named by -Dactivity (string extras from -Dextras=k=v,k2=v2), taps the views named in -Dtaps (ids, comma
 * separated; "android:button1" for a system id; a view's tag where it has no id) in the foreground activity or the showing dialog, and after each step
 * prints what a person would see. No assertions: it is run with -Prun only.
 */
@RunWith(RobolectricTestRunner.class)
public class HostHarness {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private CharSequence lastToast;

    @Test
    public void run() throws Exception {
        LocalApiServer.start();
        TheApplication app = (TheApplication) RuntimeEnvironment.getApplication();
        String name = System.getProperty("activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
            intent.setClassName(app, found.get(0).activityInfo.name);
        } else {
            app.init(false); // the launch flow would have done this after consent
            intent = new Intent().setClassName(app, name.startsWith("com.") ? name : "com.pingan.smt.ui.activity." + name);
        }
        for (String pair : System.getProperty("extras", "").split(",")) {
            if (pair.contains("=")) {
                intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        launch(intent);
        settle("start " + intent.getComponent().getClassName());
        for (String id : System.getProperty("taps", "").split(",")) {
            if (!id.trim().isEmpty()) {
                tap(id.trim());
            }
        }
    }

    private void tap(String id) {
        String pkg = id.startsWith("android:") ? "android" : RuntimeEnvironment.getApplication().getPackageName();
        int res = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(id.replace("android:", ""), "id", pkg);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                : stack.isEmpty() ? null : stack.peek().get().getWindow().getDecorView();
        View view = root == null ? null : res != 0 ? root.findViewById(res) : root.findViewWithTag(id); // or a tagged control
        if (view == null) {
            System.out.println("   (no view " + id + " on screen)");
        } else {
            view.performClick();
        }
        settle("tap " + id);
    }

    /** Lets the main looper, the clock and background work run, following started and finished activities. */
    private void settle(String step) {
        List<String> started = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            followActivities(started);
        }
        System.out.println("== " + step);
        System.out.println("   foreground: " + (stack.isEmpty() ? "(app closed)" : stack.peek().get().getClass().getSimpleName()));
        for (String s : started) {
            System.out.println("   started: " + s);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                : stack.isEmpty() ? null : stack.peek().get().getWindow().getDecorView();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("   dialog showing");
        }
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("   texts: " + texts);
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("   toast: " + toast);
            lastToast = toast;
        }
    }

    private void followActivities(List<String> started) {
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            Intent next;
            while ((next = shadowOf(c.get()).getNextStartedActivity()) != null) {
                if (next.getComponent() == null) {
                    started.add("(outside the app) " + next.getAction() + " " + next.getData());
                } else {
                    started.add(next.getComponent().getShortClassName());
                    launch(next);
                }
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
        if (view == null || view.getVisibility() != View.VISIBLE) {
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
