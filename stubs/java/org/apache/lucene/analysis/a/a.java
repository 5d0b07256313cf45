/*
 * Stand-in for the analyzer lucene-android names by its short name (not served). It splits text
 * the way QueryTokenizer splits queries: every Han character is a token of its own, so phrase
 * queries of single characters find Chinese words; runs of other letters and digits form one
 * lower-cased word, so prefix queries find the start of a word. Everything else separates tokens.
 */
package org.apache.lucene.analysis.a;

import com.netease.nimlib.search.tokenize.QueryTokenizer;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.Tokenizer;
import org.apache.lucene.analysis.tokenattributes.CharTermAttribute;
import org.apache.lucene.analysis.tokenattributes.OffsetAttribute;

import java.io.IOException;
import java.util.Locale;

public final class a extends Analyzer {

    @Override
    protected TokenStreamComponents createComponents(String fieldName) {
        return new TokenStreamComponents(new CharTokenizer());
    }

    private static final class CharTokenizer extends Tokenizer {
        private final CharTermAttribute termAtt = addAttribute(CharTermAttribute.class);
        private final OffsetAttribute offsetAtt = addAttribute(OffsetAttribute.class);
        private String text = "";
        private int pos;

        @Override
        public void reset() throws IOException {
            super.reset();
            StringBuilder sb = new StringBuilder();
            char[] buf = new char[1024];
            int n;
            while ((n = input.read(buf)) != -1) {
                sb.append(buf, 0, n);
            }
            text = sb.toString();
            pos = 0;
        }

        @Override
        public boolean incrementToken() {
            clearAttributes();
            while (pos < text.length()) {
                int cp = text.codePointAt(pos);
                int start = pos;
                pos += Character.charCount(cp);
                if (QueryTokenizer.isHan(cp)) {
                    return emit(start, pos);
                }
                if (Character.isLetterOrDigit(cp)) {
                    while (pos < text.length()) {
                        int next = text.codePointAt(pos);
                        if (QueryTokenizer.isHan(next) || !Character.isLetterOrDigit(next)) {
                            break;
                        }
                        pos += Character.charCount(next);
                    }
                    return emit(start, pos);
                }
            }
            return false;
        }

        private boolean emit(int start, int end) {
            termAtt.setEmpty().append(text.substring(start, end).toLowerCase(Locale.ROOT));
            offsetAtt.setOffset(correctOffset(start), correctOffset(end));
            return true;
        }

        @Override
        public void end() throws IOException {
            super.end();
            int end = correctOffset(text.length());
            offsetAtt.setOffset(end, end);
        }
    }
}
