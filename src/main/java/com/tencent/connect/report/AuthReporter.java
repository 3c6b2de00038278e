/*
 * Bridges login and event reporting to classes reached only through reflection. init must run
 * first: it loads two classes by name, caches method handles in static fields, runs a fixed series
 * of configuration calls and sets initialized only if none of them throws. While initialized is
 * false, reportEvent returns early and reportLogin skips its reflective step. Otherwise both
 * reapply the enabled flag and then invoke a cached handle. Reflective failures are caught and
 * logged, not propagated.
 */
package com.tencent.connect.report;

import android.content.Context;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.tencent.connect.auth.QQToken;
import com.tencent.open.report.d;
import com.tencent.open.log.SLog;
import com.tencent.open.utils.f;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Forwards auth reports to classes that are looked up by reflection.
 */
public class AuthReporter {
  private static Class<?> sdkClass = null;
  
  private static Class<?> serviceClass = null;
  
  private static Method reportEventMethod = null;
  
  private static Method reportOpenIdMethod = null;
  
  private static Method setEnabledMethod = null;
  
  private static Method setTimeoutMethod = null;
  
  /**
   * Set as the last step of init, so true means every lookup and call before it succeeded.
   */
  private static boolean initialized = false;
  
  public static boolean isEnabled(Context context, QQToken token) {
    return f.a(context, token.getAppId()).b(StringResolver.resolve(""));
  }
  
  /**
   * Runs before each report so a change in the isEnabled result takes effect on the next call; any
   * failure, including a null handle before init, is logged and swallowed.
   */
  public static void applyEnabledState(Context context, QQToken token) {
    try {
      if (isEnabled(context, token)) {
        setEnabledMethod.invoke(sdkClass, new Object[] { Boolean.valueOf(true) });
      } else {
        setEnabledMethod.invoke(sdkClass, new Object[] { Boolean.valueOf(false) });
      } 
    } catch (Exception exception) {
      SLog.e(StringResolver.resolve(""), StringResolver.resolve("") + exception.toString());
    } 
  }
  
  public static void init(Context context, QQToken token) {
    String appId = token.getAppId();
    String prefixedAppId = StringResolver.resolve("") + appId;
    try {
      sdkClass = Class.forName(StringResolver.resolve(""));
      serviceClass = Class.forName(StringResolver.resolve(""));
      // getMethod throws NoSuchMethodException for an absent signature; the catch below then
      // leaves initialized false.
      reportOpenIdMethod = serviceClass.getMethod(StringResolver.resolve(""), new Class[] { Context.class, String.class });
      reportEventMethod = serviceClass.getMethod(StringResolver.resolve(""), new Class[] { Context.class, String.class, String[].class });
      setTimeoutMethod = serviceClass.getMethod(StringResolver.resolve(""), new Class[] { Context.class, int.class });
      setEnabledMethod = sdkClass.getMethod(StringResolver.resolve(""), new Class[] { boolean.class });
      applyEnabledState(context, token);
      // sdkClass is passed as the receiver; Method.invoke ignores the receiver when the target
      // method is static.
      sdkClass.getMethod(StringResolver.resolve(""), new Class[] { boolean.class }).invoke(sdkClass, new Object[] { Boolean.valueOf(false) });
      sdkClass.getMethod(StringResolver.resolve(""), new Class[] { boolean.class }).invoke(sdkClass, new Object[] { Boolean.valueOf(true) });
      sdkClass.getMethod(StringResolver.resolve(""), new Class[] { int.class }).invoke(sdkClass, new Object[] { Integer.valueOf(1440) });
      // A public static field is read with get(null) and passed to a method whose parameter type
      // is the class that declares it.
      Class<?> constantClass = Class.forName(StringResolver.resolve(""));
      Method method = sdkClass.getMethod(StringResolver.resolve(""), new Class[] { constantClass });
      Field field = constantClass.getField(StringResolver.resolve(""));
      Object sdkArgument = field.get(null);
      method.invoke(sdkClass, new Object[] { sdkArgument });
      method = serviceClass.getMethod(StringResolver.resolve(""), new Class[] { Context.class, String.class, String.class });
      constantClass = Class.forName(StringResolver.resolve(""));
      field = constantClass.getField(StringResolver.resolve(""));
      Object serviceArgument = field.get(null);
      // The prefixed app id built before the try block is the second argument of this final
      // configuration call.
      method.invoke(serviceClass, new Object[] { context, prefixedAppId, serviceArgument });
      initialized = true;
    } catch (Exception exception) {
      SLog.e(StringResolver.resolve(""), StringResolver.resolve("") + exception.toString());
    } 
  }
  
  public static void reportLogin(Context context, QQToken token) {
    // Runs whether or not init succeeded, but only for a non-empty open id.
    if (!TextUtils.isEmpty(token.getOpenId()))
      d.a().a(token.getOpenId(), token.getAppId(), StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve("")); 
    if (!initialized)
      return; 
    applyEnabledState(context, token);
    // Only null is excluded here, so an empty open id still reaches the reflective call.
    if (token.getOpenId() != null)
      try {
        reportOpenIdMethod.invoke(serviceClass, new Object[] { context, token.getOpenId() });
      } catch (Exception exception) {
        SLog.e(StringResolver.resolve(""), StringResolver.resolve("") + exception.toString());
      }  
  }
  
  public static void reportEvent(Context context, QQToken token, String event, String... values) {
    if (!initialized)
      return; 
    applyEnabledState(context, token);
    try {
      // values is placed as one element, so it matches the String[] parameter resolved in init
      // instead of being spread as separate arguments.
      reportEventMethod.invoke(serviceClass, new Object[] { context, event, values });
    } catch (Exception exception) {
      SLog.e(StringResolver.resolve(""), StringResolver.resolve("") + exception.toString());
    } 
  }
}
