/*
 * Runs the meeting invitation screen, where the user picks enterprise departments, recent call
 * records or personal phone contacts and hands the chosen phone numbers back through a static
 * callback. Every selection lives in the shared ContactCollection instance. List clicks change it
 * and post an InvitationCountEvent, and the EventBus subscriber then redraws the counter and
 * recomputes the remaining capacity in limitCount. The presenter supplies data and answers through
 * view methods such as showDatas, setEnterpriseVisibility and renderPersonalAddressBook. Each
 * child screen is started with request code 1, and an OK result carrying a known action runs
 * setResultAndQuit; user actions are routed through the replaceable userState.
 */
package com.cydelix.tangmeeting.invitation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydelix.TangSdkApp;
import com.cydelix.core.base.BaseFragment;
import com.cydelix.core.base.IPresenter;
import com.cydelix.db.bean.BeanContactInvitation;
import com.cydelix.db.bean.BeanContactLocal;
import com.cydelix.db.dao.DaoContactLocal;
import com.cydelix.http.biz.resp.GetAllContactsResp;
import com.cydelix.net.http.resp.bean.ContactData;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.reference.skin.manager.utils.SkinResourcesUtils;
import com.cydelix.reference.util.StringUtils;
import com.cydelix.sdk.BaseResp;
import com.cydelix.sdk.InvitePhoneBean;
import com.cydelix.sdk.TangInterface;
import com.cydelix.tangmeeting.OnRecyclerViewItemClickAdapter;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.bean.BeanInvitation;
import com.cydelix.tangmeeting.components.SideBar;
import com.cydelix.tangmeeting.dialog.ApplyDialog;
import com.cydelix.tangmeeting.dialog.ApplyedDialog;
import com.cydelix.tangmeeting.invitation.ContactCollection.BeanCollection;
import com.cydelix.tangmeeting.invitation.ContactCollection.ContactCollection;
import com.cydelix.tangmeeting.invitation.Util.ThemeUtil;
import com.cydelix.tangmeeting.invitation.adapter.InvitationListener;
import com.cydelix.tangmeeting.invitation.adapter.InvitationRecordAdapter;
import com.cydelix.tangmeeting.invitation.newnode.InvitationNodeActivity;
import com.cydelix.tangmeeting.invitation.newpersonal.InvitationPersonalActivity;
import com.cydelix.tangmeeting.invitation.newpersonal.InvitationPersonalAdapter;
import com.cydelix.tangmeeting.invitation.newsearch.InvitationSearchActivity;
import com.cydelix.tangmeeting.invitation.selected.AllSelectedContactsActivity;
import com.cydelix.tangmeeting.invitation.selected.SelectedContactsActivity;
import com.cydelix.tangmeeting.meeting.MeetingContext;
import com.cydelix.tangmeeting.meeting.call.DailingActivity;
import com.cydelix.tangmeeting.rxbus.event.DelInvitationEvent;
import com.cydelix.tangmeeting.rxbus.event.DelInvitationRecordEvent;
import com.cydelix.tangmeeting.rxbus.event.InvitationCountEvent;
import com.cydelix.tangmeeting.rxbus.event.TrailUserStateEvent;
import com.cydelix.tangmeeting.rxbus.event.UserListChangeEvent;
import com.cydelix.tangmeeting.state.LimitCountContext;
import com.cydelix.tangmeeting.state.LoginContext;
import com.cydelix.tangmeeting.util.StatUtil;
import com.cydelix.tangmeeting.widget.CommEntryLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * View side of InvitationContract. The presenter arrives through setPresenter and must be set
 * before onCreateView, because setViewsValue calls it straight away.
 */
public class InvitationFragment extends BaseFragment implements InvitationContract.View {

    public InvitationContract.Presenter mPresenter;

    /**
     * Inflated once and then cached. A later onCreateView returns the same view without binding
     * views or listeners again, so EventBus registration happens only on the first inflation.
     */
    public View mView;
    // 拨入会议的用户数量
    public static int joinUserCount;
    // 最多能邀请的数量
    public int limitCount;
    /**
     * Filled from the "type" argument in initData and stays empty when that argument is absent.
     */
    public String mType = "";

    // 视图
    public RelativeLayout wechatItem;
    public RelativeLayout personalItem;
    /**
     * Enabled only while at least one invitation contact is chosen; its click goes through
     * userState.invite.
     */
    public TextView btnInvitation;
    /**
     * Shows selected plus joined users over the PSTN scale. It opens the selected list when tapped
     * and is the end point of the addCart animation.
     */
    public TextView showCountTv; // 已选择
    public ListView list;
    /**
     * Heading above the list: the recent-record title, the first node name, or a default company
     * title.
     */
    public TextView firstNodeTv;
    public TextView emptyView;

