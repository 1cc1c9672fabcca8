package com.cydelix.tangmeeting.invitation.areacode;

import java.io.Serializable;

/**
 * 区号: one entry of the area code list (name, dialling code, pinyin and its index letter).
 */
public class SortModel implements Serializable {
    public String name;
    public String code;
    public String pinyin;
    public String sortLetters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
