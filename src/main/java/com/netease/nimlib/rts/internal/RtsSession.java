/*
 * Wraps a native NetClient for one real-time session. The constructor loads the native library,
 * creates the client on the given Handler and throws if the client fails to initialise. start
 * accepts one SessionConfig, validates it and connects with a net_config built for attempt 0,
 * while NetClient callbacks are logged and forwarded to the RtsListener. On auth code 101 the
 * session reconnects to the next proxy or turn server, and once the proxies are used up it drops
 * them and starts over on the turn list. stop halts the client, release frees it once, and after
 * release isActive reports false.
 */
package com.netease.nimlib.rts.internal;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.netease.nimlib.log.core.impl.Logger2;
import com.netease.nimlib.util.NetworkUtils;
import com.netease.nimlib.rts.internal.net.NetClient;
import com.netease.nimlib.rts.internal.net.auth_result;
import com.netease.nimlib.rts.internal.net.net_config;
import com.netease.nimlib.rts.internal.net.user_info;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RtsSession extends RtsEngineBase implements NetClient.NetClientListener {
    private Context context;
    private NetClient netClient;
    private RtsListener listener;
    /**
     * Index into the active server list for the current attempt. onAuthResult advances it and
     * resets it to 0 when falling back from proxies to turn servers.
     */
    private int retryCount = 0;
    private String logPath;
    /**
     * Set only by validateConfig, so buildNetConfig and onAuthResult always use the last config
     * that passed validation.
     */
    private SessionConfig config;
    /**
     * started allows only one start call per session, and stopped is set by release and makes
     * isActive return false.
     */
    private boolean started = false;
    private boolean stopped = false;

    public RtsSession(
            Context context, RtsListener listener, Handler handler, String logPath)
            throws UnsatisfiedLinkError, RuntimeException  {
        // Keeps the application context, so the session does not hold an Activity alive.
        this.context = context.getApplicationContext();
        loadLibraries();

        this.listener = listener;
        this.logPath = logPath;
        this.netClient = new NetClient(this, handler);

        // A constructed session therefore always holds a client whose init succeeded.
        checkInit();
    }

    /**
     * Tries three kinds of name in turn: the plain library name, then one name per supported ABI,
     * then one fallback name. The first load that succeeds wins. It throws only when the fallback
     * also fails, with a message that lists the ABIs tried and the matching files found in an
     * app-private directory.
     */
    @SuppressWarnings("deprecation")
    private void loadLibrary(String libName) throws UnsatisfiedLinkError {
        /// 加载底层C库
        // 1. 尝试常规加载
        try {
            System.loadLibrary(libName);
            return;
        } catch (UnsatisfiedLinkError error) {
            String[] abis = null;
            // Build.SUPPORTED_ABIS exists from API 21, and older devices use the single deprecated
            // CPU_ABI instead.
            if (Build.VERSION.SDK_INT >= 21) {
                abis = Build.SUPPORTED_ABIS;
            }
            if (abis == null) {
                abis = new String[] { Build.CPU_ABI };
            }
            // 2. 尝试依次加载专用SO
            boolean loadSuccess = false;
            for(String abi : abis) {
                try {
                    System.loadLibrary(libName + StringResolver.resolve("") + abi);
                    loadSuccess = true;
                } catch (UnsatisfiedLinkError error1) {
                    error1.printStackTrace();
                    // continue
                }
                if (loadSuccess) {
                    break;
                }
            }
            if(!loadSuccess) {
                // 3. 尝试最后的备用库
                try {
                    System.loadLibrary(libName + StringResolver.resolve(""));
                } catch (UnsatisfiedLinkError ex) {
                    StringBuilder preAbis = new StringBuilder(StringResolver.resolve(""));
                    for (String abi : abis) {
                        preAbis.append(abi).append(" ");
                    }
                    StringBuilder triedSo = preAbis.append(StringResolver.resolve(""));
                    StringBuilder _localSoList = new StringBuilder(StringResolver.resolve(""));
                    // These file names are collected only for the error message, to show what was
                    // on disk.
                    Set<String> localSoList = findLibraryFiles(libName);
                    for (String s : localSoList) {
                        _localSoList.append(s).append(" ");
                    }
                    _localSoList.append(StringResolver.resolve(""));

                    // 4. 最终加载失败
                    throw new UnsatisfiedLinkError(
                        StringResolver.resolve("")
                        + libName + StringResolver.resolve("")
                        + triedSo + _localSoList +
                        StringResolver.resolve("")
                        + libName +
                        StringResolver.resolve("")
                    );
                }
            }
        }
    }

    /**
     * Collects the names of entries in an app-private directory that start with prefix. On any
     * exception it returns whatever was gathered so far, which can be an empty set.
     */
    private Set<String> findLibraryFiles(String prefix) {
        Set<String> libList = new HashSet<>();
        try {
            String dir = context.getDir(StringResolver.resolve(""), 0).getAbsolutePath();
            if (!TextUtils.isEmpty(dir)) {
                File libDir = new File(dir);
                if (libDir.isDirectory()) {
                    File[] libFiles = libDir.listFiles();
                    if (libFiles != null) {
                        for (File libFile : libFiles) {
                            String name = libFile.getName();
                            if (name.startsWith(prefix)) {
                                libList.add(name);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return libList;
    }

    private void loadLibraries() throws UnsatisfiedLinkError {
        loadLibrary(StringResolver.resolve(""));
    }

    private void checkInit() throws RuntimeException {
        if(!netClient.init()) {
            throw new RuntimeException(StringResolver.resolve(""));
        }
    }

    @Override
    public void release() {
        // netClient.release runs at most once, and further calls only keep stopped true.
        if(!stopped) {
            netClient.release();
        }
        stopped = true;
    }

    @Override
    public void onReady() {
        Logger2.log(StringResolver.resolve(""), StringResolver.resolve(""));
        if(listener != null) {
            listener.onReady();
        }
    }

    @Override
    public void onClosed() {
        Logger2.log(StringResolver.resolve(""), StringResolver.resolve(""));
        if(listener != null) {
            listener.onClosed();
        }
    }

    /**
     * Rejects a config with no session id, no turn server, channel 0 or a null token, while proxy
     * IPs are optional. The config is stored only after every check passes.
     */
    private void validateConfig(SessionConfig config) throws IllegalArgumentException {
        if(TextUtils.isEmpty(config.sessionId)) {
            throw new IllegalArgumentException(StringResolver.resolve(""));
        }
        if(config.turnIps == null || config.turnIps.size() == 0) {
            throw new IllegalArgumentException(StringResolver.resolve(""));
        }
        if(config.channelId == 0) {
            throw new IllegalArgumentException(StringResolver.resolve(""));
        }
        if(config.encryptToken == null) {
            throw new IllegalArgumentException(StringResolver.resolve(""));
        }
        this.config = config;
    }

    @Override
    public boolean start(SessionConfig config) throws IllegalArgumentException {
        // Only the first call connects, and any later call returns false without touching the
        // client.
        if(started) {
            return false;
        }

        started = true;
        return connect(config, 0);
    }

    /**
     * Picks the server for this attempt. With proxies, it uses the proxy at retryCount (index 0 if
     * out of range), the first turn server and checkproxy 1. Without proxies, it uses the turn
     * server at retryCount, or index 0 if out of range. For example, proxies [p0,p1] at retry 1
     * give proxyip p1 and turnip t0.
     */
    private net_config buildNetConfig(int retryCount) {
        net_config netConfig = new net_config();
        netConfig.checkproxy = 0;
        netConfig.client_type = 2;
        if(SessionConfig.hasProxyIps(config)) {
            if(retryCount < config.proxyIps.size()) {
                netConfig.proxyip = config.proxyIps.get(retryCount);
            } else {
                netConfig.proxyip = config.proxyIps.get(0);
            }
            netConfig.checkproxy = 1;
            netConfig.turnip = config.turnIps.get(0);
        } else {
            netConfig.proxyip = null;
            if(retryCount < config.turnIps.size()) {
                netConfig.turnip = config.turnIps.get(retryCount);
            } else {
                netConfig.turnip = config.turnIps.get(0);
            }
        }
        netConfig.channel = "" + config.channelId;
        netConfig.id = config.sessionId;
        // When there is no proxy, or the chosen proxy is empty, the turn address is also used as
        // proxyip.
        if(TextUtils.isEmpty(netConfig.proxyip)) {
            netConfig.proxyip = netConfig.turnip;
        }
        // The native side receives an empty string, never null, when no log path was given.
        if(TextUtils.isEmpty(logPath)) {
            netConfig.log_path = "";
        } else {
            netConfig.log_path = logPath;
        }
        netConfig.client_name = StringResolver.resolve("");
        netConfig.log_level = 6;
        netConfig.encrypt_token = config.encryptToken;
        netConfig.encrypt_type = config.encryptType;

        // map the device network type to the native net_type value
        switch (NetworkUtils.getNetworkTypeCode(context)) {
            case 1:
                netConfig.net_type = 11;
                break;
            case 2:
                netConfig.net_type = 1;
                break;
            case 3:
                netConfig.net_type = 12;
                break;
            case 10:
                netConfig.net_type = 2;
                break;
            default:
                netConfig.net_type = 0;
                break;
        }

        // 255 is kept unless the operator code starts with the expected prefix and the characters
        // after its first three are digits, which are then parsed as the ISP number.
        netConfig.isp_type = 255;
        String operator = NetworkUtils.getSimOperator(context);
        if(!TextUtils.isEmpty(operator) && operator.startsWith(StringResolver.resolve(""))) {
            String ispCode = operator.substring(3);
            if(TextUtils.isDigitsOnly(ispCode)) {
                netConfig.isp_type = Integer.parseInt(ispCode);
            }
        }
        netConfig.os_type = 1;
        netConfig.support_record = config.supportRecord ? 1 : 0;
        SessionConfig.NetProxy netProxy = config.netProxy;
        // Proxy credentials and a host and port address are sent only when a NetProxy is
        // configured; otherwise use_net_proxy keeps its default.
        if(netProxy != null) {
            netConfig.use_net_proxy = true;
            netConfig.net_proxy_scheme = netProxy.scheme;
            netConfig.net_proxy_username = netProxy.username;
            netConfig.net_proxy_password = netProxy.password;
            netConfig.net_proxy_address = config.netProxy.host + StringResolver.resolve("") + config.netProxy.port;
        }
        return netConfig;
    }

    private boolean connect(SessionConfig config, int retryCount)
            throws IllegalArgumentException {
        // validateConfig also stores config, and buildNetConfig reads that stored field rather
        // than this parameter.
        validateConfig(config);

        net_config netConfig = buildNetConfig(retryCount);
        return netClient.start(netConfig);
    }

    @Override
    public boolean isActive() {
        // Checks the local flags first, so a session that was never started or was released does
        // not query the native client.
        if(!started || stopped) {
            return false;
        }
        return netClient.isActive();
    }

    @Override
    public boolean sendData(byte[] data, int len, long timeout) {
        // Passes the call straight through with no started check, returning whatever
        // NetClient.send returns.
        return netClient.send(data, len, timeout);
    }

    @Override
    public void onAuthResult(auth_result result) {
        Logger2.log(StringResolver.resolve(""),
                StringResolver.resolve("") + result.code +
                StringResolver.resolve("") + result.filePath +
                StringResolver.resolve("") + result.fileName);

        // reconnect becomes true only when a retry was started and NetClient.start accepted it. In
        // that case the failure is not reported to the listener.
        boolean reconnect = false;
        // reconnect if failed first
        if(result.code == 101) {
            // With two proxies, the first 101 sets retryCount to 1 and tries proxy 1. The second
            // sets it to 2, equal to the count, so the proxies are cleared and turn server 0 is
            // tried. Without proxies, retries stop after the last turn server and the code is
            // reported.
            retryCount++;
            if (retryCount < SessionConfig.getServerCount(config)) {
                // try the next server
                reconnect = connect(config, retryCount);
            }
            if (SessionConfig.hasProxyIps(config) && retryCount >= SessionConfig.getServerCount(config)) {
                // all proxies failed, retry via turn servers
                config.proxyIps = null;
                retryCount = 0;
                reconnect = connect(config, retryCount);
            }
        }
        if(!reconnect && listener != null) {
            listener.onAuthResult(result.code, result.filePath, result.fileName);
        }
    }

    @Override
    public void onData(byte[] data, int len, long timeTag, long reliable) {
        if(listener != null) {
            listener.onData(data, len, timeTag, reliable);
        }
    }

    @Override
    public void onStatus(long clientid, int status) {
        Logger2.log(StringResolver.resolve(""),
                StringResolver.resolve("") + clientid + StringResolver.resolve("") + status);

        if(listener != null) {
            listener.onStatus(clientid, status);
        }
    }

    @Override
    public void onUserJoined(user_info userinfo) {
        Logger2.log(StringResolver.resolve(""),
                StringResolver.resolve("") + userinfo.clientid);

        if(listener != null) {
            listener.onUserJoined(userinfo.clientid);
        }
    }

    @Override
    public void onError(int code) {
        Logger2.log(StringResolver.resolve(""),
                StringResolver.resolve("") + code);
        // code 1002 is not reported to the listener
        if(listener != null && code != 1002) {
            listener.onError(code);
        }
    }

    @Override
    public void stop() {
        // Only stops the native client: it neither releases it nor resets started, so this session
        // cannot be started again.
        if(started) {
            netClient.stop();
        }
    }
}
