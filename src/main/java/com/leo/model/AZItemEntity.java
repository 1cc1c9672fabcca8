/*
 * Pairs one value of any type with the sort-letter string it is ordered by, each kept in a public
 * field with a getter and setter.
 */
package com.leo.model;

/**
 * A到Z item 实体
 */
public class AZItemEntity<T> {

    /**
     * Public, so it can be read directly as well as through getSortLetters; stays null until set.
     */
    public String mSortLetters;

    /**
     * 列表项
     */
    public T mValue;

    public T getValue() {
        return mValue;
    }

    public void setValue(T value) {
        mValue = value;
    }

    /**
     * 显示数据拼音的首字母
     */
    public String getSortLetters() {
        return mSortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.mSortLetters = sortLetters;
    }
}
