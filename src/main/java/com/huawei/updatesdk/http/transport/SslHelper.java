/*
 * Hardens SSL sockets by choosing TLS protocol versions and cipher suites by Android API level.
 * createSslContext picks a protocol name for three level ranges (29 and up, 16 to 28, below 16).
 * secureSocket sets the enabled protocols first and then narrows the cipher suites through
 * applyCipherSuites. That method tries to keep only whitelisted suites and runs the blacklist
 * filter only when no whitelisted suite is enabled. The three name arrays are filled once in the
 * static initializer and copied into fresh lists on every call.
 */
package com.huawei.updatesdk.http.transport;

import android.os.Build;

import com.gardalix.StringResolver;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public abstract class SslHelper {
    /**
     * Nineteen entries, matched as case-insensitive substrings of suite names, so one entry can
     * remove many suites.
     */
    private static final String[] CIPHER_BLACKLIST;
    /**
     * Twenty entries whose role depends on the API level: they are blacklisted from level 20 and
     * whitelisted below it.
     */
    private static final String[] CIPHER_EXTRA;
    /**
     * Eight entries, matched by exact equality against upper-cased enabled suite names.
     */
    private static final String[] CIPHER_WHITELIST;

    static {
        String[] resolve = new String[8];
        resolve[0] = StringResolver.resolve("");
        resolve[1] = StringResolver.resolve("");
        resolve[2] = StringResolver.resolve("");
        resolve[3] = StringResolver.resolve("");
        resolve[4] = StringResolver.resolve("");
        resolve[5] = StringResolver.resolve("");
        resolve[6] = StringResolver.resolve("");
        resolve[7] = StringResolver.resolve("");
        CIPHER_WHITELIST = resolve;
        String[] resolve2 = new String[19];
        resolve2[0] = StringResolver.resolve("");
        resolve2[1] = StringResolver.resolve("");
        resolve2[2] = StringResolver.resolve("");
        resolve2[3] = StringResolver.resolve("");
        resolve2[4] = StringResolver.resolve("");
        resolve2[5] = StringResolver.resolve("");
        resolve2[6] = StringResolver.resolve("");
        resolve2[7] = StringResolver.resolve("");
        resolve2[8] = StringResolver.resolve("");
        resolve2[9] = StringResolver.resolve("");
        resolve2[10] = StringResolver.resolve("");
        resolve2[11] = StringResolver.resolve("");
        resolve2[12] = StringResolver.resolve("");
        resolve2[13] = StringResolver.resolve("");
        resolve2[14] = StringResolver.resolve("");
        resolve2[15] = StringResolver.resolve("");
        resolve2[16] = StringResolver.resolve("");
        resolve2[17] = StringResolver.resolve("");
        resolve2[18] = StringResolver.resolve("");
        CIPHER_BLACKLIST = resolve2;
        String[] resolve3 = new String[20];
        resolve3[0] = StringResolver.resolve("");
        resolve3[1] = StringResolver.resolve("");
        resolve3[2] = StringResolver.resolve("");
        resolve3[3] = StringResolver.resolve("");
        resolve3[4] = StringResolver.resolve("");
        resolve3[5] = StringResolver.resolve("");
        resolve3[6] = StringResolver.resolve("");
        resolve3[7] = StringResolver.resolve("");
        resolve3[8] = StringResolver.resolve("");
        resolve3[9] = StringResolver.resolve("");
        resolve3[10] = StringResolver.resolve("");
        resolve3[11] = StringResolver.resolve("");
        resolve3[12] = StringResolver.resolve("");
        resolve3[13] = StringResolver.resolve("");
        resolve3[14] = StringResolver.resolve("");
        resolve3[15] = StringResolver.resolve("");
        resolve3[16] = StringResolver.resolve("");
        resolve3[17] = StringResolver.resolve("");
        resolve3[18] = StringResolver.resolve("");
        resolve3[19] = StringResolver.resolve("");
        CIPHER_EXTRA = resolve3;
    }

    public static SSLContext createSslContext() throws NoSuchAlgorithmException {
        int i = Build.VERSION.SDK_INT;
        // The nested condition has three branches: 29 and up, 16 to 28, and below 16, each
        // resolving its own protocol name. getInstance throws NoSuchAlgorithmException when no
        // provider supports that name.
        String protocol = StringResolver.resolve(i >= 29 ? "" : i >= 16 ? "" : "");
        return SSLContext.getInstance(protocol);
    }

    public static void setTlsProtocols(SSLSocket socket) {
        if (socket == null) {
            return;
        }
        // The branches are disjoint by level, so exactly one setEnabledProtocols call is made: two
        // protocols from level 29, and one protocol each for 16 to 28 and below 16.
        if (Build.VERSION.SDK_INT >= 29) {
            socket.setEnabledProtocols(new String[]{StringResolver.resolve(""), StringResolver.resolve("")});
        }
        if (Build.VERSION.SDK_INT >= 16 && Build.VERSION.SDK_INT < 29) {
            socket.setEnabledProtocols(new String[]{StringResolver.resolve("")});
        } else if (Build.VERSION.SDK_INT < 16) {
            socket.setEnabledProtocols(new String[]{StringResolver.resolve("")});
        }
    }

    /**
     * Keeps each enabled suite whose upper-cased name equals a list entry, in the socket's order
     * and with its original casing. For example, with enabled suites a, b and c where only b's
     * upper-cased name is listed, the socket is left with just b and true is returned.
     */
    private static boolean enableCipherWhitelist(SSLSocket sslSocket, ArrayList<String> list) {
        if (sslSocket == null || list == null) {
            return false;
        }
        String[] enableSuites = sslSocket.getEnabledCipherSuites();
        List<String> listEnable = new ArrayList<>();
        for (String supportSuite : enableSuites) {
            String p = supportSuite.toUpperCase(Locale.ENGLISH);
            Iterator<String> it = list.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                } else if (p.equals(it.next())) {
                    listEnable.add(supportSuite);
                    break;
                }
            }
        }
        // With no match the socket keeps its suites and false tells applyCipherSuites to fall back
        // to the blacklist.
        if (listEnable.isEmpty()) {
            return false;
        }
        sslSocket.setEnabledCipherSuites((String[]) listEnable.toArray(new String[listEnable.size()]));
        return true;
    }

    public static void secureSocket(SSLSocket sslSocket) {
        if (sslSocket == null) {
            return;
        }
        // The protocols are set before the cipher suites are filtered.
        setTlsProtocols(sslSocket);
        applyCipherSuites(sslSocket);
    }

    /**
     * Drops each enabled suite whose upper-cased name contains any upper-cased entry; for example,
     * an entry "XYZ" removes every suite with "XYZ" anywhere in its name.
     */
    private static void removeBlacklistedCiphers(SSLSocket sslSocket, ArrayList<String> list) {
        if (sslSocket == null || list == null) {
            return;
        }
        String[] enableSuites = sslSocket.getEnabledCipherSuites();
        List<String> listEnable = new ArrayList<>();
        for (String supportSuite : enableSuites) {
            String p = supportSuite.toUpperCase(Locale.ENGLISH);
            boolean isBlacklisted = false;
            Iterator<String> it = list.iterator();
            while (true) {
                if (it.hasNext()) {
                    if (p.contains(it.next().toUpperCase(Locale.ENGLISH))) {
                        isBlacklisted = true;
                        break;
                    }
                } else {
                    break;
                }
            }
            if (!isBlacklisted) {
                listEnable.add(supportSuite);
            }
        }
        // If every suite is blacklisted, the list is empty and the socket keeps its current
        // suites.
        if (!listEnable.isEmpty()) {
            sslSocket.setEnabledCipherSuites((String[]) listEnable.toArray(new String[listEnable.size()]));
        }
    }

    // Enables whitelisted suites only; if none of them is available, drops blacklisted ones instead.
    private static void applyCipherSuites(SSLSocket socket) {
        if (socket == null) {
            return;
        }
        ArrayList<String> listWhitelist = new ArrayList<>();
        ArrayList<String> listBlacklist = new ArrayList<>();
        // New lists are built on every call, so addAll never alters the static arrays. Only the
        // placement of CIPHER_EXTRA differs between the two branches.
        if (Build.VERSION.SDK_INT >= 20) {
            listWhitelist.addAll(Arrays.asList(CIPHER_WHITELIST));
            listBlacklist.addAll(Arrays.asList(CIPHER_BLACKLIST));
            listBlacklist.addAll(Arrays.asList(CIPHER_EXTRA));
        } else {
            listWhitelist.addAll(Arrays.asList(CIPHER_WHITELIST));
            listBlacklist.addAll(Arrays.asList(CIPHER_BLACKLIST));
            listWhitelist.addAll(Arrays.asList(CIPHER_EXTRA));
        }
        // The blacklist runs only when the whitelist matched nothing, so each socket gets at most
        // one setEnabledCipherSuites call here.
        if (!enableCipherWhitelist(socket, listWhitelist)) {
            removeBlacklistedCiphers(socket, listBlacklist);
        }
    }
}
