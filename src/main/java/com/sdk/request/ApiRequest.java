/*
 * Builds an encrypted gateway request and hands it to a background executor. encryptPayload joins
 * app, SDK, platform and key info with the caller's data and AES-encrypts the result under a fresh
 * 16-character key and IV; send then RSA-encrypts that key and IV with the public key held by
 * CryptoHelper, signs the parameters through UrlSigner, and wraps everything in RequestParams,
 * RequestInfo and RequestCall. The ErrorListener hears at most one outcome, because notifyError
 * and notifySuccess clear it after firing. appInfo, sdkInfo, platformInfo and keyInfos are filled
 * on first use and then reused by every later request on the same instance.
 */
package com.sdk.request;

import android.content.Context;

import com.gardalix.StringResolver;
import com.sdk.core.RequestCall;
import com.sdk.core.RequestInfo;
import com.sdk.core.RequestParams;
import com.sdk.base.framework.bean.AInfo;
import com.sdk.base.framework.bean.DataInfo;
import com.sdk.base.framework.bean.KInfo;
import com.sdk.base.framework.bean.MobileKInfo;
import com.sdk.base.framework.bean.PInfo;
import com.sdk.base.framework.bean.SInfo;
import com.sdk.base.framework.utils.app.AppUtils;
import com.sdk.base.module.config.BaseConfig;
import com.sdk.task.BackgroundTask;
import com.sdk.task.DeliveryTask;
import com.sdk.config.SdkFlags;
import com.sdk.crypto.ByteEncoder;
import com.sdk.crypto.CryptoHelper;
import com.sdk.crypto.RandomStrings;
import com.sdk.listener.ErrorListener;
import com.sdk.listener.ResultListener;
import com.sdk.config.RequestConfig;
import com.sdk.common.BaseComponent;
import com.sdk.util.CheckUtils;
import com.sdk.util.DebugLog;
import com.sdk.rsa.KeyConfig;
import com.sdk.rsa.RsaKeyParser;
import com.sdk.device.DeviceInfo;

import java.nio.charset.Charset;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;
import java.util.concurrent.Executor;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求
 */
public class ApiRequest<T> {

    /* 标签 */
    public static final String logTag = StringResolver.resolve("");

    /* 是否允许 */
    public static final boolean debugEnabled = SdkFlags.debug;

    /**
     * One-shot listener: it is set to null after the first notification, so any later error or
     * success on this instance is dropped.
     */
    public ErrorListener<T> listener;

    public String key;

    public Context context;

    public RequestConfig config;

    /**
     * 应用信息
     */
    public AInfo appInfo;

    /**
     * sdk信息
     */
    public SInfo sdkInfo;

    /**
     * 平台信息
     */
    public PInfo platformInfo;

    /**
     * key信息
     */
    public ArrayList<KInfo> keyInfos;

    /** The gateway address of the requests. */
    public String baseUrl;

    /**
     * Delegates to send with the same arguments, so it likewise returns null when validation fails
     * before a call is built.
     */
    public RequestCall<T> sendRequest(String domain, String path, DataInfo data,
                                      ResultListener<T> responseListener, int timeout, RequestInfo.Options options) {
        return send(domain, path, data, responseListener, timeout, options);
    }

    public ApiRequest(Context context, ErrorListener<T> listener, RequestConfig config) {
        this.context = context;
        this.listener = listener;
        this.config = config;
    }

    /**
     * Reports the error only if no outcome has been delivered yet, then drops the listener so a
     * second failure in the same request cannot reach it.
     */
    public void notifyError(int logType, int errorCode, String errorMsg) {
        if (listener != null) {
            listener.onError(logType, errorCode, errorMsg);
            listener = null;
        }
    }

    /**
     * Same once-only rule as notifyError; after a success, no later error is delivered.
     */
    public void notifySuccess(int logType, String requestUrl, int status, T response, String requestKey) {
        if (listener != null) {
            listener.onSuccess(logType, requestUrl, status, response, requestKey);
            listener = null;
        }
    }

