package com.gardalix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * Starts the app under Robolectric from its launcher activity (as the manifest names it), prints the screen that
 * shows (activity, texts, view tree), lets the launch screen hand over and prints the next screen.
 * Run: mvn -q -B test -Dtest=StartScreenPrinter -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreenPrinter {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(StartScreenPrinter.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void printStartScreens() throws Exception {
        TestScheduler scheduler = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> scheduler);
        RxJavaPlugins.setComputationSchedulerHandler(s -> scheduler);
        // the host has no media decoder: a played video (the login screen's background) is an empty one
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        try {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(main, PackageManager.MATCH_ALL);
            Class<? extends Activity> launcherClass =
                    Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(launcherClass, main).setup().get();
            print(screen);
            for (int i = 0; i < 5; i++) {
                scheduler.advanceTimeBy(1, TimeUnit.SECONDS);
                shadowOf(Looper.getMainLooper()).idle();
            }
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                System.out.println("The launch screen opened no other screen.");
                return;
            }
            System.out.println("The launch screen hands over to " + next.getComponent().getClassName());
            try {
                Class<? extends Activity> nextClass =
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                Activity nextScreen = Robolectric.buildActivity(nextClass, next).setup().get();
                for (int i = 0; i < 5; i++) {
                    scheduler.advanceTimeBy(1, TimeUnit.SECONDS);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                print(nextScreen);
            } catch (Throwable e) {
                System.out.println("  it stops on opening: " + e);
            }
        } finally {
            RxJavaPlugins.reset();
        }
    }

    private static void print(Activity activity) {
        System.out.println("=== Screen: " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finishing)" : ""));
        printView(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
    }

    private static void printView(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id made in code has no name
            }
        }
        if (view.getVisibility() != View.VISIBLE) {
            line.append(view.getVisibility() == View.GONE ? " [gone]" : " [invisible]");
        }
        if (view instanceof TextView) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printView(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
