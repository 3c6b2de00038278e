/*
 * Static helpers used by the network and upload code: log tag building, choice of cache directory,
 * local IPv4 lookup, hex encoding and naming the network type. Others create file readers, zip
 * files, close streams quietly, read JSON fields and check arguments before an upload. The only
 * state the helpers share is the constant table and TAG.
 */
package com.netease.yunxin.nos.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.gardalix.StringResolver;
import com.netease.yunxin.nos.exception.NosException;
import com.netease.yunxin.nos.model.JsonResponse;
import com.netease.yunxin.nos.model.UploadCallback2;
import com.netease.yunxin.nos.model.UploadParams2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONException;

public class NosUtils {
    /**
     * Lowercase hex digits indexed by a 4-bit value from 0 to 15.
     */
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
    private static final int[] EMPTY_INTS = new int[0];
    private static final String TAG = tagOf(NosUtils.class);

    /**
     * Log tags are a resolved prefix followed by the simple class name; Logger2 adds its own
     * prefix on top of this.
     */
    public static String tagOf(Class<?> clazz) {
        return StringResolver.resolve("") + clazz.getSimpleName();
    }

    // Uses external files when available and permitted, else the app's private directory.
    public static String getCacheDirectory(Context context) {
        File appCacheDir;
        // The directory type name comes from StringResolver; getExternalFilesDir returns null when
        // external storage is not available.
        File cacheDir = context.getExternalFilesDir(StringResolver.resolve(""));
        // checkPermission returns -1, PERMISSION_DENIED, when the package lacks the resolved
        // permission. In that case, as when there is no external directory, getDir with mode 0,
        // MODE_PRIVATE, supplies the private directory.
        if (cacheDir == null || -1 == context.getPackageManager().checkPermission(StringResolver.resolve(""), context.getPackageName())) {
            appCacheDir = context.getDir(StringResolver.resolve(""), 0);
        } else {
            appCacheDir = cacheDir;
        }
        return appCacheDir.getAbsolutePath();
    }

    /**
     * Returns the first address that is IPv4 and not loopback, in the order interfaces and their
     * addresses are enumerated. It returns "" when there is none or listing the interfaces throws
     * SocketException, and IPv6 addresses are skipped.
     */
    public static String getLocalIp() {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                Enumeration<InetAddress> ips = en.nextElement().getInetAddresses();
                while (ips.hasMoreElements()) {
                    InetAddress address = ips.nextElement();
                    if (!address.isLoopbackAddress() && (address instanceof Inet4Address)) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            Logger2.error(TAG, StringResolver.resolve(""));
        }
        return "";
    }

