/*
 * Loads, verifies and refreshes an SDK license kept in two LicenseState records, activeState and
 * cacheState, which the singleton shares with all callers. loadLicense first tries a file bundled
 * in the app's assets and then a file in the app's external files directory. When neither gives a
 * valid license, it starts a background download into a temporary file. Content that parses as
 * JSON goes through a public-key signature check, decryption with the state's key and a
 * per-package expiry and level check. Non-JSON content is decrypted with a built-in key, but only
 * for states other than activeState. Until init supplies a URL, download only logs and returns.
 */
package com.tencent.liteav.basic.download;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.gardalix.StringResolver;
import com.tencent.liteav.basic.datareport.ReportEvents;
import com.tencent.liteav.basic.datareport.TXCDRApi;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.liteav.basic.util.FileUtils;
import com.tencent.liteav.basic.util.TXCCommonUtil;

import java.io.File;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  版权授权以及管理
 */

public class LicenseManager {
    /**
     * Created lazily by getInstance, so one manager and its two states last for the life of the
     * process.
     */
    private static LicenseManager sInstance = null;
    /**
     * verifySignature writes the decoded embedded license bytes to a file of this name in the
     * external files directory and passes that file's path to TXCCommonUtil.setPituLicencePath.
     */
    private String licenseFileName  = StringResolver.resolve("");

    /**
     * Set from the first non-null context passed to init (its application context), or else from
     * the context passed to loadLicense. Storage and preference access returns early while it is
     * null.
     */
    private Context appContext;
    /**
     * Base64 text of an X.509-encoded public key; parsePublicKey decodes it again for every
     * signature check.
     */
    private String  publicKey       = StringResolver.resolve("");

    private LicenseManager() {
        // Each state gets its own resolved file name, and its temp file name and preference key
        // derive from it, so the two states never share files or stored tags.
        cacheState = new LicenseManager.LicenseState(StringResolver.resolve(""));
        activeState = new LicenseManager.LicenseState(StringResolver.resolve(""));
    }

    /**
     * The state used by loadLicense and init. Non-JSON content fails with -1 for it, and its level
     * comes from the high four bits of an entry's type field.
     */
    private LicenseState activeState;
    /**
     * Takes non-JSON content through verifyAndApply, and its level comes from the low four bits of
     * an entry's type field.
     */
    private LicenseState cacheState;

    /**
     * One license record: where its file lives, where to download it, the decryption key, progress
     * flags and the verified result. level stays -1 until a check succeeds.
     */
    private class LicenseState {
        String  fileName;
        String  directory;
        String  url;
        String  aesKey;
        /**
         * Once true, loadInternal returns 0 at once without reading storage again.
         */
        boolean ready;
        /**
         * Stops a second download of the same state from starting while one is running.
         */
        boolean downloading;
        int     level;
        String  content;
        /**
         * The download target. It is renamed onto fileName only after its content verifies, so a
         * failed download never replaces an existing license file.
         */
        String  tempFileName;

        public LicenseState(String name) {
            this.fileName = name;
            this.tempFileName = fileName + StringResolver.resolve("");
            this.directory = "";
            aesKey = "";
            url = "";
            downloading = false;
            ready = false;
            level = -1;
            content = "";
        }
    }

    /**
     * 加载License文件
     */
    public int loadLicense(LicenseCallback callback, Context context) {
        // Returns 0 when a license is ready, otherwise a negative error code from the last source
        // tried.
        return loadFromJsonState(activeState, callback, context);
    }

    private int loadFromJsonState(LicenseState state, LicenseCallback callback, Context context) {
        // On failure a download starts, but its result only counts on a later call, after
        // moveToCache has set ready.
        int ret = loadInternal(state, context);
        if (ret != 0) {
            // 本地没有可用的License时重新下载
            download(state);
        }

        if (null != callback) {
            // Copied even on failure, so the callback may get an empty string or decrypted text
            // from a check that rejected it.
            callback.content = state.content;
        }
        return ret;
    }

