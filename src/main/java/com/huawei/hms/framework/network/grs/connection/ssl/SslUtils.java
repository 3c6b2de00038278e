/*
 * Hardens SSL sockets according to the Android SDK level: it picks the SSLContext protocol name,
 * restricts the enabled protocols and narrows the enabled cipher suites. hardenSocket is the entry
 * point, setting protocols and then cipher suites on one socket. Cipher configuration first tries
 * an allow list chosen by SDK level and falls back to dropping suites that contain a weak
 * fragment. Every socket-changing method returns early on a null socket, and a cipher filter that
 * would leave no suites changes nothing. All lists are static and only read.
 */
package com.huawei.hms.framework.network.grs.connection.ssl;

import android.os.Build;

import com.gardalix.StringResolver;
import com.huawei.hms.framework.common.Logger;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * SSL utility for TLS and cipher suite hardening.
 */
public abstract class SslUtils {

    // Cipher suites kept on SDK 19 and below (matched case insensitively).
    private static final String[] legacyCipherSuites = {
            StringResolver.resolve(""),
            StringResolver.resolve(""),
            StringResolver.resolve(""),
            StringResolver.resolve(""),
            StringResolver.resolve(""),
            StringResolver.resolve(""),
            StringResolver.resolve(""),
            StringResolver.resolve("")
    };

    // Cipher suites kept above SDK 19 (matched case insensitively).
    private static final String[] modernCipherSuites = {
            StringResolver.resolve(""),
            StringResolver.resolve(""),
            StringResolver.resolve(""),
            StringResolver.resolve(""),
            StringResolver.resolve(""),
            StringResolver.resolve(""),
            StringResolver.resolve(""),
            StringResolver.resolve("")
    };

    // Fragments that exclude a cipher suite in the default filter.
    private static final String[] weakCipherSuites = {
            StringResolver.resolve(""),
            StringResolver.resolve(""),
            StringResolver.resolve(""),
            StringResolver.resolve(""),
            StringResolver.resolve(""),
            StringResolver.resolve(""),
            StringResolver.resolve(""),
            StringResolver.resolve(""),
            StringResolver.resolve(""),
            StringResolver.resolve(""),
            StringResolver.resolve(""),
            StringResolver.resolve(""),
            StringResolver.resolve(""),
            StringResolver.resolve(""),
            StringResolver.resolve("")
    };

    // Fragments that exclude a cipher suite in the secure filter on SDK 19 and below.
    private static final String[] weakCipherSuitesLegacy = {
            StringResolver.resolve(""),
            StringResolver.resolve(""),
            StringResolver.resolve(""),
            StringResolver.resolve(""),
            StringResolver.resolve(""),
            StringResolver.resolve(""),
            StringResolver.resolve(""),
            StringResolver.resolve(""),
            StringResolver.resolve(""),
            StringResolver.resolve(""),
            StringResolver.resolve(""),
            StringResolver.resolve(""),
            StringResolver.resolve(""),
            StringResolver.resolve("")
    };

    // Fragments that exclude a cipher suite in the secure filter above SDK 19.
    private static final String[] weakCipherSuitesModern = {
            StringResolver.resolve(""),
            StringResolver.resolve(""),
            StringResolver.resolve(""),
            StringResolver.resolve(""),
            StringResolver.resolve(""),
            StringResolver.resolve(""),
            StringResolver.resolve(""),
            StringResolver.resolve(""),
            StringResolver.resolve(""),
            StringResolver.resolve(""),
            StringResolver.resolve(""),
            StringResolver.resolve(""),
            StringResolver.resolve(""),
            StringResolver.resolve(""),
            StringResolver.resolve("")
    };

    /**
     * Three tiers by SDK level: Q and above, JELLY_BEAN up to below Q, and below JELLY_BEAN each
     * get their own protocol name; throws NoSuchAlgorithmException if the platform does not offer
     * it.
     */
    public static SSLContext createTlsContext() throws NoSuchAlgorithmException {
        return SSLContext.getInstance(
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ? StringResolver.resolve("")
                        : (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) ? StringResolver.resolve("")
                        : StringResolver.resolve(""));
    }

    public static void configureCipherSuites(SSLSocket socket) {
        if (socket == null) {
            return;
        }
        // The allow list comes first; only when it matches none of the enabled suites is the
        // weak-fragment filter tried, and if that also removes every suite the socket keeps its
        // defaults.
        if (!keepAllowedCipherSuites(socket)) {
            filterWeakCipherSuites(socket);
        }
    }

