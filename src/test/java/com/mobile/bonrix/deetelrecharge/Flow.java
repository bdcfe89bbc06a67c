package com.mobile.bonrix.deetelrecharge;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.mobile.bonrix.deetelrecharge.activity.MainActivity;
import com.mobile.bonrix.deetelrecharge.activity.NavigationDrawerActivity;

import java.util.concurrent.ThreadPoolExecutor;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowToast;

import stubserver.ReplacementServer;

/** Drives the app as a user would, against the replacement server. */
public final class Flow {
    private Flow() {
    }

    /**
     * Robolectric with the app's Apache HttpClient (httpclient 4.5) whole: android-all's older
     * org.apache.http.conn.ssl classes don't fit its https connections.
     */
    public static final class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            // Leaves org.apache.http. classes to the normal class loader, so the app's own
            // httpclient classes are used instead of android-all's.
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("org.apache.http.").build();
        }
    }

    public static ReplacementServer server() {
        return ReplacementServer.get();
    }

    /** Lets AsyncTasks and worker threads finish and runs the main looper until nothing is left. */
    public static void idle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        int quiet = 0;
        // Stops only after 5 quiet passes in a row, about 100 ms. It gives up after 1500 passes,
        // about 30 s of sleeps.
        for (int i = 0; i < 1500 && quiet < 5; i++) {
            main.idle();
            // main.idle() alone misses work on pool threads and app-started threads, which post
            // results back later.
            boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() || !main.isIdle() || appThreadRunning();
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        main.idle();
    }

    /** True while a thread that the app started itself (not the test's) still runs the app's code. */
    private static boolean appThreadRunning() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            // The calling thread is skipped, because its stack always holds frames from this
            // package (Flow, the tests).
            if (t.getKey() == Thread.currentThread()) {
                continue;
            }
            for (StackTraceElement frame : t.getValue()) {
                // The test classes share this prefix, so pool threads running test lambdas also
                // count as busy.
                if (frame.getClassName().startsWith("com.mobile.bonrix.deetelrecharge.")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The login form (MainActivity started), contacts and call log already granted. */
    public static MainActivity start() {
        server();
        // Granting both up front means no permission prompt stops the login flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** Types mobile and PIN into the login form, presses Login. */
    public static void typeLogin(Activity main, String mobile, String pin) {
        ((EditText) main.findViewById(R.id.login_Email)).setText(mobile);
        ((EditText) main.findViewById(R.id.login_Password)).setText(pin);
        main.findViewById(R.id.Login_btn).performClick();
        idle();
    }

    /** Logs in with PIN 1234 and returns the started NavigationDrawerActivity, Home shown. */
    public static NavigationDrawerActivity login(String mobile) {
        MainActivity main = start();
        typeLogin(main, mobile, "1234");
        return next(main, NavigationDrawerActivity.class);
    }

    /** Starts the activity that from started last (fails if it started none or another one). */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity consumes the intent, so each start can be taken only once.
        if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " to start, got " + intent + ", toast: " + toast());
        }
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** Taps the shown Home tile with this label. */
    public static void tile(Activity home, String label) {
        for (int id : new int[]{R.id.grid_home, R.id.grid_home1, R.id.grid_home2}) {
            GridView grid = (GridView) home.findViewById(id);
            Adapter adapter = grid.getAdapter();
            // Hidden grids are skipped, since only one of the three shows for a given login.
            for (int i = 0; grid.isShown() && adapter != null && i < adapter.getCount(); i++) {
                View cell = adapter.getView(i, null, grid);
                if (label.equals(((TextView) cell.findViewById(R.id.text_grid)).getText().toString())) {
                    // Passes the position as the id.
                    grid.performItemClick(cell, i, i);
                    idle();
                    return;
                }
            }
        }
        throw new AssertionError("no Home tile " + label);
    }

    /** Chooses the drawer item with this id. */
    public static void drawer(NavigationDrawerActivity activity, int itemId) {
        activity.getNavView().getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    /** The first visible view under root whose text is text (a button, a label ...), or null. */
    public static View find(View root, String text) {
        // Skips invisible and gone subtrees, so a hidden view with the same text is never matched.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Trimmed, so labels with surrounding spaces still match.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the shown view with this text under root (an activity's or a dialog's window). */
    public static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text + " in " + text(root));
        }
        view.performClick();
        idle();
    }

    /** All visible texts under root, one a line. */
    public static String text(View root) {
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /** The latest dialog shown (AlertDialog, custom Dialog, ProgressDialog), or null. */
    public static Dialog dialog() {
        // The latest dialog may already be dismissed. Check isShowing where it matters.
        return ShadowDialog.getLatestDialog();
    }

    /** The texts of the latest dialog if it is showing, else null. */
    public static String dialogText() {
        Dialog d = dialog();
        return d != null && d.isShowing() ? text(d.getWindow().getDecorView()) : null;
    }

    /** The latest toast's text, or null. */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
