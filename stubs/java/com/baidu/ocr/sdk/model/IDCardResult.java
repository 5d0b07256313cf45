/* Stand-in for the Baidu OCR SDK (not served): the fields read from an ID card. */
package com.baidu.ocr.sdk.model;

public class IDCardResult {

    private int direction;
    private Word name;
    private Word gender;
    private Word birthday;
    private Word idNumber;
    private Word issueAuthority;

    /** The side's fields as the settings app.ocr.* give them, upright; null when one is not set. */
    public static IDCardResult fromSettings(boolean back) {
        IDCardResult r = new IDCardResult();
        if (back) {
            r.issueAuthority = Word.setting("issueAuthority");
            return r.issueAuthority == null ? null : r;
        }
        r.name = Word.setting("name");
        r.gender = Word.setting("gender");
        r.birthday = Word.setting("birthday");
        r.idNumber = Word.setting("idNumber");
        return r.name == null || r.gender == null || r.birthday == null || r.idNumber == null ? null : r;
    }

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
