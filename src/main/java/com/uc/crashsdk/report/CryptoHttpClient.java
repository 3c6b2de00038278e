/*
 * Encrypts and decrypts byte arrays with AES and sends data by HTTP POST. Every cipher entry point
 * funnels into runAesCipher, and they differ only in direction and in whether a 16-byte length
 * header is prepended. httpPost sends a byte body and returns the response bytes. File uploads run
 * uploadWithRetry, then uploadOnce, readFileBytes and postFile, which frames the content between a
 * header and a footer. Exceptions inside these steps are caught and become a false or null result
 * instead of propagating.
 */
package com.uc.crashsdk.report;

import com.gardalix.StringResolver;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption/decryption and HTTP upload helpers.
 * <p>
 * The cipher is used with a zero IV.
 */
public class CryptoHttpClient {

    private static String defaultValue = "";

    /**
     * Encrypts data after prepending a 16-byte length header.
     * @param processedData input data
     * @param keyBytes key material
     */
    public static byte[] encryptAes(byte[] processedData, byte[] keyBytes) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // with length header
        return runAesCipher(processedData, keyBytes, true, false);
    }

    /**
     * Encrypts data as is, without a length header.
     * @param rawContent raw content to protect
     * @param keyBytes key material
     */
    public static byte[] encryptAesLengthPadded(byte[] rawContent, byte[] keyBytes) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return runAesCipher(rawContent, keyBytes, true, true);
    }

    /**
     * AES encryption or decryption.
     * @param data payload bytes
     * @param keyBytes key material
     * @param encrypt true to encrypt, false to decrypt
     */
    public static byte[] cipherAes(byte[] data, byte[] keyBytes, boolean encrypt) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // With raw set to true, encryption adds no header, and decryption ignores the flag, so the
        // data goes to the cipher unchanged in both directions.
        return runAesCipher(data, keyBytes, encrypt, true);
    }

    /**
     * Reads a file and uploads its content once.
     * @param file the file to upload
     * @param fileName file name sent with the upload
     * @param url target URL
     */
    private static boolean uploadOnce(File file, String fileName, String url) {
        boolean success = false;
        try {
            byte[] content = readFileBytes(file);
            // A missing, non-regular or empty file counts as a failed attempt without contacting
            // the server, because readFileBytes returns null for anything that is not a regular
            // file.
            if (content != null && content.length != 0) {
                success = postFile(content, fileName, url);
            }
        } catch (Exception e) {
            // A thrown exception is reported but still yields false, which lets uploadWithRetry
            // make its second attempt.
            ReportUtils.handleThrowable(e);
        }
        return success;
    }

    /**
     * Core cipher implementation.
     * @param data input bytes
     * @param keyBytes raw key material
     * @param encrypt true = encrypt, false = decrypt
     * @param raw if false, a 16-byte length header is prepended before encryption (ignored in decrypt)
     */
    private static byte[] runAesCipher(byte[] data, byte[] keyBytes, boolean encrypt, boolean raw) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Zero IV
        byte[] ivBytes = new byte[16];
        IvParameterSpec iv = new IvParameterSpec(ivBytes);
        // The transformation and key algorithm both come from StringResolver, so keyBytes must
        // have a length that algorithm accepts or cipher.init throws InvalidKeyException.
        String transform = StringResolver.resolve("");
        SecretKeySpec secretKey = new SecretKeySpec(keyBytes, StringResolver.resolve(""));
        Cipher cipher = Cipher.getInstance(transform);
        int mode = encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
        cipher.init(mode, secretKey, iv);
        byte[] result;
        // Decryption passes the input straight to doFinal and does not strip the length header, so
        // plaintext recovered from header-bearing ciphertext still starts with those 16 bytes.
        if (!encrypt) {
            result = cipher.doFinal(data);
        } else {
            byte[] finalData = data;
            if (!raw) {
                // prepend length header (16 bytes)
                int originalLen = data.length;
                byte[] padded = new byte[originalLen + 16];
                // Bytes 0 to 3 hold the original length in little-endian order and bytes 4 to 15
                // stay zero; for a 300-byte input (0x12C), bytes 0 to 3 are 44, 1, 0, 0 and the
                // buffer is 316 bytes long.
                padded[0] = (byte) ((originalLen >> 0) & 255);
                padded[1] = (byte) ((originalLen >> 8) & 255);
                padded[2] = (byte) ((originalLen >> 16) & 255);
                padded[3] = (byte) ((originalLen >> 24) & 255);
                for (int zero = 4; zero < 16; zero++) {
                    padded[zero] = 0;
                }
                System.arraycopy(data, 0, padded, 16, data.length);
                finalData = padded;
            }
            result = cipher.doFinal(finalData);
        }
        return result;
    }

    /**
     * Returns an empty byte array.
     */
    public static byte[] emptyBytes() {
        return new byte[]{};
    }

    /**
     * Simple HTTP POST with byte-array body.
     * @param urlStr target URL
     * @param body request body
     * @param reportErrors whether exceptions are passed to the error handler
     */
    public static byte[] httpPost(String urlStr, byte[] body, boolean reportErrors) {
        InputStream responseStream = null;
        HttpURLConnection connection = null;
        ByteArrayOutputStream responseBuffer = null;
        OutputStream requestStream = null;
        try {
            URL url = new URL(urlStr);
            connection = (HttpURLConnection) url.openConnection();
            // Both timeouts are 5 seconds, shorter than the 10-second connect and 60-second read
            // timeouts postFile uses for file uploads.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod(StringResolver.resolve(""));
            connection.setUseCaches(false);
            connection.setRequestProperty(StringResolver.resolve(""), StringResolver.resolve(""));
            // This property gets body.length as its value, so a null body throws
            // NullPointerException here, and the catch turns that into a null return.
            connection.setRequestProperty(StringResolver.resolve(""), String.valueOf(body.length));
            requestStream = connection.getOutputStream();
            requestStream.write(body);
            // getResponseCode sends the request and waits for the reply; any status other than
            // 200, including other 2xx codes, falls through to the null return.
            int statusCode = connection.getResponseCode();
            if (statusCode == HttpURLConnection.HTTP_OK) {
                responseStream = connection.getInputStream();
                byte[] buffer = new byte[1024];
                // available() only sizes the initial buffer; the loop keeps reading 1024-byte
                // chunks until read returns -1, so the whole body is collected whatever that hint
                // was.
                responseBuffer = new ByteArrayOutputStream(responseStream.available());
                int bytesRead;
                while (-1 != (bytesRead = responseStream.read(buffer))) {
                    responseBuffer.write(buffer, 0, bytesRead);
                }
                byte[] result = responseBuffer.toByteArray();
                return result;
            }
        } catch (Throwable t) {
            // With reportErrors false, a failure is silent and looks the same as a non-200
            // response, because both end in null.
            if (reportErrors) {
                ReportUtils.handleThrowable(t);
            }
        } finally {
            // The finally block closes the streams even after the early return with the response,
            // and errors from disconnect are swallowed so they do not replace the returned value.
            ReportUtils.closeQuietly(requestStream);
            ReportUtils.closeQuietly(responseStream);
            ReportUtils.closeQuietly(responseBuffer);
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Throwable ignored) {
                }
            }
        }
        return null;
    }

    /**
     * Copies a 4-byte segment into destination array.
     * @param dest destination array
     * @param offset insertion point
     * @param source 4-byte source
     */
    public static void copyBytesAt(byte[] dest, int offset, byte[] source) {
        // The assert runs only when assertions are enabled; otherwise a source shorter than 4
        // throws ArrayIndexOutOfBoundsException, and dest must have at least offset + 4 slots.
        assert source.length == 4;
        for (int i = 0; i < 4; i++) {
            dest[i + offset] = source[i];
        }
    }

    /**
     * Reads all bytes from a file.
     * @param file source file
     */
    private static byte[] readFileBytes(File file) {
        BufferedInputStream bufferedInput = null;
        FileInputStream fileInput = null;
        if (!file.isFile()) {
            return null;
        }
        byte[] result = null;
        try {
            // The array is sized from the file length at this moment; read may return fewer bytes
            // than asked, so the loop advances the offset until the array is full or the stream
            // ends.
            int totalSize = (int) file.length();
            fileInput = new FileInputStream(file);
            bufferedInput = new BufferedInputStream(fileInput);
            result = new byte[totalSize];
            int totalRead = 0;
            while (totalRead < totalSize) {
                int bytesRead = bufferedInput.read(result, totalRead, totalSize - totalRead);
                if (-1 == bytesRead) {
                    break;
                }
                totalRead += bytesRead;
            }
        } catch (Exception ex) {
            // If the exception comes after allocation, the partly filled array is still returned;
            // if it comes earlier, result stays null.
            ReportUtils.logThrowable(ex);
        } finally {
            ReportUtils.closeQuietly(bufferedInput);
            ReportUtils.closeQuietly(fileInput);
        }
        return result;
    }

    /**
     * Uploads file with up to 2 attempts.
     */
    public static boolean uploadWithRetry(File file, String fileName, String url) {
        int attempt = 0;
        // At most two attempts are made, with no delay between them; each failure logs the file
        // name through infoWithTag, which prints only when logging is enabled.
        while (attempt < 2) {
            boolean uploaded = uploadOnce(file, fileName, url);
            if (uploaded) {
                return true;
            }
            String message = StringResolver.resolve("") + fileName;
            CrashLogger.infoWithTag(StringResolver.resolve(""), message);
            attempt++;
        }
        return false;
    }

    /**
     * Posts a file's content to the given URL.
     */
    private static boolean postFile(byte[] fileContent, String fileName, String url) {
        boolean result = false;
        CrashLogger.logDebug(StringResolver.resolve("") + url);
        HttpURLConnection connection = null;
        InputStream responseStream = null;
        OutputStream outputStream = null;
        ByteArrayOutputStream completeStream = null;
        try {
            URL urlObj = new URL(url);
            connection = (HttpURLConnection) urlObj.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(60000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod(StringResolver.resolve(""));
            connection.setUseCaches(false);
            // The body is sent as header, raw file bytes, then footer; the header embeds fileName
            // between resolved string pieces and ends with CRLF.
            StringBuilder header = new StringBuilder();
            header.append(StringResolver.resolve(""));
            header.append(StringResolver.resolve(""));
            header.append(StringResolver.resolve(""));
            header.append(fileName);
            header.append(StringResolver.resolve(""));
            header.append(StringResolver.resolve(""));
            header.append("\r\n");
            String footer = StringResolver.resolve("");
            // The declared length adds the header and footer character counts to the content size,
            // for example 120 + 40 + a 10-byte file = 170; this equals the bytes written only when
            // every header and footer character encodes to one byte.
            int totalLength = header.length() + footer.length() + fileContent.length;
            connection.setRequestProperty(StringResolver.resolve(""), StringResolver.resolve(""));
            connection.setRequestProperty(StringResolver.resolve(""), StringResolver.resolve("") + fileName);
            connection.setRequestProperty(StringResolver.resolve(""), String.valueOf(totalLength));
            outputStream = connection.getOutputStream();
            outputStream.write(header.toString().getBytes());
            outputStream.write(fileContent);
            outputStream.write(footer.getBytes());
            int statusCode = connection.getResponseCode();
            // The status is logged before it is checked, so non-200 replies also show up in the
            // log when logging is enabled.
            String statusMessage = StringResolver.resolve("") + statusCode;
            CrashLogger.infoWithTag(StringResolver.resolve(""), statusMessage);
            if (statusCode == HttpURLConnection.HTTP_OK) {
                responseStream = connection.getInputStream();
                byte[] buffer = new byte[1024];
                completeStream = new ByteArrayOutputStream(responseStream.available());
                while (true) {
                    int bytesRead = responseStream.read(buffer);
                    if (bytesRead == -1) {
                        break;
                    }
                    completeStream.write(buffer, 0, bytesRead);
                }
                byte[] responseData = completeStream.toByteArray();
                // Success therefore depends only on the 200 status: toByteArray returns a non-null
                // array even for an empty body, and the body text is only logged.
                if (responseData != null) {
                    String responseStr = StringResolver.resolve("") + new String(responseData);
                    CrashLogger.infoWithTag(StringResolver.resolve(""), responseStr);
                    result = true;
                }
            }
        } catch (Throwable t) {
            // Exceptions here go to logThrowable and leave result false, so uploadWithRetry gets a
            // failure and tries once more.
            ReportUtils.logThrowable(t);
        } finally {
            ReportUtils.closeQuietly(outputStream);
            ReportUtils.closeQuietly(responseStream);
            ReportUtils.closeQuietly(completeStream);
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Throwable ignored) {
                }
            }
        }
        return result;
    }
}