    public TextView titleTv;

    public RecyclerView personalList;
    public InvitationPersonalAdapter personalAdapter;

    /**
     * showLoading and hideLoading swap this view against viewContainer and bottomView.
     */
    public View loadingView;
    public ProgressBar progressBar;
    /**
     * Host for the temporary avatar view that addCart animates; all animation coordinates are
     * measured relative to it.
     */
    public RelativeLayout rootView;
    public ScrollView viewContainer;
    public View bottomView;
    public LinearLayout personalListView;
    public TextView barMenuText;
    // 适配器
    public InvitationAdapter mDepartmentAdapter;
    /**
     * Created in setViewsValue only when recent call records exist; the other branch builds
     * mDepartmentAdapter on the same ListView instead.
     */
    public InvitationRecordAdapter mRecordAdapter;

    // 数据
    public List<BeanInvitation> mDatas ;

    // 是否有最近通话记录
    public boolean hasRecord;

    /**
     * Shortcut into the enterprise tree. It is made visible only through setEnterpriseVisibility,
     * and only when hasRecord is true.
     */
    public CommEntryLayout enterpriseItem;

    /**
     * Letter index that scrolls personalList to the first contact under the touched letter.
     */
    public SideBar personalSideBar;

    public View searchView;
    public View view_spe;

    /**
     * The "userCount" argument seeds the static joinUserCount in initData, and "type" fills mType.
     */
    public static InvitationFragment newInstance(String type, int userCount) {
        Bundle args = new Bundle();
        InvitationFragment fragment = new InvitationFragment();
        args.putString("type", type);
        args.putInt("userCount", userCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so mInflater and mDatas are ready when onCreateView first
        // runs.
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == mView) {
            // Uses mInflater from initData, not the inflater parameter.
            mView = mInflater.inflate(R.layout.gnet_fragment_invitation, container, false);
            getViews();
            setViewsValue();
            setListeners();
        }
        return mView;
    }

    @Override
    public void initData() {
        // Each new fragment starts from an empty shared selection, so choices left from an earlier
        // invitation are dropped.
        ContactCollection.getInstance().clearContracts();
        if (getArguments() != null && getArguments().containsKey("type")) {
            mType = getArguments().getString("type");
        }
        mInflater = getActivity().getLayoutInflater();
        mDatas = new ArrayList<>();
        hasRecord = false;
        // Overwrites a static count that all instances share; UserListChangeEvent updates it
        // later.
        joinUserCount = getArguments().getInt("userCount");

    }

    @Override
    public void getViews() {
        wechatItem = mView.findViewById(R.id.rl_wx);
        personalItem = mView.findViewById(R.id.rl_personal);
        viewContainer = mView.findViewById(R.id.id_invitation_sv);
        loadingView = mView.findViewById(R.id.id_invitation_loading);
        bottomView = mView.findViewById(R.id.rl_bottom);
        list = mView.findViewById(R.id.list);
        barMenuText = mView.findViewById(R.id.id_title_bar_right_tv);
        btnInvitation = mView.findViewById(R.id.id_invitation_count_choose_tv);
        showCountTv = mView.findViewById(R.id.id_invitation_count_show_tv);
        firstNodeTv = mView.findViewById(R.id.id_fist_node_tv);
        enterpriseItem = mView.findViewById(R.id.id_invitation_oc_cel);
        personalListView = mView.findViewById(R.id.id_personal_content_Ll);
        personalList = mView.findViewById(R.id.id_personal_rv);
        personalSideBar = mView.findViewById(R.id.id_personal_sideBar);
        rootView = mView.findViewById(R.id.id_fragment_invitation_ll);
        progressBar = mView.findViewById(R.id.id_invitation_loading_pb);
        emptyView = mView.findViewById(R.id.id_personal_empty_tv);
        searchView = mView.findViewById(R.id.id_layout_search_rl);
        view_spe = mView.findViewById(R.id.view_spe);
        titleTv = mView.findViewById(R.id.appbar_title);
    }

