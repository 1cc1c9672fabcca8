/*
 * Shows a pickable list of area codes built from a string-array resource, where each entry is
 * split by commas into name, code and pinyin and tagged with the pinyin's uppercase first letter.
 * The SideBar jumps the list to the first row carrying the touched letter. Tapping a row returns
 * that SortModel as this activity's result under "AREA_CODE_SORT_MODEL" and closes the screen.
 * Tapping the search row opens SearchAreaCodeActivity with the whole list, and a successful pick
 * there is passed on unchanged as this screen's own result.
 */
package com.cydelix.tangmeeting.invitation.areacode;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cydelix.core.base.BaseToolbarActivity;
import com.cydelix.core.base.IPresenter;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.components.SideBar;

import java.util.ArrayList;

public class AreaCodeActivity extends BaseToolbarActivity {

    public ListView list;
    public SortAdapter adapter;
    public LayoutInflater mInflater;
    /**
     * Matched in onActivityResult to recognise the result coming back from the search screen.
     */
    public final int REQUEST_CODE_SEARCH = 2;
    /**
     * Built once in initViewsAndEvents and handed whole to the search screen, which reads it back
     * with getSerializableExtra.
     */
    public ArrayList<SortModel> mSourceDateList;

    @Override
    public int getContentLayoutID() {
        return R.layout.gnet_activity_area_code;
    }
    @Override
    public void initViewsAndEvents() {

        list = (ListView) findViewById(R.id.id_area_code_lv);
        SideBar sideBar = (SideBar) findViewById(R.id.id_area_code_sb);

        mInflater = getLayoutInflater();
        //设置右侧SideBar触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // -1 means no row has that letter, and the list is left where it is.
                if (position != -1) {
                    list.setSelection(position);
                }

            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                //这里要利用adapter.getItem(position)来获取当前position所对应的对象
                SortModel sortModel = (SortModel) adapter.getItem(position);
                // Only a non-null model is returned, so a tap that yields no item neither sets a
                // result nor closes the screen.
                if (sortModel != null){
                    Intent intent = new Intent();
                    intent.putExtra("AREA_CODE_SORT_MODEL", sortModel);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        // Each entry must hold at least three comma-separated parts in the order name, code,
        // pinyin, as filledData reads them by index.
        String[] date = getResources().getStringArray(R.array.gnet_global_code);
        mSourceDateList = filledData(date);
        adapter = new SortAdapter(this, mSourceDateList);
        list.setAdapter(adapter);

        // 搜索
        View searchRl = findViewById(R.id.id_layout_search_rl);
        View searchEdit = findViewById(R.id.id_search_edit); // the shared layout's field: here a tap target, as the row
        // Without focus, a tap on the field goes to the click listener below instead of opening
        // the keyboard for typing on this screen.
        searchEdit.setFocusable(false);
        View.OnClickListener toSearch = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AreaCodeActivity.this, SearchAreaCodeActivity.class);
                intent.putExtra("SourceDateList", mSourceDateList);
                startActivityForResult(intent, REQUEST_CODE_SEARCH);
            }
        };
        // The row and the field share one listener, so a tap on either opens the same search
        // screen.
        searchRl.setOnClickListener(toSearch);
        searchEdit.setOnClickListener(toSearch);

    }

    @Override
    public IPresenter getPresenter() {
        return mPresenter;
    }

    /**
     * 为ListView填充数据
     */
    private ArrayList<SortModel> filledData(String[] data) {
        // Keeps resource order, since no sorting is done; an entry with fewer than three parts, or
        // an empty pinyin part, throws while parsing.
        ArrayList<SortModel> mSortList = new ArrayList<>();

        for (int i = 0; i < data.length; i++) {
            String[] sourceDate = data[i].split(",");
            SortModel sortModel = new SortModel();
            sortModel.setName(sourceDate[0]);
            sortModel.setCode(sourceDate[1]);
            sortModel.setPinyin(sourceDate[2]);
            String pinyin = sourceDate[2];
            // 取第一个首字母，拼音转大写
            String sortString = pinyin.substring(0, 1).toUpperCase();
            sortModel.setSortLetters(sortString.toUpperCase());

            mSortList.add(sortModel);
        }
        return mSortList;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the search request is handled; a cancelled search leaves this screen open and sets
        // no result.
        if (requestCode == REQUEST_CODE_SEARCH) {

            if (resultCode == RESULT_OK) {
                Intent intent = new Intent();
                // The model picked on the search screen is copied into a fresh intent under the
                // same key, so the caller reads one key whichever screen the pick came from.
                intent.putExtra("AREA_CODE_SORT_MODEL", data.getSerializableExtra("AREA_CODE_SORT_MODEL"));
                setResult(RESULT_OK, intent);
                finish();
            }

        }
    }

    @Override
    public int getMode() {
        return 2;
    }
}
