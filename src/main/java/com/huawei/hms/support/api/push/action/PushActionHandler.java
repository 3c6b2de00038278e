/*
 * Carries out the action of one push message by comparing its type string, message.j(), against
 * resolved constants. Depending on the type, it opens a URI built from message.n(), starts an
 * intent for the package message.o(), or only logs the type. On the package path, b.d.a.c decides
 * between startParsedIntent and launchFallbackIntent. The fallback tries two intents, each aimed
 * at a resolved package, and then resolveUrl, which hands a URL string to b.d.a.d. The constructor
 * sets the context and message, every private step reads them, and the steps log their exceptions
 * instead of throwing them.
 */
package com.huawei.hms.support.api.push.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.gardalix.StringResolver;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.ResourceLoaderUtil;
import com.huawei.hms.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * One handler serves one message, and execute is its entry point.
 */
public class PushActionHandler
{

    /**
     * Holds five resolved names that isAllowed compares against by exact, case-sensitive equality.
     */
    private static final String[] allowedNames = {
        StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve("")
    };
    private Context context;
    /**
     * The push message whose type, package name o(), intent text g(), action p() and URI part n()
     * drive every launch step.
     */
    private com.huawei.hms.support.api.push.b.b.a message;

    /**
     * Both arguments are stored without checks, so execute must reject a null context or message
     * before any step dereferences them.
     */
    public PushActionHandler(Context context1, com.huawei.hms.support.api.push.b.b.a pushmessage)
    {
        context = context1;
        message = pushmessage;
    }

    /**
     * Scans allowedNames in order and returns true at the first exact match, or false once every
     * entry has been tried.
     */
    public static boolean isAllowed(String s)
    {
        String as[] = allowedNames;
        int i = as.length;
        int j = 0;
        do
        {
label0:
            {
                if (j < i)
                {
                    if (!as[j].equals(s))
                    {
                        // On a mismatch, the labelled break jumps to j++, so the loop goes on to
                        // the next entry instead of returning.
                        break label0;
                    }
                    return true;
                }
                return false;
            }
            j++;
        } while (true);
    }

    private void openUrl()
    {
        HMSLog.d(StringResolver.resolve(""), StringResolver.resolve(""));
        try
        {
            Intent intent = new Intent();
            // The URI is a resolved prefix followed by message.n(). 0x10000000 is
            // FLAG_ACTIVITY_NEW_TASK, which an activity start from a non-activity context needs.
            intent.setAction(StringResolver.resolve("")).setData(Uri.parse((new StringBuilder(StringResolver.resolve(""))).append(message.n()).toString())).setFlags(0x10000000);
            context.startActivity(intent);
            return;
        }
        catch (Exception exception)
        {
            // A failed start, such as when no activity handles the URI, is only logged.
            HMSLog.e(StringResolver.resolve(""), exception.toString(), exception);
        }
    }

    private void startPackageIntent()
    {
        try
        {
            HMSLog.i(StringResolver.resolve(""), (new StringBuilder(StringResolver.resolve(""))).append(message.o()).append(StringResolver.resolve("")).append(message.g()).toString());
            // If b.d.a.c accepts the package name, the message's own intent is launched. Otherwise
            // the fallback builds a URI around the package name.
            if (com.huawei.hms.support.api.push.b.d.a.c(context, message.o()))
            {
                startParsedIntent();
                return;
            }
            HMSLog.i(StringResolver.resolve(""), (new StringBuilder(StringResolver.resolve(""))).append(message.o()).append(StringResolver.resolve("")).append(message.g()).toString());
            launchFallbackIntent();
            return;
        }
        catch (Exception exception)
        {
            HMSLog.e(StringResolver.resolve(""), (new StringBuilder(StringResolver.resolve(""))).append(exception.toString()).toString());
        }
    }

