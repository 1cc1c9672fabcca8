/*
 * Sorts contacts so that those whose szm is "#" come after all others, comparing getLetters()
 * lexically within each group. For example, a contact with szm "A" precedes one with "#" whatever
 * their letters. Both getLetters() values must be non-null.
 */
package com.cydelix.tangmeeting.invitation.Personal;

import android.text.TextUtils;

import com.cydelix.db.bean.BeanContactLocal;

import java.util.Comparator;

public class PersonalPinyinComparator implements Comparator<BeanContactLocal> {

    @Override
    public int compare(BeanContactLocal o1, BeanContactLocal o2) {
        if (TextUtils.equals("#", o1.getSzm()) && TextUtils.equals("#", o2.getSzm())) {
            return o1.getLetters().compareTo(o2.getLetters());
        } else if (TextUtils.equals("#", o1.getSzm())) {
            return 1;
        } else if (TextUtils.equals("#", o2.getSzm())) {
            return -1;
        } else {
            return o1.getLetters().compareTo(o2.getLetters());
        }
    }
}