    private int loadInternal(LicenseState state, Context context) {
        if (state.ready) {
            return 0;
        }

        // 先确定Context是否合法
        if (appContext == null) {
            // Only fills in a missing context. The context is used as given here, not converted to
            // its application context as initLicense does.
            appContext = context;
        }

        // Assets are tried first, then the external file. When both fail, the external file's code
        // is returned: for example no asset (-6) and no downloaded file gives -7.
        int ret = loadFromStorage(state);
        if (ret == 0) {
            state.ready = true;
            return 0;
        }

        ret = loadFromExternalFiles(state);
        if (ret == 0) {
            state.ready = true;
        }
        return ret;
    }

    /**
     * 读取应用自带的License文件
     */
    private int loadFromStorage(LicenseState state) {
        // -6 means the asset is missing and -8 means it exists but reads empty. Other codes come
        // from loadFromJson.
        if (!hasBuiltinLicense(state)) {
            return -6;
        }
        String content = FileUtils.readAssetFile(appContext, state.fileName);
        if (TextUtils.isEmpty(content)) {
            TXCLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return -8;
        }
        return loadFromJson(state, content);
    }

    private boolean hasBuiltinLicense(LicenseState state) {
        return FileUtils.existsInAssets(appContext, state.fileName);
    }

    /**
     * 读取外部存储目录下的License文件
     */
    private int loadFromExternalFiles(LicenseState state) {
        // Needs the external storage state to equal a resolved value. Storage that isn't available
        // and a missing external files directory both return -10.
        if (!Environment.getExternalStorageState().equals(StringResolver.resolve(""))) {
            TXCLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return -10;
        }
        File externalPath = appContext.getExternalFilesDir(null);
        if (externalPath == null) {
            TXCLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return -10;
        }
        String path = externalPath.getAbsolutePath() + File.separator + state.fileName;
        // -7 means no license file has been downloaded and moved into place yet.
        if (!checkFileExists(path)) {
            return -7;
        }
        String content = FileUtils.readFile(path);
        if (TextUtils.isEmpty(content)) {
            TXCLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return -8;
        }
        return loadFromJson(state, content);
    }

    /**
     * 加载License内容
     */
    public int loadFromJson(LicenseState state, String content) {
        try {
            // 先判断它是否是Json
            new JSONObject(content);
            return parseAndApply(state, content);
        } catch (JSONException e) {
            if (state == activeState) {
                return -1;
            } else {
                return verifyAndApply(state, content);
            }
        }
    }

    /**
     * 读取SharedPreference文件
     */
    private String readPrefs(LicenseState state) {
        if (appContext == null)
            return null;
        // Returns the tag stored under the file name plus a resolved suffix. It is null when
        // nothing is stored or there is no context, and that null is passed on to FileDownloader.
        SharedPreferences sp = appContext.getSharedPreferences(StringResolver.resolve(""), Context.MODE_PRIVATE);
        return sp.getString(state.fileName + StringResolver.resolve(""), null);
    }

