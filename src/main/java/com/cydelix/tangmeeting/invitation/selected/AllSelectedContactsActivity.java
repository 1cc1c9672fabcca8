/*
 * Shows every contact held in the shared ContactCollection as a list, with counts of joined and
 * added people, and lets the user confirm the invitation. onCreate runs initData, getViews,
 * setViewsValue and setListeners in that order. The list and the EventBus registration come first,
 * the views are looked up next, and only then are the texts, adapter and counters filled. Whenever
 * an InvitationCountEvent arrives on the main thread, renderCount recomputes the counters, and the
 * registration is dropped in onDestroy.
 */
package com.cydelix.tangmeeting.invitation.selected;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cydelix.core.base.BaseToolbarActivity;
import com.cydelix.core.base.IPresenter;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.invitation.ContactCollection.BeanCollection;
import com.cydelix.tangmeeting.invitation.ContactCollection.ContactCollection;
import com.cydelix.tangmeeting.invitation.InvitationFragment;
import com.cydelix.tangmeeting.invitation.adapter.AllSelectedContactsAdapter;
import com.cydelix.tangmeeting.rxbus.event.InvitationCountEvent;
import com.cydelix.tangmeeting.state.LimitCountContext;
import com.cydelix.tangmeeting.state.LoginContext;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * All Selected Contacts
 */
public class AllSelectedContactsActivity extends BaseToolbarActivity {


    @Override
    public int getContentLayoutID() {
        return R.layout.gnet_activity_all_selected_contacts;
    }

    @Override
    public int getMode() {
        return 0;
    }

    @Override
    public IPresenter getPresenter() {
        return null;
    }

    @Override
    public void initViewsAndEvents() {

    }

    /**
     * Views found in getViews; they are null until then, so setViewsValue and renderCount must run
     * after it.
     */
    public TextView joinedCountTv;
    public TextView addedCountTv;
    public ListView allContactLv;
    public TextView btnInvitation;
    public TextView showCountTv;
    public List<BeanCollection> list = new ArrayList<>();
    public AllSelectedContactsAdapter adapter;
    /**
     * The cap from getConfscalePSTN minus joined and selected people, recomputed by renderCount; a
     * negative value means the cap is exceeded.
     */
    public int limitCount;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        getViews();
        setViewsValue();
        setListeners();
    }

    /**
     * 初始化数据
     */
    public void initData() {
        list = ContactCollection.getInstance().getContacts();
        // Registration happens here, before the views exist, and is undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * 控件初始化
     */
    public void getViews() {
        joinedCountTv = (TextView) findViewById(R.id.id_all_selected_joined_con_count_tv);
        addedCountTv = (TextView) findViewById(R.id.id_all_selected_added_count_tv);
        allContactLv = (ListView) findViewById(R.id.id_all_selected_contact_lv);
        btnInvitation = (TextView) findViewById(R.id.id_invitation_count_choose_tv);
        showCountTv = (TextView) findViewById(R.id.id_invitation_count_show_tv);
    }

    /**
     * 控件赋值
     */
    public void setViewsValue() {
        // joinUserCount is a static on InvitationFragment read at this moment; the added count
        // comes from the invitation set, not from the size of the displayed list.
        String joined = getString(R.string.gnet_recent_call_record_joined_con_count, InvitationFragment.joinUserCount);
        int selectSize = ContactCollection.getInstance().getInvitationContractSet().size();
        String select = getString(R.string.gnet_recent_call_record_added_count, selectSize);
        joinedCountTv.setText(joined);
        addedCountTv.setText(select);
        // Logs each contact name; nothing else depends on this loop.
        for (BeanCollection beanCollection : list) {
            LogUtil.i("setViewsValue", beanCollection.getName() + "  ");
        }
        adapter = new AllSelectedContactsAdapter(this, list);
        allContactLv.setAdapter(adapter);
        // renderCount sets the counter text, the button state and limitCount; without this call
        // limitCount stays 0 until the first event arrives.
        renderCount();
    }

    /**
     * 监听事件
     */
    public void setListeners() {
        // The title bar's right text closes the screen without setting a result.
        findViewById(R.id.id_title_bar_right_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnInvitation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a strictly negative limit blocks: at exactly the cap (limit 0) the result
                // is still returned.
                if (limitCount < 0) {
                    LimitCountContext.getInstance().showMaxInvitePSTNDialog(AllSelectedContactsActivity.this);
                } else {
                    Intent intent = new Intent();
                    // The caller receives RESULT_OK with action all_selected_contacts, which
                    // identifies the screen that confirmed.
                    intent.putExtra("action", "all_selected_contacts");
                    AllSelectedContactsActivity.this.setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateInvitationCount(InvitationCountEvent event) {
        if (event != null) {
            renderCount();
        }
    }

    private void renderCount() {
        int selectSize = ContactCollection.getInstance().getInvitationContractSet().size();
        String select = getString(R.string.gnet_recent_call_record_added_count, selectSize);
        addedCountTv.setText(select);
        // With nothing selected the confirm button is disabled, so its click handler cannot run.
        btnInvitation.setEnabled(selectSize > 0);
        // Example: cap 10, 3 joined and 8 selected give the text 11/10 and limitCount -1, so the
        // button opens the max-invite dialog instead of returning.
        int showAddedCount = selectSize + InvitationFragment.joinUserCount;
        String maxCount = String.valueOf(LoginContext.getInstance().getConfscalePSTN());
        showCountTv.setText(String.valueOf(showAddedCount + "/" + maxCount));
        limitCount = LoginContext.getInstance().getConfscalePSTN() - showAddedCount;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
