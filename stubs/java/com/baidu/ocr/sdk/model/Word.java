/* Stand-in for the Baidu OCR SDK (not served): one recognised field's text. */
package com.baidu.ocr.sdk.model;

public class Word {

    private String words;

    /** The setting app.ocr.FIELD as a recognised field; null when it is not set. */
    static Word setting(String field) {
        String value = System.getProperty("app.ocr." + field, "");
        if (value.isEmpty()) return null;
        Word w = new Word();
        w.words = value;
        return w;
    }

    public String getWords() {
        return words;
    }

    @Override
    public String toString() {
        return words;
    }
}
