/*
 * Helpers for an app-to-app channel: reading Bundle values with fallbacks, turning a string into a
 * typed value by a numeric code, sending a broadcast Intent that carries request fields and a
 * checksum, and downloading a URL's body as bytes. The broadcast sender relies on the digest
 * helper to build its checksum from the request's c field, a fixed integer and the sender's
 * package name. All methods are static and share no state. Failures are logged and returned as
 * null, false or the default; only the download rethrows, and only for Throwables that are not
 * Exceptions.
 */
package com.tencent.mm.opensdk.channel.a;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gardalix.StringResolver;
import com.tencent.mm.opensdk.utils.Log;
import com.tencent.mm.opensdk.utils.b;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;

public class a {

  /**
   * Request for the broadcast sender. When a is non-empty it is the base of the receiver
   * permission. b is the Intent action and must be non-empty. c and d go into extras, and c also
   * seeds the checksum. e's entries are copied into the Intent first.
   */
  public static class a_2 {
    public String a;
    public String b;
    public String c;
    public long d;
    public Bundle e;
  }

  // Hex digest of characters 1..8 of the concatenated token, version and package name.
  public static byte[] a(String token, int version, String packageName) {
    StringBuffer buffer = new StringBuffer();
    if (token != null) {
      buffer.append(token);
    }
    buffer.append(version).append(packageName).append(StringResolver.decrypt(""));
    // Keeps indices 1 through 8 of the joined text, so the buffer needs at least nine characters.
    // For token "abc" and version 638058496 the buffer starts "abc638058496", so raw is "bc638058"
    // whatever follows.
    String raw = buffer.substring(1, 9);
    byte[] b = raw.getBytes();
    String resultString = null;

    char[] hexDigits = new char[]{
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    try {
      MessageDigest mDigest = MessageDigest.getInstance(StringResolver.decrypt(""));
      mDigest.update(b);
      byte[] md = mDigest.digest();
      int j = md.length;
      // Each digest byte becomes two hex characters, high nibble first. The 0xf mask drops the
      // sign extension of negative bytes, so 0xA7 (-89) gives "a7".
      char[] str = new char[j * 2];
      int k = 0;
      for (int i = 0; i < j; i++) {
        byte byte0 = md[i];
        str[k++] = hexDigits[byte0 >>> 4 & 0xf];
        str[k++] = hexDigits[byte0 & 0xf];
      }
      resultString = new String(str);
    } catch (Exception e) {
    }
    return resultString.getBytes();
  }

  /**
   * Returns defValue when the bundle is null or reading throws. Bundle.getInt also returns
   * defValue for a missing key or a non-int value.
   */
  public static int a(Bundle bundle, String key, int defValue) {
    int value = defValue;
    if (bundle == null) {
      return value;
    }
    try {
      value = bundle.getInt(key, defValue);
    } catch (Exception e) {
      Log.e(StringResolver.decrypt(""),
          StringResolver.decrypt("") + e.getMessage());
    }
    return value;
  }

  // Parses the value according to its type code; null for unknown codes or unparsable values.
  public static Object a(int type, String value) {
    // Parse failures such as NumberFormatException fall into the catch and yield null.
    // Boolean.valueOf never throws, so code 4 gives false for any text except "true" in any case.
    // Code 3 hands back the same string.
    try {
      switch (type) {
        case 1:
          return Integer.valueOf(value);
        case 2:
          return Long.valueOf(value);
        case 3:
          return value;
        case 4:
          return Boolean.valueOf(value);
        case 5:
          return Float.valueOf(value);
        case 6:
          return Double.valueOf(value);
        default:
          Log.e(StringResolver.decrypt(""),
              StringResolver.decrypt(""));
          break;
      }
    } catch (Exception e) {
      Log.e(StringResolver.decrypt(""),
          StringResolver.decrypt("") + e.getMessage());
    }
    return null;
  }

  /**
   * Gives null for a null bundle, a missing key or a failed read.
   */
  public static String a(Bundle bundle, String key) {
    if (bundle == null) {
      return null;
    }
    String value = null;
    try {
      value = bundle.getString(key);
    } catch (Exception e) {
      Log.e(StringResolver.decrypt(""),
          StringResolver.decrypt("") + e.getMessage());
    }
    return value;
  }

  /**
   * Returns false without sending when context or req is null or the action is empty. Otherwise it
   * returns true once sendBroadcast has been called.
   */
  public static boolean a(Context context, a_2 req) {
    if (context == null || req == null) {
      Log.e(StringResolver.decrypt(""), StringResolver.decrypt(""));
      return false;
    }
    if (b.b(req.b)) {
      Log.e(StringResolver.decrypt(""), StringResolver.decrypt(""));
      return false;
    }
    String permission = null;
    // With an empty a the permission stays null, so sendBroadcast puts no permission requirement
    // on receivers.
    if (!b.b(req.a)) {
      permission = req.a + StringResolver.decrypt("");
    }
    Intent intent = new Intent(req.b);
    Bundle bundle = req.e;
    if (bundle != null) {
      // Request extras go in before the fixed extras below, so any same-named key in e is
      // overwritten.
      intent.putExtras(bundle);
    }
    String packageName = context.getPackageName();
    intent.putExtra(StringResolver.decrypt(""), 638058496);
    intent.putExtra(StringResolver.decrypt(""), packageName);
    intent.putExtra(StringResolver.decrypt(""), req.c);
    intent.putExtra(StringResolver.decrypt(""), req.d);
    // The checksum uses the same constant and package name that were put in the extras just above.
    intent.putExtra(StringResolver.decrypt(""),
        a(req.c, 638058496, packageName));
    context.sendBroadcast(intent, permission);
    Log.d(StringResolver.decrypt(""),
        StringResolver.decrypt("") + intent + StringResolver.decrypt("") + permission);
    return true;
  }

  /**
   * A null or empty URL returns null at once. The timeout, in milliseconds, applies to both
   * connect and read.
   */
  public static byte[] a(String url, int timeout) {
    if (url == null || url.length() == 0) {
      Log.e(StringResolver.decrypt(""),
          StringResolver.decrypt(""));
      return null;
    }
    HttpURLConnection conn = null;
    InputStream is = null;
    ByteArrayOutputStream baos = null;
    try {
      conn = (HttpURLConnection) new URL(url).openConnection();
      if (conn == null) {
        Log.e(StringResolver.decrypt(""),
            StringResolver.decrypt(""));
        if (conn != null) {
          try {
            conn.disconnect();
          } catch (Throwable th) {
          }
        }
        return null;
      }
      conn.setRequestMethod(StringResolver.decrypt(""));
      conn.setConnectTimeout(timeout);
      conn.setReadTimeout(timeout);
      // Any status below 300 is treated as success. Codes of 300 and above are logged, the
      // connection is disconnected and null is returned.
      if (conn.getResponseCode() < 300) {
        is = conn.getInputStream();
        baos = new ByteArrayOutputStream();
        // Reads 1024-byte chunks until read returns -1, so the whole body builds up in memory.
        byte[] buf = new byte[1024];
        while (true) {
          int l = is.read(buf);
          if (l == -1) {
            break;
          }
          baos.write(buf, 0, l);
        }
        byte[] byteArray = baos.toByteArray();
        Log.d(StringResolver.decrypt(""),
            StringResolver.decrypt(""));
        try {
          conn.disconnect();
        } catch (Throwable th) {
        }
        try {
          is.close();
        } catch (Throwable th) {
        }
        try {
          baos.close();
        } catch (Throwable th) {
        }
        return byteArray;
      }
      Log.e(StringResolver.decrypt(""),
          StringResolver.decrypt(""));
      try {
        conn.disconnect();
      } catch (Throwable th) {
      }
      return null;
    } catch (MalformedURLException e) {
      Log.e(StringResolver.decrypt(""),
          StringResolver.decrypt("") + e.getMessage());
      if (conn != null) {
        try {
          conn.disconnect();
        } catch (Throwable th) {
        }
      }
      if (is != null) {
        try {
          is.close();
        } catch (Throwable th) {
        }
      }
      if (baos != null) {
        try {
          baos.close();
        } catch (Throwable th) {
        }
      }
      return null;
    } catch (IOException e2) {
      Log.e(StringResolver.decrypt(""),
          StringResolver.decrypt("") + e2.getMessage());
      if (conn != null) {
        try {
          conn.disconnect();
        } catch (Throwable th) {
        }
      }
      if (is != null) {
        try {
          is.close();
        } catch (Throwable th) {
        }
      }
      if (baos != null) {
        try {
          baos.close();
        } catch (Throwable th) {
        }
      }
      return null;
    } catch (Exception e3) {
      Log.e(StringResolver.decrypt(""),
          StringResolver.decrypt("") + e3.getMessage());
      if (conn != null) {
        try {
          conn.disconnect();
        } catch (Throwable th) {
        }
      }
      if (is != null) {
        try {
          is.close();
        } catch (Throwable th) {
        }
      }
      if (baos != null) {
        try {
          baos.close();
        } catch (Throwable th) {
        }
      }
      return null;
    } catch (Throwable t) {
      if (conn != null) {
        try {
          conn.disconnect();
        } catch (Throwable th) {
        }
      }
      if (is != null) {
        try {
          is.close();
        } catch (Throwable th) {
        }
      }
      if (baos != null) {
        try {
          baos.close();
        } catch (Throwable th) {
        }
      }
      throw t;
    }
  }
}
