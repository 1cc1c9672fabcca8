/*
 * Orders ConventionBean groups by their group type string, using the Chinese-locale collator
 * created in the constructor. Group names therefore sort by that locale's collation rules rather
 * than by raw character codes.
 */
package com.cydelix.tangmeeting.meeting.list;

import com.cydelix.tangmeeting.bean.ConventionBean;

import java.text.CollationKey;
import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.Comparator;
import java.util.Locale;

/**
 *
 * 排序的类
 */
public class PinyinGroupComparator implements Comparator<ConventionBean> {

    public RuleBasedCollator collator = null;

    public PinyinGroupComparator() {
        collator = (RuleBasedCollator)Collator.getInstance(Locale.CHINA);
    }

    public int compare(ConventionBean o1, ConventionBean o2) {

        CollationKey key1 = collator.getCollationKey(o1.getGroupType());
        CollationKey key2 = collator.getCollationKey(o2.getGroupType());
        return collator.compare(key1.getSourceString(), key2.getSourceString());
    }
}
