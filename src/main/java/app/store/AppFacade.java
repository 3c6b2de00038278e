package app.store;

import android.content.Context;

import app.client.ParamManager;

import java.util.Set;

/**
 * 参数管理静态门面类
 * 提供快捷的静态方法访问参数数据
 */
public abstract class AppFacade {

    /**
     * 获取应用名称
     * @return 应用名称字符串
     */
    public static String getAppName() {
        return ParamManager.getInstance().getClientInfo().getAppName();
    }

    /**
     * 获取版本代码（整数形式）
     * @return 版本代码整数
     */
    public static int getVersionCode() {
        return ParamManager.getInstance().getClientInfo().getVersionCode();
    }

    /**
     * 获取版本名称（字符串形式）
     * @return 版本名称字符串
     */
    public static String getVersionName() {
        return ParamManager.getInstance().getClientInfo().getVersionName();
    }

    /**
     * 设置会话ID
     * @param sessionId 要设置的会话ID
     */
    public static void setSessionId(String sessionId) {
        ParamManager.getInstance().getClientInfo().setSessionId(sessionId);
    }

    /**
     * 获取设备令牌
     * @return 设备令牌字符串
     */
    public static String getDeviceToken() {
        return ParamManager.getInstance().getClientInfo().getDeviceToken();
    }

    /**
     * 获取SDK版本号
     * @return SDK版本字符串
     */
    public static String getSdkVersion() {
        return ParamManager.getInstance().getClientInfo().getSdkVersion();
    }

    /**
     * 获取应用上下文
     * @return Android上下文对象
     */
    public static Context getContext() {
        return ParamManager.getInstance().getClientInfo().getContext();
    }

    /**
     * 获取国家代码
     * @return 国家代码字符串
     */
    public static String getCountry() {
        return ParamManager.getInstance().getClientInfo().getCountry();
    }

    /**
     * 获取所有参数键名集合
     * @return 参数键名集合
     */
    public static Set<String> getKeys() {
        return ParamManager.getInstance().getKeys();
    }

    /**
     * 删除指定参数键名
     * @param keyName 要删除的键名
     */
    public static void removeKey(String keyName) {
        ParamManager.getInstance().getClientInfo().removeKey(keyName);
    }

    /**
     * 获取缓存大小
     * @return 缓存大小（整数形式）
     */
    public static int getCacheSize() {
        return ParamManager.getInstance().getClientInfo().getCacheSize();
    }

    /**
     * 获取用户ID
     * @return 用户ID字符串
     */
    public static String getUserId() {
        return ParamManager.getInstance().getClientInfo().getUserId();
    }

    /**
     * 设置用户ID
     * @param userId 要设置的用户ID
     */
    public static void setUserId(String userId) {
        ParamManager.getInstance().getClientInfo().setUserId(userId);
    }
}
