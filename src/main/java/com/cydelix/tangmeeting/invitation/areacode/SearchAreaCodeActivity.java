/*
 * Filters a list of area codes received from the caller as the user types, and returns the tapped
 * entry as the result. Every text change builds a new match list and a new SortAdapter and sets it
 * on the ListView, so the list stays blank until the first character is typed and goes blank again
 * when the field is cleared. An entry matches on its name, its pinyin or its code. The
 * address-search text view closes the screen without setting a result.
 */
package com.cydelix.tangmeeting.invitation.areacode;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cydelix.core.base.BaseToolbarActivity;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.components.ClearEditText;

import java.util.ArrayList;
import java.util.List;

public class SearchAreaCodeActivity extends BaseToolbarActivity {

    public ClearEditText searchCet;
    public List<SortModel> mSourceDateList;
    public ListView resultLv;
    public SortAdapter adapter;

    @Override
    public int getContentLayoutID() {
        return R.layout.activity_search_area_code;
    }

    @Override
    public void initViewsAndEvents() {

        searchCet = (ClearEditText) findViewById(R.id.et_search);
        resultLv = (ListView) findViewById(R.id.id_search_area_code_lv);

        // The caller must pass the list under "SourceDateList"; filterData iterates it on every
        // non-empty query.
        mSourceDateList = (List<SortModel>) getIntent().getSerializableExtra("SourceDateList");

        searchCet.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                //根据输入框输入值的改变来过滤搜索
                filterData(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        findViewById(R.id.id_address_search_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is set here, so the caller receives Android's default RESULT_CANCELED
                // and stays open.
                finish();
            }
        });

        resultLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The adapter is first created on the first text change, so before that there is
                // nothing to pick.
                if (adapter == null){
                    return;
                }
                //这里要利用adapter.getItem(position)来获取当前position所对应的对象
                SortModel sortModel = (SortModel) adapter.getItem(position);
                if (sortModel == null){
                    return;
                }
                // The keyboard is hidden before the screen closes, and the chosen model is
                // returned under the same key the area-code screen reads.
                hideInputMethodPanel();
                Intent intent = new Intent();
                intent.putExtra("AREA_CODE_SORT_MODEL", sortModel);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * 根据输入内容过滤显示结果
     */
    private void filterData(CharSequence filterStr) {
        List<SortModel> mSortList = new ArrayList<>();
        // Empty text yields an empty list, not the full one.
        if (TextUtils.isEmpty(filterStr)) {
            adapter = new SortAdapter(this, mSortList);
            resultLv.setAdapter(adapter);
            return;
        }

        String lowerStr = filterStr.toString().toLowerCase();
        // The checks are chained with else-if, so each entry is added at most once and keeps its
        // source order. Typing "Ch" becomes "ch" and matches any name containing "ch" in any case,
        // or a pinyin containing "ch" as stored. The code test uses the raw text, so typing "86"
        // matches every code containing "86".
        for (SortModel sortModel : mSourceDateList) {
            if (sortModel.getName().toLowerCase().contains(lowerStr)) {
                mSortList.add(sortModel);
            } else if (sortModel.getPinyin().contains(lowerStr)) {
                mSortList.add(sortModel);
            } else if(sortModel.getCode().contains(filterStr)){
                mSortList.add(sortModel);
            }
        }
        adapter = new SortAdapter(this, mSortList);
        // A new adapter is set each time instead of updating the old one, which puts the list back
        // at the top.
        resultLv.setAdapter(adapter);
    }
}
