/*
 * Starts file-handling tasks on their own named threads, and in the background moves a task's file
 * to another directory. g.b builds a task from a key and a path, stores it in the shared static
 * registry a_4, and runs it through e on a new thread. The nested AsyncTask later fetches that
 * task from a_4 by package name. Depending on its mode and retry flag, it passes the file to
 * e.c.a, copies it to the next directory listed by h.a() and restarts the work, or deletes it.
 * g.a(int,int) sends a two-int Intent onward, and is used when a copy fails without the needed
 * permission.
 */
package com.huawei.updatesdk.service.c;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.gardalix.StringResolver;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class g {
    /**
     * Static registry shared with the nested class, which reads it as g.a_4; tasks stored here by
     * key are what the later background lookups find.
     */
    protected static final d a_4 = new d();
    private static final ExecutorService b_3 = Executors.newFixedThreadPool(1);

    /**
     * Returns whatever a_4 holds for the key and type, or null when nothing matches.
     */
    private static b a(String key, d.a type) {
        b task = a_4.a(key, type);
        if (task != null) {
            return task;
        }
        return null;
    }

    /**
     * Packs both ints into one Bundle under two resolved keys, wraps the Intent through b.a and
     * passes the result to c.a().c; the nested class calls this as a(5, 0) when a copy fails and
     * the permission check also fails.
     */
    public static void a(int flag, int msg) {

        Intent alertIntent = new Intent();
        Bundle bundle = new Bundle();

        bundle.putInt(StringResolver.resolve(""), flag);
        bundle.putInt(StringResolver.resolve(""), msg);
        alertIntent.putExtras(bundle);
        com.huawei.updatesdk.a.b.c.b safeConfirmIntent = com.huawei.updatesdk.a.b.c.b.a(alertIntent);
        com.huawei.updatesdk.service.b.c.a().c(safeConfirmIntent);
    }

    /**
     * Public entry that funnels into the synchronized b, so concurrent callers create, store and
     * start tasks one at a time.
     */
    public static void a(String fileAddr, String key) {
        b(fileAddr, key);
    }

    private static b b(String key) {
        return a(key, d.a.a);
    }

    private static synchronized void b(final String fileAddr, String key) { // NOSONAR
        // 打印日志
        com.huawei.updatesdk.a.a.b.a.a.a.a(StringResolver.resolve(""),
                StringResolver.resolve("") + fileAddr + StringResolver.resolve("") + key + StringResolver.resolve("")
                        + "");
        // An empty or null path stops here after logging, so no task is stored and no thread
        // starts.
        if (TextUtils.isEmpty(fileAddr)) {
            com.huawei.updatesdk.a.a.b.a.a.a
                    .d(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }
        final b task = new b(key, fileAddr);
        task.a(c.a.b);
        task.a(false);
        // The task is stored under key before its thread starts, so lookups by key from the nested
        // class can find it while the work runs.
        a_4.a(key, task);
        task.a(c.b.a);

        // The thread name joins task.c() and task.d() between resolved separators, so each worker
        // thread carries its task's values.
        String threadName = StringResolver.resolve("") + task.c() + StringResolver.resolve("") + task.d();
        Thread downThread = new Thread(
                new e(com.huawei.updatesdk.a.b.a.a.a().b(), task));
        downThread.setName(threadName);
        downThread.start();
    }

    /**
     * filemove
     */
    public static final class a extends AsyncTask<Void, Void, Boolean> {
        /**
         * Package name used as the lookup key into a_4.
         */
        private final String a_4;
        /**
         * Mode; the value 1 selects the hand-off to e.c.a instead of copying or deleting.
         */
        private final int b_3;
        /**
         * Retry flag; when true the file is copied to the next directory, and it is cleared
         * whenever the retry chain ends.
         */
        private boolean c_3 = false;
        /**
         * Task found in a_4 during doInBackground, or null if none was found.
         */
        private b d;

        private a(String packageName, int mode, boolean retry) {
            this.a_4 = packageName;
            this.b_3 = mode;
            this.c_3 = retry;
        }

        /**
         * Deletes the file at the task's path; an empty path is a no-op, and a failed delete is
         * only logged.
         */
        private void a() {
            if (TextUtils.isEmpty(d.d())) {
                return;
            }
            File file = new File(d.d());
            if (file.exists() && !file.delete()) {
                com.huawei.updatesdk.a.a.b.a.a.a
                        .d(StringResolver.resolve(""), StringResolver.resolve(""));
            }
        }

        /**
         * Starts a run without retry; the constructor is private, so these two methods are the
         * only way to create a run.
         */
        public static void a(String packageName, int mode) {
            a task = new a(packageName, mode,false);
            task.execute();
        }

        public static void a(String packageName, int mode, boolean retry) {
            a task = new a(packageName, mode,retry);
            task.execute();
        }

        /**
         * Copies sourceFile into targetDir under the same name, e.g. targetDir /x/y and source
         * /a/f.bin give /x/y/f.bin; a failed mkdirs is only logged and the copy is still
         * attempted.
         */
        private void a(String targetDir, File sourceFile) {
            String fullFilePath = targetDir + File.separator + sourceFile.getName();
            File fileDir = new File(targetDir);
            if (!fileDir.exists() && !fileDir.mkdirs()) {
                com.huawei.updatesdk.a.a.b.a.a.a
                        .d(StringResolver.resolve(""), StringResolver.resolve(""));
            }

            File targetFile = new File(fullFilePath);
            boolean success = f.a(sourceFile, targetFile);
            if (!success) {
                // When the copy fails, a denied permission triggers g.a(5, 0); otherwise the retry
                // flag is cleared, which lets the post-run check in a(Void...) consider deleting
                // the file.
                if (!b()) {
                    g.a(5, 0);
                } else {
                    c_3 = false;
                }
            } else {
                File parentFile = targetFile.getParentFile();
                if (parentFile != null) {
                    // Passing ownerOnly false makes the directory executable and the file readable
                    // for all users, not just the owner.
                    parentFile.setExecutable(true, false);
                }
                targetFile.setReadable(true, false);
                // The task now points at the copy, and a new worker thread is started for it the
                // same way g.b does.
                d.b(fullFilePath);

                String threadName = StringResolver.resolve("") + d.c() + StringResolver.resolve("")
                        + d.d();
                Thread downThread = new Thread(
                        new e(com.huawei.updatesdk.a.b.a.a.a().b(), d));
                downThread.setName(threadName);
                downThread.start();
            }

        }

        /**
         * Returns true only in mode 1 with a non-empty path, where the result of e.c.a decides;
         * every other branch returns false.
         */
        private boolean a(String packageName) {
            b task1 = g.b(packageName);
            this.d = task1;
            if (task1 == null) {
                return false;
            } else if (1 == b_3) {
                if (!TextUtils.isEmpty(task1.d())) {
                    g.a_4.remove(c.b.a);
                    return com.huawei.updatesdk.service.e.c.a(d.d());
                }
            } else if (c_3) {
                // Advances the task's index into h.a() before using it. From -1 it becomes 0 and
                // picks the first directory; with the one-entry array h builds, the next retry
                // reaches 1 and ends the chain.
                task1.b(task1.f() + 1);
                if (d.f() >= h.a().length) {
                    com.huawei.updatesdk.a.a.b.a.a.a
                            .d(StringResolver.resolve(""), StringResolver.resolve(""));
                    c_3 = false;
                    return false;
                }
                String targetDir = h.a()[d.f()];
                File sourceFile = new File(d.d());
                if (sourceFile.exists()) {
                    a(targetDir, sourceFile);
                } else {
                    com.huawei.updatesdk.a.a.b.a.a.a
                            .d(StringResolver.resolve(""), StringResolver.resolve(""));
                    c_3 = false;
                    return false;
                }
            } else {
                // Neither mode 1 nor retry, so the file is just deleted.
                a();
            }
            return false;
        }

        /**
         * Runtime permissions start at API 23, so older versions count as granted; on newer ones
         * the check runs on a wrapper around the application context.
         */
        private boolean b() {
            if (Build.VERSION.SDK_INT < 23) {
                return true;
            }
            Context app = com.huawei.updatesdk.a.b.a.a.a().b();
            ContextWrapper contextWrapper = new ContextWrapper(app);
            return PackageManager.PERMISSION_DENIED != contextWrapper
                    .checkSelfPermission(StringResolver.resolve(""));
        }

        protected Boolean a(Void... params) {
            boolean result = a(a_4);
            // Once a retry chain has ended outside mode 1, a task still in state c.b.a whose index
            // has moved past -1 has its file deleted.
            if (d != null && c.b.a == d.e() && 1 != b_3 && !c_3 && d.f() > -1) {
                a();
            }
            return result;
        }

        protected void a(Boolean result) {
            super.onPostExecute(result);
        }

        /**
         * Both callbacks only delegate to a(Void...) and a(Boolean), and the latter just calls the
         * base onPostExecute.
         */
        @Override
        protected Boolean doInBackground(Void... params) {
            return a(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            a(result);
        }
    }


}
