/*
 * Static helpers that play the system's part in Robolectric tests. start resolves an intent's
 * class, builds and resumes that activity, then drains the main looper. The click helpers fire
 * adapter-view listeners and idle afterwards. nextStarted pops the intents the app launched, and
 * screen flattens the visible view tree into text. Tests chain these as start, click, nextStarted,
 * start again. Each started intent can be read only once, because nextStarted consumes it.
 */
package com.galdador.feature.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The host's part under Robolectric: starts activities as the system would and reads screens. */
public class Host {
    /** Starts the activity the intent names and brings it to the resumed state. */
    public static Activity start(Intent intent) {
        // AsyncTasks run in place, so a screen is loaded once start returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        try {
            // Only explicit intents work here: an intent with no component fails on
            // getComponent(), and a class that is not an Activity fails in asSubclass.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            // setup() runs the lifecycle through create, start, resume and visible.
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // Drains work the activity posted while resuming, such as AsyncTask results, so the
            // screen is complete when the activity is returned.
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The launcher entry of the manifest, resolved through the PackageManager. */
    public static Intent launchIntent() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // getLaunchIntentForPackage answers null when the manifest declares no MAIN/LAUNCHER
        // activity.
        return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
    }

    /** The next intent the app started, or null. */
    public static Intent nextStarted() {
        // Removes the intent from the shadow's queue, so a second call yields the next one, or
        // null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Lets pending main-thread work finish. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Installs another app with one launcher activity in Robolectric's PackageManager. */
    public static void installApp(String pkg, String activity) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName cn = new ComponentName(pkg, activity);
        // addActivityIfNotPresent lets several tests install the same package without making a
        // duplicate entry.
        shadowOf(pm).addActivityIfNotPresent(cn);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // MAIN with LAUNCHER lets launcher-style queries list the app; DEFAULT lets implicit
        // intents match it.
        shadowOf(pm).addIntentFilterForActivity(cn, filter);
    }

    /** Clicks an adapter view's item as a tap on it would. */
    public static void click(AdapterView<?> list, int position) {
        // Builds a fresh item view with no convertView rather than using an on-screen child, so
        // this works even when the list was never laid out.
        View item = list.getAdapter().getView(position, null, list);
        // performItemClick calls the list's OnItemClickListener with the adapter's own id for that
        // position.
        list.performItemClick(item, position, list.getAdapter().getItemId(position));
        idle();
    }

    /** Long-presses an adapter view's item. */
    public static void longClick(AdapterView<?> list, int position) {
        View item = list.getAdapter().getView(position, null, list);
        // Calls the listener directly with id 0, so it fails if no long-click listener is set.
        list.getOnItemLongClickListener().onItemLongClick(list, item, position, 0);
        idle();
    }

    /** What an intent opens: its component's class, else its action. */
    public static String target(Intent intent) {
        // For example, an explicit camera intent gives "com.android.camera.CameraActivity", and a
        // bare ACTION_DIAL intent gives "android.intent.action.DIAL".
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }

    /** Taps each position of a grid and returns what each tap opened (null where nothing). */
    public static java.util.List<String> tapAll(AdapterView<?> grid) {
        java.util.List<String> opened = new java.util.ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            click(grid, i);
            // The queue is read after every tap, so each intent is paired with the position that
            // started it.
            Intent next = nextStarted();
            // A tap that started nothing adds null, which keeps list index i equal to grid
            // position i.
            opened.add(next == null ? null : target(next));
        }
        return opened;
    }

    /** The visible texts and buttons of a screen, one per line. */
    public static String screen(Activity activity) {
        StringBuilder sb = new StringBuilder();
        collect(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // A view that is not VISIBLE hides its whole subtree, so its children are never visited.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped. A Button is also a TextView, so it is printed once, in
        // brackets: "OK" becomes "[OK]".
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(v instanceof Button ? "[" + ((TextView) v).getText() + "]"
                    : ((TextView) v).getText()).append('\n');
        }
        // Depth-first in child order, so lines follow the layout's order.
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }
}
