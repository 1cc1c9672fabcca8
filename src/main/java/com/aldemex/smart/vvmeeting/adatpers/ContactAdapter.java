/*
 * Adapter that lists device contacts as A–Z entries, each wrapping a PhoneInfo with a
 * one-character sort letter. loadData reads contacts through ContactUtil, takes each letter from
 * the name's pinyin, sorts by letter and passes a success result to afterLoadData, which replaces
 * the list. The index methods then use those letters to find where each group starts and ends.
 */
package com.aldemex.smart.vvmeeting.adatpers;

import android.content.Context;

import com.leo.commontools.PinYinUtils;
import com.leo.model.AZItemEntity;
import com.leo.model.BaseModelJson;
import com.leo.model.PhoneInfo;
import com.leo.model.enums.ResultCodeEnum;
import com.aldemex.smart.vvmeeting.items.ContactItemView;
import com.aldemex.smart.vvmeeting.items.ContactItemView_;
import com.aldemex.smart.vvmeeting.utils.ContactUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.EBean;

@EBean
public class ContactAdapter extends BaseRecyclerViewAdapter<AZItemEntity<PhoneInfo>, ContactItemView> {
    public ContactAdapter(Context context) {
        super(context);
    }

    @Override
    public void convertHead(ContactItemView holder, AZItemEntity<PhoneInfo> item) {

    }

    @Override
    public void loadData(Object... params) {
        super.loadData(params);

        ContactUtil contactUtil = new ContactUtil(mContext);

        List<PhoneInfo> phoneInfoList = contactUtil.getContactInfo();
        List<AZItemEntity<PhoneInfo>> phoneList = new ArrayList<>();

        // A missing name, or one whose pinyin is empty, is grouped under "#".
        for (int i = 0; i < phoneInfoList.size(); i++) {
            AZItemEntity<PhoneInfo> entity = new AZItemEntity<>();
            entity.setValue(phoneInfoList.get(i));
            String name = phoneInfoList.get(i).getName();
            String pinyin = name == null ? "" : PinYinUtils.getPinyin(name);
            // The letter is the first pinyin character, uppercased; example: pinyin starting with
            // 'z' gives 'Z'.
            entity.setSortLetters(pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase());
            phoneList.add(entity);
        }

        // Collections.sort is stable, so contacts sharing a letter keep the order ContactUtil
        // returned; '#' sorts before uppercase letters because its character code is lower.
        Collections.sort(phoneList, (lhs, rhs) -> {
            return lhs.getSortLetters().compareTo(rhs.getSortLetters());
        });

        // Wrapped as a success so afterLoadData takes its replace path, as with a server reply.
        BaseModelJson<List<AZItemEntity<PhoneInfo>>> modelJson = new BaseModelJson<>();
        modelJson.setData(phoneList);
        modelJson.setErrCode(ResultCodeEnum.SUCCESS.getKey());

        afterLoadData(modelJson);
    }

    @Override
    public ContactItemView getItemView(int position) {
        return ContactItemView_.build(activity);
    }

    @Override
    public int getNextSortLetterPosition(int currentPosition) {
        if (getData().isEmpty()) {
            return -1;
        }
        if (getData().size() > (currentPosition + 1)) {
            for (int i = (currentPosition + 1); i < getData().size(); i++) {
                // Same boundary search as the title-based version, keyed on sort letters. Example:
                // letters #, A, A, B with currentPosition 1 give 3.
                String currentStr = getData().get(currentPosition).getSortLetters();
                String nextStr = getData().get(i).getSortLetters();
                if (!currentStr.equals(nextStr)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public String getSortLetters(int position) {
        if (getData().isEmpty()) {
            return null;
        }
        // position must lie within the list, since no item null check is done here.
        return getData().get(position).getSortLetters();
    }

    @Override
    public int getSortLettersFirstPosition(String sortLetters) {
        if (getData().isEmpty()) {
            return -1;
        }
        for (int index = 0; index < getData().size(); index++) {
            // After sorting, the first index with this letter is where its group starts; -1 when
            // no entry has it.
            if (getData().get(index).getSortLetters().equals(sortLetters)) {
                return index;
            }
        }
        return -1;
    }
}
