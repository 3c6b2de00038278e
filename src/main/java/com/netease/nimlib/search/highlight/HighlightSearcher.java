/*
 * Finds where a keyword's tokens occur in a text and returns the matches as inclusive start/end
 * character ranges. searchRanges lowercases both strings and asks SearchTokenizer to split the
 * keyword into tokens. It collects every occurrence of each token and passes the raw list to
 * mergeRanges. mergeRanges folds overlapping ranges together, sorts them by start and joins ranges
 * that touch end to start. A single shared instance is reached through getInstance.
 */
package com.netease.nimlib.search.highlight;

import android.text.TextUtils;

import com.gardalix.StringResolver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public final class HighlightSearcher {

    /**
     * The instance is created when this holder class is first initialized, which happens on the
     * first getInstance call.
     */
    public static class InstanceHolder {
        public static final HighlightSearcher instance = new HighlightSearcher();
    }

    /**
     * Returns an empty list when either string is empty. A range's end is the index of the token's
     * last character, so token "ab" found at index 3 gives 3..4.
     */
    public ArrayList<TextRange> searchRanges(String text, String keyword, boolean filterAdjacent, boolean halfMatch) {
        ArrayList<TextRange> ranges = new ArrayList<TextRange>();
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            return ranges;
        }
        // Both strings are lowercased with the same locale so that indexOf matches regardless of
        // case.
        text = text.toLowerCase(Locale.CHINA);
        keyword = keyword.toLowerCase(Locale.CHINA);
        for (String token : SearchTokenizer.getInstance().tokenize(keyword, halfMatch)) {
            int keywordType = SearchTokenizer.getInstance().getCharType(token.charAt(0));
            int index = -1;
            // Each search restarts one character past the last hit, so overlapping occurrences are
            // found: "aa" in "aaa" yields 0..1 and 1..2.
            while ((index = text.indexOf(token, index + 1)) != -1) {
                // skip matches that continue a word of the same character type
                if (filterAdjacent && keywordType == 0 && index > 0) {
                    int type = SearchTokenizer.getInstance().getCharType(text.charAt(index - 1));
                    if (keywordType == type) {
                        continue;
                    }
                }
                ranges.add(new TextRange(index, index + token.length() - 1));
            }
        }
        return mergeRanges(ranges);
    }

    /**
     * Returns null only for null input. The first pass widens the first kept range that an
     * incoming range overlaps, and keeps ranges that overlap none. The kept ranges are the
     * passed-in objects, changed in place.
     */
    private ArrayList<TextRange> mergeRanges(ArrayList<TextRange> ranges) {
        if (ranges == null) {
            return null;
        }
        ArrayList<TextRange> sortedRanges = new ArrayList<TextRange>(ranges.size());
        for (TextRange range : ranges) {
            boolean find = false;
            for (TextRange sortedRange : sortedRanges) {
                if (overlaps(range, sortedRange)) {
                    sortedRange.start = Math.min(range.start, sortedRange.start);
                    sortedRange.end = Math.max(range.end, sortedRange.end);
                    find = true;
                    break;
                }
            }
            if (!find) {
                sortedRanges.add(range);
            }
        }
        // Sorting by start lets the joining pass compare only each range with the one before it.
        Collections.sort(sortedRanges, new TextRange.StartComparator());
        ArrayList<TextRange> finalRanges = new ArrayList<TextRange>(sortedRanges.size());
        if (sortedRanges.size() <= 1) {
            finalRanges.addAll(sortedRanges);
        } else {
            // join ranges that directly follow each other
            TextRange curRange = sortedRanges.get(0);
            for (int i = 1; i < sortedRanges.size(); i++) {
                TextRange range = sortedRanges.get(i);
                // Ranges are inclusive, so 0..1 followed by 2..4 becomes 0..4, while 0..1 and 3..4
                // stay separate.
                if (curRange.end + 1 == range.start) {
                    curRange.end = range.end;
                } else {
                    finalRanges.add(new TextRange(curRange.start, curRange.end));
                    curRange.start = range.start;
                    curRange.end = range.end;
                }
                // The else branch only emits the range before the current one, so the last
                // accumulated range is emitted here on the final step.
                if (i == sortedRanges.size() - 1) {
                    finalRanges.add(new TextRange(curRange.start, curRange.end));
                }
            }
        }
        return finalRanges;
    }

    /**
     * Picks the range with the smaller start as a; the two overlap when a's end reaches b's start.
     * For example, 2..5 and 5..7 overlap, but 2..4 and 5..7 do not and are only joined later as
     * adjacent.
     */
    private boolean overlaps(TextRange range1, TextRange range2) {
        TextRange a = range1.start <= range2.start ? range1 : range2;
        TextRange b = a == range1 ? range2 : range1;
        return a.end >= b.start;
    }

    public static HighlightSearcher getInstance() {
        return InstanceHolder.instance;
    }

    public static class TextRange {
        public int start;
        public int end;

        public TextRange(int start, int end) {
            this.start = start;
            this.end = end;
        }

        @Override
        public String toString() {
            return StringResolver.resolve("") + start + StringResolver.resolve("") + end + StringResolver.resolve("");
        }

        static class StartComparator implements Comparator<TextRange> {

            @Override
            public int compare(TextRange r1, TextRange r2) {
                return r1.start - r2.start;
            }
        }
    }
}