    private void launchFallbackIntent()
    {
        try
        {
            // The suffix stays empty when g() is empty, so the URI is then only the resolved
            // prefix plus the package name.
            StringBuilder stringbuilder = new StringBuilder();
            if (!TextUtils.isEmpty(message.g()))
            {
                stringbuilder.append(StringResolver.resolve(""));
                // Uri.encode percent-escapes the filtered text so that its own '?' and '=' cannot
                // split the outer URI. For example, "a?b=1" becomes "a%3Fb%3D1".
                stringbuilder.append(Uri.encode(stripQueryParams(message.g())));
            }
            String s = (new StringBuilder(StringResolver.resolve(""))).append(message.o()).append(stringbuilder).toString();
            Intent intent = new Intent(StringResolver.resolve(""));
            intent.setData(Uri.parse(s));
            intent.setPackage(StringResolver.resolve(""));
            // Both intents carry the same data. They differ only in the resolved package they
            // target.
            Intent intent1 = new Intent(StringResolver.resolve(""));
            intent1.setData(Uri.parse(s));
            intent1.setPackage(StringResolver.resolve(""));
            // intent1 is tried before intent, so the first candidate that b.d.a.a accepts is
            // launched and the other is ignored.
            if (com.huawei.hms.support.api.push.b.d.a.a(context, StringResolver.resolve(""), intent1))
            {
                // 0x18000000 combines FLAG_ACTIVITY_NEW_TASK with FLAG_ACTIVITY_MULTIPLE_TASK.
                intent1.setFlags(0x18000000);
                HMSLog.i(StringResolver.resolve(""), (new StringBuilder(StringResolver.resolve(""))).append(intent1.toURI()).toString());
                context.startActivity(intent1);
                return;
            }
            if (com.huawei.hms.support.api.push.b.d.a.a(context, StringResolver.resolve(""), intent))
            {
                intent.setFlags(0x18000000);
                HMSLog.i(StringResolver.resolve(""), (new StringBuilder(StringResolver.resolve(""))).append(intent.toURI()).toString());
                context.startActivity(intent);
                return;
            } else
            {
                HMSLog.i(StringResolver.resolve(""), StringResolver.resolve(""));
                // resolveUrl is reached only when b.d.a.a accepts neither candidate intent.
                resolveUrl();
                return;
            }
        }
        catch (Exception exception)
        {
            HMSLog.e(StringResolver.resolve(""), (new StringBuilder(StringResolver.resolve(""))).append(exception).toString());
        }
    }

    // Picks a URL from the query parameters of the decoded title, falling back to a resource string
    private void resolveUrl()
    {
        // Both parameters start empty. If the parse below throws, the branches then decode "",
        // which URLUtil.isValidUrl rejects, so the resource-string fallback is used.
        String s = "";
        String s1 = "";
        try
        {
            // g() is percent-decoded before parsing, so its query parameters can be read as plain
            // text.
            Uri uri = Uri.parse(Uri.decode(message.g()));
            try
            {
                s1 = uri.getQueryParameter(StringResolver.resolve(""));
            }
            catch (Exception exception)
            {
                HMSLog.i(StringResolver.resolve(""), StringResolver.resolve(""));
                s1 = "";
            }
            try
            {
                s = uri.getQueryParameter(StringResolver.resolve(""));
            }
            catch (Exception exception1)
            {
                HMSLog.i(StringResolver.resolve(""), StringResolver.resolve(""));
            }
        }
        catch (Exception exception2)
        {
            HMSLog.w(StringResolver.resolve(""), (new StringBuilder(StringResolver.resolve(""))).append(exception2.toString()).toString());
        }
        String obj = null;
        // EMUI devices that report a China ROM use the first query parameter, and all other
        // devices use the second. Each falls back to a different resource string.
        if (Util.isEMUI() && Util.isChinaROM())
        {
            HMSLog.i(StringResolver.resolve(""), (new StringBuilder(StringResolver.resolve(""))).append(s1).toString());
            String s2 = Uri.decode(s1);
            if (URLUtil.isValidUrl(s2))
            {
                obj = s2;
            } else
            {
                Context context1 = context;
                if (context1 != null)
                {
                    // ResourceLoaderUtil needs a context set before getString can look up the
                    // resource.
                    ResourceLoaderUtil.setmContext(context1);
                    obj = ResourceLoaderUtil.getString(StringResolver.resolve(""));
                }
            }
        } else
        {
            HMSLog.i(StringResolver.resolve(""), (new StringBuilder(StringResolver.resolve(""))).append(s).toString());
            obj = Uri.decode(s);
            if (!URLUtil.isValidUrl(obj))
            {
                ResourceLoaderUtil.setmContext(context);
                // Outside the China branch, the fallback URL is the resource string with the
                // package name appended.
                obj = (new StringBuilder(ResourceLoaderUtil.getString(StringResolver.resolve("")))).append(message.o()).toString();
            }
        }
        HMSLog.i(StringResolver.resolve(""), (new StringBuilder(StringResolver.resolve(""))).append(obj).toString());
        // Whichever URL was chosen goes to b.d.a.d.
        com.huawei.hms.support.api.push.b.d.a.d(context, obj);
    }

