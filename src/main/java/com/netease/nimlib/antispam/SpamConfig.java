/*
 * Parses one JSON rule group into its type, mode, label and locale, then builds a SpamRule for
 * each entry of its pattern array. Each rule is appended to the caller's account, text or phone
 * list according to the rule's resolved type. Those lists belong to the caller and are shared
 * across all groups, so the constructor's main effect is the appending rather than anything it
 * stores. SpamRule fills an unset mode, type or locale from its group.
 */
package com.netease.nimlib.antispam;

import android.text.TextUtils;

import com.gardalix.StringResolver;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpamConfig {
    private int type;
    private int mode;
    private String label;
    private String locale;

    public SpamConfig(JSONObject configObject, List<SpamRule> accountRules, List<SpamRule> textRules, List<SpamRule> phoneRules){
        try {
            label = configObject.optString(StringResolver.resolve(""));
            type = configObject.optInt(StringResolver.resolve(""));
            mode = configObject.optInt(StringResolver.resolve(""));
            locale = configObject.optString(StringResolver.resolve(""));
            // getJSONArray throws rather than returning null when the key is absent, so a group
            // without patterns ends in the catch with its type and mode already set.
            JSONArray patternArray = configObject.getJSONArray(StringResolver.resolve(""));
            if(patternArray==null){
                return;
            }
            JSONObject patternJson = null;
            SpamRule spamRule = null;
            for(int j = 0;j<patternArray.length();j++){
                patternJson = patternArray.getJSONObject(j);
                if(patternJson!=null) {
                    spamRule = new SpamRule(patternJson, mode, type, locale);
                    // This local shadows the type field and holds the rule's type after fallback;
                    // for example, a rule with type 0 in a group of type 3 lands in phoneRules.
                    int type = spamRule.getType();
                    switch (type){
                        case 1:
                            accountRules.add(spamRule);
                            break;
                        case 2:
                            textRules.add(spamRule);
                            break;
                        case 3:
                            phoneRules.add(spamRule);
                            break;
                        // Rules whose resolved type is not 1, 2 or 3 are dropped.
                        default:
                            break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getType(){
        return type;
    }
    static class SpamRule{
        private String pattern;
        private int mode = 0;
        private int type = 0;
        private String locale = "";

        public SpamRule(JSONObject jsonObject, int parentMode, int parentType, String parentLocale){
            try {
                // getString throws when the pattern is absent, which skips the fallbacks below;
                // type stays 0 and the caller's switch drops the rule.
                pattern = jsonObject.getString(StringResolver.resolve(""));
                mode = jsonObject.optInt(StringResolver.resolve(""));
                type = jsonObject.optInt(StringResolver.resolve(""));
                locale = jsonObject.optString(StringResolver.resolve(""));
                // unset values fall back to the parent config
                mode = (mode==0?parentMode:mode);
                type = (type==0?parentType:type);
                locale = (TextUtils.isEmpty(locale)?parentLocale:locale);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public String getPattern() {
            return pattern;
        }

        public int getMode() {
            return mode;
        }

        public int getType() {
            return type;
        }

    }
}
