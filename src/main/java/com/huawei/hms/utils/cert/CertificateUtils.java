/*
 * Static helpers for X.509 certificates: decoding Base64 text or raw bytes into certificates,
 * parsing a JSON array of encoded certificates into a chain, checking that each certificate in a
 * chain is signed by the one before it starting from a root, and testing CA flags, subject fields
 * and data signatures. The pieces are meant to be combined: parseCertificateChain produces the
 * list that verifyChain checks, and verifyChain ends by calling verifyIntermediates. Failures are
 * logged and reported as false, null or an empty list instead of being thrown.
 * loadCertificateFromAssets reads a key store bundled in the app assets and returns a certificate
 * only while it is within its validity period.
 */
package com.huawei.hms.utils.cert;

import android.content.Context;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.support.log.common.Base64;
import com.huawei.hms.utils.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Certificate Utils
 *
 */
public class CertificateUtils {
    /**
     * verify Chain
     *
     * @param rootCa root certificate
     * @param verify verify certificate
     * @return verify result
     */
    public static boolean verifyChain(X509Certificate rootCa, List<X509Certificate> verify) {
        // An empty list is rejected here because the loop below would otherwise pass with nothing
        // checked.
        if (verify.size() == 0) {
            return false;
        }
        // verify
        if (rootCa == null) {
            HMSLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return false;
        }
        // The root key checks the first certificate, then each verified certificate's key checks
        // the next, so the list must run from the certificate issued by the root down to the leaf;
        // for [A, B], A is verified with the root key and B with A's key.
        PublicKey prevPublicKey = rootCa.getPublicKey();
        for (X509Certificate cert : verify) {
            try {
                // If this certificate is not signed by the previous one, return failed.
                cert.verify(prevPublicKey);
                prevPublicKey = cert.getPublicKey();
            } catch (CertificateException | NoSuchAlgorithmException | InvalidKeyException | NoSuchProviderException
                | SignatureException e) {
                // A single failed signature check ends verification for the whole chain.
                HMSLog.e(StringResolver.resolve(""), StringResolver.resolve("") + e.getMessage());
                return false;
            }
        }
        // Signatures alone are not enough: every certificate but the last must also be a CA.
        return verifyIntermediates(verify);
    }

    /**
     * Generate a JSONArray from the JSON-encoded input string. Each element of the JSONArray should be a
     * JSON-encoded string representing a certificate.
     *
     * @param chain A JSON array string consisting of an array of Certificates encoded with Base64.
     * @return a list of certificates
     */
    public static List<X509Certificate> parseCertificateChain(String chain) {
        List<String> rawCerts = parseCertStrings(chain);
        return parseCertificates(rawCerts);
    }

