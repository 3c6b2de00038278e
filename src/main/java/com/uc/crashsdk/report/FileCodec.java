package com.uc.crashsdk.report;

import com.gardalix.StringResolver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * XOR-based text file encoding, compression, and streaming I/O.
 * <p>
 * Files are encoded with a simple XOR cipher using an 8-byte key.
 * A two-byte checksum footer allows integrity verification on read.
 * <p>
 * Also handles GZIP compression of files.
 */
public final class FileCodec {

    // Key used to encode and decode text files.
    private static final int[] xorKey = {};

    private static final int[] altXorKey = {};

    private static final int[] spareXorKey = {};

    /**
     * Reads an encoded text file, decodes its contents, removes the checksum footer, trims trailing newline.
     * @param filePath path of the file to read
     */
    public static String readDecodedText(String filePath) {
        FileInputStream fileInputStream = null;
        File inputFile = new File(filePath);
        if (!inputFile.exists()) {
            return null;
        }
        try {
            fileInputStream = new FileInputStream(inputFile);
            byte[] fileData = new byte[(int) inputFile.length()];
            fileInputStream.read(fileData);
            ReportUtils.closeQuietly(fileInputStream);

            fileInputStream = null; // mark consumed for finally safety

            String decodedText = null;
            byte[] decoded = decodeBytes(fileData, xorKey);
            if (decoded != null && decoded.length > 0) {
                // Trim a trailing newline
                int lastIndex = decoded.length - 1;
                decodedText = decoded[lastIndex] == '\n'
                        ? new String(decoded, 0, lastIndex)
                        : new String(decoded);
            }
            return decodedText;
        } catch (Exception e) {
            ReportUtils.handleThrowable(e);
        } finally {
            ReportUtils.closeQuietly(fileInputStream);
        }
        return null;
    }

    /**
     * XOR-encodes a byte array with the 8-byte key, appending a two-byte checksum.
     */
    private static byte[] encodeBytes(byte[] source, int[] key) {
        if (source == null || key == null || key.length != 8) {
            return null;
        }
        int len = source.length;
        try {
            byte[] output = new byte[len + 2];
            byte checksum = 0;
            for (int i = 0; i < len; i++) {
                byte encoded = (byte) (key[i % 8] ^ source[i]);
                output[i] = encoded;
                checksum ^= source[i];
            }
            output[len] = (byte) (checksum ^ key[0]);
            output[len + 1] = (byte) (checksum ^ key[1]);
            return output;
        } catch (Exception e) {
            ReportUtils.handleThrowable(e);
            return null;
        }
    }

    /**
     * Compresses a file with GZIP and writes the result to a new file.
     * @param inputPath source file path
     * @param suffix suffix appended to the source path to form the compressed file path
     * @param compress if false, nothing is done and the input path is returned
     * @return output path (compressed) or input path (on failure)
     */
    public static String compressFile(String inputPath, String suffix, boolean compress) {
        if (!compress) { // compression disabled
            return inputPath;
        }
        if (ReportUtils.isEmpty(inputPath)) {
            return inputPath;
        }
        File inputFile = new File(inputPath);
        if (!inputFile.exists() || inputFile.length() > 3145728L) { // 3 MB limit
            return inputPath;
        }

        // read entire file
        byte[] fileData = ReportUtils.readBytes(inputFile);
        if (fileData == null || fileData.length <= 0) {
            return inputPath;
        }

        // gzip in memory
        boolean gzipSuccess = false;
        String compressedPath = inputPath;
        if (compress) {
            GZIPOutputStream gzipOut = null;
            ByteArrayOutputStream byteArrayOut = null;
            try {
                byteArrayOut = new ByteArrayOutputStream();
                gzipOut = new GZIPOutputStream(byteArrayOut);
                gzipOut.write(fileData);
                byteArrayOut.flush();
            } catch (Throwable t) {
                ReportUtils.handleThrowable(t);
            } finally {
                ReportUtils.closeQuietly(byteArrayOut);
                ReportUtils.closeQuietly(gzipOut);
            }
            try {
                fileData = byteArrayOut.toByteArray();
                gzipSuccess = true;
            } catch (Throwable ignored) {
                ReportUtils.handleThrowable(ignored);
            }
            if (!gzipSuccess || fileData == null || fileData.length <= 0) {
                return inputPath;
            }
            // the compressed file's path is the input path plus the suffix
            compressedPath = inputPath + suffix;
        }

        if (compress) {
            boolean renamed = false;
            String targetPath = compressedPath;
            File outputFile = null;
            if (compressedPath.equals(inputFile.getName())) {
                // 同名覆盖
                renamed = true;
                targetPath = compressedPath + StringResolver.resolve("");
            }
            outputFile = new File(targetPath);
            boolean writeSuccess = ReportUtils.writeBytes(outputFile, fileData);
            if (writeSuccess) {
                if (renamed) {
                    inputFile.delete();
                    outputFile.renameTo(inputFile);
                }
            }
            if (writeSuccess) {
                return compressedPath;
            }
        }
        return inputPath;
    }

    /**
     * Decodes XOR-encoded bytes, verifies the two-byte checksum footer.
     */
    private static byte[] decodeBytes(byte[] source, int[] key) {
        if (source.length - 0 < 2 || key == null || key.length != 8) {
            return null;
        }
        int dataLen = source.length - 2 - 0;
        byte[] decoded;
        try {
            decoded = new byte[dataLen];
            byte checksum = 0;
            for (int i = 0; i < dataLen; i++) {
                byte b = (byte) (source[i + 0] ^ key[i % 8]);
                decoded[i] = b;
                checksum ^= b;
            }
            if (source[dataLen + 0] != (byte) (checksum ^ key[0])
                    || source[dataLen + 1 + 0] != (byte) (checksum ^ key[1])) {
                return null;
            }
            return decoded;
        } catch (Exception e) {
            ReportUtils.handleThrowable(e);
        }
        return null;
    }

    /**
     * Encodes a text string and writes it to a file.
     * @param filePath destination path
     * @param text plain text content
     */
    public static boolean writeEncodedText(String filePath, String text) {
        FileOutputStream fileOutputStream = null;
        try {
            File outputFile = new File(filePath);
            if (outputFile.exists()) {
                outputFile.delete();
            }
            fileOutputStream = new FileOutputStream(outputFile);
        } catch (Throwable e) {
            ReportUtils.handleThrowable(e);
        }
        if (fileOutputStream == null) {
            return false;
        }

        boolean success = false;
        byte[] plainBytes = text.getBytes();
        byte[] encoded = encodeBytes(plainBytes, xorKey);
        if (encoded == null) {
            ReportUtils.closeQuietly(fileOutputStream);
            return false;
        }
        try {
            fileOutputStream.write(encoded);
            success = true;
        } catch (Throwable t) {
            ReportUtils.handleThrowable(t);
        } finally {
            ReportUtils.closeQuietly(fileOutputStream);
        }
        return success;
    }
}
