/*
 * Keeps key-value configuration in three concurrent maps. Subclasses fill the defaults or extras
 * through addValues, and resetValues rebuilds the live values map from them. mergeNestedValues
 * flattens a map stored under one key into the live values, using the entry's parser. Reads
 * through hasValue and getValue see only the live map and reject empty keys. Stores compare by
 * their entry's priority and are equal when their entries share a name.
 */
package com.netease.nrtc.cache;

import com.gardalix.StringResolver;
import com.netease.yunxin.base.trace.Trace;
import com.netease.yunxin.base.utils.StringUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 基于Map的KV数据配置管理对象
 */
public abstract class ConfigStore implements Comparable {

    // 当前配置表
    private final Map<String, Object> values;
    // 缺省配置表，重置时复制到当前配置表
    private final Map<String, Object> defaults;
    // 额外配置表，若使用将与当前配置表合并
    private final Map<String, Object> extras;
    // 配置项元数据
    private final ConfigEntry entry;

    ConfigStore(ConfigEntry entry) {
        this.values = new ConcurrentHashMap<>();
        this.defaults = new ConcurrentHashMap<>();
        this.extras = new ConcurrentHashMap<>();
        this.entry = entry;
        // The entry is required because the merge, reset, compare and equals code all dereference
        // it.
        if (this.entry == null) {
            throw new NullPointerException(StringResolver.resolve(""));
        }
    }

    // 判断是否存在某个配置项
    public boolean hasValue(String key) {
        return StringUtils.isNotEmpty(key) && values.containsKey(key);
    }

    // 获取某个配置项
    public Object getValue(String key) {
        return StringUtils.isNotEmpty(key) ? values.get(key) : null;
    }

    public ConfigEntry getEntry() {
        return entry;
    }

    /**
     * 解析某个嵌套配置项，并将结果合并到当前配置表
     *
     * @param key 配置项索引key
     */
    public void mergeNestedValues(String key) {
        if (StringUtils.isNotEmpty(key)) {
            try {
                // Any exception is swallowed and nothing more is done for this key, for example
                // when the stored value is not a Map or the parser throws.
                final Map<String, Object> nested = (Map<String, Object>) values.get(key);
                if (nested != null) {
                    final Map<String, Object> merged = this.entry.parser.parse(nested);
                    if (merged != null) {
                        // Parsed keys overwrite live keys with the same name, and the nested map
                        // itself stays under its own key.
                        values.putAll(merged);
                        Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + entry.name + StringResolver.resolve("") + key + StringResolver.resolve("") + merged.size() + StringResolver.resolve(""));
                    }
                }
            } catch (Exception ignore) {
            }
        }
    }

    // 用缺省配置表重建当前配置表，可选再合并额外配置表
    public void resetValues(boolean includeExtras) {
        // The live map stays empty until this runs, because addValues fills only defaults and
        // extras. Clearing first also drops keys added by earlier merges.
        values.clear();
        values.putAll(defaults);
        final StringBuilder b = new StringBuilder(StringResolver.resolve(""));
        b.append(entry.name).append(StringResolver.resolve("")).append(values.size()).append(StringResolver.resolve(""));

        if (includeExtras) {
            // Extras are copied after the defaults, so an extra wins whenever both maps hold the
            // same key.
            values.putAll(extras);
            b.append(StringResolver.resolve("")).append(extras.size()).append(StringResolver.resolve(""));
        }

        Trace.i(StringResolver.resolve(""), b.toString());
    }

    /**
     * 添加配置项
     *
     * @param kv 传入配置项
     * @param b  true: 存入额外配置表
     *           false: 存入缺省配置表
     */
    void addValues(Map<String, Object> kv, boolean b) {
        // Null or empty input is ignored, and repeated calls overwrite earlier keys of the same
        // name.
        if (kv != null && !kv.isEmpty()) {
            if (b) {
                extras.putAll(kv);
            } else {
                defaults.putAll(kv);
            }
        }
    }

    public int compareTo(Object other) {
        return getEntry().comparePriority(((ConfigStore) other).getEntry());
    }

    public boolean equals(Object other) {
        return this == other || (other instanceof ConfigStore) && entry.equals(((ConfigStore) other).entry);
    }
}
