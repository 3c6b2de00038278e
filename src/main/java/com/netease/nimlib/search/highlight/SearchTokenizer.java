package com.netease.nimlib.search.highlight;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Splits a search text into tokens the index can match: runs of CJK characters become phrases
 * (second = true, matched character by character), other words become lower-case prefixes.
 */
public final class SearchTokenizer {

    private static final SearchTokenizer instance = new SearchTokenizer();

    private SearchTokenizer() {
    }

    public static SearchTokenizer getInstance() {
        return instance;
    }

    private static boolean isCjk(char c) {
        Character.UnicodeScript script = Character.UnicodeScript.of(c);
        return script == Character.UnicodeScript.HAN || script == Character.UnicodeScript.HIRAGANA
                || script == Character.UnicodeScript.KATAKANA || script == Character.UnicodeScript.HANGUL;
    }

    public List<Pair<String, Boolean>> tokenize(String text) {
        List<Pair<String, Boolean>> tokens = new ArrayList<>();
        if (text == null) {
            return tokens;
        }
        StringBuilder word = new StringBuilder();
        StringBuilder phrase = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (isCjk(c)) {
                flush(word, false, tokens);
                phrase.append(c);
            } else if (Character.isLetterOrDigit(c)) {
                flush(phrase, true, tokens);
                word.append(Character.toLowerCase(c));
            } else {
                flush(word, false, tokens);
                flush(phrase, true, tokens);
            }
        }
        flush(word, false, tokens);
        flush(phrase, true, tokens);
        return tokens;
    }

    private static void flush(StringBuilder sb, boolean isPhrase, List<Pair<String, Boolean>> tokens) {
        if (sb.length() > 0) {
            tokens.add(new Pair<>(sb.toString().toLowerCase(Locale.ROOT), isPhrase));
            sb.setLength(0);
        }
    }

    /** Character type: 0 letter or digit (not CJK), 1 CJK, 2 anything else. */
    public int getCharType(char c) {
        if (isCjk(c)) {
            return 1;
        }
        return Character.isLetterOrDigit(c) ? 0 : 2;
    }

    /** The token texts of the keyword; with halfMatch, CJK phrases are split into single characters. */
    public List<String> tokenize(String keyword, boolean halfMatch) {
        List<String> out = new ArrayList<>();
        for (Pair<String, Boolean> token : tokenize(keyword)) {
            if (halfMatch && token.second) {
                for (int i = 0; i < token.first.length(); i++) {
                    out.add(String.valueOf(token.first.charAt(i)));
                }
            } else {
                out.add(token.first);
            }
        }
        return out;
    }
}
