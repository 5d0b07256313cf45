/* Stand-in for the Baidu OCR SDK (not served): the fields read from an ID card. */
package com.baidu.ocr.sdk.model;

public class IDCardResult {

    private int direction;
    private Word name;
    private Word gender;
    private Word birthday;
    private Word idNumber;
    private Word issueAuthority;

    public int getDirection() {
        return direction;
    }

    public Word getName() {
        return name;
    }

    public Word getGender() {
        return gender;
    }

    public Word getBirthday() {
        return birthday;
    }

    public Word getIdNumber() {
        return idNumber;
    }

    public Word getIssueAuthority() {
        return issueAuthority;
    }
}
