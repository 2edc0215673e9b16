package zennelor.rezk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zennelor.rezk.view.SplashActivity;

/**
 * Plays the host's part under Robolectric: starts the app from its launcher, runs the main looper
 * (and its clock) while answers come over the network, and follows the screens the app opens.
 */
public final class Screen {

    /** The permissions SplashActivity asks for, as a user who allowed them. */
    public static void allowPermissions() {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Starts SplashActivity and follows it to the screen it opens. */
    public static Activity launch() {
        allowPermissions();
        return settle(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    public static <T extends Activity> T start(Class<T> type) {
        return settle(Robolectric.buildActivity(type).setup().get());
    }

    /**
     * Runs the looper until the app is quiet (while nothing is started, until its progress dialog
     * closes, 20 s at most), then opens what it started last, if anything.
     */
    public static <T extends Activity> T settle(Activity activity) {
        run(Duration.ofMillis(1500));
        Intent next = started();
        for (long end = System.currentTimeMillis() + 20000; next == null && System.currentTimeMillis() < end
                && dialog() instanceof ProgressDialog && dialog().isShowing(); next = started())
            run(Duration.ofMillis(100));
        if (next == null)
            return cast(activity);
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return settle(Robolectric.buildActivity(type, next).setup().get());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The newest screen of the app's that was started, if any; the rest are dropped. */
    private static Intent started() {
        Intent next = null;
        // Robolectric hands the started activities back newest first.
        for (Intent intent; (intent = shadowOf(app()).getNextStartedActivity()) != null; )
            if (next == null && intent.getComponent() != null && intent.getComponent().getPackageName().equals(app().getPackageName()))
                next = intent;
        return next;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T cast(Activity activity) {
        return (T) activity;
    }

    /** Runs the main looper for about the given real time, its clock moving ten times as fast. */
    public static void run(Duration time) {
        long end = System.currentTimeMillis() + time.toMillis();
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            pause();
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the main looper until the condition holds; fails after 20 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("gave up waiting for " + what + "; last toast: " + ShadowToast.getTextOfLatestToast());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            pause();
        }
    }

    /** Waits until the spinner lists its hint and at least this many items. */
    public static Spinner filled(Spinner spinner, int items) {
        waitFor("the spinner's items", () -> spinner.getAdapter().getCount() > items);
        return spinner;
    }

    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static Fragment fragment(Activity activity, int container) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(container);
    }

    /** The texts a user sees under root, one per line. */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown())
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), out);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void pause() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
