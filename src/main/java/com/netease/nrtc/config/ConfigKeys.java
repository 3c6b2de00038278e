/*
 * Declares a fixed set of named configuration keys as static Key fields, each tagged with a
 * ConfigOption annotation giving its value type and, for some, a list of allowed string values.
 * When the class initializes, the static block at the end reflects over the class's declared
 * fields and maps each annotated key's name to its annotation in registry. The resolver, also
 * reachable through the static lookup method, uses that map to pair a raw value with its key's
 * rules and passes both to ConfigRules.convert. Names that are not registered give null.
 */
package com.netease.nrtc.config;

import com.gardalix.StringResolver;
import com.netease.nrtc.config.parser.ConfigParser;
import com.netease.nrtc.config.rules.ConfigRules;
import com.netease.nrtc.config.rules.ConfigRules.ConfigOption;
import com.netease.nrtc.config.rules.ConfigRules.ValueType;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Declared abstract and holding only static members, so the class itself cannot be instantiated
 * and serves as a holder for the keys and their lookup.
 */
public abstract class ConfigKeys {

    /**
     * Immutable identifier for one option: name is the string used as the registry key and for
     * equality, and collection marks keys whose values are lists. The COLLECTION-typed fields
     * below pass true for it.
     */
    public static class Key {
        public final String name;
        public final boolean collection;

        public Key(String name) {
            this(name, false);
        }

        /**
         * Rejects a null or zero-length name with IllegalArgumentException, so every constructed
         * Key has a non-empty name to register and compare by.
         */
        public Key(String name, boolean collection) {
            if(name == null || name.length() ==0) {
                throw new IllegalArgumentException(StringResolver.resolve(""));
            }
            this.name = name;
            this.collection = collection;
        }

