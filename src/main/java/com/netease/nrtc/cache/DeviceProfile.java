/*
 * Builds a device-specific default configuration from the android.os.Build fields and stores it in
 * the inherited defaults map. The constructor calls buildSettings, which runs static helpers that
 * each write at most one key into a fresh map and places two further keys in a nested map. Any
 * pair that ConfigKeys.lookup rejects is dropped, and the rest goes to addValues. None of these
 * values can be read through getValue until resetValues copies the defaults into the live map.
 */
package com.netease.nrtc.cache;

import android.os.Build;

import com.gardalix.StringResolver;
import com.netease.nrtc.config.ConfigKeys;
import com.netease.nrtc.rules.ExcludeRule;
import com.netease.yunxin.base.trace.Trace;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 设备配置表
 * 数据来源于机型信息
 */
public class DeviceProfile extends ConfigStore {

    /**
     * Joins manufacturer, board and model with resolved separators. It is computed once per class
     * load and used only by putStringListRule.
     */
    private static final String fingerprint = Build.MANUFACTURER + StringResolver.resolve("") + Build.BOARD + StringResolver.resolve("") + Build.MODEL;

    public DeviceProfile(ConfigEntry configEntry) {
        super(configEntry);
        buildSettings();
    }

    private static void putManufacturerModelFlag(Map<String, Object> settings) {
        final String manufacturer = Build.MANUFACTURER;
        // The manufacturer test sets the first value, and the model test can only force true
        // afterwards. The flag is therefore false only when the manufacturer matches and the model
        // is none of the four listed.
        if (manufacturer.equals(StringResolver.resolve(""))) {
            settings.put(ConfigKeys.manufacturerModelFlag.name, false);
        } else {
            settings.put(ConfigKeys.manufacturerModelFlag.name, true);
        }
        final String model = Build.MODEL;
        if (model.equals(StringResolver.resolve(""))
                || model.equals(StringResolver.resolve(""))
                || model.equals(StringResolver.resolve(""))
                || model.equals(StringResolver.resolve(""))) {
            settings.put(ConfigKeys.manufacturerModelFlag.name, true);
        }
    }

    private static void putFeatureDisabled(Map<String, Object> settings) {
        // Always false for every device, yet the key is still written, so it is present in the
        // defaults.
        settings.put(ConfigKeys.featureDisabled.name, false);
    }

    private static void putModelIntFlag(Map<String, Object> settings) {
        // Writes 0 only for the two matching cases. For any other device the nested map has no
        // such key at all.
        if (Build.MODEL.equals(StringResolver.resolve(""))) {
            settings.put(ConfigKeys.modelIntFlag.name, 0);
        } else if (Build.MANUFACTURER.equalsIgnoreCase(StringResolver.resolve("")) && Build.MODEL.equalsIgnoreCase(StringResolver.resolve(""))) {
            settings.put(ConfigKeys.modelIntFlag.name, 0);
        }
    }

    private static void putModelSetFlag(Map<String, Object> settings) {
        // Setting false first ensures the key always exists, and any of five exact, case-sensitive
        // model matches flips it to true.
        settings.put(ConfigKeys.modelSetFlag.name, false);
        final String model = Build.MODEL;
        if (model.equals(StringResolver.resolve(""))
                || model.equals(StringResolver.resolve(""))
                || model.equals(StringResolver.resolve(""))
                || model.equals(StringResolver.resolve(""))
                || model.equals(StringResolver.resolve(""))) {
            settings.put(ConfigKeys.modelSetFlag.name, true);
        }
    }

    private static void putHardwareLevel(Map<String, Object> settings) {
        // Defaults to level 4 and becomes 32 only when the manufacturer matches case-insensitively
        // and Build.HARDWARE starts with either of two prefixes.
        settings.put(ConfigKeys.hardwareLevel.name, 4);
        if (Build.MANUFACTURER.equalsIgnoreCase(StringResolver.resolve("")) && (Build.HARDWARE.startsWith(StringResolver.resolve("")) || Build.HARDWARE.startsWith(StringResolver.resolve("")))) {
            settings.put(ConfigKeys.hardwareLevel.name, 32);
        }
    }

