/*
 * Runs a contact search screen where the user toggles contacts into or out of the invitation
 * selection held by the ContactCollection singleton. The search key on the keyboard sends the text
 * to the presenter, which calls showDatas with the results. Each tap on a result posts an
 * InvitationCountEvent. This activity subscribes to that event, so renderCount refreshes the
 * "selected/limit" label and limitCount. Both the confirm button and a confirmed return from
 * AllSelectedContactsActivity end in setResultAndQuit, which refuses to close while limitCount is
 * negative. EventBus registration starts in initData and ends in onDestroy.
 */
package com.cydelix.tangmeeting.invitation.newsearch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydelix.core.base.BaseToolbarActivity;
import com.cydelix.core.base.IPresenter;
import com.cydelix.db.bean.BeanContact;
import com.cydelix.net.http.resp.bean.ContactData;
import com.cydelix.reference.util.StringUtils;
import com.cydelix.tangmeeting.OnRecyclerViewItemClickAdapter;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.components.ClearEditText;
import com.cydelix.tangmeeting.invitation.ContactCollection.BeanCollection;
import com.cydelix.tangmeeting.invitation.ContactCollection.ContactCollection;
import com.cydelix.tangmeeting.invitation.InvitationFragment;
import com.cydelix.tangmeeting.invitation.Search.BeanSearchItem;
import com.cydelix.tangmeeting.invitation.Search.SearchAdapter;
import com.cydelix.tangmeeting.invitation.selected.AllSelectedContactsActivity;
import com.cydelix.tangmeeting.rxbus.event.FinishMeetingEvent;
import com.cydelix.tangmeeting.rxbus.event.InvitationCountEvent;
import com.cydelix.tangmeeting.state.LimitCountContext;
import com.cydelix.tangmeeting.state.LoginContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InvitationSearchActivity extends BaseToolbarActivity implements InvitationSearchContract.View, TextView.OnEditorActionListener {

    public InvitationSearchContract.Presenter mPresenter = null;
    public ClearEditText et_search;

    public RecyclerView list = null;

    public List<BeanSearchItem> mDatas = null;
    public SearchAdapter mAdapter = null;
    public TextView emptyResultTv;

    public TextView btnInvitation;
    public TextView showCountTv;

    /**
     * Conference PSTN scale minus (selected + already joined), recomputed by renderCount; a
     * negative value means the selection is over the limit.
     */
    public int limitCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here: initData creates mDatas before setViewsValue builds the adapter from
        // it, and setListeners needs that adapter.
        initData();
        getViews();
        setViewsValue();
        setListeners();
    }

    public void initData() {
        mDatas = new ArrayList<>();
        // The presenter's constructor calls setPresenter(this), so mPresenter receives the same
        // object a second time.
        mPresenter = new InvitationSearchPresenter(this, this);
        EventBus.getDefault().register(this);
    }

    public void getViews() {
        et_search = (ClearEditText) findViewById(R.id.et_search);
        list = (RecyclerView) findViewById(R.id.list);
        emptyResultTv = (TextView) findViewById(R.id.id_invitation_search_tv);
        btnInvitation = findViewById(R.id.id_invitation_count_choose_tv);
        showCountTv = findViewById(R.id.id_invitation_count_show_tv);
    }

    public void setViewsValue() {
        list.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(linearLayoutManager);

        mAdapter = new SearchAdapter(this, mDatas);
        list.setAdapter(mAdapter);

        et_search.requestFocus();
        // Shows the keyboard 500 ms after focus is requested; the timer runs this once on its own
        // thread and then cancels itself.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                showInputMethodPanel();
                timer.cancel();
            }
        }, 500);

        // Called at setup so the label already reflects any selections made before this screen
        // opened.
        renderCount();
    }

    public void setListeners() {
        et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        et_search.setOnEditorActionListener(this);
        btnInvitation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击选择后，确认退出
                setResultAndQuit();
            }
        });
        mAdapter.setOnItemViewClickListener(new OnRecyclerViewItemClickAdapter() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                // Local results are turned into ContactData with an empty position string, and
                // server results are used as they are. Any other type leaves contactData null, and
                // that null is what gets wrapped.
                BeanSearchItem contactSearchData = (BeanSearchItem) mAdapter.getItemAtPosition(position);
                ContactData contactData=null;
                if (contactSearchData.getType()==BeanSearchItem.TYPE_LOCAL){
                    BeanContact contact= contactSearchData.getContact();
                    contactData=new ContactData(contact.getUserId(),contact.getName(),
                            contact.getPhone(),contact.getEmail(),contact.getAvatar(),"",contact.getCompany());
                }else if (contactSearchData.getType()==BeanSearchItem.TYPE_SERVER){
                    contactData=contactSearchData.getContactData();
                }
                BeanCollection contactCollection = new BeanCollection(contactData);
                // A tap on a selected contact removes it, and any other tap adds it;
                // notifyItemChanged redraws only the tapped row.
                if(ContactCollection.getInstance().haveContact(contactCollection)){
                    ContactCollection.getInstance().removeContact(contactCollection);
                }else{
                    ContactCollection.getInstance().addContact(contactCollection);
                }
                mAdapter.notifyItemChanged(position);

                // The event reaches this activity's own updateInvitationCount on the main thread,
                // along with any other subscriber.
                EventBus.getDefault().post(new InvitationCountEvent());
            }
        });

        findViewById(R.id.id_address_search_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        showCountTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected list opens only when something is selected; request code 1 is what
                // onActivityResult checks for.
                if(ContactCollection.getInstance().getContacts().size()>0){
                    Intent intent = new Intent(InvitationSearchActivity.this, AllSelectedContactsActivity.class);
                    startActivityForResult(intent, 1);
                }
            }
        });
    }

    @Override
    public int getMode() {
        return 2;
    }

    @Override
    public IPresenter getPresenter() {
        return mPresenter;
    }


    @Override
    public int getContentLayoutID() {
        return R.layout.gnet_activity_new_invitation_search;
    }

    @Override
    public void initViewsAndEvents() {

    }

    @Override
    public void showQsDialog() {
        showDialog();
    }

    @Override
    public void cancelQsDialog() {
        cancelDialog();
    }


    @Override
    public void showDatas(List<BeanSearchItem> list) {
        // On an empty result, mDatas is replaced but the adapter is not updated; its old rows are
        // only hidden behind the empty message.
        this.mDatas = list;
        if (mDatas.size() <= 0) {
            emptyResultTv.setVisibility(View.VISIBLE);
            this.list.setVisibility(View.GONE);
        } else {
            emptyResultTv.setVisibility(View.GONE);
            this.list.setVisibility(View.VISIBLE);
            mAdapter.updateListView(mDatas);
        }
    }

    @Override
    public void renderCount() {
        // For example, 3 selected, joinUserCount 2 and a scale of 10 give "5/10" and a limitCount
        // of 5. With 9 selected the label reads "11/10" and limitCount is -1, which blocks
        // setResultAndQuit. The button is enabled only when the selection is not empty.
        int invitationCount = ContactCollection.getInstance().getInvitationContractSet().size();
        btnInvitation.setEnabled(invitationCount > 0);

        int sumNumber = invitationCount+InvitationFragment.joinUserCount;
        showCountTv.setText(String.valueOf(sumNumber+"/"+ LoginContext.getInstance().getConfscalePSTN()));

        limitCount=LoginContext.getInstance().getConfscalePSTN()-sumNumber;
    }

    @Override
    public void setPresenter(InvitationSearchContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateInvitationCount(InvitationCountEvent event) {
        if (event != null) {
            renderCount();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishMeeting(FinishMeetingEvent event) {
        if (event != null) {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Quits only for request code 1 with RESULT_OK and an "action" extra equal to
        // "all_selected_contacts".
        if ((Activity.RESULT_OK == resultCode) && (1 == requestCode)) {
            if (data != null) {
                if (data.hasExtra("action") && StringUtils.equals(data.getStringExtra("action"), "all_selected_contacts")) {
                    setResultAndQuit();
                }
            }
        }
    }

    private void setResultAndQuit(){
        // When over the limit, the max-invite dialog is shown and the screen stays open. Otherwise
        // the result is RESULT_OK with action "search".
        if(limitCount<0){
            LimitCountContext.getInstance().showMaxInvitePSTNDialog(this);
        }else {
            Intent intent = new Intent();
            intent.putExtra("action", "search");
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            mPresenter.searchKeyWord(et_search.getText().toString());
        }
        // Returning true consumes every editor action, including non-search ones.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        hideInputMethodPanel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Every way of closing, including setResultAndQuit and finishMeeting, goes through this
        // override and plays the slide-out animation.
        overridePendingTransition(R.anim.gnet_no_anim, R.anim.gnet_out_from_bottom);
    }
}
