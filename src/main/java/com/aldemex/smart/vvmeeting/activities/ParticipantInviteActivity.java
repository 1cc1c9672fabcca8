/*
 * Lets the user build a list of meeting participants from a searchable, paged staff list and hand
 * it back to the screen that opened this one. The participants list received as an extra is the
 * shared state. Tapping a staff row toggles its checked flag and adds the user to that list or
 * removes them, and the counter shows the list's size. The same list object is also given to the
 * adapter. Tapping the counter opens the selection screen with request code 2000. A 3001 result
 * replaces the list and re-syncs the row checks; a 3002 result replaces it and confirms at once.
 */
package com.aldemex.smart.vvmeeting.activities;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.leo.commontools.KeyboardUtils;
import com.leo.model.User;
import com.leo.statusbar.flyn.Eyes;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.adatpers.StaffAdapter;
import com.aldemex.smart.vvmeeting.items.StaffItemView;

import java.util.List;

import moer.intervalclick.api.IntervalClick;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.EditorAction;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.parceler.Parcels;
import org.springframework.util.StringUtils;

@EActivity(R.layout.activity_participant_invite)
public class ParticipantInviteActivity extends BasePullToRefreshActivity<User, StaffItemView> {

    @Bean
    public void setAdapter(StaffAdapter adapter) {
        myAdapter = adapter;
    }

    @Extra
    public List<User> participants;
    @ViewById
    public EditText txt_keywords;

    @IntervalClick
    public void btn_confirm() {
        Intent intent = new Intent();
        // The list is wrapped with Parceler under the key "participants", the same key the
        // selection screen and the injector use.
        intent.putExtra("participants", Parcels.wrap(participants));
        setResult(3001, intent);
        finish();
    }

    @ViewById
    public TextView txt_num;

    /**
     * 选择参会人员
     */
    @IntervalClick
    public void ll_num() {
        // tp(2) sends the selection screen into its default branch, which shows the count bar and
        // returns the list when it finishes.
        ParticipantSelectActivity_.intent(this).participants(participants).tp(2).startForResult(2000);
        overridePendingTransition(0, 0);
    }

    @OnActivityResult(2000)
    public void selectParticipant(int resultCode, @OnActivityResult.Extra List<User> participants) {
        //已选的参会人员
        if (resultCode == 3001) {
            // The list is cleared and refilled instead of reassigned, so the adapter, which was
            // handed this same list object, keeps seeing the current selection.
            this.participants.clear();
            this.participants.addAll(participants);
            // Every loaded row is unchecked first, then rechecked if any selected user has the
            // same id. Example: rows A, B, C with selection [B] leave only B checked.
            for (User item : myAdapter.getData()) {
                item.setChecked(false);
                for (User p : this.participants) {
                    if (item.getId().equals(p.getId())) {
                        item.setChecked(true);
                    }
                }
            }
            // All rows are refreshed with the payload "Leo", so the checked state of each row is
            // redrawn after the resync.
            myAdapter.notifyItemRangeChanged(0, myAdapter.getItemCount(), "Leo");
            txt_num.setText(String.valueOf(this.participants.size()));
        }
        //在已选页面直接确认
        else if (resultCode == 3002) {
            // Code 3002 means the user confirmed on the selection screen, so this screen takes the
            // new list and returns it immediately.
            this.participants.clear();
            this.participants.addAll(participants);
            btn_confirm();
        }
    }

    @IntervalClick
    public void btn_search() {
        // The keyword is stored in a field so afterLoadMore sends it with every page request, not
        // only the first.
        keyword = txt_keywords.getText().toString();
        refresh();
    }

    public String keyword;

    @Override
    public void afterBasePullToRefreshView() {
        Eyes.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white), true);
        myAdapter.setObject(new Object[]{1});
        txt_num.setText(String.valueOf(participants.size()));

        ((StaffAdapter) myAdapter).participants = participants;
        myAdapter.setmOnItemClickListener((holder, item, position) -> {
            item.setChecked(!item.isChecked());
            // The item position counts data rows only, so the header count is added to reach the
            // adapter position.
            myAdapter.notifyItemChanged(myAdapter.getHeaderLayoutCount() + position, "Leo");
            setChanged(item);
        });
    }

    @EditorAction
    public void txt_keywords(int actionId) {
        // Only the IME search action refreshes. The keyword is re-read here from the text field,
        // the same way btn_search does.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            keyword = txt_keywords.getText().toString();
            refresh();
        }
    }

    private void setChanged(User item) {
        //删除
        if (!item.isChecked()) {
            // Matching is by id and stops at the first match, so at most one entry is removed per
            // untick.
            for (int x = 0; x < participants.size(); x++) {
                if (participants.get(x).getId().equals(item.getId())) {
                    participants.remove(x);
                    break;
                }
            }
        } else {
            participants.add(item);
        }

        txt_num.setText(String.valueOf(participants.size()));
    }

    @Override
    public void afterLoadMore() {
        //隐藏键盘
        KeyboardUtils.hideSoftInput(this);
        //根据是否有keyword设置查询类型
        if (StringUtils.hasText(keyword)) {
            ((StaffAdapter) myAdapter).type = -1;
        } else {
            ((StaffAdapter) myAdapter).type = 4;
        }
        // Each request asks for pages of 10 items, with the current page index and refresh flag.
        myAdapter.loadMoreData(pageIndex, 10, isRefresh, keyword);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }
}