    private static void putDeviceMatchFlag(Map<String, Object> settings) {
        // Checks run in order, and the first hit sets true and returns. If none hits, this false
        // remains. Most checks pair DEVICE or MANUFACTURER with MODEL, and three test a single
        // field alone.
        settings.put(ConfigKeys.deviceMatchFlag.name, false);

        if (Build.DEVICE.equalsIgnoreCase(StringResolver.resolve("")) && Build.MODEL.equalsIgnoreCase(StringResolver.resolve(""))) {
            settings.put(ConfigKeys.deviceMatchFlag.name, true);
            return;
        }

        if (Build.MANUFACTURER.equalsIgnoreCase(StringResolver.resolve("")) && Build.MODEL.equalsIgnoreCase(StringResolver.resolve(""))) {
            settings.put(ConfigKeys.deviceMatchFlag.name, true);
            return;
        }

        if (Build.DEVICE.equalsIgnoreCase(StringResolver.resolve("")) && Build.MODEL.equalsIgnoreCase(StringResolver.resolve(""))) {
            settings.put(ConfigKeys.deviceMatchFlag.name, true);
            return;
        }

        if (Build.DEVICE.equalsIgnoreCase(StringResolver.resolve("")) && Build.MODEL.equalsIgnoreCase(StringResolver.resolve(""))) {
            settings.put(ConfigKeys.deviceMatchFlag.name, true);
            return;
        }

        if (Build.DEVICE.equalsIgnoreCase(StringResolver.resolve("")) && Build.MODEL.equalsIgnoreCase(StringResolver.resolve(""))) {
            settings.put(ConfigKeys.deviceMatchFlag.name, true);
            return;
        }

        if (Build.DEVICE.equalsIgnoreCase(StringResolver.resolve("")) && Build.MODEL.equalsIgnoreCase(StringResolver.resolve(""))) {
            settings.put(ConfigKeys.deviceMatchFlag.name, true);
            return;
        }

        if (Build.DEVICE.equalsIgnoreCase(StringResolver.resolve(""))) {
            settings.put(ConfigKeys.deviceMatchFlag.name, true);
            return;
        }

        if (Build.MODEL.equalsIgnoreCase(StringResolver.resolve(""))) {
            settings.put(ConfigKeys.deviceMatchFlag.name, true);
            return;
        }

        if (Build.MANUFACTURER.equalsIgnoreCase(StringResolver.resolve(""))) {
            settings.put(ConfigKeys.deviceMatchFlag.name, true);
            return;
        }

        // This is the last check, so it needs no return. For one manufacturer, four case-sensitive
        // substring tests or eight exact model names set true. The null check guards the nested
        // tests, which then read Build.MODEL again directly.
        if (Build.MANUFACTURER.equalsIgnoreCase(StringResolver.resolve(""))) {
            final String model = Build.MODEL;
            if (model != null) {
                if (Build.MODEL.contains(StringResolver.resolve("")) ||
                        (Build.MODEL.contains(StringResolver.resolve("")) ||
                                Build.MODEL.contains(StringResolver.resolve("")) ||
                                Build.MODEL.contains(StringResolver.resolve("")) ||
                                Build.MODEL.equals(StringResolver.resolve("")) ||
                                Build.MODEL.equals(StringResolver.resolve("")) ||
                                Build.MODEL.equals(StringResolver.resolve("")) ||
                                Build.MODEL.equals(StringResolver.resolve("")) ||
                                Build.MODEL.equals(StringResolver.resolve("")) ||
                                Build.MODEL.equals(StringResolver.resolve("")) ||
                                Build.MODEL.equals(StringResolver.resolve("")) ||
                                Build.MODEL.equals(StringResolver.resolve("")))) {
                    settings.put(ConfigKeys.deviceMatchFlag.name, true);
                }
            }
        }
    }

    private static void putModelPairFlag(Map<String, Object> settings) {
        // False by default, and two exact model names set it to true.
        settings.put(ConfigKeys.modelPairFlag.name, false);
        final String model = Build.MODEL;
        if (model.equals(StringResolver.resolve(""))
                || model.equals(StringResolver.resolve(""))) {
            settings.put(ConfigKeys.modelPairFlag.name, true);
        }
    }

    private static void putOtherFeatureDisabled(Map<String, Object> settings) {
        // Always false for every device.
        settings.put(ConfigKeys.otherFeatureDisabled.name, false);
    }

    private static void putStringListRule(Map<String, Object> settings) {
        // Stores an ExcludeRule built from a single string, with null as its second argument. The
        // fingerprint test runs second, so when both tests match, its rule replaces the model
        // rule. When neither matches, no key is written.
        if (Build.MODEL.equals(StringResolver.resolve(""))) {
            settings.put(ConfigKeys.stringListRule.name, ExcludeRule.create(new String[]{StringResolver.resolve("")}, null, String.class));
        }

        if (fingerprint.equals(StringResolver.resolve(""))) {
            settings.put(ConfigKeys.stringListRule.name, ExcludeRule.create(new String[]{StringResolver.resolve("")}, null, String.class));
        }
    }

