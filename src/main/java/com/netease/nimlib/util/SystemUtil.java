/*
 * Process-level helpers. One launches an activity from a resolved intent action and category and
 * then ends the current process. The other runs a shell command and returns the first line it
 * prints, or a default.
 */
package com.netease.nimlib.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.netease.nimlib.log.core.impl.Logger2;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 系统工具类
 */
public class SystemUtil
{
    private static final String LOG_TAG = "";

    /**
     * 启动指定页面后结束当前进程
     *
     * @param context 上下文
     */
    public static void exitApp(Context context)
    {
        Intent intent = new Intent(StringResolver.resolve(""));
        intent.addCategory(StringResolver.resolve(""));
        // FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // The activity is requested first and then this process is killed; System.exit follows as
        // a second way to end it.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * 执行命令并读取第一行输出
     *
     * @param command      命令参数
     * @param defaultValue 执行结果为空时的默认返回值
     * @return 执行结果
     */
    public static String execCommand(String command, String defaultValue)
    {
        try
        {
            // The command is appended to a resolved prefix and run as one string, which exec
            // splits on whitespace.
            String cmd = StringResolver.resolve("") + command;
            Process process = Runtime.getRuntime().exec(cmd);
            InputStreamReader inputStreamReader = new InputStreamReader(process.getInputStream());
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            // Only the first line of standard output is read; later lines and the error stream are
            // ignored.
            String result = bufferedReader.readLine();
            // Null or blank output is logged and replaced by defaultValue.
            if (result == null || TextUtils.isEmpty(result.trim()))
            {
                Logger2.e(LOG_TAG, StringResolver.resolve("") + command);
                return defaultValue;
            }
            return result;
        } catch (Throwable throwable)
        {
            // Any Throwable, including a failed exec, is logged with its message and yields
            // defaultValue.
            Logger2.e(LOG_TAG, StringResolver.resolve("") + command + StringResolver.resolve("") + throwable.getMessage());
            throwable.printStackTrace();
        }

        return defaultValue;
    }

}
