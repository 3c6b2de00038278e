/*
 * A process-wide singleton that finds, repairs and keeps a 24-character identifier in several
 * places: two com.ta.utdid2.b.a.c stores, plus Settings.System entries that are written only when
 * hasPermission passes. readUtdid tries sources in a fixed order: a plain Settings entry, an
 * encoded Settings entry, the file store, then the pref store. On the first valid hit, it copies
 * the value or its token from cipher.c back to the other places. generateUtdid runs readUtdid and
 * builds a new raw identifier only when nothing is found. cachedUtdid is shared state guarded by
 * the synchronized instance methods.
 */
package com.ta.utdid2.device;

import android.content.Context;
import android.os.Binder;
import android.provider.Settings;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.ta.utdid2.a.a.f;
import com.ta.utdid2.a.a.g;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Random;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class UtdidManager {
    private static UtdidManager instance = null;
    private static final Object instanceLock = new Object();
    private static final String cachePath = (StringResolver.resolve("") + File.separator + StringResolver.resolve(""));
    private com.ta.utdid2.b.a.c fileStore = null;
    private d cipher = null;
    private Context mContext = null;
    private String cachedUtdid = null;
    private String prefKey = StringResolver.resolve("");
    private String settingsKey = StringResolver.resolve("");
    private com.ta.utdid2.b.a.c prefStore = null;
    private Pattern invalidCharPattern = Pattern.compile(StringResolver.resolve(""));

    /**
     * A null ctx with no instance yet returns null. Otherwise the instance is created once under
     * instanceLock with a second check inside the lock. Only the first caller's Context is kept,
     * and cleanupLegacyKeys runs once right after construction.
     */
    public static UtdidManager getInstance(Context ctx) {
        if (!(ctx == null || instance != null)) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new UtdidManager(ctx);
                    instance.cleanupLegacyKeys();
                }
            }
        }
        if (instance == null) {
            return null;
        }
        return instance;
    }

    private UtdidManager(Context ctx) {
        this.mContext = ctx;
        // Each store wraps a different location, and each write below is followed by its own
        // commit.
        this.fileStore = new com.ta.utdid2.b.a.c(ctx, cachePath, StringResolver.resolve(""), false, true);
        this.prefStore = new com.ta.utdid2.b.a.c(ctx, StringResolver.resolve(""), StringResolver.resolve(""), false, true);
        this.cipher = new d();
        String str = "";
        // Both keys are replaced by a resolved format pattern filled with g.a_5 of their starting
        // values, so the store and Settings keys are fixed at construction.
        this.prefKey = String.format(StringResolver.resolve(str), Integer.valueOf(g.a_5(this.prefKey)));
        this.settingsKey = String.format(StringResolver.resolve(str), Integer.valueOf(g.a_5(this.settingsKey)));
    }

    // A utdid is 24 characters long (ignoring a trailing newline) and must not match the invalid pattern.
    private boolean isValid(String utdid) {
        if (utdid != null) {
            if (utdid.endsWith("\n")) {
                utdid = utdid.substring(0, utdid.length() - 1);
            }
            // For example, a 25-character string ending in a newline is checked as its first 24
            // characters. Null input always returns false.
            if (24 == utdid.length() && !this.invalidCharPattern.matcher(utdid).find()) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Runs once per instance. When g.a returns true for the first lookup, the value under a second
     * key is moved into the file store through saveToFile. Then each of three more entries is
     * removed when g.a returns false for its value. A single commit follows, and only if something
     * was removed.
     */
    private void cleanupLegacyKeys() {
        String result = "";
        if (this.fileStore != null) {
            boolean shouldCommit = false;
            boolean z = g.a(this.fileStore.getString(StringResolver.resolve(result)));
            String str = StringResolver.resolve(result);
            String valid = result;
            if (z) {
                valid = this.fileStore.getString(str);
                if (!g.a(valid)) {
                    saveToFile(valid);
                }
            }
            str = StringResolver.resolve(result);
            if (!g.a(this.fileStore.getString(str))) {
                this.fileStore.remove(str);
                shouldCommit = true;
            }
            str = StringResolver.resolve(result);
            if (!g.a(this.fileStore.getString(str))) {
                this.fileStore.remove(str);
                shouldCommit = true;
            }
            str = StringResolver.resolve(result);
            if (!g.a(this.fileStore.getString(str))) {
                this.fileStore.remove(str);
                shouldCommit = true;
            }
            if (shouldCommit) {
                this.fileStore.commit();
            }
        }
    }

    /**
     * The length check repeats the one inside isValid, so only valid 24-character values are
     * written. A null fileStore skips the write silently.
     */
    private void saveToFile(String utdid) {
        if (isValid(utdid)) {
            if (utdid.endsWith("\n")) {
                utdid = utdid.substring(0, utdid.length() - 1);
            }
            if (utdid.length() == 24) {
                com.ta.utdid2.b.a.c cVar = this.fileStore;
                if (cVar != null) {
                    cVar.putString(StringResolver.resolve(""), utdid);
                    this.fileStore.commit();
                    return;
                }
                return;
            }
            return;
        }
    }

    /**
     * Writes only when the token differs from the stored one, so repeated reads do not cause a
     * commit each time.
     */
    private void savePref(String securityToken) {
        if (securityToken != null) {
            com.ta.utdid2.b.a.c cVar = this.prefStore;
            if (cVar != null && !securityToken.equals(cVar.getString(this.prefKey))) {
                this.prefStore.putString(this.prefKey, securityToken);
                this.prefStore.commit();
            }
        }
    }

    /**
     * Writes the plain value only when permission is granted, the value is valid, and the existing
     * entry is not already valid, so an existing valid entry is never replaced. Read and write
     * failures are swallowed.
     */
    private void saveToSettings(String utdid) {
        if (hasPermission() && isValid(utdid)) {
            if (utdid.endsWith("\n")) {
                utdid = utdid.substring(0, utdid.length() - 1);
            }
            if (24 == utdid.length()) {
                String settingsValue = null;
                try {
                    settingsValue = Settings.System.getString(this.mContext.getContentResolver(), StringResolver.resolve(""));
                } catch (Exception unused) {
                }
                if (!isValid(settingsValue)) {
                    try {
                        Settings.System.putString(this.mContext.getContentResolver(), StringResolver.resolve(""), utdid);
                    } catch (Exception unused2) {
                    }
                }
            }
        }
    }

    /**
     * securityToken must be non-null, because equals is called on it; writeSettingsIfPermitted
     * checks this. The entry is rewritten only when it differs, and failures are ignored.
     */
    private void writeSettings(String securityToken) {
        String settingsToken = null;
        try {
            settingsToken = Settings.System.getString(this.mContext.getContentResolver(), StringResolver.resolve(""));
        } catch (Exception unused) {
        }
        if (!securityToken.equals(settingsToken)) {
            try {
                Settings.System.putString(this.mContext.getContentResolver(), StringResolver.resolve(""), securityToken);
            } catch (Exception unused2) {
            }
        }
    }

    private void writeSettingsIfPermitted(String securityToken) {
        if (hasPermission() && securityToken != null) {
            writeSettings(securityToken);
        }
    }

    /**
     * A cached value returns at once. Otherwise the full generateUtdid path runs, which may create
     * and save a new identifier.
     */
    public synchronized String getValue() {
        if (this.cachedUtdid != null) {
            return this.cachedUtdid;
        }
        return generateUtdid();
    }

    public synchronized String readUtdid() {
        boolean shouldWriteSettings;
        String empty = "";
        try {
            empty = Settings.System.getString(this.mContext.getContentResolver(), StringResolver.resolve(empty));
        } catch (Exception unused) {
        }
        // A valid plain Settings entry is returned directly, with no copying and without setting
        // cachedUtdid.
        if (isValid(empty)) {
            return empty;
        }
        e codec = new e();
        String result = null;
        String rawId = null;
        try {
            rawId = Settings.System.getString(this.mContext.getContentResolver(), StringResolver.resolve(""));
        } catch (Exception unused2) {
        }
        // When the encoded entry is missing, shouldWriteSettings is set so a later source can fill
        // it in.
        if (g.a(rawId)) {
            shouldWriteSettings = true;
        } else {
            // A value that codec.e decodes validly is copied to the plain entry and returned,
            // without setting cachedUtdid.
            String decoded = codec.e(rawId);
            if (isValid(decoded)) {
                saveToSettings(decoded);
                return decoded;
            }
            // A value that decodes validly only through codec.d is re-encoded with cipher.c and
            // written back. rawId is then read again so that cipher.d below works on the rewritten
            // token.
            String decoded2 = codec.d(rawId);
            if (isValid(decoded2)) {
                result = this.cipher.c(decoded2);
                if (!g.a(result)) {
                    writeSettingsIfPermitted(result);
                    try {
                        rawId = Settings.System.getString(this.mContext.getContentResolver(), StringResolver.resolve(""));
                    } catch (Exception unused3) {
                    }
                }
            }
            String imeiTmp = this.cipher.d(rawId);
            // When cipher.d gives a valid value, it is cached and saved to the file store, the raw
            // token goes to the pref store, and the value goes to the plain Settings entry.
            if (isValid(imeiTmp)) {
                this.cachedUtdid = imeiTmp;
                saveToFile(this.cachedUtdid);
                savePref(rawId);
                saveToSettings(this.cachedUtdid);
                return this.cachedUtdid;
            }
            // The encoded entry exists but could not be decoded, so the steps below leave it
            // alone.
            shouldWriteSettings = false;
        }
        // getFromFile returns a value only when cipher.c accepts it. Its token is written to the
        // encoded entry only when that entry was missing.
        String utdidTmp = getFromFile();
        if (isValid(utdidTmp)) {
            String securityToken = this.cipher.c(utdidTmp);
            if (shouldWriteSettings) {
                writeSettingsIfPermitted(securityToken);
            }
            saveToSettings(utdidTmp);
            savePref(securityToken);
            this.cachedUtdid = utdidTmp;
            return utdidTmp;
        }
        // The pref value is tried with codec.d first, then cipher.d. A null return here makes
        // generateUtdid build a new identifier.
        String pref = this.prefStore.getString(this.prefKey);
        if (!g.a(pref)) {
            String imeiTmp2 = codec.d(pref);
            if (!isValid(imeiTmp2)) {
                imeiTmp2 = this.cipher.d(pref);
            }
            if (isValid(imeiTmp2)) {
                String securityToken = this.cipher.c(imeiTmp2);
                if (!g.a(imeiTmp2)) {
                    this.cachedUtdid = imeiTmp2;
                    if (shouldWriteSettings) {
                        writeSettingsIfPermitted(securityToken);
                    }
                    saveToFile(this.cachedUtdid);
                    return this.cachedUtdid;
                }
                return null;
            }
            return null;
        }
        return null;
    }

    /**
     * Computes a MAC over data with a key derived by f.a, then encodes the bytes with
     * b.encodeToString using flag 2. It throws if the resolved algorithm is not available.
     */
    public static String computeHmac(byte[] data) throws Exception {
        Mac mac = Mac.getInstance(StringResolver.resolve(""));
        mac.init(new SecretKeySpec(f.a(new byte[]{}), mac.getAlgorithm()));
        return com.ta.utdid2.a.a.b.encodeToString(mac.doFinal(data), 2);
    }

    private String getFromFile() {
        com.ta.utdid2.b.a.c cVar = this.fileStore;
        String fromFile = cVar != null ? cVar.getString(StringResolver.resolve("")) : null;
        // A stored value that cipher.c cannot turn into a token counts as missing.
        if (g.a(fromFile) || this.cipher.c(fromFile) == null) {
            return null;
        }
        return fromFile;
    }

    private boolean hasPermission() {
        // A result of 0 matches PackageManager.PERMISSION_GRANTED. Outside a Binder call, the
        // calling pid and uid are this process's own.
        return this.mContext.checkPermission(StringResolver.resolve(""), Binder.getCallingPid(), Binder.getCallingUid()) == 0;
    }

    public synchronized String generateUtdid() {
        // cachedUtdid takes readUtdid's result even when it is null, so an empty result always
        // leads to generation.
        this.cachedUtdid = readUtdid();
        if (!TextUtils.isEmpty(this.cachedUtdid)) {
            return this.cachedUtdid;
        }
        try {
            byte[] rawId = generateRawId();
            if (rawId != null) {
                // The new value goes to the file store. The token from cipher.c on the raw bytes
                // goes to Settings, when permitted, and to the pref store.
                this.cachedUtdid = com.ta.utdid2.a.a.b.encodeToString(rawId, 2);
                saveToFile(this.cachedUtdid);
                String securityToken = this.cipher.c(rawId);
                if (securityToken != null) {
                    writeSettingsIfPermitted(securityToken);
                    savePref(securityToken);
                }
                return this.cachedUtdid;
            }
        } catch (Exception e) {
            // On failure, null is returned and cachedUtdid stays empty, so the next getValue call
            // tries again.
            e.printStackTrace();
        }
        return null;
    }

    // Layout: 4 bytes time, 4 bytes random, version bytes 3 and 0, 4 bytes device hash, then the HMAC hash.
    private byte[] generateRawId() throws Exception {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        String imei;
        // Seconds since the epoch, truncated to int.
        int currentTime = (int) (System.currentTimeMillis() / 1000);
        int nextInt = new Random().nextInt();
        byte[] currentTimeBytes = com.ta.utdid2.a.a.d.getBytes(currentTime);
        byte[] randomBytes = com.ta.utdid2.a.a.d.getBytes(nextInt);
        byteArrayOutputStream.write(currentTimeBytes, 0, 4);
        byteArrayOutputStream.write(randomBytes, 0, 4);
        byteArrayOutputStream.write(3);
        byteArrayOutputStream.write(0);
        try {
            imei = com.ta.utdid2.a.a.e.a(this.mContext);
        } catch (Exception unused) {
            String str = "";
            StringBuilder sb = new StringBuilder();
            sb.append(str);
            sb.append(new Random().nextInt());
            imei = sb.toString();
        }
        byte[] imeiBytes = com.ta.utdid2.a.a.d.getBytes(g.a_5(imei));
        byteArrayOutputStream.write(imeiBytes, 0, 4);
        // The MAC covers only the bytes written so far. Its encoded string is hashed with g.a_5,
        // and the bytes of that int are appended as the final part.
        byteArrayOutputStream.write(com.ta.utdid2.a.a.d.getBytes(g.a_5(computeHmac(byteArrayOutputStream.toByteArray()))));
        return byteArrayOutputStream.toByteArray();
    }
}
