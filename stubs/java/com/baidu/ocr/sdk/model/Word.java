/* Stand-in for the Baidu OCR SDK (not served): one recognised field's text. */
package com.baidu.ocr.sdk.model;

public class Word {

    private String words;

    public String getWords() {
        return words;
    }

    @Override
    public String toString() {
        return words;
    }
}