        /**
         * Equality depends on name alone and ignores collection, so a Key built with true equals
         * one with the same name built with false.
         */
        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof Key) {
                Key other = (Key) o;
                return this.name.equals(other.name);
            }
            return false;
        }

        /**
         * Returns the bare name, so a Key can be logged or concatenated directly as its config
         * string.
         */
        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * values lists the accepted string choices. The annotation object is stored unchanged in
     * registry and handed to ConfigRules.convert whenever this key's name is looked up.
     */
    @ConfigOption(values = {
            "g711", "ilbc", "opus"
    })
    public static final Key audioCodecs = new Key(StringResolver.resolve(""));

    @ConfigOption(values = {
            "hw_h264", "i420", "openh264"
    })
    public static final Key videoCodecs = new Key(StringResolver.resolve(""));

    @ConfigOption(values = {
            "ffmpeg", "hw_h264", "i420", "openh264"
    })
    public static final Key decoderBackends = new Key(StringResolver.resolve(""));


    @ConfigOption
    public static final Key disableCamera2 = new Key(StringResolver.resolve(""));
    @ConfigOption
    public static final Key settingD = new Key(StringResolver.resolve(""));
    @ConfigOption
    public static final Key settingE = new Key(StringResolver.resolve(""));
    @ConfigOption
    public static final Key settingF = new Key(StringResolver.resolve(""));
    /**
     * INT-typed key with no values list, so no fixed set of choices is attached to it in its
     * annotation.
     */
    @ConfigOption(type = ValueType.INT)
    public static final Key settingG = new Key(StringResolver.resolve(""));
    @ConfigOption(type = ValueType.INT)
    public static final Key settingH = new Key(StringResolver.resolve(""));
    /**
     * For JSON-typed keys the raw value goes to ConfigRules.convert with type JSON, and how it is
     * parsed is decided there.
     */
    @ConfigOption(type = ValueType.JSON)
    public static final Key settingI = new Key(StringResolver.resolve(""));
    @ConfigOption
    public static final Key settingJ = new Key(StringResolver.resolve(""));
    @ConfigOption(type = ValueType.INT)
    public static final Key settingK = new Key(StringResolver.resolve(""));
    @ConfigOption(type = ValueType.JSON)
    public static final Key settingL = new Key(StringResolver.resolve(""));
    @ConfigOption
    public static final Key settingM = new Key(StringResolver.resolve(""));
    @ConfigOption(type = ValueType.INT)
    public static final Key settingN = new Key(StringResolver.resolve(""));
    @ConfigOption(type = ValueType.INT)
    public static final Key settingO = new Key(StringResolver.resolve(""));
    @ConfigOption
    public static final Key settingP = new Key(StringResolver.resolve(""));
    @ConfigOption(type = ValueType.INT)
    public static final Key settingQ = new Key(StringResolver.resolve(""));
    @ConfigOption(type = ValueType.BOOL)
    public static final Key settingR = new Key(StringResolver.resolve(""));
    @ConfigOption(type = ValueType.STRING)
    public static final Key settingS = new Key(StringResolver.resolve(""));
    @ConfigOption(type = ValueType.STRING)
    public static final Key settingT = new Key(StringResolver.resolve(""));

    @ConfigOption(type = ValueType.INT)
    public static final Key settingU = new Key(StringResolver.resolve(""));
    @ConfigOption(type = ValueType.BOOL)
    public static final Key settingV = new Key(StringResolver.resolve(""));
    /**
     * MA type with itemType STRING: the annotation carries both the container type and the element
     * type, so the converter receives both from this one entry.
     */
    @ConfigOption(type = ValueType.MA, itemType = ValueType.STRING)
    public static final Key settingW = new Key(StringResolver.resolve(""));
    @ConfigOption(type = ValueType.BOOL)
    public static final Key settingX = new Key(StringResolver.resolve(""));
    @ConfigOption(type = ValueType.BOOL)
    public static final Key settingY = new Key(StringResolver.resolve(""));
    @ConfigOption(type = ValueType.BOOL)
    public static final Key settingZ = new Key(StringResolver.resolve(""));
    @ConfigOption(type = ValueType.BOOL)
    public static final Key settingUpperA = new Key(StringResolver.resolve(""));
    @ConfigOption(type = ValueType.BOOL)
    public static final Key settingUpperB = new Key(StringResolver.resolve(""));
    @ConfigOption(type = ValueType.INT)
    public static final Key settingUpperC = new Key(StringResolver.resolve(""));
    @ConfigOption(type = ValueType.BOOL)
    public static final Key settingUpperD = new Key(StringResolver.resolve(""));
    @ConfigOption(type = ValueType.BOOL)
    public static final Key settingUpperE = new Key(StringResolver.resolve(""));
    @ConfigOption(type = ValueType.BOOL)
    public static final Key settingUpperF = new Key(StringResolver.resolve(""));
    /**
     * The allowed values are written as strings even though the key is INT, and their order here
     * is not numeric. The list is kept exactly as written in the annotation.
     */
    @ConfigOption(type = ValueType.INT, values = {
            "0", "1", "3", "2", "4", "5", "6", "7", "8", "9"
    })
    public static final Key settingUpperG = new Key(StringResolver.resolve(""));
    @ConfigOption(type = ValueType.INT, values = {
            "0", "1", "2", "3", "4", "5"
    })
    public static final Key settingUpperH = new Key(StringResolver.resolve(""));

    /**
     * Negative choices are listed alongside positive ones, covering -2 through 3.
     */
    @ConfigOption(type = ValueType.INT, values = {
            "-2", "-1", "0", "1", "2", "3"
    })
    public static final Key settingUpperI = new Key(StringResolver.resolve(""));

    /**
     * The COLLECTION type in the annotation and collection=true in the Key are set separately, so
     * a new collection key needs both to stay consistent with the others.
     */
    @ConfigOption(type = ValueType.COLLECTION)
    public static final Key collectionSettingJ = new Key(StringResolver.resolve(""), true);

    @ConfigOption(type = ValueType.COLLECTION)
    public static final Key collectionSettingK = new Key(StringResolver.resolve(""), true);

    @ConfigOption(type = ValueType.INT)
    public static final Key settingUpperL = new Key(StringResolver.resolve(""));

    @ConfigOption(type = ValueType.INT)
    public static final Key settingUpperM = new Key(StringResolver.resolve(""));

    @ConfigOption(type = ValueType.INT)
    public static final Key settingUpperN = new Key(StringResolver.resolve(""));
    @ConfigOption(type = ValueType.INT)
    public static final Key settingUpperO = new Key(StringResolver.resolve(""));

    @ConfigOption(type = ValueType.INT)
    public static final Key settingUpperP = new Key(StringResolver.resolve(""));

    @ConfigOption(type = ValueType.INT)
    public static final Key settingUpperQ = new Key(StringResolver.resolve(""));

    /**
     * FLOAT-typed key with no values list. Its conversion is left to ConfigRules.convert with type
     * FLOAT.
     */
    @ConfigOption(type = ValueType.FLOAT)
    public static final Key floatSettingR = new Key(StringResolver.resolve(""));

    @ConfigOption(type = ValueType.FLOAT)
    public static final Key floatSettingS = new Key(StringResolver.resolve(""));

    @ConfigOption(type = ValueType.FLOAT)
    public static final Key floatSettingT = new Key(StringResolver.resolve(""));

    @ConfigOption(type = ValueType.INT)
    public static final Key settingUpperU = new Key(StringResolver.resolve(""));

    @ConfigOption(type = ValueType.INT)
    public static final Key settingUpperV = new Key(StringResolver.resolve(""));

    @ConfigOption(type = ValueType.INT)
    public static final Key settingUpperW = new Key(StringResolver.resolve(""));

    @ConfigOption(type = ValueType.INT)
    public static final Key settingUpperX = new Key(StringResolver.resolve(""));

    @ConfigOption(type = ValueType.INT)
    public static final Key settingUpperY = new Key(StringResolver.resolve(""));

    @ConfigOption(type = ValueType.BOOL)
    public static final Key flagZ = new Key(StringResolver.resolve(""));

    @ConfigOption(type = ValueType.INT)
    public static final Key settingAa = new Key(StringResolver.resolve(""));

    @ConfigOption(type = ValueType.INT)
    public static final Key settingAb = new Key(StringResolver.resolve(""));

    @ConfigOption(type = ValueType.INT)
    public static final Key settingAc = new Key(StringResolver.resolve(""));

    @ConfigOption(type = ValueType.INT)
    public static final Key settingAd = new Key(StringResolver.resolve(""));

    @ConfigOption(type = ValueType.INT)
    public static final Key settingAe = new Key(StringResolver.resolve(""));

    @ConfigOption(type = ValueType.INT)
    public static final Key settingAf = new Key(StringResolver.resolve(""));

    @ConfigOption(type = ValueType.INT)
    public static final Key settingAg = new Key(StringResolver.resolve(""));

    @ConfigOption(type = ValueType.INT)
    public static final Key settingAh = new Key(StringResolver.resolve(""));

    @ConfigOption(type = ValueType.BOOL)
    public static final Key flagAi = new Key(StringResolver.resolve(""));

    @ConfigOption(type = ValueType.INT, values = {
            "1", "2" 
    })
    public static final Key settingAj = new Key(StringResolver.resolve(""));

    @ConfigOption(type = ValueType.INT, values = {
            "0", "1", "2", "3"
    })
    public static final Key settingAk = new Key(StringResolver.resolve(""));

    @ConfigOption(type = ValueType.INT)
    public static final Key settingAl = new Key(StringResolver.resolve(""));
    
    @ConfigOption(type = ValueType.INT, values = {
            "0", "1", "2", "3"
    })
    public static final Key settingAm = new Key(StringResolver.resolve(""));

    @ConfigOption(type = ValueType.INT)
    public static final Key settingAn = new Key(StringResolver.resolve(""));
    @ConfigOption(type = ValueType.INT, values = {
            "0", "1", "2", "3"
    })
    public static final Key settingAo = new Key(StringResolver.resolve(""));

    @ConfigOption(type = ValueType.INT)
    public static final Key settingAp = new Key(StringResolver.resolve(""));

    // keys the device profile and the audio tuning read
    @ConfigOption(type = ValueType.BOOL)
    public static final Key manufacturerModelFlag = new Key(StringResolver.resolve(""));
    @ConfigOption(type = ValueType.BOOL)
    public static final Key featureDisabled = new Key(StringResolver.resolve(""));
    @ConfigOption(type = ValueType.INT)
    public static final Key modelIntFlag = new Key(StringResolver.resolve(""));
    @ConfigOption(type = ValueType.BOOL)
    public static final Key modelSetFlag = new Key(StringResolver.resolve(""));
    @ConfigOption(type = ValueType.INT)
    public static final Key hardwareLevel = new Key(StringResolver.resolve(""));
    @ConfigOption(type = ValueType.BOOL)
    public static final Key deviceMatchFlag = new Key(StringResolver.resolve(""));
    @ConfigOption(type = ValueType.INT)
    public static final Key modelIntLevel = new Key(StringResolver.resolve(""));
    @ConfigOption(type = ValueType.BOOL)
    public static final Key modelPairFlag = new Key(StringResolver.resolve(""));
    @ConfigOption(type = ValueType.BOOL)
    public static final Key otherFeatureDisabled = new Key(StringResolver.resolve(""));
    /**
     * Like the other COLLECTION keys, it passes true for collection in its constructor.
     */
    @ConfigOption(type = ValueType.COLLECTION)
    public static final Key stringListRule = new Key(StringResolver.resolve(""), true);
    @ConfigOption(type = ValueType.BOOL)
    public static final Key vendorFlag = new Key(StringResolver.resolve(""));
    @ConfigOption(type = ValueType.JSON)
    public static final Key nestedSettings = new Key(StringResolver.resolve(""));
    @ConfigOption(type = ValueType.INT)
    public static final Key captureStreamKey = new Key(StringResolver.resolve(""));
    @ConfigOption(type = ValueType.INT)
    public static final Key playoutStreamKey = new Key(StringResolver.resolve(""));
    @ConfigOption(type = ValueType.INT)
    public static final Key recordStreamKey = new Key(StringResolver.resolve(""));
    /**
     * Lookup implementation that reads registry at call time rather than capturing it. It works
     * even though registry is declared after it, because calls only happen once class
     * initialization has run the static block.
     */
    public static final ConfigParser.Lookup resolver = new ConfigParser.Lookup() {
        @Override
        public Object lookup(String key, Object value) {
            // Unknown names, including those of Key fields left without @ConfigOption, return null
            // instead of throwing, so callers see null for an option this class does not register.
            if (ConfigKeys.registry.containsKey(key)) {
                return ConfigRules.convert(value, ConfigKeys.registry.get(key));
            }
            return null;
        }
    };

    /**
     * Static shortcut that routes through the same resolver instance, so calling either entry
     * point with the same key and value gives the same result.
     */
    public static Object lookup(String key, Object value) {
        return resolver.lookup(key, value);
    }

    /**
     * Map from Key.name to that field's ConfigOption. The static block fills it once, and the
     * shown code only reads it afterwards through resolver.
     */
    private static final HashMap<String, ConfigOption> registry = new HashMap<>();

    // Registers every annotated Key field of this class by its name.
    static {
        // getDeclaredFields makes no promise about field order. If two keys share a name, the
        // later put replaces the earlier annotation, and which one survives is not fixed.
        Field[] fields = ConfigKeys.class.getDeclaredFields();
        for (Field field : fields) {
            // Exact type match: resolver (an anonymous Lookup subclass) and registry are skipped,
            // and so would be any field declared with a subclass of Key.
            if (field.getType() == Key.class) {
                ConfigOption option = field.getAnnotation(ConfigOption.class);
                // Key fields without the annotation stay usable as Key objects but are never
                // registered, so resolver returns null for their names.
                if (option == null)
                    continue;
                try {
                    // field.get(null) reads the static value. This block sits after all the Key
                    // declarations, so those fields are already assigned when it runs. If it were
                    // moved above them, get would return null and key.name would throw.
                    field.setAccessible(true);
                    Key key = (Key) field.get(null);
                    registry.put(key.name, option);
                } catch (Exception e) {
                    // A failing field is only printed. The loop continues, so one bad field leaves
                    // only that key out of registry and the rest still load.
                    e.printStackTrace();
                }
            }
        }
    }
}
