/*
 * Decides whether crash reporting stays enabled, using a state record kept on disk and, when that
 * record is stale, an encrypted request to a remote endpoint. scheduleCheck posts a DelayedTask
 * with id 500, and its run() calls runCheck, which runs checkState under stateLock and then
 * appends any pendingState it left to ReportManager. checkState reads the "state timestamp pid"
 * record, sets the shared enabled flag, and on a refetch calls buildReport, applies the key/value
 * reply and rewrites the record. isEnabled uses forced mode, which never calls buildReport.
 */
package com.uc.crashsdk.report;

import android.os.Process;

import com.gardalix.StringResolver;
import com.uc.crashsdk.CrashInfoStore;
import com.uc.crashsdk.CrashSdkInfo;
import com.uc.crashsdk.CrashSdkUtil;
import com.uc.crashsdk.CrashStateManager;

import java.util.Locale;

public class CrashCheck {
  /**
   * Result of the last checkState; starts as true and is what isEnabled returns when a check
   * throws.
   */
  private static boolean enabled = true;
  private static final Object stateLock = new Object();
  /**
   * Set by a non-forced checkState, so at most one such check runs per process; a forced call
   * never sets it.
   */
  private static boolean checked = false;
  private static String sessionTail = StringResolver.resolve("");
  private static String sessionHead = StringResolver.resolve("");

  private static String pendingState = null;
  private static final Object cacheLock = new Object();
  /**
   * Endpoint text read from the log directory or taken from a reply; buildReport posts to it.
   */
  private static String cachedInfo = null;

  public static void scheduleCheck() {
    long delay ;

    // The first check waits 90 000 ms, or 900 000 ms when the background flag is set.
    if (!CrashStateManager.isBackgroundFlagged()) {
      delay = 90 * 1000L;
    } else {
      delay = 15 * 60 * 1000L;
    }

    // Thread type 0 is TaskScheduler's background-priority io thread.
    TaskScheduler.postDelayed(0, new DelayedTask(500), delay);
  }

  public static String getSessionInfo() {
    // Any failure while joining the parts is logged and gives an empty string.
    try {
      StringBuilder report = new StringBuilder();
      report.append(StringResolver.resolve(""));
      report.append(sessionHead);
      report.append(StringResolver.resolve(""));
      report.append(sessionTail);
      return report.toString();
    } catch (Throwable e) {
      FileUtil2.logThrowable(e);
      return "";
    }
  }

  public static void clearCachedInfo() {
    synchronized (cacheLock) {
      cachedInfo = null;
    }
  }

  static byte[] emptyBytes() {
  return new byte[]{};
}

  /**
   * Returns true at once when the SDK is disabled or this is the system process; otherwise a
   * forced checkState refreshes enabled from the stored record alone, and an exception keeps the
   * previous value.
   */
  public static boolean isEnabled() {
    try {
      if (CrashSdkInfo.isDisabled() || CrashStateManager.isSystemProcess()) {
        return true;
      }
      checkState(true);
    } catch (Throwable ignored) {
    }
    return enabled;
  }

  private static String readCachedInfo() {
    String info = cachedInfo;
    // On a null or empty value the file is read under cacheLock and the result is cached even if
    // empty, so an empty result is read again on the next call.
    if (FileUtil2.isEmpty(info)) {
      synchronized (cacheLock) {
        String fileName = StringResolver.resolve("");
        if (CrashSdkUtil.isDebuggable()) {
          fileName = StringResolver.resolve("");
        }
        fileName += StringResolver.resolve("");
        info = FileUtil2.readText(CrashStateManager.getLogDirPath(), fileName, true);
        cachedInfo = info;
      }
    }
    return info;
  }

  /**
   * Joins process, package, SDK and version fields, AES-encrypts them under a 16-byte key filled
   * four bytes at a time, posts them to the cached URL and decrypts the reply with the same key;
   * any failed step returns null.
   */
  private static String buildReport() {
    final StringBuilder sb = new StringBuilder();
    appendField(sb, StringResolver.resolve(""), CrashSdkUtil.getProcessName());
    appendField(sb, StringResolver.resolve(""), CrashInfoStore.packageName);
    appendField(sb, StringResolver.resolve(""), CrashSdkInfo.getSdkVersion());
    appendField(sb, StringResolver.resolve(""), CrashInfoStore.getVersionName());
    appendField(sb, StringResolver.resolve(""), StringResolver.resolve(""));
    appendField(sb, StringResolver.resolve(""), StringResolver.resolve(""));
    appendField(sb, StringResolver.resolve(""), StringResolver.resolve(CrashSdkUtil.isDebuggable() ? "" : ""));
    appendField(sb, StringResolver.resolve(""), StringResolver.resolve(""));
    String plain = sb.toString();
    byte[] aesKey = new byte[16];
    CryptoHttpClient.copyBytesAt(aesKey, 0, ReportManager.emptyBytes());
    CryptoHttpClient.copyBytesAt(aesKey, 4, CryptoHttpClient.emptyBytes());
    CryptoHttpClient.copyBytesAt(aesKey, 8, emptyBytes());
    CryptoHttpClient.copyBytesAt(aesKey, 12, CrashInfoStore.emptyBytes());
    byte[] encrypted;
    try {
      encrypted = CryptoHttpClient.cipherAes(plain.getBytes(), aesKey, true);
    } catch (Throwable e) {
      FileUtil2.logError(e);
      encrypted = null;
    }
    if (encrypted == null) {
      return null;
    }
    String url = readCachedInfo();
    if (url == null) {
      return null;
    }
    byte[] response = CryptoHttpClient.httpPost(url, encrypted, false);
    if (response == null) {
      return null;
    }
    byte[] decrypted;
    try {
      decrypted = CryptoHttpClient.cipherAes(response, aesKey, false);
    } catch (Throwable e) {
      FileUtil2.logError(e);
      decrypted = null;
    }
    return decrypted != null ? new String(decrypted) : null;
  }