    private void startParsedIntent()
    {
        HMSLog.i(StringResolver.resolve(""), StringResolver.resolve(""));
        try
        {
            HMSLog.i(StringResolver.resolve(""), (new StringBuilder(StringResolver.resolve(""))).append(message.o()).append(StringResolver.resolve("")).append(message.g()).toString());
            // The default intent comes from b.d.a.b for the package. It is replaced below only by
            // a candidate that b.d.a.a accepts.
            Object obj = com.huawei.hms.support.api.push.b.d.a.b(context, message.o());
            boolean flag = false;
            // With no intent text, an optional action p() is tried as a replacement, and the
            // intent is then pinned to the message's package.
            if (message.g() == null)
            {
                if (message.p() != null)
                {
                    Intent intent = new Intent(message.p());
                    if (com.huawei.hms.support.api.push.b.d.a.a(context, message.o(), intent))
                    {
                        obj = intent;
                    }
                }
                ((Intent) (obj)).setPackage(message.o());
            } else
            {
                try
                {
                    // Flag 0 parses g() as an intent URI. A malformed string is caught below and
                    // leaves the default intent in place.
                    Intent intent1 = Intent.parseUri(message.g(), 0);
                    // Clearing any selector from the parsed URI makes resolution use the intent's
                    // own fields.
                    intent1.setSelector(null);
                    HMSLog.i(StringResolver.resolve(""), (new StringBuilder(StringResolver.resolve(""))).append(intent1.toURI()).toString());
                    // flag records whether the parsed intent was accepted, and it later picks how
                    // the launch flags are applied.
                    flag = com.huawei.hms.support.api.push.b.d.a.a(context, message.o(), intent1);
                    if (flag)
                    {
                        obj = intent1;
                    }
                }
                catch (Exception exception)
                {
                    HMSLog.w(StringResolver.resolve(""), (new StringBuilder(StringResolver.resolve(""))).append(exception.toString()).toString());
                }
            }
            if (obj == null)
            {
                HMSLog.i(StringResolver.resolve(""), StringResolver.resolve(""));
                return;
            }
            // A second b.d.a.a check on the chosen intent alone must pass before anything is
            // started.
            if (!com.huawei.hms.support.api.push.b.d.a.a(context, ((Intent) (obj))))
            {
                HMSLog.w(StringResolver.resolve(""), StringResolver.resolve(""));
                return;
            }
            // An accepted parsed intent keeps its own flags and gains only FLAG_ACTIVITY_NEW_TASK.
            // Every other intent has its flags replaced by 0x30020000, which is NEW_TASK,
            // SINGLE_TOP and REORDER_TO_FRONT.
            if (flag)
            {
                ((Intent) (obj)).addFlags(0x10000000);
            } else
            {
                ((Intent) (obj)).setFlags(0x30020000);
            }
            HMSLog.i(StringResolver.resolve(""), (new StringBuilder(StringResolver.resolve(""))).append(((Intent) (obj)).toURI()).toString());
            context.startActivity(((Intent) (obj)));
        }
        catch (Exception exception1)
        {
            HMSLog.e(StringResolver.resolve(""), (new StringBuilder(StringResolver.resolve(""))).append(exception1.toString()).toString());
        }
    }

