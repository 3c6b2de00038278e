/*
 * Holds a sorted list of configuration stores behind one lock and answers lookups across them.
 * Adding a store re-sorts the list, and the chain remembers the most recently added primary
 * provider. Single-value lookups take the first non-null value in sorted order. List lookups merge
 * include and exclude rules from the back of the list forward, so the stores that sort first apply
 * their rules last. Bulk operations forward a key name or an enable flag to every store.
 */
package com.netease.nrtc.rules;

import com.gardalix.StringResolver;
import com.netease.nrtc.cache.ConfigStore;
import com.netease.nrtc.cache.PrimaryConfigProvider;
import com.netease.nrtc.config.ConfigKeys;
import com.netease.yunxin.base.trace.Trace;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 按排序组合多个配置提供者的配置链
 *
 */
public class ConfigChain {
    /**
     * Kept in the natural order of ConfigStore after every insert and guarded by lock.
     */
    private final List<ConfigStore> providers;
    private final Object lock = new Object();
    /**
     * The most recently added store that is a PrimaryConfigProvider; the getter reads it without
     * taking the lock.
     */
    private PrimaryConfigProvider primaryProvider;

    /**
     * Null varargs give an empty chain, and addProvider skips null entries.
     */
    public ConfigChain(ConfigStore... providers) {
        this.providers = new ArrayList<>(5);
        if (providers != null) {
            for (ConfigStore provider : providers) {
                addProvider(provider);
            }
        }
    }

    public void addProvider(ConfigStore provider) {
        if (provider == null) {
            return;
        }

        synchronized (lock) {
            // 重新排序
            providers.remove(provider);
            providers.add(provider);
            Collections.sort(providers);

            // A later primary provider replaces an earlier one even if it sorts behind it.
            if (provider instanceof PrimaryConfigProvider) {
                primaryProvider = (PrimaryConfigProvider) provider;
            }
        }
    }

    public PrimaryConfigProvider getPrimaryProvider() {
        return primaryProvider;
    }

    /**
     * 罗列指定key在chain中的所有值，并整合
     */
    public <T> List<T> collectValues(String name) {
        synchronized (lock) {
            List<T> values = new ArrayList<>();
            // 从列表末尾向前遍历
            for (int i = providers.size() - 1; i >= 0; i--) {
                ConfigStore provider = providers.get(i);
                Object value = provider.getValue(name);
                if (value != null) {
                    try {
                        // Values that are not include rules are ignored.
                        if (value instanceof IncludeRule) {
                            IncludeRule rule = (IncludeRule) value;
                            //noinspection unchecked
                            Collections.addAll(values, (T[]) rule.mIncludes);
                            if (value instanceof ExcludeRule) {
                                // removeAll drops every occurrence, including ones this same rule
                                // just added.
                                values.removeAll(Arrays.asList(((ExcludeRule) value).mExcludes));
                            }
                        }
                    } catch (ClassCastException e) {
                        Trace.e(StringResolver.resolve(""), e.getMessage());
                        // A failed cast discards everything gathered so far.
                        values = Collections.emptyList();
                    }
                }
            }
            Trace.d(StringResolver.resolve(""),
                    StringResolver.resolve("") + name + StringResolver.resolve("") + values);
            return values;
        }
    }

    public boolean contains(String name) {
        // Null or empty names are rejected before the lock is taken.
        if (name == null || name.length() <= 0) {
            return false;
        }

        // 按列表顺序遍历
        synchronized (lock) {
            // Returns true as soon as any store reports the name, so the order only affects how
            // early the loop stops.
            for (ConfigStore provider : providers) {
                if (provider.hasValue(name)) {
                    return true;
                }
            }
            return false;
        }
    }

    public void clear() {
        synchronized (lock) {
            providers.clear();
            primaryProvider = null;
        }
    }

    /** Adds a configuration source to the chain (in its priority order). */
    public void dispatchEvent(ConfigStore provider) {
        addProvider(provider);
    }

    public void dispatchEvent(ConfigKeys.Key key) {
        // 将指定 key 通知到所有注册的 provider
        synchronized (lock) {
            for (ConfigStore provider : providers) {
                // Each store receives only the key's name, and nothing is returned or collected.
                provider.mergeNestedValues(key.name);
            }
        }
    }

    public void setAllEnabled(boolean enabled) {
        synchronized (lock) {
            for (ConfigStore provider : providers) {
                // Passes the flag to every store in sorted order while holding the lock.
                provider.resetValues(enabled);
            }
        }
    }

    /**
     * 查找指定key对应的配置值
     */
    public <T> T lookup(String key) {
        Object result = null;
        // A null or empty key skips the search and returns null, but it is still logged.
        if (key != null && key.length() > 0) {
            synchronized (lock) {
                for (ConfigStore provider : providers) {
                    try {
                        // The first store in sorted order with a non-null value wins, so earlier
                        // stores shadow later ones.
                        result = provider.getValue(key);

                        if (result != null) {
                            break;
                        }
                    } catch (ClassCastException e) {
                        Trace.e(StringResolver.resolve(""), e.getMessage());
                        // A failed read counts as a miss, and the search continues with the next
                        // store.
                        result = null;
                    }
                }
            }
        }

        // The cast to T is unchecked, so a wrong T surfaces as a ClassCastException at the
        // caller's assignment.
        Trace.d(StringResolver.resolve(""),
                StringResolver.resolve("") + key + StringResolver.resolve("") + result);
        //noinspection unchecked
        return (T) result;
    }
}