    /**
     * Returns the array elements as strings in their original order; an array of zero or one
     * element, or text that is not a JSON array, gives an empty list.
     */
    private static List<String> parseCertStrings(String rawJsonArrayChain) {
        try {
            JSONArray jsonArray = new JSONArray(rawJsonArrayChain);
            if (jsonArray.length() <= 1) {
                return Collections.emptyList();
            }

            List<String> chain = new ArrayList<>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                chain.add(jsonArray.getString(i));
            }
            return chain;
        } catch (JSONException e) { // NOPMD
            HMSLog.e(StringResolver.resolve(""),
                StringResolver.resolve("") + e.getMessage());
            return Collections.emptyList();
        }
    }

    /**
     * Checks whether a chain is valid. It ensures that every cert in the chain except the last one is a
     * CA certificate.
     *
     * @param chain an array of certificates
     * @return A boolean indicating whether the chain is valid.
     */
    public static boolean verifyIntermediates(List<X509Certificate> chain) {

        // The bound size() - 1 leaves out the last certificate, the leaf, which need not be a CA;
        // a list of zero or one certificate therefore returns true.
        for (int index = 0; index < (chain.size() - 1); index++) {
            if (!isCaCertificate(chain.get(index))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Verifies the subject name of an X.509 certificate
     *
     * @param cert A X.509 certificate
     * @param subjectName A subject name expected in the certificate .
     * @return The boolean indicates the validation result.
     */
    public static boolean verifySubjectName(X509Certificate cert, String subjectName) {
        // Extract and check the subject name.
        return checkSubjectField(cert, StringResolver.resolve(""), subjectName);
    }

    /**
     * Verifies the signature of the signed data.
     *
     * @param cert the certificate.
     * @param data the data.
     * @param signature the signature.
     * @return verification result.
     */
    public static boolean verifySignature(X509Certificate cert, String data, String signature) {
        try {
            // An unsupported charset name or malformed Base64 in the signature is caught below and
            // reported as false.
            byte[] message = data.getBytes(StringResolver.resolve(""));
            byte[] decodeSignature = Base64.decode(signature);
            return verifySignatureBytes(cert, message, decodeSignature);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            HMSLog.e(StringResolver.resolve(""),
                StringResolver.resolve("") + e.getMessage());

            return false;
        }
    }

    /**
     * Returns null for null or empty input, for undecodable Base64, or when decodeCertificate
     * cannot parse the bytes.
     */
    public static X509Certificate parseCertificate(String encodedCert) {
        X509Certificate certificate = null;
        if (TextUtils.isEmpty(encodedCert)) {
            return certificate;
        }

        try {
            byte[] decodedCert = Base64.decode(encodedCert);
            certificate = decodeCertificate(decodedCert);
        } catch (IllegalArgumentException e) {
            HMSLog.e(StringResolver.resolve(""),
                StringResolver.resolve("") + e.getMessage());
        }

        return certificate;
    }

    public static X509Certificate decodeCertificate(byte[] encodedCert) {
        X509Certificate cert;
        try {
            CertificateFactory certificateFactory = CertificateFactory
                .getInstance(StringResolver.resolve(""));
            InputStream inputStream = new ByteArrayInputStream(encodedCert);
            // Only the first certificate in the bytes is read; a parse failure is caught and
            // yields null.
            cert = (X509Certificate) certificateFactory.generateCertificate(inputStream);
        } catch (CertificateException e) {
            cert = null;
            HMSLog.e(StringResolver.resolve(""),
                StringResolver.resolve("") + e.getMessage());
        }

        return cert;
    }

    /**
     * All or nothing: one entry that fails to parse empties the whole result, so callers never
     * receive a partial chain; input order is kept.
     */
    public static List<X509Certificate> parseCertificates(List<String> encodedCertStrings) {
        List<X509Certificate> chain = new ArrayList<>(encodedCertStrings.size());
        for (String certStr : encodedCertStrings) {
            X509Certificate cert = parseCertificate(certStr);
            if (cert == null) {
                return Collections.emptyList();
            }
            chain.add(cert);
        }
        return chain;
    }

    /**
     * Searches the upper-cased distinguished name for the field marker, then cuts the value from
     * the original-case text, from field.length() + 1 characters past the match up to the next
     * separator or the end; for a match at index 10 with a two-letter field, the value starts at
     * index 13.
     */
    private static String extractSubjectField(String subjectDnName, String field) {
        String uppercaseSubject = subjectDnName.toUpperCase(Locale.getDefault());
        String uppercaseField = field + StringResolver.resolve("");

        int start = uppercaseSubject.indexOf(uppercaseField);
        if (start == -1) {
            return null;
        }
        int end = subjectDnName.indexOf(StringResolver.resolve(""), start);
        if (end != -1) {
            return subjectDnName.substring(start + field.length() + 1, end);
        } else {
            return subjectDnName.substring(start + field.length() + 1);
        }
    }

    /**
     * getBasicConstraints returns -1 when the certificate is not a CA; otherwise the key usage
     * must be present with index 5 set, which in the X.509 KeyUsage bit order is keyCertSign. A
     * missing key usage extension makes getKeyUsage return null and the result false.
     */
    public static boolean isCaCertificate(X509Certificate cert) {
        if (cert == null) {
            return false;
        }

        final int extPathLen = cert.getBasicConstraints();
        if (extPathLen == -1) {
            return false;
        }

        final int kuCertKeySignIdx = 5;
        boolean[] ku = cert.getKeyUsage();
        return ku != null && ku[kuCertKeySignIdx];
    }

    /**
     * The extracted value must equal the expected value exactly, case included; a field absent
     * from the subject yields null and therefore false.
     */
    public static boolean checkSubjectField(X509Certificate cert, String fieldName, String expectedValue) {
        if (cert == null || TextUtils.isEmpty(fieldName) || TextUtils.isEmpty(expectedValue)) {
            return false;
        }
        final String subjectName = extractSubjectField(cert.getSubjectDN().getName(), fieldName);

        return expectedValue.equals(subjectName);
    }

    /**
     * Same check as verifySubjectName, with the field name also supplied by StringResolver.
     */
    public static boolean checkSubjectName(X509Certificate cert, String expectedCN) {
        return checkSubjectField(cert, StringResolver.resolve(""), expectedCN);
    }

    public static boolean verifySignatureBytes(X509Certificate cert, byte[] data, byte[] signature) {
        try {
            // The algorithm comes from how the certificate itself was signed, so the signature
            // over the data verifies only if it was made with that algorithm and the private key
            // matching this certificate.
            Signature sig = Signature.getInstance(cert.getSigAlgName());
            sig.initVerify(cert.getPublicKey());
            sig.update(data);
            return sig.verify(signature);
        } catch (NoSuchAlgorithmException | SignatureException | InvalidKeyException e) {
            HMSLog.e(StringResolver.resolve(""),
                StringResolver.resolve("") + e.getMessage());
            return false;
        }
    }

    /**
     * Returns null when context or alias is missing, the key store cannot be read, the alias is
     * absent, the entry is not X.509, or the certificate is outside its validity period.
     */
    public static X509Certificate loadCertificateFromAssets(Context context, String alias) {
        X509Certificate cert = null;
        if (context == null || TextUtils.isEmpty(alias)) {
            HMSLog.e(StringResolver.resolve(""),
                StringResolver.resolve(""));
            return cert;
        }
        InputStream inputStream = null;
        try {
            KeyStore keyStore = KeyStore.getInstance(StringResolver.resolve(""));
            // A missing asset or wrong store format raises an exception that the catch below turns
            // into null.
            inputStream = context.getAssets().open(StringResolver.resolve(""));
            keyStore.load(inputStream, "".toCharArray());

            if (keyStore.containsAlias(alias)) {
                Certificate loadedCert = keyStore.getCertificate(alias);
                if (loadedCert instanceof X509Certificate) {
                    cert = (X509Certificate) loadedCert;
                    // checkValidity throws when the certificate is expired or not yet valid; the
                    // catch below then resets cert to null, so an out-of-date certificate is never
                    // returned.
                    cert.checkValidity();
                }
            } else {
                HMSLog.e(StringResolver.resolve(""),
                    StringResolver.resolve("") + alias);
            }
        } catch (KeyStoreException | IOException | CertificateException | NoSuchAlgorithmException e) {
            // An invalid or expired certificate is not returned
            cert = null;
            HMSLog.e(StringResolver.resolve(""),
                StringResolver.resolve("") + e.getMessage());
        } finally {
            // Runs on every path, including failures, so the asset stream is always released.
            IOUtils.closeQuietly(inputStream);
        }

        return cert;
    }

    /**
     * Uses the same asset key store with an alias supplied by StringResolver; the result is null
     * under the same conditions as loadCertificateFromAssets.
     */
    public static X509Certificate loadCertificate(Context context) {
        return loadCertificateFromAssets(context, StringResolver.resolve(""));
    }
}
