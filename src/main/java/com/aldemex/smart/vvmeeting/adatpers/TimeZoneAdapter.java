/*
 * Lists a fixed set of 18 time-zone IDs, each tagged with its upper-cased first letter for A–Z
 * grouping. loadData builds the entries and hands them to afterLoadData as a success result. The
 * three sort-letter methods let callers find where a letter's rows start, where the next letter
 * begins, and which letter a row has.
 */
package com.aldemex.smart.vvmeeting.adatpers;

import android.content.Context;

import com.leo.model.AZItemEntity;
import com.leo.model.BaseModelJson;
import com.leo.model.enums.ResultCodeEnum;
import com.aldemex.smart.vvmeeting.items.TimeZoneItemView;
import com.aldemex.smart.vvmeeting.items.TimeZoneItemView_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;

@EBean
public class TimeZoneAdapter extends BaseRecyclerViewAdapter<AZItemEntity<String>, TimeZoneItemView> {


    public TimeZoneAdapter(Context context) {
        super(context);
    }

    @Override
    public void loadData(Object... params) {
        super.loadData(params);
        String[] timezone = {"Africa/Cairo",
                "America/Anchorage",
                "America/Chicago",
                "America/Los_Angeles",
                "America/New_York",
                "America/Phoenix",
                "America/Santiago",
                "America/Sao_Paulo",
                "Australia/Sydney",
                "Asia/Bangkok",
                "Asia/Dhaka",
                "Asia/Shanghai",
                "Asia/Tokyo",
                "Europe/London",
                "Europe/Moscow",
                "Europe/Paris",
                "Indian/Maldives",
                "Pacific/Honolulu",};
        List<AZItemEntity<String>> users = new ArrayList<>();
        for (int i = 0; i < timezone.length; i++) {
            AZItemEntity azItemEntity = new AZItemEntity();
            azItemEntity.setValue(timezone[i]);
            // The sort letter is the first character upper-cased, so "Asia/Tokyo" gives "A".
            azItemEntity.setSortLetters(timezone[i].substring(0, 1).toUpperCase());
            users.add(azItemEntity);
        }
        BaseModelJson<List<AZItemEntity<String>>> result = new BaseModelJson();
        result.setData(users);
        result.setErrCode(ResultCodeEnum.SUCCESS.getKey());
        afterLoadData(result);
    }

    @Override
    public void convertHead(TimeZoneItemView timeZoneItemView, AZItemEntity<String> item) {

    }

    @Override
    public TimeZoneItemView getItemView(int viewType) {
        return TimeZoneItemView_.build(activity);
    }

    /**
     * 根据字母的首字母获取值在集合中的位置
     */
    @Override
    public int getSortLettersFirstPosition(String letter) {
        // A linear scan for the first row whose letter equals the argument exactly; it returns -1
        // when the list is empty or no row matches, so "E" gives 13 and "Z" gives -1.
        int position = -1;
        if (getData().isEmpty()) return position;
        for (int index = 0; index < getData().size(); index++) {
            if (getData().get(index).getSortLetters().equals(letter)) {
                position = index;
                break;
            }
        }
        return position;

    }

    /**
     * 下一个不同字母的起始位置
     */
    @Override
    public int getNextSortLetterPosition(int position) {
        int nextSortLetterPosition = -1;
        // position must not be negative; for the last row (position 17 of 18) the loop is skipped
        // and -1 is returned.
        if (!getData().isEmpty() && getData().size() > position + 1) {
            for (int i = position + 1; i < getData().size(); i++) {
                // Finds the first later row whose letter differs from the row at position, so
                // position 0 gives 13 and position 16 gives 17.
                if (!getData().get(position).getSortLetters().equals(getData().get(i).getSortLetters())) {
                    nextSortLetterPosition = i;
                    break;
                }
            }
        }
        return nextSortLetterPosition;

    }

    /**
     * 获取当前position的排序字母
     */
    @Override
    public String getSortLetters(int position) {
        if (getData().isEmpty()) return null;
        // position must lie within the list; only emptiness is checked.
        return getData().get(position).getSortLetters();
    }

}
