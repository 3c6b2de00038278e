/*
 * Keeps a random 16-byte key wrapped by an asymmetric key pair held in the platform keystore,
 * stores the wrapped form in Prefs, and uses the unwrapped key with AesCipher to encrypt and
 * decrypt strings. encrypt and decrypt both call getAesKey. On first use it calls ensureKeyPair,
 * generates and wraps a new key, and stores it; on later calls it unwraps the stored value with
 * the private key. The pair is built with KeyGenParameterSpec on API 23 and above, with
 * KeyPairGeneratorSpec on API 18 to 22, and not at all below 18, where getAesKey returns null.
 */
package com.cmic.sso.wy.util;

import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;

import com.gardalix.StringResolver;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

@SuppressWarnings({"deprecation", "unused"})
public class KeyStoreHelper {

    // Returns true when a certificate already exists under the resolved alias or a new pair was
    // generated. Returns false on any exception or below API 18. The method is synchronized on the
    // class, so the one-second sleep below also blocks other callers of it.
    public synchronized static boolean ensureKeyPair(Context context) {
        try {
            String keyStoreType = StringResolver.resolve("");
            KeyStore ks = KeyStore.getInstance(keyStoreType);
            // A KeyStore must be loaded before it can be queried; if loading fails, the method
            // returns false without trying to generate a pair.
            ks.load(null);
            Certificate cert = ks.getCertificate(StringResolver.resolve(""));
            if (cert != null) {
                return true;
            }
        } catch (Exception e) {
            String locErrorMsg = e.getMessage();
            DebugLog.error(StringResolver.resolve(""), locErrorMsg);
            return false;
        }

        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.M) {
            try {
                KeyPairGenerator kpg = KeyPairGenerator.getInstance(StringResolver.resolve(""),
                        StringResolver.resolve(""));
                // The key may both encrypt and decrypt, with two digests and one padding scheme
                // taken from resolved names. The keystore enforces these limits, so the
                // transformation getAesKey uses must fit within them.
                KeyGenParameterSpec parameterSpec = new KeyGenParameterSpec.Builder(StringResolver.resolve(""),
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setDigests(StringResolver.resolve(""), StringResolver.resolve(""))
                        .setEncryptionPaddings(StringResolver.resolve(""))
                        .build();
                kpg.initialize(parameterSpec);

                // Pauses the calling thread for one second before generating; an interrupt lands
                // in the catch and returns false.
                Thread.sleep(1000);
                kpg.generateKeyPair();
                return true;
            } catch (Exception e) {
                String locErrorMsg = e.getMessage();
                DebugLog.error(StringResolver.resolve(""), locErrorMsg);
                return false;
            }
        } else {
            Calendar start = Calendar.getInstance();
            Calendar end = Calendar.getInstance();
            // The older spec needs an explicit certificate validity, here from now for 30 years,
            // with serial number 10.
            end.add(Calendar.YEAR, 30);
            if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                try {
                    KeyPairGeneratorSpec spec =
                            new KeyPairGeneratorSpec.Builder(context)
                                    .setAlias(StringResolver.resolve(""))
                                    .setSubject(new X500Principal(StringResolver.resolve("")))
                                    .setSerialNumber(BigInteger.TEN)
                                    .setStartDate(start.getTime())
                                    .setEndDate(end.getTime())
                                    .build();
                    KeyPairGenerator kpg = KeyPairGenerator.getInstance(StringResolver.resolve(""),
                            StringResolver.resolve(""));
                    kpg.initialize(spec);

                    Thread.sleep(1000);
                    kpg.generateKeyPair();
                    return true;
                } catch (Exception e) {
                    String locErrorMsg = e.getMessage();
                    DebugLog.error(StringResolver.resolve(""), locErrorMsg);
                    return false;
                }
            } else {
                // Below API 18 no keystore pair is created, so getAesKey, encrypt and decrypt all
                // return null.
                return false;
            }
        }
    }

    // Returns null when no key can be obtained or AesCipher fails; on first use this call also
    // creates and stores the key.
    static String encrypt(Context context, String data) {
        byte[] aesKey = getAesKey(context);
        if (aesKey != null) {
            return AesCipher.encrypt(aesKey, data);
        }
        return null;
    }

    // Returns the raw 16-byte key, or null on any exception, a failed pair creation or a missing
    // private key.
    private static byte[] getAesKey(Context context) {
        try {
            KeyStore ks = KeyStore.getInstance(StringResolver.resolve(""));
            ks.load(null);

            byte[] aesKey = null;
            // An empty or absent stored value means no key exists yet, so a new one is made and
            // its wrapped form saved. The new raw key is returned directly, without a round trip
            // through the keystore.
            if (TextUtils.isEmpty(getStoredKey())) {
                if (!ensureKeyPair(context)) {
                    return null;
                }
                aesKey = generateRandomKey();
                PublicKey publicKey =
                        ks.getCertificate(StringResolver.resolve("")).getPublicKey();
                Cipher inputCipher = Cipher.getInstance(StringResolver.resolve(""));
                inputCipher.init(Cipher.ENCRYPT_MODE, publicKey);

                byte[] encryptBytes = inputCipher.doFinal(aesKey);
                // The wrapped key is saved with Android Base64 rather than Base64Codec, so the
                // read path below decodes with the same class and flags.
                storeKey(Base64.encodeToString(encryptBytes, Base64.DEFAULT));
            } else {
                String encryptAesKey = getStoredKey();
                if (!TextUtils.isEmpty(encryptAesKey)) {
                    byte[] decryptByte = Base64.decode(encryptAesKey, Base64.DEFAULT);
                    // A null password is passed. If the alias has no entry, getKey returns null
                    // and the check below returns null instead of throwing.
                    PrivateKey privateKey = (PrivateKey) ks.getKey
                            (StringResolver.resolve(""), null);

                    if (privateKey == null) {
                        return null;
                    }

                    Cipher output = Cipher.getInstance(StringResolver.resolve(""));
                    output.init(Cipher.DECRYPT_MODE, privateKey);
                    aesKey = output.doFinal(decryptByte);
                }
            }
            return aesKey;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String getStoredKey() {
        return Prefs.getString(StringResolver.resolve(""),
                "");
    }

    // Takes 16 bytes from SecureRandom; this is the key passed to AesCipher's byte[] overloads.
    private static byte[] generateRandomKey() {
        byte[] key = new byte[16];
        SecureRandom random = new SecureRandom();
        random.nextBytes(key);
        return key;
    }

    // Empty or null input returns null before getAesKey is reached, so it never triggers key
    // creation.
    static String decrypt(Context context, String cipher) {
        if (TextUtils.isEmpty(cipher)) {
            return null;
        }
        byte[] aesKey = getAesKey(context);
        if (aesKey != null) {
            return AesCipher.decrypt(aesKey, cipher);
        }
        return null;
    }

    // The value saved here is the wrapped, Base64-encoded key.
    private static void storeKey(String decryptAesKey) {
        Prefs.putString(StringResolver.resolve(""),
                decryptAesKey);
    }

}