    /**
     * Needed because RequestCall is built from the raw type further down.
     */
    @SuppressWarnings("unchecked")
    public RequestCall<T> send(String domain, String path, DataInfo data,
                               ResultListener<T> responseListener, int timeout, RequestInfo.Options options) {

        // A blank domain fails at once with code 101008, before any key or parameter is created.
        if (CheckUtils.isBlank(domain)) {
            notifyError(1, 101008, StringResolver.resolve(""));
            return null;
        }

        RequestCall<T> requestCall = null;
        try {

            String randomAesKey = null;
            String randomAesIv = null;

            TreeMap<String, Object> event = new TreeMap<>();
            // A fresh key and IV are made for every call; both must be 16 characters, as
            // encryptPayload rejects any other length, so their concatenation is 32 characters.
            randomAesKey = RandomStrings.randomString(16);
            randomAesIv = RandomStrings.randomString(16);

            String apk = AppUtils.getApiKey(context, BaseConfig.apk);
            String ff = DeviceInfo.deviceValue;

            // For one specific path the device value is replaced by a fixed resolved value, so
            // that path does not depend on DeviceInfo.
            boolean equals = StringResolver.resolve("").equals(path);

            if (equals) {
                ff = StringResolver.resolve("");
            }

            String[] requiredValues = new String[]{apk, ff};

            // 遍历数组检查每个元素
            boolean requiredMissing = false;
            // Stops at the first value that is null or empty; if either the API key or the device
            // value is missing, the request aborts with 101004.
            for (String val : requiredValues) {
                if (val == null || val.length() < 1) {
                    if (CheckUtils.isBlank(val)) {
                        requiredMissing = true;
                        break;
                    }
                }
            }

            if (requiredMissing) {
                notifyError(1, 101004, StringResolver.resolve(""));
                return null;
            }

            // Returns the encoded AES ciphertext, or null when encryptPayload's own checks or its
            // cipher step fail.
            String encryptedPayload = encryptPayload(data, randomAesKey, randomAesIv);

            // AES 密钥和 IV 用 RSA 公钥加密
            String aeskenv = null;
            // The key and IV are joined, turned into bytes with the platform default charset,
            // RSA-encrypted with the CryptoHelper public key and encoded by ByteEncoder; any
            // failure here reports 101006 and returns null.
            try {
                CryptoHelper instance = CryptoHelper.getInstance();
                String aesKeyIv = randomAesKey + randomAesIv;
                String publicKey = instance.publicKey;

                int keyLength = KeyConfig.keyLength;

                PublicKey rsaPublic = RsaKeyParser.parsePublicKey(publicKey);
                Cipher rsaChipher = Cipher.getInstance(StringResolver.resolve(""));
                rsaChipher.init(Cipher.ENCRYPT_MODE, rsaPublic);
                String encode = ByteEncoder.encode(rsaChipher.doFinal(aesKeyIv.getBytes(Charset.defaultCharset())));
                aeskenv = encode.toString();

            } catch (Exception e) {
                notifyError(1, 101006, StringResolver.resolve(""));
                CheckUtils.logError(logTag, StringResolver.resolve("") + e, debugEnabled);
                return null;
            }

            // The API key, the ciphertext and the wrapped key go into a TreeMap, which keeps
            // entries sorted by key name and so gives UrlSigner a stable order.
            event.put(StringResolver.resolve(""), apk);
            event.put(StringResolver.resolve(""), encryptedPayload);
            event.put(StringResolver.resolve(""), aeskenv);

            // The signer receives the API key, the path and the sorted parameters; a non-blank
            // result is added both as a parameter and as a header, each with a companion constant
            // entry, while a blank result leaves the headers empty.
            String param = UrlSigner.buildSignedUrl(apk, path, event);

            HashMap<String, String> headers = new HashMap<>(16);

            if (CheckUtils.isNotBlank(param)) {
                event.put(StringResolver.resolve(""), param);
                event.put(StringResolver.resolve(""), StringResolver.resolve(""));
                headers.put(StringResolver.resolve(""), param);
                headers.put(StringResolver.resolve(""), StringResolver.resolve(""));
            }

            /* 封装一下Params */
            RequestParams<T> requestParams = new RequestParams<T>();

            // options must not be null; a null value throws here and is reported through the outer
            // catch as 302002.
            String encoding = options.encoding;

            if (CheckUtils.isNotBlank(encoding)) {
                requestParams.encoding = encoding;
            }

            // Domain and path are joined directly with no separator added, so one of them must
            // supply it.
            requestParams.path = domain + path;
            requestParams.callback = responseListener;
            // The timeout argument is the value stored in retryCount.
            requestParams.retryCount = timeout;
            requestParams.params = event;
            requestParams.files = null;
            requestParams.headers = headers;

            if (!StringResolver.resolve("").equals(path)) {
                StringResolver.resolve("").equals(path);
            }
            RequestInfo<T> info = new RequestInfo<>(context, requestParams);
            requestCall = new RequestCall(info);

            // 每个请求只能执行一次，参数交给后台线程池
            Object[] params = {info};
            // The executed flag is checked and set before the worker gets its parameters, so the
            // same call can never be submitted twice; the future is then run on the shared
            // background executor through DeliveryTask.
            Executor executor = BackgroundTask.executor;
            if (requestCall.executed) {
                throw new IllegalStateException(StringResolver.resolve(""));
            }
            requestCall.executed = true;
            requestCall.worker.params = params;
            executor.execute(new DeliveryTask(null, requestCall.future));

            return requestCall;
        } catch (Exception exception) {
            // Any unexpected exception is reported as 302002; the returned call is null if the
            // failure came before the call was constructed, otherwise it is the constructed call.
            DebugLog.log(exception.toString());
            notifyError(1, 302002, StringResolver.resolve(""));
            CheckUtils.logError(logTag, exception.toString(), debugEnabled);
            return requestCall;
        }

    }

