/*
 * Brings the app to the foreground with the given extras attached. It scans running tasks for one
 * whose top activity belongs to this package and starts that activity again in its task. If none
 * matches, or the scan throws, it falls back to the package's launch intent.
 */
package app.push.handler;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import app.channel.Logger2;

import java.util.List;
import java.util.Map;

final class LaunchAppTask implements Runnable {

    final Map extras;

    final Context context;

    LaunchAppTask(MessageActionTask task, Context ctx, Map map) {
        context = ctx;
        extras = map;
    }

    @Override
    public final void run() {
        String packageName = context.getPackageName();
        ActivityManager am = (ActivityManager) context.getSystemService(com.gardalix.StringResolver.resolve(""));
        // Bring an already running task of this app to the front, else start the launcher activity
        try {
            // At most 100 tasks are examined; the first whose top activity is in this package
            // wins, and the method returns after starting it.
            List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(100);
            if (taskList != null) {
                for (ActivityManager.RunningTaskInfo task : taskList) {
                    ComponentName component = task.topActivity;
                    if (component.getPackageName().equals(packageName)) {
                        Logger2.logDebug(com.gardalix.StringResolver.resolve(""), new StringBuilder(com.gardalix.StringResolver.resolve("")).append(component.getClassName()).toString());
                        Intent intent = new Intent();
                        intent.setComponent(component);
                        // NEW_TASK is needed when starting from a non-activity context;
                        // RESET_TASK_IF_NEEDED lets the existing task come forward as on a
                        // launcher tap.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        MessageActionTask.putExtras(intent, extras);
                        context.startActivity(intent);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            Logger2.logInfoThrowable(com.gardalix.StringResolver.resolve(""), com.gardalix.StringResolver.resolve(""), e);
        }
        // Reached when no task matched or the scan threw; a null launch intent means the package
        // has no launcher activity, so nothing starts.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launchIntent != null) {
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MessageActionTask.putExtras(launchIntent, extras);
            context.startActivity(launchIntent);
        } else {
            Logger2.logVerbose(com.gardalix.StringResolver.resolve(""), com.gardalix.StringResolver.resolve(""));
        }
    }
}