  public static void runCheck(int what) {
    // Only id 500 is handled; the assert fires only with assertions enabled.
    if (what != 500) {
      assert false;
      return;
    }
    synchronized (stateLock) {
      pendingState = null;
      // force is the negation of checkMainProcess(), so only when that returns true can checkState
      // reach the network.
      final boolean checkMainProcess = !CrashStateManager.checkMainProcess();
      checkState(checkMainProcess);
      if (FileUtil2.isNotEmpty(pendingState)) {
        ReportManager.appendRecord(pendingState);
      }
    }
  }

  /**
   * Returns true when the stored state is usable, when a recognised reply was stored, or when
   * force blocks a needed refetch; false for skips and failed requests.
   */
  private static boolean checkState(boolean force) {
    if (checked) {
      return false;
    }
    // Set before the early returns below, so a non-forced call counts as done even when it exits
    // there.
    checked = !force;
    if (CrashInfoStore.processName.equals(StringResolver.resolve("")) && CrashStateManager.hasFlag(0x20000000)) {
      return false;
    }
    if (!CrashStateManager.shouldSkipReport()) {
      return false;
    }
    String dirPath = CrashStateManager.getBaseDirPath();
    String content = FileCodec.readDecodedText(dirPath);
    String state = null;
    long timestamp = 0;
    int pid = 0;
    if (FileUtil2.isNotEmpty(content)) {
      // Limit 4 plus the exact-3 check rejects records with extra fields; "S 1000 42" gives state
      // S, time 1000, pid 42, while a missing or rejected record leaves timestamp 0, which is
      // always stale.
      String[] parts = content.split(" ", 4);
      if (parts.length == 3) {
        state = parts[0];
        timestamp = FileUtil2.parseLong(parts[1], false);
        pid = (int) FileUtil2.parseLong(parts[2], false);
      }
    }
    // Reset first, so a missing or unknown state ends up enabled unless a branch below clears it.
    enabled = true;
    // a stored state younger than three days is reused
    boolean stale = System.currentTimeMillis() - timestamp >= 259200000L;
    boolean refetch;
    // For a fresh record, one state keeps reporting on, one turns it off, and any other state is
    // refetched, one of those also disabling reporting meanwhile.
    if (!stale) {
      if (StringResolver.resolve("").equals(state)) {
        refetch = false;
      } else if (StringResolver.resolve("").equals(state)) {
        enabled = false;
        refetch = false;
      } else {
        if (StringResolver.resolve("").equals(state)) {
          enabled = false;
        }
        refetch = true;
      }
    } else {
      refetch = true;
    }
    if (refetch && !force) {
      // A record written by this same process id is not refetched.
      if (pid == Process.myPid()) {
        return false;
      }
      pendingState = StringResolver.resolve("");
      String result = buildReport();
      // A reply without the first marker counts as a failure; the second marker chooses between
      // enabling and disabling.
      if (result != null && result.contains(StringResolver.resolve(""))) {
        String newState = null;
        if (result.contains(StringResolver.resolve(""))) {
          enabled = true;
          newState = StringResolver.resolve("");
          pendingState = StringResolver.resolve("");
        } else {
          enabled = false;
          if (StringResolver.resolve("").equals(state)) {
            newState = StringResolver.resolve("");
            pendingState = StringResolver.resolve("");
          } else {
            newState = StringResolver.resolve("");
            pendingState = StringResolver.resolve("");
          }
        }
        // Stores newState, the current time and this pid, the three values the parse above reads
        // back.
        String timestampedState = String.format(Locale.US, StringResolver.resolve(""), newState, System.currentTimeMillis(), Process.myPid());
        FileCodec.writeEncodedText(dirPath, timestampedState);
        if (FileUtil2.isNotEmpty(result)) {
          // At most 30 lines are taken, and the limit-2 split keeps further separators inside the
          // value.
          String[] lines = result.split(StringResolver.resolve(""), 30);
          for (String line : lines) {
            String[] tokens = line.split(StringResolver.resolve(""), 2);
            if (tokens.length == 2) {
              String key = tokens[0].trim();
              String value = tokens[1].trim();
              // The last key below is applied without this check.
              boolean valueOk = FileUtil2.isNotEmpty(value) && value.startsWith(StringResolver.resolve(""));
              if (StringResolver.resolve("").equals(key)) {
                if (valueOk) {
                  CrashSdkInfo.setInfo(value);
                }
              } else if (StringResolver.resolve("").equals(key)) {
                if (valueOk) {
                  ReportManager.setSessionId(value);
                }
              } else if (StringResolver.resolve("").equals(key)) {
                if (valueOk) {
                  synchronized (cacheLock) {
                    cachedInfo = value;
                    FileCodec.writeEncodedText(CrashStateManager.getLogDirPath(), value + '\n');
                  }
                }
              } else if (StringResolver.resolve("").equals(key)) {
                CrashSdkInfo.addInfo(value);
              }
            }
          }
        }
        return true;
      }
      // Keeps no reply apart from a reply lacking the marker.
      if (result == null) {
        pendingState = StringResolver.resolve("");
      } else {
        pendingState = StringResolver.resolve("");
      }
      return false;
    }
    return true;
  }

  private static StringBuilder appendField(StringBuilder sb, String key, String value) {
    if (sb.length() > 0) {
      sb.append(StringResolver.resolve(""));
    }
    sb.append(key).append(StringResolver.resolve("")).append(value);
    return sb;
  }
}
