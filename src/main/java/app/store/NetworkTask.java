package app.store;

import app.client.AppSettings;
import app.client.ParamManager;
import app.client.ParamSet;
import app.client.StatusInfo;

/**
 * 按参数名和字段名查询参数状态的静态工具类
 */
public abstract class NetworkTask {

    /**
     * 私有方法：根据参数名和字段名查找参数项状态信息
     * @param paramName 参数名
     * @param fieldName 字段名
     * @return 状态信息对象，若未找到则返回null
     */
    private static StatusInfo findEntry(String paramName,
            String fieldName) {
        // 根据参数名获取参数集合
        ParamSet paramSet = ParamManager.getInstance().getParamSet(paramName);
        if (paramSet != null) {
            // 在参数集合中查找指定字段
            AppSettings appSettings = paramSet.findByKey(fieldName);
            if (appSettings != null) {
                // 返回找到的状态信息
                return appSettings.getStatus();
            }
        }
        return null;
    }

    /**
     * 获取指定参数和字段的消息内容
     * @param paramName 参数名
     * @param fieldName 字段名
     * @return 消息内容字符串，若未找到则返回空字符串
     */
    public static String getString(String paramName, String fieldName) {
        StatusInfo status = findEntry(paramName, fieldName);
        if (status != null) {
            return status.getMessage();
        }
        return "";
    }

    /**
     * 检查指定参数和字段是否就绪
     * @param paramName 参数名
     * @param fieldName 字段名
     * @return 如果就绪返回true，否则返回false
     */
    public static boolean isEnabled(String paramName, String fieldName) {
        StatusInfo status = findEntry(paramName, fieldName);
        return status != null && status.isReady();
    }

    /**
     * 获取指定参数和字段的代码值
     * @param paramName 参数名
     * @param fieldName 字段名
     * @return 代码值字符串，若未找到则返回空字符串
     */
    public static String getValue(String paramName, String fieldName) {
        StatusInfo status = findEntry(paramName, fieldName);
        if (status != null) {
            return status.getCode();
        }
        return "";
    }

    /**
     * 获取指定参数和字段的标记
     * @param paramName 参数名
     * @param fieldName 字段名
     * @return 标记值，若未找到则返回false
     */
    public static boolean getFlag(String paramName, String fieldName) {
        // 根据参数名获取参数集合
        ParamSet paramSet = ParamManager.getInstance().getParamSet(paramName);
        if (paramSet != null) {
            // 在参数集合中查找指定字段
            AppSettings appSettings = paramSet.findByKey(fieldName);
            if (appSettings != null) {
                // 返回标记值
                return appSettings.isFlagged();
            }
        }
        return false;
    }

    /**
     * 检查指定参数和字段是否已加载
     * @param paramName 参数名
     * @param fieldName 字段名
     * @return 如果已加载返回true，否则返回false
     */
    public static boolean isAllowed(String paramName, String fieldName) {
        StatusInfo status = findEntry(paramName, fieldName);
        return status != null && status.isLoaded();
    }

    /**
     * 检查指定参数和字段是否可见
     * @param paramName 参数名
     * @param fieldName 字段名
     * @return 如果可见返回true，否则返回false
     */
    public static boolean isVisible(String paramName, String fieldName) {
        StatusInfo status = findEntry(paramName, fieldName);
        return status != null && status.isVisible();
    }

    /**
     * 检查指定参数和字段是否被锁定
     * @param paramName 参数名
     * @param fieldName 字段名
     * @return 如果被锁定返回true，否则返回false
     */
    public static boolean isLocked(String paramName, String fieldName) {
        // 根据参数名获取参数集合
        ParamSet paramSet = ParamManager.getInstance().getParamSet(paramName);
        if (paramSet != null) {
            // 在参数集合中查找指定字段
            AppSettings appSettings = paramSet.findByKey(fieldName);
            if (appSettings != null) {
                // 检查锁定标记
                return appSettings.isLocked();
            }
        }
        return false;
    }

    /**
     * 获取指定参数和字段的原因描述
     * @param paramName 参数名
     * @param fieldName 字段名
     * @return 原因描述字符串，若未找到则返回空字符串
     */
    public static String getLabel(String paramName, String fieldName) {
        StatusInfo status = findEntry(paramName, fieldName);
        if (status != null) {
            return status.getReason();
        }
        return "";
    }

    /**
     * 检查指定参数和字段是否正在处理
     * @param paramName 参数名
     * @param fieldName 字段名
     * @return 如果正在处理返回true，否则返回false
     */
    public static boolean isPending(String paramName, String fieldName) {
        StatusInfo status = findEntry(paramName, fieldName);
        return status != null && status.isActive();
    }

    /**
     * 获取指定参数和字段的详细信息
     * @param paramName 参数名
     * @param fieldName 字段名
     * @return 详细信息字符串，若未找到则返回空字符串
     */
    public static String getPath(String paramName, String fieldName) {
        StatusInfo status = findEntry(paramName, fieldName);
        if (status != null) {
            return status.getDetail();
        }
        return "";
    }
}