    /**
     * 写入SharedPreference文件
     */
    private void writePrefs(LicenseState state, String content) {
        if (appContext == null) {
            return;
        }
        SharedPreferences sp = appContext.getSharedPreferences(StringResolver.resolve(""), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(state.fileName + StringResolver.resolve(""), content);
        // commit writes synchronously, so in onSaveSuccess the new tag is saved before the
        // downloaded file is parsed.
        editor.commit();
    }

    /**
     * 解析和应用授权
     */
    private int parseAndApply(LicenseState state, String content) {
        try {
            // Expects an optional int level (0 when absent, only logged) and two required strings:
            // Base64 content and a Base64 signature. A missing string throws JSONException, which
            // is reported as -1.
            JSONObject rootObj = new JSONObject(content);

            int level              = rootObj.optInt(StringResolver.resolve(""));
            String licenseContent  = rootObj.getString(StringResolver.resolve(""));
            String signature       = rootObj.getString(StringResolver.resolve(""));
            TXCLog.i(StringResolver.resolve(""), StringResolver.resolve("") + level);
            TXCLog.i(StringResolver.resolve(""), StringResolver.resolve("") + licenseContent);
            TXCLog.i(StringResolver.resolve(""), StringResolver.resolve("") + signature);
            return verifySignature(state, licenseContent, signature);

        } catch (JSONException e) {
            e.printStackTrace();
            reportError(-1);
            return -1;
        }
    }

    /**
     * Decodes Base64 text and decrypts it with LicenseCrypto, using a key decoded from a resolved
     * Base64 string. Any failure returns null, which verifyAndApply turns into -3.
     */
    private String decodeBuiltin(String contentStr) {
        String content = null;
        try {
            byte[] key          = Base64.decode(StringResolver.resolve(""), Base64.DEFAULT);
            byte[] encrypt      = Base64.decode(contentStr, Base64.DEFAULT);
            byte[] decryptBytes = LicenseCrypto.decrypt(encrypt, key);
            content = new String(decryptBytes);
        } catch (Exception e1) {
            e1.printStackTrace();
            TXCLog.e(StringResolver.resolve(""), StringResolver.resolve("") + e1);
        }
        return content;
    }

    /**
     * Creates the instance on the first call; every later call returns the same object with its
     * accumulated state.
     */
    public static LicenseManager getInstance() {
        if (null == sInstance) {
            sInstance = new LicenseManager();
        }

        return sInstance;
    }

    public void init(Context context, String url, String key) {

        // Sets up and downloads activeState only.
        initLicense(activeState, context, url, key);
    }

    private void initLicense(LicenseState state, Context context, String url, String key) {

        if (null != context) {
            appContext = context.getApplicationContext();
        }

        // url and key are stored before the context check, so a later loadLicense that supplies a
        // context can still download.
        state.aesKey = key;
        state.url = url;

        // 先检查SDK是否已经初始化
        if (null == appContext) {
            return;
        }

        // 先确定是否正确挂载了SD卡
        if (!isStorageReady()) {
            return;
        }

        // 下载
        File externalPath = appContext.getExternalFilesDir(null);
        if (externalPath != null) {
            state.directory = externalPath.getAbsolutePath();
        }

        // A missing license file replaces any stored tag with an empty string. The download below
        // starts in either case.
        if (!checkFileExists(state.directory + File.separator + state.fileName)) {
            TXCLog.i(StringResolver.resolve(""), StringResolver.resolve(""));

            writePrefs(state, "");
        }
        download(state);
    }

    /**
     * Makes the same two checks as loadFromExternalFiles but returns a boolean. It needs a
     * non-null appContext, which initLicense checks before calling it.
     */
    private boolean isStorageReady() {
        if (!Environment.getExternalStorageState().equals(StringResolver.resolve(""))) {
            TXCLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return false;
        }

        File externalPath = appContext.getExternalFilesDir(null);

        if (externalPath == null) {
            TXCLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return false;
        }
        return true;
    }

    /**
     * Uses a resolved pattern with the default locale and time zone. An unparsable or null date
     * gives -1, which isExpired treats as expired.
     */
    private static long parseDateMillis(String dateStr) {
        try {
            return new SimpleDateFormat(StringResolver.resolve("")).parse(dateStr).getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    private boolean checkFileExists(String name) {
        return FileUtils.fileExists(name);
    }

    /**
     *  用AES key 从content里解密出真正的权限信息
     */
    private String decryptLicense(LicenseState state, String content) {
        // An empty key gives an empty string, which verifySignature reports as -3.
        if (TextUtils.isEmpty(state.aesKey)) {
            TXCLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return "";
        }

        // Key bytes use the platform default charset. A key length that the resolved algorithm
        // rejects makes init throw, and the method then returns null.
        byte[] keyBytes = state.aesKey.getBytes();
        SecretKeySpec key = new SecretKeySpec(keyBytes, StringResolver.resolve(""));

        // The IV is the first 16 key bytes, zero-padded when the key is shorter. For example, a
        // 10-byte key gives those 10 bytes followed by 6 zeros.
        byte[] initData = new byte[16];
        System.arraycopy(keyBytes, 0, initData, 0, Math.min(keyBytes.length, initData.length));

        IvParameterSpec param = new IvParameterSpec(initData);
        byte[] byteContent    = Base64.decode(content, Base64.DEFAULT);
        String contentStr     = null;
        try {
            Cipher cipher = Cipher.getInstance(StringResolver.resolve(""));
            cipher.init(Cipher.DECRYPT_MODE, key, param);
            byte[] result = cipher.doFinal(byteContent);
            contentStr = new String(result, StringResolver.resolve(""));
            TXCLog.i(StringResolver.resolve(""), StringResolver.resolve("") + contentStr);
        } catch (Exception e) {
            // Any cipher or charset failure leaves contentStr null.
            e.printStackTrace();
        }
        return contentStr;
    }

    // 判断是否过期
    private boolean isExpired(String dateStr) {
        // Counts as expired when the date fails to parse or ends before now. An end instant
        // exactly equal to now still passes.
        long endDate = parseDateMillis(dateStr);
        if (endDate < 0) {
            TXCLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return true;
        } else if (endDate < System.currentTimeMillis()) {
            TXCLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return true;
        }
        return false;
    }

    /**
     * Each guard returns without starting a thread: empty url, a download already running, no
     * context, or no external directory.
     */
    public void download(LicenseState state) {
        if (TextUtils.isEmpty(state.url)) {
            TXCLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }

        if (state.downloading) {
            TXCLog.i(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }

        DownloadCallback callback = new DownloadCallback() {
            @Override
            public void onSaveSuccess(final File file, String eTag) {
                // With a non-null file, saves the new tag, reads the temp file and runs the JSON
                // signature path. Only a result of 0 moves the temp file into place and sets
                // ready. A failed check leaves the existing license file untouched.
                if (file == null) {
                    TXCLog.i(StringResolver.resolve(""), StringResolver.resolve(""));
                } else {
                    writePrefs(state, eTag);
                    TXCLog.i(StringResolver.resolve(""), StringResolver.resolve(""));

                    String content = readCachedLicense(state);
                    if (!TextUtils.isEmpty(content)) {
                        if (parseAndApply(state, content) == 0) {
                            moveToCache(state);
                        }
                    } else {
                        TXCLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
                        // Clears the flag here as well as in onProcessEnd when the downloaded file
                        // reads empty.
                        state.downloading = false;
                    }

                }
            }

            @Override
            public void onSaveFailed(File file, Exception e) {
                TXCLog.i(StringResolver.resolve(""), StringResolver.resolve(""));
            }

            @Override
            public void onProgress(int writeBytes) {
                TXCLog.i(StringResolver.resolve(""), StringResolver.resolve(""));
            }

            @Override
            public void onProcessEnd() {
                TXCLog.i(StringResolver.resolve(""), StringResolver.resolve(""));
                // The normal place where the flag clears, which allows the next download.
                state.downloading = false;
            }
        };

        // 需要有效的Context
        if (appContext == null) {
            TXCLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }

        File externalPath = appContext.getExternalFilesDir(null);
        if (null == externalPath) {
            TXCLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }

        // The stored tag is passed to FileDownloader; it is null when none has been stored.
        String e_tag = readPrefs(state);

        // Refreshed on every call, because readCachedLicense and moveToCache build their paths
        // from it.
        state.directory = externalPath.getAbsolutePath();

        new Thread(new FileDownloader(appContext, state.url, state.directory, state.tempFileName, callback, false, e_tag)).start();

        // Set after the thread starts, and cleared by the callbacks above.
        state.downloading = true;

    }

    /**
     * 把下载的临时文件移动为License文件
     */
    private void moveToCache(LicenseState state) {

        // Deletes any old license file, then renames the temp file onto its name. ready is set
        // even when the rename returns false, because the verified result is already in
        // state.content and state.level.
        File externalPath = appContext.getExternalFilesDir(null);
        if (externalPath == null) {
            TXCLog.i(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }
        String path = externalPath.getAbsolutePath() + File.separator + state.fileName;
        // 如果文件已经存在，需要删除
        File licFile = new File(path);
        if (licFile.exists()) {
            boolean isDelete = licFile.delete();
            TXCLog.i(StringResolver.resolve(""), StringResolver.resolve("") + isDelete);
        }

        File tempFile = new File(state.directory + File.separator + state.tempFileName);
        if (tempFile.exists()) {
            boolean isRename = tempFile.renameTo(licFile);
            TXCLog.i(StringResolver.resolve(""), StringResolver.resolve("") + isRename);
        }

        state.ready = true;
    }

    private String readCachedLicense(LicenseState state) {
        // Reads the temp download file, not the promoted license file.
        return FileUtils.readFile(new File(state.directory + File.separator + state.tempFileName).getAbsolutePath());
    }

    // 验证并且应用授权
    private int verifyAndApply(LicenseState state, String contentStr) {
        // 先解密得到真正的执照信息
        String decryptContent = decodeBuiltin(contentStr);
        if (TextUtils.isEmpty(decryptContent)) {
            TXCLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return -3;
        }
        state.content = decryptContent;
        try {
            JSONObject root = new JSONObject(decryptContent);
            //验证包名是否正确
            String packageName = root.getString(StringResolver.resolve(""));
            // The resolved field must equal the name of the current process, looked up by
            // getProcessName.
            if (!packageName.equals(getProcessName(appContext))) {
                TXCLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
                reportError(-4);
                return -4;
            }

            // 解析License有效期时间
            String licenseEndDateStr = root.getString(StringResolver.resolve(""));
            if (isExpired(licenseEndDateStr)) {
                return -5;
            }

            // A successful built-in license always gets level 5.
            state.level = 5;
            TXCDRApi.txReportDAU(appContext, ReportEvents.EVENT_LICENSE_SUCCESS);
        } catch (JSONException e) {
            e.printStackTrace();
            TXCLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
            reportError(-1);
            return -1;
        }
        return 0;
    }

    private static String getProcessName(Context context) {
        // Finds this process's name by matching its pid among the running app processes. It
        // returns an empty string when no entry matches.
        int pid              = android.os.Process.myPid();
        ActivityManager mgr = (ActivityManager) context.getSystemService(StringResolver.resolve(""));
        for (ActivityManager.RunningAppProcessInfo appProcess : mgr.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return "";
    }

    // 验证并且应用授权
    private int verifySignature(LicenseState state, String contentStr, String signatureStr) {
        boolean isVerify = false;
        try {
            PublicKey pub = parsePublicKey(publicKey);
            // The signature covers the Base64-decoded content bytes. Any exception, such as a
            // malformed key or bad Base64, counts as a failed check and returns -2.
            isVerify = verify(Base64.decode(contentStr, Base64.DEFAULT), Base64.decode(signatureStr, Base64.DEFAULT), pub);
        } catch (Exception e) {
            e.printStackTrace();
            TXCLog.e(StringResolver.resolve(""), StringResolver.resolve("") + e);
        }

        if (!isVerify) {
            // 验证签名失败
            reportError(-2);
            TXCLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return -2;
        }

        // 先解AES得到真正的执照信息
        String decryptContent = decryptLicense(state, contentStr);
        if (TextUtils.isEmpty(decryptContent)) {
            reportError(-3);
            TXCLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return -3;
        }
        state.content = decryptContent;

        try {
            JSONObject root = new JSONObject(decryptContent);

            String license       = root.getString(StringResolver.resolve(""));
            JSONArray packageArr = root.optJSONArray(StringResolver.resolve(""));
            if (null == packageArr) {
                TXCLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
                reportError(-1);
                return -1;
            }
            // The loop stops at the first entry whose package matches, whose date has not expired
            // and whose level is valid. If none does, the order of errors is: no matching package
            // -4; matches but all expired -5; unexpired matches but no valid level -11. For
            // example, the entries [other app, this app expired] give -5.
            boolean hasValidauth = false; //包名匹配、未过期且等级有效
            boolean hasVaildName = false;
            boolean hasValidDate = false;

            for (int i = 0; i < packageArr.length(); i++) {
                JSONObject item = packageArr.getJSONObject(i);
                String  targetName = item.optString(StringResolver.resolve(""));
                TXCLog.i(StringResolver.resolve(""), StringResolver.resolve("") + targetName);
                //验证包名是否正确
                if (!targetName.equals(appContext.getPackageName())) {
                    TXCLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
                    continue;
                }

                hasVaildName = true;

                // 解析License有效期时间
                String licenseEndDateStr = item.optString(StringResolver.resolve(""));
                if (isExpired(licenseEndDateStr)) {
                    continue;
                }

                hasValidDate = true;
                hasValidauth = checkEntry(state, item, license);
                if (hasValidauth) {
                    break;
                }
            }

            if (!hasVaildName) {
                reportError(-4);
                return -4;
            } else if (!hasValidDate) {
                reportError(-5);
                return -5;
            }

            if (!hasValidauth) {
                reportError(-11);
                return -11;
            }

            // The embedded license is written only after authorization passes. A write exception
            // is logged and 0 is still returned, but a missing external directory returns -10.
            if (!TextUtils.isEmpty(license)) {
                // 直接写一份到文件
                try {
                    File destFile = null;
                    byte[] licBytes = Base64.decode(license, Base64.DEFAULT);
                    // 授权文件放到APP的私有目录下
                    File externalDir = appContext.getExternalFilesDir(null);
                    if (externalDir == null) {
                        return -10;
                    }
                    String externalPath = externalDir.getAbsolutePath();
                    destFile = new File(externalPath + File.separator + licenseFileName);
                    FileUtils.writeFile(destFile.getAbsolutePath(), licBytes);
                    TXCCommonUtil.setPituLicencePath(destFile.getAbsolutePath());
                } catch (Exception e1) {
                    TXCLog.e(StringResolver.resolve(""), StringResolver.resolve("") + e1);
                }
            }

            TXCDRApi.txReportDAU(appContext, ReportEvents.EVENT_LICENSE_SUCCESS);
        } catch (JSONException e) {
            e.printStackTrace();
            TXCLog.e(StringResolver.resolve(""), StringResolver.resolve("") + e);
            reportError(-1);
            return -1;
        }
        return 0;
    }

    /**
     * 根据类型字段确定授权等级
     */
    private boolean checkEntry(LicenseState state, JSONObject object, String license) {
        // The type is read as two 4-bit fields. For activeState a high field of 1 or more is
        // valid: type 0x35 gives level 3. For cacheState a low field above 1 gives that level. A
        // low field of 1, or a type of 0, gives 5 when an embedded license exists and 3 otherwise.
        // So type 0x21 gives 5 or 3, and type 0x10 is invalid. Any other state always returns
        // false.
        int type       = object.optInt(StringResolver.resolve(""));
        boolean valid = false;

        if (state == activeState) {
            int tempVa = (type >> 4) & 0x0f; // 取高4位
            if (tempVa >= 1) {
                state.level = tempVa;
                valid = true;
            }
            TXCLog.i(StringResolver.resolve(""), StringResolver.resolve("") + state.level);
        } else if (state == cacheState) {
            int tempVa = type & 0x0f; // 取低4位
            if (tempVa > 1) {
                state.level = tempVa;
                valid = true;
            } else if (tempVa == 1
                    || type == 0) {
                if (!TextUtils.isEmpty(license)) {
                    state.level = 5;
                } else {
                    state.level = 3;
                }
                valid = true;
            }
            TXCLog.i(StringResolver.resolve(""), StringResolver.resolve("") + state.level);
        }

        return valid;
    }

    public PublicKey parsePublicKey(String key) throws Exception {
        // Throws on malformed Base64 or key bytes; verifySignature treats that as a failed
        // signature.
        byte[] pub       = Base64.decode(key, Base64.DEFAULT);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(pub);
        return KeyFactory.getInstance(StringResolver.resolve("")).generatePublic(keySpec);
    }

    public static boolean verify(byte[] data, byte[] signature, PublicKey verifyKey) throws NoSuchAlgorithmException, InvalidKeyException,
            SignatureException {
        // The algorithm name is resolved; the whole data array is fed in a single update.
        Signature signatureAlgorithm = Signature.getInstance(StringResolver.resolve(""));
        signatureAlgorithm.initVerify(verifyKey);
        signatureAlgorithm.update(data);
        return signatureAlgorithm.verify(signature);
    }

    private void reportError(int errorCode) {
        // Reports the negative code with an empty message as a failure event.
        TXCDRApi.txReportDAU(appContext, ReportEvents.EVENT_LICENSE_FAIL, errorCode, "");
    }
}
