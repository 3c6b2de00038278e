/*
 * Describes one named configuration item that carries a priority and a parser. Equality depends on
 * the name alone, while ordering depends on the priority alone, so two entries can compare as 0
 * and still be unequal.
 */
package com.netease.nrtc.cache;

import com.gardalix.StringResolver;
import com.netease.nrtc.config.parser.ConfigParser;

/**
 * ConfigEntry: 配置项信息
 * name: 配置项标识符, 比较相等时要求名称相同
 * priority: 配置项的优先级，用于配置项之间的排序
 * parser: 数据解析器
 */
public class ConfigEntry implements Comparable {
    public final String name;
    public final int priority;
    public final ConfigParser parser;

    public ConfigEntry(String n, int p, ConfigParser pp) {
        if (n == null) {
            throw new IllegalArgumentException(StringResolver.resolve(""));
        }
        name = n;
        priority = p;
        parser = pp;
    }

    public int comparePriority(ConfigEntry other) {
        // Returns the plain difference of the priorities: priorities 5 and 2 give 3, so the lower
        // priority sorts first. The same instance short-circuits to 0.
        return this == other ? 0 : priority - other.priority;
    }

    @Override
    public boolean equals(Object o) {
        return o == this || (o instanceof ConfigEntry) && this.name.equals(((ConfigEntry) o).name);
    }

    @Override
    public int compareTo(Object o) {
        return comparePriority((ConfigEntry) o);
    }
}
