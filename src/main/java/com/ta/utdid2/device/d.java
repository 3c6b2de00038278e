package com.ta.utdid2.device;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Turns a UTDID into the security token kept in the settings and prefs ({@link #c}: AES, Base64) and back ({@link #d}).
 * The key is made from the package name of this class, so that only this code reads its tokens back.
 */
public class d {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public String c(String utdid) {
        if (utdid == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key());
            return Base64.encodeToString(cipher.doFinal(utdid.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public String c(byte[] rawId) {
        return rawId == null ? null : c(Base64.encodeToString(rawId, Base64.NO_WRAP));
    }

    /** @return the UTDID, or null when the token is not one of ours */
    public String d(String token) {
        if (token == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key());
            return new String(cipher.doFinal(Base64.decode(token, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static SecretKeySpec key() throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(d.class.getPackage().getName().getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, "AES");
    }
}