    private static void putModelIntLevel(Map<String, Object> settings) {
        // Every branch yields 2. The first three blocks group case-insensitive model names under
        // one manufacturer each and return on the first hit. The trailing else-if chain mixes
        // exact and case-insensitive model tests, some without any manufacturer condition. A
        // device that matches nothing gets no key.
        if (Build.MANUFACTURER.equalsIgnoreCase(StringResolver.resolve(""))) {
            if (Build.MODEL.equalsIgnoreCase(StringResolver.resolve(""))) {
                settings.put(ConfigKeys.modelIntLevel.name, 2);
                return;
            }
            if (Build.MODEL.equalsIgnoreCase(StringResolver.resolve(""))) {
                settings.put(ConfigKeys.modelIntLevel.name, 2);
                return;
            }
        }
        if (Build.MANUFACTURER.equalsIgnoreCase(StringResolver.resolve(""))) {
            if (Build.MODEL.equalsIgnoreCase(StringResolver.resolve(""))) {
                settings.put(ConfigKeys.modelIntLevel.name, 2);
                return;
            }
            if (Build.MODEL.equalsIgnoreCase(StringResolver.resolve(""))) {
                settings.put(ConfigKeys.modelIntLevel.name, 2);
                return;
            }
        }
        if (Build.MANUFACTURER.equalsIgnoreCase(StringResolver.resolve(""))) {
            if (Build.MODEL.equalsIgnoreCase(StringResolver.resolve(""))) {
                settings.put(ConfigKeys.modelIntLevel.name, 2);
                return;
            } else if (Build.MODEL.equalsIgnoreCase(StringResolver.resolve(""))) {
                settings.put(ConfigKeys.modelIntLevel.name, 2);
                return;
            } else if (Build.MODEL.equalsIgnoreCase(StringResolver.resolve(""))) {
                settings.put(ConfigKeys.modelIntLevel.name, 2);
                return;
            }
        }
        if (Build.MANUFACTURER.equalsIgnoreCase(StringResolver.resolve("")) && Build.MODEL.equals(StringResolver.resolve(""))) {
            settings.put(ConfigKeys.modelIntLevel.name, 2);
        } else if (Build.MODEL.equals(StringResolver.resolve(""))) {
            settings.put(ConfigKeys.modelIntLevel.name, 2);
        } else if (Build.MODEL.equalsIgnoreCase(StringResolver.resolve(""))) {
            settings.put(ConfigKeys.modelIntLevel.name, 2);
        } else if (Build.MODEL.equalsIgnoreCase(StringResolver.resolve("")) || Build.MODEL.equalsIgnoreCase(StringResolver.resolve("")) || Build.MODEL.equalsIgnoreCase(StringResolver.resolve(""))) {
            settings.put(ConfigKeys.modelIntLevel.name, 2);
        } else if (Build.MANUFACTURER.equalsIgnoreCase(StringResolver.resolve("")) && Build.MODEL.equalsIgnoreCase(StringResolver.resolve(""))) {
            settings.put(ConfigKeys.modelIntLevel.name, 2);
        } else if (Build.MANUFACTURER.equalsIgnoreCase(StringResolver.resolve("")) && Build.MODEL.equalsIgnoreCase(StringResolver.resolve(""))) {
            settings.put(ConfigKeys.modelIntLevel.name, 2);
        }
    }

    private static void putVendorFlag(Map<String, Object> settings) {
        // Has the same shape as putManufacturerModelFlag: false only for the one manufacturer,
        // after which four exact models force true.
        if (Build.MANUFACTURER.equals(StringResolver.resolve(""))) {
            settings.put(ConfigKeys.vendorFlag.name, false);
        } else {
            settings.put(ConfigKeys.vendorFlag.name, true);
        }
        final String model = Build.MODEL;
        if (model.equals(StringResolver.resolve(""))
                || model.equals(StringResolver.resolve(""))
                || model.equals(StringResolver.resolve(""))
                || model.equals(StringResolver.resolve(""))) {
            settings.put(ConfigKeys.vendorFlag.name, true);
        }
    }

    public void buildSettings() {
        // A capacity of 16 with the default load factor holds 12 entries before resizing, which is
        // above the ten top-level keys written below.
        final Map<String, Object> settings = new HashMap<>(16);

        // Each helper writes a different key, so their order here does not change the result.
        putVendorFlag(settings);
        putManufacturerModelFlag(settings);
        putFeatureDisabled(settings);
        putModelSetFlag(settings);
        putHardwareLevel(settings);
        putModelPairFlag(settings);
        putOtherFeatureDisabled(settings);
        putStringListRule(settings);
        putDeviceMatchFlag(settings);

        // modelIntLevel and modelIntFlag go into this separate map, stored under nestedSettings,
        // and the map may be empty. Calling mergeNestedValues with that key can later pass it
        // through the parser into the live values.
        final Map<String, Object> hardwareSettingMap = new HashMap<>();

        putModelIntLevel(hardwareSettingMap);
        putModelIntFlag(hardwareSettingMap);

        settings.put(ConfigKeys.nestedSettings.name, hardwareSettingMap);

        // 检查所有配置值是否合法
        final Iterator<Map.Entry<String, Object>> iterator = settings.entrySet().iterator();
        // Removing through the iterator keeps the HashMap traversal valid. A null from
        // ConfigKeys.lookup for the key and value drops the pair and logs its key as a warning.
        // The nested map is checked only as a whole entry.
        while (iterator.hasNext()) {
            final Map.Entry<String, Object> entry = iterator.next();
            final Object key = ConfigKeys.lookup(entry.getKey(), entry.getValue());
            if (key == null) {
                Trace.w(StringResolver.resolve(""), StringResolver.resolve("") + entry.getKey());
                iterator.remove();
            }
        }
        // Passing false sends the settings to the defaults, not the extras. Calling buildSettings
        // again overwrites keys of the same name but never removes keys written earlier.
        addValues(settings, false);
    }
}
