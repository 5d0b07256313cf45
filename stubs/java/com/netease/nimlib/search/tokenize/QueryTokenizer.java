/*
 * Stand-in for the NIM SDK's search query tokenizer (not served). It splits a query into runs of
 * Han characters (marked true, searched as a phrase of single characters) and lower-cased words
 * of other letters and digits (marked false, searched as a prefix), in the order they appear.
 * The index analyzer (Lucene's StandardAnalyzer) likewise makes each Han character a token of its
 * own and other letters and digits lower-cased words.
 */
package com.netease.nimlib.search.tokenize;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class QueryTokenizer {
    private static final QueryTokenizer INSTANCE = new QueryTokenizer();

    private QueryTokenizer() {
    }

    public static QueryTokenizer getInstance() {
        return INSTANCE;
    }

    private static boolean isHan(int codePoint) {
        return Character.UnicodeScript.of(codePoint) == Character.UnicodeScript.HAN;
    }

    public List<Pair<String, Boolean>> tokenize(String text) {
        List<Pair<String, Boolean>> tokens = new ArrayList<>();
        int pos = 0;
        while (pos < text.length()) {
            int cp = text.codePointAt(pos);
            if (!isHan(cp) && !Character.isLetterOrDigit(cp)) {
                pos += Character.charCount(cp);
                continue;
            }
            boolean han = isHan(cp);
            int start = pos;
            while (pos < text.length()) {
                int next = text.codePointAt(pos);
                if (isHan(next) != han || !(han || Character.isLetterOrDigit(next))) {
                    break;
                }
                pos += Character.charCount(next);
            }
            String token = text.substring(start, pos);
            tokens.add(new Pair<>(han ? token : token.toLowerCase(Locale.ROOT), han));
        }
        return tokens;
    }
}