    /**
     * 封装一下加密消息
     */
    public final String encryptPayload(DataInfo data, String randomString, String sun) {
        String content = null;
        try {
            // App details come from AppUtils on the first call only and are cached, so a later
            // change to the app is not picked up by this instance.
            if (appInfo == null) {
                Context cxt = this.context;
                AInfo aInfo = new AInfo();
                aInfo.setN(AppUtils.getAppLable(cxt));
                aInfo.setC(AppUtils.getVersionCode(cxt));
                aInfo.setV(AppUtils.getVersionName(cxt));
                aInfo.setPk(AppUtils.getPackageName(cxt));
                aInfo.setMd5(AppUtils.getAppMd5(cxt));
                appInfo = aInfo;
            }

            // SDK details are copied from BaseConfig once and cached like appInfo.
            if (sdkInfo == null) {
                SInfo sInfo = new SInfo();
                sInfo.setN(BaseConfig.n);
                sInfo.setC(BaseConfig.c);
                sInfo.setV(BaseConfig.v);
                sInfo.setCm(BaseConfig.cm);
                sdkInfo = sInfo;
            }

            // A null key list is treated as empty; each KInfo is copied field by field into a
            // MobileKInfo for the payload.
            if (keyInfos == null) {
                keyInfos = new ArrayList<>();
            }

            ArrayList<MobileKInfo> kids = new ArrayList<>();
            for (KInfo key : keyInfos) {
                MobileKInfo kInfo = new MobileKInfo();
                kInfo.setIe(key.getIe());
                kInfo.setIs(key.getIs());
                kInfo.setM(key.getM());
                kInfo.setIdfd(key.isIdfd());
                kids.add(kInfo);
            }
            // The platform info carries only the os field, set to a constant.
            if (platformInfo == null) {
                PInfo pInfo = new PInfo();
                pInfo.setOs(StringResolver.resolve(""));
                platformInfo = pInfo;
            }

            // The plaintext is the toString output of each part joined by resolved separators,
            // with the caller's data last; an exception while building it leaves content null,
            // which the checks below then log.
            content = StringResolver.resolve("") + appInfo + StringResolver.resolve("") + sdkInfo + StringResolver.resolve("") + platformInfo + StringResolver.resolve("") + kids + StringResolver.resolve("") + data + StringResolver.resolve("");
        } catch (Exception e) {
            CheckUtils.logError(logTag, e.toString(), debugEnabled);
        }

        CryptoHelper.getInstance();

        try {
            String encrypted = null;
            // The chain checks, in order: content null, empty, whitespace only, key null, key not
            // 16 characters, IV not 16 characters; each failing check logs and returns null, so a
            // 15-character key yields null.
            if (content == null) {
                String message = StringResolver.resolve("");
                String detail = StringResolver.resolve("");
                BaseComponent.logError(RandomStrings.tag, message, detail, RandomStrings.debugEnabled);
            } else if (content.length() == 0) {
                String message = StringResolver.resolve("");
                String detail = StringResolver.resolve("");
                BaseComponent.logError(RandomStrings.tag, message, detail, RandomStrings.debugEnabled);
            } else if (content.trim().length() == 0) {
                String message = StringResolver.resolve("");
                String detail = StringResolver.resolve("");
                BaseComponent.logError(RandomStrings.tag, message, detail, RandomStrings.debugEnabled);
            } else if (randomString == null) {
                String message = StringResolver.resolve("");
                String detail = StringResolver.resolve("");
                BaseComponent.logError(RandomStrings.tag, message, detail, RandomStrings.debugEnabled);
            } else if (randomString.length() != 16) {
                String message = StringResolver.resolve("");
                String detail = StringResolver.resolve("");
                BaseComponent.logError(RandomStrings.tag, message, detail, RandomStrings.debugEnabled);
            } else if (sun.length() != 16) {
                String message = StringResolver.resolve("");
                String detail = StringResolver.resolve("");
                BaseComponent.logError(RandomStrings.tag, message, detail, RandomStrings.debugEnabled);
            } else {
                // Key, IV and plaintext are converted with one named charset, then encrypted with
                // the resolved transformation and algorithm; the ciphertext bytes are encoded by
                // ByteEncoder.
                byte[] randomKeyBytes = randomString.getBytes(StringResolver.resolve(""));
                byte[] randomIvBytes = sun.getBytes(StringResolver.resolve(""));
                byte[] plainBytes = content.getBytes(StringResolver.resolve(""));

                Cipher cipher = Cipher.getInstance(StringResolver.resolve(""));
                SecretKeySpec keySpec = new SecretKeySpec(randomKeyBytes, StringResolver.resolve(""));
                IvParameterSpec ivSpec = new IvParameterSpec(randomIvBytes);
                cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);

                byte[] encryptedBytes = cipher.doFinal(plainBytes);
                encrypted = ByteEncoder.encode(encryptedBytes);
            }
            return encrypted;
        } catch (Exception e) {
            // Any failure, such as a null IV, an unknown charset or a cipher setup error, logs the
            // exception message and returns null.
            BaseComponent.logError(RandomStrings.tag, StringResolver.resolve(""), e.getMessage(), RandomStrings.debugEnabled);
            return null;
        }
    }

}
