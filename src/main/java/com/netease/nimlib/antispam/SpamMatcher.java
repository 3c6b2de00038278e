/*
 * Compiles the rules of one type into regex patterns and applies them to text. Each mode 2 rule
 * becomes its own pattern, used as given. Mode 1 rules are passed through escape, wrapped in a
 * fixed prefix and suffix, and concatenated into combined patterns of roughly 1024 characters.
 * Rules with any other mode are ignored. match runs every pattern in order: with no replacement it
 * stops at the first hit, otherwise it replaces every hit and returns the rewritten text.
 */
package com.netease.nimlib.antispam;

import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.netease.nimlib.log.core.impl.Logger2;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class SpamMatcher {
    /**
     * Filled only in the constructor and only read afterwards.
     */
    private List<Pattern> patterns = new ArrayList<Pattern>();
    private int type;

    public SpamMatcher(int type, List<SpamConfig.SpamRule> configs) {
        this.type = type;
        StringBuilder regex = new StringBuilder(1024 + 128);
        try{
            for (SpamConfig.SpamRule config : configs) {
                // Rules of another type are skipped even when they appear in the passed list.
                if (config.getType() != type) {
                    continue;
                }
                String pattern = config.getPattern();
                if (config.getMode() == 2) {
                    addPattern(pattern, patterns);
                } else if (config.getMode() == 1) {
                    // keep each combined pattern at a bounded size
                    if (regex.length() >= 1024) {
                        flushPatterns(regex, patterns);
                        regex = new StringBuilder(1024 + 128);
                    }
                    if (!TextUtils.isEmpty(pattern)) {
                        regex.append(StringResolver.resolve(""));
                        // Mode 1 text goes through escape before joining, while mode 2 text is
                        // compiled exactly as given.
                        regex.append(escape(pattern));
                        regex.append(StringResolver.resolve(""));
                    }
                }
            }
            // Flushes the last partial chunk; flushPatterns returns at once if it is empty.
            flushPatterns(regex, patterns);
        }catch (Exception e){
            Logger2.logAntiSpam(StringResolver.resolve("") + e);
        }
    }

    /**
     * Sixteen chained literal replacements applied in order, so each later replacement also sees
     * the output of the earlier ones.
     */
    public static String escape(String text) {
        return text.replace(StringResolver.resolve(""), StringResolver.resolve(""))
                .replace(StringResolver.resolve(""), StringResolver.resolve(""))
                .replace(StringResolver.resolve(""), StringResolver.resolve(""))
                .replace(StringResolver.resolve(""), StringResolver.resolve(""))
                .replace(StringResolver.resolve(""), StringResolver.resolve(""))
                .replace(StringResolver.resolve(""), StringResolver.resolve(""))
                .replace(StringResolver.resolve(""), StringResolver.resolve(""))
                .replace(StringResolver.resolve(""), StringResolver.resolve(""))
                .replace(StringResolver.resolve(""), StringResolver.resolve(""))
                .replace(StringResolver.resolve(""), StringResolver.resolve(""))
                .replace(StringResolver.resolve(""), StringResolver.resolve(""))
                .replace(StringResolver.resolve(""), StringResolver.resolve(""))
                .replace(StringResolver.resolve(""), StringResolver.resolve(""))
                .replace(StringResolver.resolve(""), StringResolver.resolve(""))
                .replace(StringResolver.resolve(""), StringResolver.resolve(""))
                .replace(StringResolver.resolve(""), StringResolver.resolve(""));
    }

    private void flushPatterns(StringBuilder regex, List<Pattern> patterns) {
        int count = regex.length();
        if (count == 0) {
            return;
        }
        // drop a trailing alternation separator
        if (regex.charAt(count - 1) == '|') {
            regex.deleteCharAt(count - 1);
        }
        try{
            // A chunk that fails to compile is skipped, along with every rule inside it.
            patterns.add(Pattern.compile(regex.toString()));
        }catch (Exception e){
            e.printStackTrace();
        }
        // Clears the buffer in place so it can be reused.
        regex.delete(0, regex.length());
    }

    private void addPattern(String pattern, List<Pattern> patterns) {
        if (pattern.length() == 0) {
            return;
        }
        try{
            patterns.add(Pattern.compile(pattern));
        }catch (Exception e){
            Logger2.logAntiSpam(StringResolver.resolve("") + e);
        }
    }

    /**
     * Returns null when the text is null or when no pattern finds a hit.
     */
    public LocalAntiSpamResult match(String text, String replacement) {
        if(text==null){
            return null;
        }
        boolean hit = false;

        for (Pattern pattern : patterns) {
            boolean ret = pattern.matcher(text).find();
            if (ret) {
                if (replacement == null) {
                    return new LocalAntiSpamResult(type, text);
                } else {
                    // replaceAll recompiles the pattern from its string and treats $ and \ in the
                    // replacement as special; every pattern after this one sees the rewritten
                    // text.
                    text = text.replaceAll(pattern.pattern(), replacement);
                }
            }
            // hit accumulates across patterns, so a single hit anywhere yields a result that
            // carries all the replacements made.
            hit |= ret;
        }
        if (hit) {
            return new LocalAntiSpamResult(type, text);
        }
        return null;
    }
}
