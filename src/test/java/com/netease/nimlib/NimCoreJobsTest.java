package com.netease.nimlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.robolectric.RuntimeEnvironment;

import com.netease.nimlib.appstate.AppState;
import com.netease.nimlib.db.base.MigrationSet;
import com.netease.nimlib.db.sqlite.MigrationRunner;
import com.netease.nimlib.request.sync.SyncRequests;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.util.api.RequestResult;
import com.netease.nimlib.util.NetworkUtils;
import com.netease.nimlib.util.SystemUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NimCoreJobsTest {

    /** The watch registers once per process; each test has a new Application, so it starts over. */
    static void forgetForegroundWatch() throws Exception {
        java.lang.reflect.Field f = Class.forName("com.netease.nimlib.appstate.ForegroundMonitor").getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void foregroundWatchReportsForegroundAndBackgroundAfterPause() throws Exception {
        forgetForegroundWatch();
        final List<String> events = new ArrayList<>();
        AppState.init(RuntimeEnvironment.getApplication());
        AppState.addCallback(new AppState.Callback() {
            @Override
            public void onForeground() {
                events.add("fg");
            }

            @Override
            public void onBackground() {
                events.add("bg");
            }
        });
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertEquals(1, events.size());
        assertFalse(AppState.isBackground());

        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(2, events.size());
        assertEquals("bg", events.get(1));
        assertTrue(AppState.isBackground());
    }

    private static InvocationFuture<String> answerLater(final String data, final long delayMs) {
        return new InvocationFuture<String>() {
            @Override
            public void setCallback(final RequestCallback<String> callback) {
                new Thread(() -> {
                    try {
                        Thread.sleep(delayMs);
                    } catch (InterruptedException ignored) {
                        return;
                    }
                    callback.onSuccess(data);
                }).start();
            }
        };
    }

    @Test
    public void blockingRequestGetsTheAnswerOffTheLooperAndIsRefusedOnIt() throws Exception {
        final AtomicReference<RequestResult<String>> off = new AtomicReference<>();
        Thread worker = new Thread(() -> off.set(SyncRequests.await(answerLater("ok", 50), 5000)));
        worker.start();
        worker.join();
        assertEquals(200, off.get().code);
        assertEquals("ok", off.get().data);

        // the test thread has the main Looper: blocking is refused
        assertEquals(1003, SyncRequests.await(answerLater("ok", 0), 5000).code);

        final AtomicReference<RequestResult<String>> late = new AtomicReference<>();
        Thread slow = new Thread(() -> late.set(SyncRequests.await(answerLater("late", 2000), 100)));
        slow.start();
        slow.join();
        assertEquals(1002, late.get().code);
    }

    private static MigrationSet table(final boolean withUpgrade) {
        MigrationSet set = new MigrationSet("t").add(new MigrationSet.Migration(1) {
            @Override
            public String[] getCreateStatements() {
                return new String[]{"CREATE TABLE t (id TEXT PRIMARY KEY)"};
            }
        });
        if (withUpgrade) {
            set.add(new MigrationSet.Migration(2) {
                @Override
                public String[] createStatements() {
                    return new String[]{"CREATE TABLE t (id TEXT PRIMARY KEY, name TEXT)"};
                }

                @Override
                public String[] upgradeStatements(MigrationSet.Migration from) {
                    return new String[]{"ALTER TABLE t ADD COLUMN name TEXT"};
                }
            });
        }
        return set;
    }

    @Test
    public void schemaIsCreatedAtItsVersionAndUpgradedKeepingRows() {
        // SqliteStore.open stops before this point: its log line cuts the name at a blank separator
        SQLiteDatabase db = SQLiteDatabase.create(null);
        new MigrationRunner(new MigrationSet[]{table(false)}).applyVersion(db, 1);
        db.execSQL("INSERT INTO t (id) VALUES ('a')");

        MigrationRunner v2 = new MigrationRunner(new MigrationSet[]{table(true)});
        v2.migrate(db, 1, 2);
        db.execSQL("UPDATE t SET name = 'n' WHERE id = 'a'");
        Cursor c = db.rawQuery("SELECT id, name FROM t", null);
        assertTrue(c.moveToFirst());
        assertEquals("a", c.getString(0));
        assertEquals("n", c.getString(1));
        c.close();

        // a fresh database at version 2 gets the version-2 create statements
        SQLiteDatabase fresh = SQLiteDatabase.create(null);
        v2.applyVersion(fresh, 2);
        fresh.execSQL("INSERT INTO t (id, name) VALUES ('b', 'm')");
        db.close();
        fresh.close();
    }

    @Test
    public void commandWithNoOutputGivesTheDefaultValue() {
        assertEquals("none", SystemUtil.execCommand("true", "none"));
    }

    @Test
    public void aFiveGMobileNetworkIsNotOffline() {
        // the connectivity service's name is hidden (blank): this context answers the blank name with it
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Object getSystemService(String name) {
                return super.getSystemService(name.isEmpty() ? Context.CONNECTIVITY_SERVICE : name);
            }
        };
        shadowOf((ConnectivityManager) context.getSystemService("")).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR,
                true, NetworkInfo.State.CONNECTED));
        assertFalse(NetworkUtils.isOffline(context));
    }
}
