/*
 * Lists the contacts passed in through the RecordList extra and lets the user toggle each one into
 * or out of the shared ContactCollection, then confirm the invitation. initData converts the
 * incoming BeanCollection list into BeanContactInvitation rows for
 * InvitationRecordSelectedAdapter. onCreate then finds the views, binds the adapter, renders the
 * counter and wires the listeners. Each toggle posts InvitationCountEvent and
 * DelInvitationRecordEvent, and this activity subscribes to both, so its counter and list redraw
 * through the bus. AllSelectedContactsActivity, reachable from the counter text, listens to the
 * same count event.
 */
package com.cydelix.tangmeeting.invitation.selected;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cydelix.core.base.BaseToolbarActivity;
import com.cydelix.core.base.IPresenter;
import com.cydelix.db.bean.BeanContactInvitation;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.components.AppBar;
import com.cydelix.tangmeeting.invitation.ContactCollection.BeanCollection;
import com.cydelix.tangmeeting.invitation.ContactCollection.ContactCollection;
import com.cydelix.tangmeeting.invitation.InvitationFragment;
import com.cydelix.tangmeeting.invitation.adapter.InvitationRecordSelectedAdapter;
import com.cydelix.tangmeeting.rxbus.event.DelInvitationRecordEvent;
import com.cydelix.tangmeeting.rxbus.event.InvitationCountEvent;
import com.cydelix.tangmeeting.state.LimitCountContext;
import com.cydelix.tangmeeting.state.LoginContext;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Selected Contacts Activity
 */
public class SelectedContactsActivity extends BaseToolbarActivity {


    @Override
    public int getContentLayoutID() {
        return R.layout.gnet_activity_selected_contacts;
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
     * Display rows built in initData; the list stays empty when the extra is missing.
     */
    public List<BeanContactInvitation> dataList;
    public InvitationRecordSelectedAdapter adapter;
    public AppBar mAppbar;
    public ListView selectLv;
    public TextView btnInvitation;
    public TextView showCountTv;
    /**
     * The cap from getConfscalePSTN minus joined and selected people; a negative value blocks
     * confirming.
     */
    public int limitCount;
    /**
     * Incoming list from the RecordList extra; null when the extra is absent.
     */
    public List<BeanCollection> contactList;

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
        // Registered before the null check below, so the unregister in onDestroy always has a
        // matching registration.
        EventBus.getDefault().register(this);
        dataList = new ArrayList<>();
        // Unchecked cast: the extra must be a serialized List of BeanCollection.
        contactList = (List<BeanCollection>) getIntent().getSerializableExtra("RecordList");
        // Without the extra the screen shows an empty list, and the rest of onCreate still runs.
        if (contactList == null) return;
        for (BeanCollection collection : contactList) {
            // Only email, name, phone and avatar carry over to each row.
            BeanContactInvitation bean = new BeanContactInvitation();
            bean.setEmail(collection.getEmail());
            bean.setName(collection.getName());
            bean.setPhone(collection.getPhone());
            bean.setAvatar(collection.getAvatar());
            dataList.add(bean);
        }
        // This starting value is overwritten by renderCount during setViewsValue.
        limitCount = LoginContext.getInstance().getConfscalePSTN();
    }

    /**
     * 控件初始化
     */
    public void getViews() {
        mAppbar = (AppBar) findViewById(R.id.id_selected_appbar);
        selectLv = (ListView) findViewById(R.id.id_selected_contact_lv);
        btnInvitation = (TextView) findViewById(R.id.id_invitation_count_choose_tv);
        showCountTv = (TextView) findViewById(R.id.id_invitation_count_show_tv);
    }

    /**
     * 控件赋值
     */
    public void setViewsValue() {
        mAppbar.setTitle(getString(R.string.gnet_recent_call_all_details));
        adapter = new InvitationRecordSelectedAdapter(this, dataList);
        selectLv.setAdapter(adapter);
        renderCount();
    }

    /**
     * 监听事件
     */
    public void setListeners() {
        selectLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BeanContactInvitation bean = adapter.getItem(position);
                // The probe is built from the row's name and phone only, with the other fields as
                // empty strings; whether it matches an existing entry depends on how
                // ContactCollection compares contacts.
                BeanCollection collection = new BeanCollection("", bean.getName(), bean.getPhone(), "", "");
                if (ContactCollection.getInstance().haveContact(collection)) {
                    ContactCollection.getInstance().removeContact(collection);
                } else {
                    // Only the add path sets from to 1; removal uses the bare probe.
                    collection.setFrom(1);
                    ContactCollection.getInstance().addContact(collection);
                }
                adapter.notifyDataSetChanged();
                // Both events come back to this activity's own subscribers: the first re-runs
                // renderCount and the second refreshes the adapter again.
                EventBus.getDefault().post(new InvitationCountEvent());
                EventBus.getDefault().post(new DelInvitationRecordEvent());
            }
        });
        showCountTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full list opens only when the collection holds contacts; it is started
                // without a result request, so its confirm result does not come back here.
                if(ContactCollection.getInstance().getContacts().size() > 0){
                    Intent intent = new Intent(SelectedContactsActivity.this, AllSelectedContactsActivity.class);
                    startActivity(intent);
                }
            }
        });
        btnInvitation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the full list screen: a negative limit shows the max-invite dialog,
                // and zero or more returns RESULT_OK with action selected_contacts.
                if (limitCount < 0) {
                    LimitCountContext.getInstance().showMaxInvitePSTNDialog(SelectedContactsActivity.this);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("action", "selected_contacts");
                    SelectedContactsActivity.this.setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });
    }

    private void renderCount() {
        int selectSize = ContactCollection.getInstance().getInvitationContractSet().size();
        btnInvitation.setEnabled(selectSize > 0);
        // Example: cap 5, 2 joined and 4 selected give 6/5 and limitCount -1.
        int showAddedCount = selectSize + InvitationFragment.joinUserCount;
        String maxCount = String.valueOf(LoginContext.getInstance().getConfscalePSTN());
        limitCount = LoginContext.getInstance().getConfscalePSTN() - showAddedCount;
        showCountTv.setText(String.valueOf(showAddedCount + "/" + maxCount));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateInvitationCount(InvitationCountEvent event) {
        if (event != null) {
            renderCount();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateRecord(DelInvitationRecordEvent event) {
        if (event != null) {
            // The bus is registered in initData, before setViewsValue creates the adapter, so the
            // adapter can still be null here.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