    @Override
    public void setViewsValue() {
        // Both title views start hidden. showTopBarRightLayout reveals them only when contacts or
        // WeChat invitation is allowed.
        barMenuText.setVisibility(View.GONE);
        titleTv.setVisibility(View.GONE);
        if (contactsAuthority() || wxAuthority()) {
            showTopBarRightLayout();
        }
        Drawable drawable = getResources().getDrawable(R.drawable.gnet_loading);
        progressBar.setIndeterminateDrawable(drawable);

        TangSdkApp.getQsConfig().meetingWechatInviteEnabled();

        //入会拨打方式--微信功能默认关闭
        wechatItem.setVisibility(View.GONE);
        enterpriseItem.setVisibility(View.GONE);
        personalListView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        // Called before any branch, so the counter and limitCount are valid even when this method
        // returns early.
        renderCount();
        // Without the company-contacts UI, the flow moves to the personal address book and skips
        // all enterprise setup.
        if (!MeetingContext.context().isShowCompanyContactsUI()) {
            showPersonalAddressBook();
            return;
        }

        if (!contactsAuthority()) {
            hideSearchPanel();
        }

        // Loading stays up until the presenter answers through showDatas or
        // setEnterpriseVisibility, or until the record branch below ends it.
        showLoading();
        // Clears the locally cached contacts of the current meeting user before anything new is
        // loaded.
        DaoContactLocal.getInstance().clearContactLocal(LoginContext.getInstance().getMeetingUserId());
        if (contactsAuthority()) {
            // Asked only with contacts authority. Any enterprise entry that follows is shown by
            // setEnterpriseVisibility, which keeps it hidden unless hasRecord is true.
            mPresenter.checkEnterpriseCount();
        }
        //获取最近拨打记录
        List<BeanContactInvitation> beanContactInvitationList = mPresenter.getContactInvitationList();
        // Recent records take priority. When any exist, the list shows them and the enterprise
        // tree can be reached only through enterpriseItem.
        if (beanContactInvitationList != null && beanContactInvitationList.size() > 0) {
            //有最近拨打记录
            hasRecord = true;
            firstNodeTv.setText(getString(R.string.gnet_recent_call_record_title));
            // 设置最近呼叫记录
            updatePersonalContactsVisible(true);
            mRecordAdapter = new InvitationRecordAdapter(getActivity(), beanContactInvitationList);
            list.setAdapter(mRecordAdapter);
            // gotoNext opens the record's contacts for detailed picking. chooseItem hands the
            // whole record's contact list to the presenter and then redraws the list.
            mRecordAdapter.setInvitationListener(new InvitationListener() {
                @Override
                public void gotoNext(int position) {
                    Intent intent = new Intent(getActivity(), SelectedContactsActivity.class);
                    intent.putExtra("RecordList", (Serializable) mRecordAdapter.getContactList(position));
                    startActivityForResult(intent, 1);
                }

                @Override
                public void chooseItem(int position, boolean isChecked) {
                    mPresenter.chooseItem(mRecordAdapter.getContactList(position), isChecked);
                    mRecordAdapter.notifyDataSetChanged();
                }
            });
            // Without contacts authority no enterprise data will arrive, so loading ends here and
            // the title bar is set up again.
            if (!contactsAuthority()) {
                hideLoading();
                firstNodeTv.setVisibility(View.VISIBLE);
                showTopBarRightLayout();
            }
        } else {
            //无最近呼叫记录
            if (contactsAuthority() || wxAuthority()) {
                showLoading();
                enterpriseItem.setVisibility(View.GONE);
                // Bound to the still empty mDatas; showDatas fills it later.
                mDepartmentAdapter = new InvitationAdapter(getActivity(), mDatas, false);
                list.setAdapter(mDepartmentAdapter);
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        BeanInvitation bean = (BeanInvitation) parent.getItemAtPosition(position);
                        // Only department nodes open a sub-screen. The node's checked state is
                        // passed along so the sub-screen can start fully selected.
                        if (bean != null && bean.getType() == BeanInvitation.TYPE_NODE) { // 企业点击
                            Intent i = new Intent(getActivity(), InvitationNodeActivity.class);
                            i.putExtra("node_id", bean.getmNode().getNode_id());
                            i.putExtra("node_name", bean.getmNode().getName());
                            i.putExtra("isChecked", bean.isChecked());
                            startActivityForResult(i, 1);
                        }
                    }
                });
                if (contactsAuthority()) {
                    mPresenter.getEnterpriseContacts();
                    // Whole-department selection goes through the presenter together with
                    // limitCount, the remaining capacity computed by renderCount.
                    mDepartmentAdapter.setChooseListener(new InvitationAdapter.IChooseAllDepartmentListener() {
                        @Override
                        public void chooseDepart(int position, long node_id) {
                            mPresenter.chooseDepartment(position, node_id, limitCount);
                        }
                    });
                }
                updatePersonalContactsVisible(true);
            } else {
                //若都没有，进入手机拨打会议页面
                Intent intent = new Intent(getActivity(), DailingActivity.class);
                intent.putExtra("checkFrom", true);
                startActivity(intent);
                // Finishing with no transition animation makes the dialing page appear in place of
                // this screen.
                getActivity().finish();
                getActivity().overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * Shows the personal address book entry only when isDisplayTop is true and the
     * meeting-contacts, contacts-invite and SDK contacts switches are all on; in any other case it
     * is hidden.
     */
    private void updatePersonalContactsVisible(boolean isDisplayTop) {
        if (isDisplayTop && TangSdkApp.getQsConfig().meetingContactsEnabled() &&
                TangSdkApp.getQsConfig().contactsInviteEnabled() && TangInterface.isEnableContacts()) {
            personalItem.setVisibility(View.VISIBLE);
        } else {
            personalItem.setVisibility(View.GONE);
        }
    }

    @Override
    public void setListeners() {
        //调起个人通讯录页面
        personalItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through userState, so a trial user gets the apply dialog instead of the
                // personal picker.
                userState.personalInvite();
            }
        });
        //调起发送邀请函
        btnInvitation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userState.invite();
            }
        });
        //调起已选择界面
        showCountTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With an empty selection the tap does nothing.
                if (ContactCollection.getInstance().getContacts().size() > 0) {
                    Intent intent = new Intent(getActivity(), AllSelectedContactsActivity.class);
                    startActivityForResult(intent, 1);
                }
            }
        });
        //微信邀请
        wechatItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.sendWechatMeetingInvite();
            }
        });

        mView.findViewById(R.id.id_layout_search_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through userState, so trial users see the apply dialog instead of the
                // search page.
                userState.openSearchPage();
            }
        });

        // Registered once, with the first inflation, and unregistered in onDestroy. Registering
        // also delivers any pending sticky TrailUserStateEvent to onUserIsTrail.
        EventBus.getDefault().register(this);
    }

    /**
     * Hides the content and the bottom bar while data loads; hideLoading reverses all three
     * changes.
     */
    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        viewContainer.setVisibility(View.GONE);
        bottomView.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
        viewContainer.setVisibility(View.VISIBLE);
        bottomView.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateInvitationCount(InvitationCountEvent event) {
        if (event != null) {
            renderCount();
            if (null != personalAdapter) {
                personalAdapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void obtainUserCount(UserListChangeEvent event) {
        if (event != null) {
            joinUserCount = event.getJoinUserCount();
            renderCount();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void departmentChange(DelInvitationEvent event) {
        if (event != null) {
            if (mDepartmentAdapter != null) { // 企业联系人
                for (BeanInvitation invitation : mDepartmentAdapter.getList()) {
                    if (invitation.getType() == BeanInvitation.TYPE_NODE) {
                        invitation.setChecked(ContactCollection.getInstance().hasNode(invitation.getmNode().getNode_id() + ""));
                    }
                }
                mDepartmentAdapter.notifyDataSetChanged();
            }
        }
    }

    // 更新最近呼叫记录
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateRecord(DelInvitationRecordEvent event) {
        // The record adapter reads selection state when it draws, so a redraw is enough to show
        // removed records.
        if (event != null) {
            if (mRecordAdapter != null) {
                mRecordAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public IPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void showQsDialog() {
        super.showDialog();
    }

    @Override
    public void cancelQsDialog() {
        super.cancelDialog();
    }

    @Override
    public void showToast(String content) {
        super.showToast(content);
    }

    @Override
    public void showFirstNodeName(String errName) {
        // TextUtils.isEmpty is true for both null and "", so either case falls back to the default
        // company title.
        firstNodeTv.setText(TextUtils.isEmpty(errName) ? getString(R.string.gnet_meeting_invitation_company_address) : errName);
    }

    @Override
    public void showDatas(List<BeanInvitation> beanInvitationList) {
        hideLoading();
        if (beanInvitationList == null) { // 跳转个人通讯录
            showPersonalAddressBook();
            return;
        }

        // The enterprise shortcut is hidden here because the list itself now shows the tree.
        setEnterpriseVisibility(View.GONE, 0, "");
        updatePersonalContactsVisible(true);
        firstNodeTv.setVisibility(View.VISIBLE);
        mDepartmentAdapter.updateListView(beanInvitationList);
        viewContainer.smoothScrollTo(0, 0);
    }

    @Override
    public void setEnterpriseVisibility(int visibility, final long nodeId, final String nodeName) {
        if (hasRecord) {
            hideLoading();
        }
        visibility = hasRecord ? visibility : View.GONE;
        enterpriseItem.setVisibility(visibility);
        // The listener captures nodeId and nodeName, so the shortcut opens whichever node was
        // passed most recently.
        enterpriseItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), InvitationNodeActivity.class);
                intent.putExtra("node_id", nodeId);
                intent.putExtra("node_name", nodeName);
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    /**
     * 显示个人通讯录
     */
    public void showPersonalAddressBook() {
        // Pops the back stack of the activity's platform fragment manager. Any exception is only
        // logged, so the switch to the personal fragment still happens.
        try {
            getActivity().getFragmentManager().popBackStack();
        } catch (Exception ex) {
            LogUtil.i("tangphone", "");
        }
        ((InvitationActivity) getActivity()).showPersonalFragment();
    }

    @Override
    /**
     * 渲染个人通讯录列表
     */
    public void renderPersonalAddressBook(List<BeanContactLocal> mDatas) {
        hideLoading();
        updatePersonalContactsVisible(false); // 个人通讯录顶部隐藏
        firstNodeTv.setVisibility(View.GONE);
        // A null or empty book shows only the empty message; search, bottom bar, divider and
        // sidebar are all hidden.
        if (mDatas == null || mDatas.size() == 0) {
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            searchView.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
            view_spe.setVisibility(View.GONE);
            personalSideBar.setVisibility(View.GONE);
            return;
        }
        // 设置RecyclerView
        personalList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        personalList.setLayoutManager(layoutManager);
        personalAdapter = new InvitationPersonalAdapter(getActivity(), mDatas);
        personalList.setAdapter(personalAdapter);

        // A tap toggles the contact in the shared selection, redraws that row and posts the count
        // event so the counter updates.
        personalAdapter.setOnItemViewClickListener(new OnRecyclerViewItemClickAdapter() {
            @Override
            public void onItemClick(View v, int i) {
                super.onItemClick(v, i);
                final BeanContactLocal cache = (BeanContactLocal) personalAdapter.getItemAtPosition(i);
                ContactData contactData = new ContactData(cache.getUserId(), cache.getName(), cache.getPhone(),
                        cache.getEmail(), cache.getAvatar(), "", cache.getCompany());
                BeanCollection collection = new BeanCollection(contactData);
                if (ContactCollection.getInstance().haveContact(collection)) {
                    ContactCollection.getInstance().removeContact(collection);
                } else {
                    // The fly animation plays only when a contact is added. The clicked view v
                    // must be a TextView for this cast.
                    addCart((TextView) v, cache.getAvatar(), contactData.getName());
                    // from 2 marks personal-book entries. setResultAndQuit drops such an entry
                    // when another kept entry has the same phone.
                    collection.setFrom(2);//类型是个人通讯录，from=2
                    ContactCollection.getInstance().addContact(collection);
                }
                personalAdapter.notifyItemChanged(i);
                EventBus.getDefault().post(new InvitationCountEvent());
            }
        });

        personalSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // getPositionForSection gives -1 when no contact starts with the letter, and the
                // list then stays where it is.
                int position = personalAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    personalList.scrollToPosition(position);
                }
            }
        });

        viewContainer.smoothScrollTo(0, 0);
    }

    /**
     * 更新渲染“已选择（2/1000）”，以及是否可以邀请
     */
    @Override
    public void renderCount() {
        // Only invitation contacts count toward the enabled state, not joined users.
        int curCount = ContactCollection.getInstance().getInvitationContractSet().size();
        btnInvitation.setEnabled(curCount > 0);
        // Example: 3 chosen, 2 joined and a PSTN scale of 10 show "5/10" and leave limitCount at
        // 5; 12 chosen would give -4.
        int totalCount = curCount + joinUserCount;
        showCountTv.setText(String.valueOf(totalCount + "/" + LoginContext.getInstance().getConfscalePSTN()));
        limitCount = LoginContext.getInstance().getConfscalePSTN() - totalCount;
    }

    @Override
    public void renderDepartmentChoose(int position) {
        // Flips the row's checked flag. Example: a row that was unchecked becomes checked and its
        // node is added; a checked row becomes unchecked and is removed.
        boolean choose = mDepartmentAdapter.getItem(position).isChecked();
        mDepartmentAdapter.getItem(position).setChecked(!choose);
        mDepartmentAdapter.notifyDataSetChanged();
        BeanInvitation bean = mDepartmentAdapter.getItem(position);
        long node_id = bean.getmNode().getNode_id();
        BeanCollection collection = new BeanCollection();
        collection.setNode_id(node_id + "");
        collection.setName(bean.getmNode().getName());
        if (!choose) {
            ContactCollection.getInstance().addNode(collection);
        } else {
            ContactCollection.getInstance().removeContact(collection);
        }
        // The count event makes updateInvitationCount redraw the counter and recompute limitCount.
        EventBus.getDefault().post(new InvitationCountEvent());
    }

    @Override
    public void setPresenter(@NonNull InvitationContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * 弹出菜单
     */
    private PopupWindow createPopupWindow() {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.gnet_layout_invitation_pop, null);
        final PopupWindow popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // The edit-contact entry is always hidden in this menu.
        inflate.findViewById(R.id.ll_edit_contact).setVisibility(View.GONE);

        LinearLayout phoneInvite = inflate.findViewById(R.id.ll_phone);
        // The phone entry appears only when dial invitation is enabled; its click goes through
        // userState, which gets the popup so it can dismiss it.
        if (TangSdkApp.getQsConfig().dialInviteEnabled()) {
            phoneInvite.setVisibility(View.VISIBLE);
            phoneInvite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userState.dialInvite(popupWindow);
                }
            });
        } else {
            phoneInvite.setVisibility(View.GONE);
        }

        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // Returning false lets each touch continue to normal popup handling; the interceptor only
        // logs.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("popdev", "onTouch : ");

                return false;
            }
        });
        // A background drawable is set together with outside touchability so a tap outside can
        // dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);

        return popupWindow;
    }

    /**
     * 邀请
     */
    private void doInvite() {
        // Request code 1, like every child screen here, so its result reaches onActivityResult
        // below.
        Intent intent = new Intent(getActivity(), DailingActivity.class);
        startActivityForResult(intent, 1);
    }

    /**
     * 个人通讯录邀请
     */
    private void doPersonalInvite() {//个人通讯录
        Intent intent = new Intent(getActivity(), InvitationPersonalActivity.class);
        startActivityForResult(intent, 1);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request code 1 with one of the listed actions ends the selection;
        // any other result just falls through to the superclass.
        if (Activity.RESULT_OK == resultCode && 1 == requestCode) {
            if (null != data && data.hasExtra("action")) {
                String action = data.getStringExtra("action");
                if (StringUtils.equals(action, "dialing") ||
                        StringUtils.equals(action, "node") ||
                        StringUtils.equals(action, "search") ||
                        StringUtils.equals(action, "personal") ||
                        TextUtils.equals(action, "all_selected_contacts") ||
                        TextUtils.equals(action, "selected_contacts")) {
                    this.setResultAndQuit();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 点击完成回传数据
    private void setResultAndQuit() {
        // limitCount comes from the last renderCount; a negative value means the selection exceeds
        // the PSTN scale, so the limit dialog is shown and nothing is returned.
        if (limitCount < 0) {
            // warning  数量超限超限
            LimitCountContext.getInstance().showMaxInvitePSTNDialog(getActivity());
            return;
        }
        if (ContactCollection.getInstance().getContacts() != null) {
            if (ContactCollection.getInstance().getContacts().size() > 0) {
                // 记录邀请日志
                mPresenter.saveInvitationRecord();
                Set<GetAllContactsResp.Contacts> contactses = ContactCollection.getInstance().getInvitationContractSet();

                int contactCount = contactses.size();
                // Snapshot of all entries. The indices stay fixed while contactses shrinks during
                // the loop.
                List<GetAllContactsResp.Contacts> tempList = new ArrayList<GetAllContactsResp.Contacts>(contactses);
                /* 选择个人通讯录中的数据，需要根据phone去重 */
                for (int i = 0; i < contactCount; i++) {
                    for (int j = 0; j < contactCount; j++) {
                        // Double loop over a snapshot of the selection: entries with from == 2
                        // whose phone equals another still kept entry's phone are removed from
                        // the live set, while tempList keeps every entry. An entry is never
                        // compared with itself.
                        if (j != i && contactses.contains(tempList.get(i)) && TextUtils.equals(tempList.get(j).getPhone(), tempList.get(i).getPhone()) && 2 == tempList.get(j).getFrom()) {
                            contactses.remove(tempList.get(j));
                        }
                    }
                }
                // The collection is rebuilt from the entries left in contactses after the dedup
                // pass; what the loop below filters is the rebuilt list.
                List<GetAllContactsResp.Contacts> keptList = new ArrayList<GetAllContactsResp.Contacts>(contactses);
                // The shared selection is cleared and refilled only with the kept entries.
                ContactCollection.getInstance().clearContracts();
                for (GetAllContactsResp.Contacts contact : keptList) {
                    BeanCollection bc = new BeanCollection(contact.getId(),contact.getName(),contact.getPhone(),contact.getEmail(),contact.getAvatar());
                    ContactCollection.getInstance().addContact(bc);
                }
                /* 过滤掉phone为null或""的联系人 */
                List<BeanCollection> tempDataList = ContactCollection.getInstance().getContacts();
                // Every item of the rebuilt list is checked for an empty phone. Walking backwards
                // keeps earlier indices valid while items are removed.
                for (int i = tempDataList.size() - 1; i >= 0; i--) {
                    if (TextUtils.isEmpty(tempDataList.get(i).getPhone()))
                        tempDataList.remove(i);
                }
                // Each remaining contact becomes an InvitePhoneBean carrying name, phone number
                // and user id.
                BaseResp<List<InvitePhoneBean>> callback = new BaseResp<>();
                List<InvitePhoneBean> list = new ArrayList<>();
                for (BeanCollection object : tempDataList) {
                    InvitePhoneBean contact = new InvitePhoneBean();
                    contact.setName(object.getName());
                    contact.setPhoneNumber(object.getPhone());
                    contact.setUserId(object.getUid());
                    list.add(contact);
                }
                callback.setReturn(true, list);
                // The list goes to the static callback on GnetInvitationCallImpl, and the host
                // activity is then closed.
                GnetInvitationCallImpl.invitePhoneListCallback.onCallback(callback);
                getActivity().finish();
            }
        }
    }

    @Override
    public void onStop() {
        // Closes any dialog still open, so it does not outlive the visible fragment.
        cancelQsDialog();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in setListeners.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Default behaviour: every action opens its real screen.
     */
    public class FormalUserState implements UserState {
        private FormalUserState() {
        }

        @Override
        public void dialInvite(PopupWindow popupWindow) {
            // popupWindow is null when the call comes from the plain phone-invite text button.
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            doInvite();
        }

        @Override
        public void personalInvite() {
            doPersonalInvite();
        }

        @Override
        public void showPopupWindow(View anchor) {
            PopupWindow popupWindow = createPopupWindow();
            popupWindow.showAsDropDown(anchor);
        }

        @Override
        public void openSearchPage() {
            doOpenSearchPage();
        }

        @Override
        public void invite() {
            setResultAndQuit();
        }
    }

    // 试用用户
    public class TrailUserState implements UserState {
        /**
         * Chooses which dialog trial users see: ApplyedDialog when true, ApplyDialog when false.
         */
        public boolean applyed;

        public TrailUserState(boolean applyed) {
            this.applyed = applyed;
        }

        @Override
        public void dialInvite(PopupWindow popupWindow) {
            showApplyDialog(applyed);
        }

        @Override
        public void personalInvite() {
            showApplyDialog(applyed);
        }

        @Override
        public void showPopupWindow(View anchor) {
            PopupWindow popupWindow = createPopupWindow();
            // Greys out the phone entry, reading its first child as the icon and its second as the
            // label, but its click still leads to the apply dialog.
            LinearLayout phoneInvite = popupWindow.getContentView().findViewById(R.id.ll_phone);
            ImageView icon = (ImageView) phoneInvite.getChildAt(0);
            TextView inviteTv = (TextView) phoneInvite.getChildAt(1);
            icon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.gnet_icon_bh_disable));
            inviteTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.gnet_base_text_color_grey));
            popupWindow.showAsDropDown(anchor);
        }

        @Override
        public void openSearchPage() {
            showApplyDialog(applyed);
        }

        @Override
        public void invite() {
            showApplyDialog(applyed);
        }
    }

    /**
     * Strategy for user actions. Click listeners call it through the userState field, so replacing
     * that field changes what every entry does.
     */
    public interface UserState {
        void dialInvite(PopupWindow popupWindow);

        void personalInvite();

        void showPopupWindow(View anchor);

        void openSearchPage();

        void invite();
    }

    @Override
    public int getMode() {
        return 2;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserIsTrail(TrailUserStateEvent event) {
        if (!TangSdkApp.getmCmdLine().isShowTrailApply()) {
            return;
        }
        UserState userState = new TrailUserState(event.isApplyed());
        this.setUserState(userState);
        ImageView icon = (ImageView) personalItem.findViewById(R.id.image_ic_person);
        // Reads the third child of personalItem as the label, so the layout must keep a TextView
        // at that index.
        TextView nameTv = (TextView) personalItem.getChildAt(2);
        icon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.gnet_icon_b_txl_disable));
        nameTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.gnet_base_text_color_grey));
    }

    /**
     * Formal behaviour until onUserIsTrail swaps in a TrailUserState.
     */
    public UserState userState = new FormalUserState();

    public void setUserState(UserState userState) {
        this.userState = userState;
    }


    private void doOpenSearchPage() {
        Intent intent = new Intent(getActivity(), InvitationSearchActivity.class);
        startActivityForResult(intent, 1);
    }

    private void showApplyDialog(boolean applied) {
        // An applied trial user gets ApplyedDialog; a user who has not applied gets ApplyDialog.
        if (applied) {
            new ApplyedDialog(getActivity()).show();
        } else {
            new ApplyDialog(getActivity()).show();
        }
    }

    /**
     * Contacts invitation needs both the meeting-contacts and contacts-invite switches to be on.
     */
    private boolean contactsAuthority() {
        return TangSdkApp.getQsConfig().meetingContactsEnabled()
                && TangSdkApp.getQsConfig().contactsInviteEnabled();
    }

    private boolean wxAuthority() {
        return TangSdkApp.getQsConfig().meetingWechatInviteEnabled();
    }

    private void hideSearchPanel() {
        LogUtil.i("tangphone", "empty company and personal address book");
        // Hides the search row and the heading.
        mView.findViewById(R.id.id_layout_search_rl).setVisibility(View.GONE);
        firstNodeTv.setVisibility(View.GONE);
    }

    private void showTopBarRightLayout() {
        titleTv.setVisibility(View.VISIBLE);
        // Nothing in the right title area is set up unless dial invitation is enabled.
        if (TangSdkApp.getQsConfig().dialInviteEnabled()) {
            // Without contacts authority a plain "phone invitation" text button calls dialInvite
            // directly; with it, a more-icon opens the popup menu.
            if (!contactsAuthority()) {
                mView.findViewById(R.id.id_title_bar_right_iv_ll).setVisibility(View.GONE);
                barMenuText.setVisibility(View.VISIBLE);
                barMenuText.setText(getString(R.string.gnet_meeting_phone_invitation));
                barMenuText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        userState.dialInvite(null);
                    }
                });
            } else {
                mView.findViewById(R.id.id_title_bar_right_iv_ll).setVisibility(View.VISIBLE);
                mView.findViewById(R.id.id_title_bar_right_iv_ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        userState.showPopupWindow(v);
                    }
                });
                rightIv = mView.findViewById(R.id.id_title_bar_right_iv);
                rightIv.setImageDrawable(SkinResourcesUtils.getDrawable(R.drawable.gnet_ic_more_info));
                StatUtil.setViewID(rightIv, "更多邀请方式");
            }
        }
    }

    /**
     * Keeps the most recent path; the running animator uses its own final copy.
     */
    public PathMeasure mPathMeasure;
    /**
     * Position buffer reused on every animation frame by getPosTan.
     */
    public float[] mCurrentPosition = new float[2];
    public ImageView rightIv;

    /**
     * Flies a round avatar from the tapped row to the counter along a curve, then removes it.
     */
    private void addCart(final TextView startView, String avatar, String name) {
        final TextView goods = new TextView(getActivity());
        goods.setGravity(Gravity.CENTER);
        goods.setTextColor(Color.WHITE);
        goods.setTextSize(16);
        goods.setText(StringUtils.substring(name, 0, 1));
        // LayoutParams take raw pixels, so the badge is 80 by 80 pixels whatever the density.
        int size = 80;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
        ThemeUtil.setHeadImage(avatar, goods);
        // Added without layout rules, so it sits at the top-left of rootView and its translation
        // equals a position relative to rootView.
        rootView.addView(goods, lp);

        //绘制动画
        int[] location = new int[2];
        rootView.getLocationInWindow(location);

        //起始点的坐标值
        int[] startLoc = new int[2];
        startView.getLocationInWindow(startLoc);


        //结束点的坐标值
        int[] endLoc = new int[2];
        showCountTv.getLocationInWindow(endLoc);

        // Converts window coordinates to rootView coordinates. Example: start view at (100, 500),
        // rootView at (0, 80), size 200 by 60 give a start point of (200, 450).
        float startX = startLoc[0] - location[0] + startView.getWidth() / 2;
        float startY = startLoc[1] - location[1] + startView.getHeight() / 2;

        // The end point is one fifth across the counter's width, at its top edge.
        float endX = endLoc[0] - location[0] + showCountTv.getWidth() / 5;
        float endY = endLoc[1] - location[1];

        //利用属性动画绘制抛物线路径和执行抛物线动画
        Path path = new Path();

        path.moveTo(startX, startY);
        // The control point sits halfway across at the start height, so the curve leaves level and
        // bends toward the counter.
        float controllX = (startX + endX) / 2;
        float controllY = startY;

        path.quadTo(controllX, controllY, endX, endY);

        final PathMeasure pathMeasure = new PathMeasure(path, false);
        mPathMeasure = pathMeasure;
        // Animates a distance along the path from 0 to its full length over 500 ms.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        valueAnimator.setDuration(500);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                // Turns the current distance into an (x, y) point on the path.
                pathMeasure.getPosTan(animatedValue, mCurrentPosition, null);
                goods.setTranslationX(mCurrentPosition[0]);
                goods.setTranslationY(mCurrentPosition[1]);
            }
        });

        valueAnimator.start();

        //克隆布局执行动画结束后移除
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the badge on end keeps repeated taps from piling up views in rootView.
                rootView.removeView(goods);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }
}