    /**
     * Passes each byte, in order, to the private toHex(long) overload and joins the pieces; an
     * empty array gives "" and a null array throws NullPointerException.
     */
    public static String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        int size = data.length + 0;
        for (int i = 0; i < size; i++) {
            sb.append(toHex(data[i]));
        }
        return sb.toString();
    }

    /**
     * Maps a matching type name straight to one resolved label. For a second type name, it picks
     * between two labels by the telephony subtype. It returns "" when no network is connected or
     * the type matches neither; the getSystemService names come from StringResolver.
     */
    public static String getNetworkType3(Context context) {
        boolean isNetMobile;
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(StringResolver.resolve(""));
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            String typeName = info.getTypeName();
            if (typeName.equalsIgnoreCase(StringResolver.resolve(""))) {
                return StringResolver.resolve("");
            }
            if (typeName.equalsIgnoreCase(StringResolver.resolve(""))) {
                int networkType = ((TelephonyManager) context.getSystemService(StringResolver.resolve(""))).getNetworkType();
                // Subtype codes 3, 5, 6, 8, 9, 10, 12, 13, 14 and 15 select the first label below,
                // and any other code, such as 1 or 2, the second.
                switch (networkType) {
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                        isNetMobile = true;
                        break;
                    default:
                        isNetMobile = false;
                        break;
                }
                return isNetMobile ? StringResolver.resolve("") : StringResolver.resolve("");
            }
        }
        return "";
    }

    /**
     * A null file gives null. If opening fails, the file is deleted before the IOException is
     * rethrown, so callers get the error and the file is gone. securityKey becomes the reader's
     * name, which falls back to the file name when blank.
     */
    public static RandomAccessFileReader createReader(File file, String securityKey) throws IOException {
        if (file == null) {
            return null;
        }
        try {
            return new RandomAccessFileReader(file, securityKey);
        } catch (IOException ex) {
            file.delete();
            throw ex;
        }
    }

    /**
     * Creates or overwrites the zip at zipFilePath and adds each path in iteration order; an
     * exception from any entry stops the loop and propagates.
     */
    public static void zipFiles(Collection<String> filePaths, String zipFilePath) throws Exception {
        ZipOutputStream zipOut = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFilePath)));
        for (String filePath : filePaths) {
            addToZip(filePath, zipOut);
        }
        // finish writes the zip's central directory, which readers need to list the entries.
        zipOut.finish();
        zipOut.close();
    }

    // Files go in flat under their own name; directories are walked recursively.
    private static void addToZip(String filePath, ZipOutputStream zipOut) throws Exception {
        File file = new File(filePath);
        if (file.isFile()) {
            // Entries use only the file name, so two files with the same name in different
            // directories collide, and ZipOutputStream throws ZipException for the duplicate.
            ZipEntry zipEntry = new ZipEntry(file.getName());
            FileInputStream fi = new FileInputStream(file);
            BufferedInputStream bis = new BufferedInputStream(fi);
            zipOut.putNextEntry(zipEntry);
            byte[] buffer = new byte[4096];
            while (true) {
                int len = bis.read(buffer);
                if (len != -1) {
                    zipOut.write(buffer, 0, len);
                } else {
                    zipOut.closeEntry();
                    bis.close();
                    return;
                }
            }
        } else {
            // A path that is neither a file nor a listable directory, such as a missing one, gives
            // null here and is skipped silently; empty directories add nothing.
            String[] fileLists = file.list();
            if (fileLists != null && fileLists.length > 0) {
                String[] strArr = fileLists;
                for (String name : strArr) {
                    addToZip(filePath + File.separator + name, zipOut);
                }
            }
        }
    }

    /**
     * Null is ignored and IOException is swallowed; other exceptions still propagate.
     */
    public static void closeQuietly(Closeable closable) {
        if (closable == null) {
            return;
        }
        try {
            closable.close();
        } catch (IOException e) {
        }
    }

    public static boolean isEmpty(byte[] data) {
        return data == null || data.length == 0;
    }

    private static String toHex(long bytes) {
        StringBuilder sb = new StringBuilder(2);
        for (int i = 0; i < 2; i++) {
            int j = (int) ((bytes >> EMPTY_INTS[i + 14]) & 15);
            sb.append(HEX_DIGITS[j]);
        }
        return sb.toString();
    }

    /**
     * Returns "" when the response, its json or the key is missing, or when getString throws, and
     * that failure is logged with its stack trace.
     */
    public static String getJsonString(JsonResponse response, String name) {
        if (response != null && response.json != null && response.json.has(name)) {
            try {
                return response.json.getString(name);
            } catch (JSONException exx) {
                Logger2.errorWithException(TAG, StringResolver.resolve(""), exx);
            }
        }
        return "";
    }

    /**
     * Throws one NosException with a resolved message when any argument, or the bucket, objectName
     * or token in params, is null. Empty strings pass, and the method returns normally otherwise.
     */
    public static void validateUpload(Context context, File file, Object uploadParameter, UploadParams2 params, UploadCallback2 callback) throws NosException {
        // These guards let the combined check below report a null params as a NosException instead
        // of a NullPointerException.
        String bucket = params == null ? null : params.bucket;
        String objectName = params == null ? null : params.objectName;
        String token = params == null ? null : params.token;
        if (context == null || file == null || uploadParameter == null || params == null || callback == null || bucket == null || objectName == null || token == null) {
            throw new NosException(StringResolver.resolve(""));
        }
    }
}