    public void execute()
    {
        HMSLog.d(StringResolver.resolve(""), StringResolver.resolve(""));
        // This guard protects every private step, none of which checks the fields itself.
        if (context == null || message == null)
        {
            HMSLog.d(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }
        // The type is matched against the constants in order, and the first match runs its step
        // and returns.
        if (StringResolver.resolve("").equals(message.j()))
        {
            startPackageIntent();
            return;
        }
        if (StringResolver.resolve("").equals(message.j()))
        {
            startParsedIntent();
            return;
        }
        if (StringResolver.resolve("").equals(message.j()))
        {
            openUrl();
            return;
        }
        // Two recognised types are only logged as warnings, and any unmatched type is logged at
        // debug level.
        if (StringResolver.resolve("").equals(message.j()))
        {
            HMSLog.w(StringResolver.resolve(""), (new StringBuilder()).append(message.j()).append(StringResolver.resolve("")).toString());
            return;
        }
        if (StringResolver.resolve("").equals(message.j()))
        {
            HMSLog.w(StringResolver.resolve(""), (new StringBuilder()).append(message.j()).append(StringResolver.resolve("")).toString());
            return;
        } else
        {
            HMSLog.d(StringResolver.resolve(""), (new StringBuilder()).append(message.j()).append(StringResolver.resolve("")).toString());
            return;
        }
    }

    // Drops query parameters that start with either filtered prefix
    private String stripQueryParams(String s)
    {
        try
        {
            // Only the first '?' separates the path from the query. A string without '?' is
            // returned unchanged.
            int j = s.indexOf('?');
            if (j == -1)
            {
                return s;
            }
            // String.split treats the resolved separator as a regular expression.
            String as[] = s.substring(j + 1).split(StringResolver.resolve(""));
            List list = new ArrayList();
            int k = as.length;
            for (int i1 = 0; i1 < k; i1++)
            {
                String s1 = as[i1];
                if (!s1.startsWith(StringResolver.resolve("")) && !s1.startsWith(StringResolver.resolve("")))
                {
                    list.add(s1);
                }
            }
            StringBuilder stringbuilder = new StringBuilder();
            int l = 0;
            // The separator is appended only while l < size - 1. For example, three segments with
            // one filtered out leave two survivors joined by exactly one separator.
            for (int j1 = list.size(); l < j1; l++)
            {
                stringbuilder.append((String)list.get(l));
                if (l < list.size() - 1)
                {
                    stringbuilder.append(StringResolver.resolve(""));
                }
            }

            String obj;
            // If every segment was filtered out, the '?' is dropped too, so "path?" with only
            // filtered segments becomes "path".
            if (list.size() != 0) {
                obj = (new StringBuilder()).append(s.substring(0, j + 1)).append(stringbuilder.toString()).toString();
            } else {
                obj = s.substring(0, j);
            }
            HMSLog.d(StringResolver.resolve(""), (new StringBuilder(StringResolver.resolve(""))).append(obj).toString());
            return obj;
        }
        catch (Exception exception)
        {
            HMSLog.e(StringResolver.resolve(""), (new StringBuilder(StringResolver.resolve(""))).append(exception.toString()).toString());
            // Any exception returns the input as given. For example, a null input throws a
            // NullPointerException at indexOf, and the method returns null.
            return s;
        }
    }

}