    /**
     * The secure flag picks the SDK-specific fragment list, otherwise the general weakCipherSuites
     * list is used; returns true only if at least one suite survived and was applied to the
     * socket.
     */
    private static boolean filterCipherSuites(SSLSocket socket, boolean secure) {
        if (socket == null) {
            return false;
        }
        String[] enabledSuites = socket.getEnabledCipherSuites();
        List<String> allowedSuites = new ArrayList<>();
        String[] suitesToUse;
        if (secure) {
            suitesToUse = Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT ? weakCipherSuitesModern
                    : weakCipherSuitesLegacy;
        } else {
            suitesToUse = weakCipherSuites;
        }

        for (String enabledSuite : enabledSuites) {
            boolean containsWeakSuite = false;
            // Both the suite name and each fragment are uppercased with Locale.ENGLISH, so the
            // substring match does not depend on the device locale (for example a Turkish dotless
            // i).
            String enabledUpperCase = enabledSuite.toUpperCase(Locale.ENGLISH);

            // If the cipher contains any of the weak ciphers (uppercase), then the cipher is weak.
            for (String weakSuite : suitesToUse) {
                if (enabledUpperCase.contains(weakSuite.toUpperCase(Locale.ENGLISH))) {
                    containsWeakSuite = true;
                    break;
                }
            }
            if (!containsWeakSuite) {
                allowedSuites.add(enabledSuite);
            }
        }

        // Example: with 10 enabled suites of which 3 contain a fragment, the other 7 are set and
        // true is returned; if all 10 match, nothing is set, false is returned and the socket
        // keeps all 10.
        if (!allowedSuites.isEmpty()) {
            socket.setEnabledCipherSuites(allowedSuites.toArray(new String[allowedSuites.size()]));
            return true;
        }
        return false;
    }

    public static boolean keepAllowedCipherSuites(SSLSocket socket) {
        if (socket == null) {
            return false;
        }
        String[] enabledSuites = socket.getEnabledCipherSuites();
        Logger.v(StringResolver.resolve(""), StringResolver.resolve("") + Arrays.asList(enabledSuites));
        List<String> allowedSuites = new ArrayList<>();
        // Only the enabled name is uppercased; list entries are compared with exact equality, so
        // an entry matches only if it is itself stored in uppercase.
        List<String> modernAllowedCipherSuites = Arrays.asList(modernCipherSuites);
        List<String> legacyAllowedCipherSuites = Arrays.asList(legacyCipherSuites);

        for (String enabledSuite : enabledSuites) {
            String enabledUpperCase = enabledSuite.toUpperCase(Locale.ENGLISH);
            // Above KITKAT (SDK 19) the modern list applies, at 19 and below the legacy list; kept
            // names retain their original case and the socket's original order.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                if (modernAllowedCipherSuites.contains(enabledUpperCase)) {
                    allowedSuites.add(enabledSuite);
                }
            } else {
                if (legacyAllowedCipherSuites.contains(enabledUpperCase)) {
                    allowedSuites.add(enabledSuite);
                }
            }
        }

        Logger.v(StringResolver.resolve(""), StringResolver.resolve("") + allowedSuites);
        // An empty result means no enabled suite is on the allow list; returning false lets
        // configureCipherSuites fall back to the fragment filter.
        if (!allowedSuites.isEmpty()) {
            socket.setEnabledCipherSuites(allowedSuites.toArray(new String[allowedSuites.size()]));
            return true;
        }
        return false;
    }

    public static boolean filterWeakCipherSuites(SSLSocket socket) {
        // Always uses the general fragment list, never the SDK-specific ones chosen by the secure
        // flag.
        return filterCipherSuites(socket, false);
    }

    public static void setSecureProtocols(SSLSocket socket) {
        if (socket == null) {
            return;
        }
        // The two checks cover disjoint SDK ranges, so exactly one setEnabledProtocols call runs:
        // two protocols on Q and above, one on JELLY_BEAN up to below Q, and a different single
        // one below JELLY_BEAN.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            socket.setEnabledProtocols(new String[]{
                    StringResolver.resolve(""), StringResolver.resolve("")});
        }
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)) {
            socket.setEnabledProtocols(new String[]{StringResolver.resolve("")});
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            socket.setEnabledProtocols(new String[]{StringResolver.resolve("")});
        }
    }

    public static void hardenSocket(SSLSocket socket) {
        if (socket == null) {
            return;
        }
        // Protocols are set before cipher suites; both callees check for null again so they can
        // also be called on their own.
        setSecureProtocols(socket);
        configureCipherSuites(socket);
        // The lists are read back from the socket, so the log shows what the platform actually
        // enabled after both steps, together with the SDK level.
        Logger.v(StringResolver.resolve(""), StringResolver.resolve(""),
                Build.VERSION.SDK_INT,
                Arrays.toString(socket.getEnabledProtocols()),
                Arrays.toString(socket.getEnabledCipherSuites()));
    }
}
