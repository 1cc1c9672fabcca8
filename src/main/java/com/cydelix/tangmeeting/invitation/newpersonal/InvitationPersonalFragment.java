/*
 * Shows the personal address book as a picker for meeting phone invitations. The presenter loads
 * contacts and reports back through the contract callbacks here. The view then shows either a flat
 * list with an alphabet side bar or rows grouped by org. Every pick or unpick updates the shared
 * ContactCollection singleton and posts an InvitationCountEvent, which this fragment also receives
 * to refresh its count label and remaining limit. Title-bar, search and invite actions go through
 * a swappable UserState, so a sticky trial event can turn them into apply prompts. Confirming the
 * selection trims duplicate phone numbers, hands the phone list to a static callback and finishes
 * the host activity.
 */
package com.cydelix.tangmeeting.invitation.newpersonal;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydelix.TangSdkApp;
import com.cydelix.core.base.BaseAppCompatFragment;
import com.cydelix.core.base.IPresenter;
import com.cydelix.core.util.DateUtil;
import com.cydelix.db.bean.BeanContactInvitation;
import com.cydelix.db.bean.BeanContactLocal;
import com.cydelix.db.bean.BeanLoginData;
import com.cydelix.db.dao.DaoContactInvitation;
import com.cydelix.db.dao.DaoContactLocal;
import com.cydelix.db.dao.DaoLoginData;
import com.cydelix.http.biz.req.ConfLinkToUCReq;
import com.cydelix.http.biz.resp.GetAllContactsResp;
import com.cydelix.http.subscriber.BaseSubscriber;
import com.cydelix.http.util.HttpMethods;
import com.cydelix.net.http.resp.bean.ContactData;
import com.cydelix.net.http.resp.bean.EnterpriseContactsData;
import com.cydelix.net.http.resp.bean.MeetingInfoResp;
import com.cydelix.net.http.resp.bean.NodeData;
import com.cydelix.reference.skin.manager.utils.SkinResourcesUtils;
import com.cydelix.reference.util.StringUtils;
import com.cydelix.sdk.BaseResp;
import com.cydelix.sdk.InvitePhoneBean;
import com.cydelix.tangmeeting.OnRecyclerViewItemClickAdapter;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.bean.BeanInvitation;
import com.cydelix.tangmeeting.common.Constants;
import com.cydelix.tangmeeting.components.AppBar;
import com.cydelix.tangmeeting.components.PopupMenu;
import com.cydelix.tangmeeting.components.QsAlertDialog;
import com.cydelix.tangmeeting.components.QsSearchView;
import com.cydelix.tangmeeting.components.QsToast;
import com.cydelix.tangmeeting.components.SideBar;
import com.cydelix.tangmeeting.dialog.ApplyDialog;
import com.cydelix.tangmeeting.dialog.ApplyedDialog;
import com.cydelix.tangmeeting.invitation.ContactCollection.BeanCollection;
import com.cydelix.tangmeeting.invitation.ContactCollection.ContactCollection;
import com.cydelix.tangmeeting.invitation.GnetInvitationCallImpl;
import com.cydelix.tangmeeting.invitation.InvitationFragment;
import com.cydelix.tangmeeting.invitation.Util.ThemeUtil;
import com.cydelix.tangmeeting.invitation.newsearch.InvitationSearchActivity;
import com.cydelix.tangmeeting.invitation.selected.AllSelectedContactsActivity;
import com.cydelix.tangmeeting.meeting.MeetingContext;
import com.cydelix.tangmeeting.meeting.call.DailingActivity;
import com.cydelix.tangmeeting.rxbus.event.DelInvitationEvent;
import com.cydelix.tangmeeting.rxbus.event.InvitationCountEvent;
import com.cydelix.tangmeeting.rxbus.event.TrailUserStateEvent;
import com.cydelix.tangmeeting.share.ShareModel;
import com.cydelix.tangmeeting.share.ShareType;
import com.cydelix.tangmeeting.state.LimitCountContext;
import com.cydelix.tangmeeting.state.LoginContext;
import com.cydelix.tangmeeting.util.SharedUtil.SpfUtil;
import com.cydelix.tangmeeting.util.SharedUtils;
import com.cydelix.tangmeeting.util.SystemUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InvitationPersonalFragment extends BaseAppCompatFragment implements InvitationPersonalContract.View {

    public QsSearchView searchView;
    /**
     * Shows mAdapter for the flat list, or an InvitationOrgAdapter in the org views;
     * showPersonDatas and showSuccess put mAdapter back because an org view may have replaced it.
     */
    public RecyclerView list = null;   // 通讯录列表
    /**
     * Starts as the empty list given to mAdapter; showPersonDatas and showSuccess replace it with
     * the loaded list before calling updateListView.
     */
    public List<BeanContactLocal> mDatas = null;
    public InvitationPersonalAdapter mAdapter = null;
    /**
     * Stays null until an org view is built; each build makes a new adapter, and departmentChange
     * skips it while it is null.
     */
    public InvitationOrgAdapter orgAdapter = null;

    public AppBar mAppBar;
    public View emptyView;

    public PopupMenu popupMenu;

    public TextView emptyTv;
    public ImageView rightIv;

    public SideBar sideBar;
    public FrameLayout contentFl;
    public TextView showCountTv;
    public TextView btn_invitation;
    public TextView goOnSyncTv;
    public View webChatView;

    public LinearLayout rootRl;
    /**
     * Holds the measure of the most recent badge animation; each animation's own listener uses its
     * local pathMeasure, not this field.
     */
    public PathMeasure mPathMeasure;
    /**
     * Buffer shared by every running badge animation; each update fills it with getPosTan and
     * reads it back in the same callback before another frame can write to it.
     */
    public float[] mCurrentPosition = new float[2];
    /**
     * Set asynchronously by checkEnterprise's reply. showEmptyContact reads it, so an empty state
     * shown before the reply arrives uses the earlier value.
     */
    public boolean hasEnterpiseContact = false;
    /**
     * Set to true only when showSuccess fills the flat list from the presenter's data.
     */
    public boolean hasPersonalContact = false;

    public InvitationPersonalContract.Presenter mPresenter;

    /**
     * Seats left for PSTN invitations, computed by renderCount. A negative value makes
     * setResultAndQuit show the over-limit dialog instead of inviting.
     */
    public int limitCount;

    public static InvitationPersonalFragment newInstance(Bundle args) {
        // A null argument becomes an empty Bundle, so initViewsAndEvents can read getArguments()
        // without a null check and gets the default values.
        if (args == null) {
            args = new Bundle();
        }
        InvitationPersonalFragment fragment = new InvitationPersonalFragment();    // new出Fragment的实例
        fragment.setArguments(args);    // 把参数传给Fragment
        return fragment;
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.gnet_fragment_personal_invitation;
    }

    @Override
    public View getLoadingTargetView() {
        // Returns the content container as the loading target; showLoading and restore calls in
        // this class work on this target.
        return rootView.findViewById(R.id.id_invitation_personal_content_rl);
    }

    @Override
    public void initViewsAndEvents() {
        mDatas = new ArrayList<>();
        mPresenter = new InvitationPersonalPresenter(this, getActivity());

        mAppBar = (AppBar) rootView.findViewById(R.id.id_invitation_personal_app_bar);

        rootView.findViewById(R.id.id_title_bar_right_iv_ll).setVisibility(View.VISIBLE);
        // Resolves userState at click time, so a trial state installed after setup still changes
        // what the more-info icon opens.
        rootView.findViewById(R.id.id_title_bar_right_iv_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userState.showPopupWindow(v);
            }
        });
        rightIv = (ImageView) rootView.findViewById(R.id.id_title_bar_right_iv);
        rightIv.setImageDrawable(SkinResourcesUtils.getDrawable(R.drawable.gnet_ic_more_info));

        list = (RecyclerView) rootView.findViewById(R.id.list);
        sideBar = (SideBar) rootView.findViewById(R.id.sideBar);
        contentFl = (FrameLayout) rootView.findViewById(R.id.id_personal_content_fl);
        emptyTv = (TextView) rootView.findViewById(R.id.id_personal_empty_tv);
        btn_invitation = (TextView) rootView.findViewById(R.id.id_invitation_count_choose_tv);
        showCountTv = (TextView) rootView.findViewById(R.id.id_invitation_count_show_tv);
        rootRl = (LinearLayout) rootView.findViewById(R.id.id_invitation_personal_content_rl);
        popupMenu = (PopupMenu) rootView.findViewById(R.id.id_contact_menu_pm);
        goOnSyncTv = (TextView) rootView.findViewById(R.id.id_need_go_on_sync_tv);
        webChatView = rootView.findViewById(R.id.rl_personal_wx);
        searchView = (QsSearchView) rootView.findViewById(R.id.gnet_personal_invite_search_view);

        if (TangSdkApp.getQsConfig().meetingWechatInviteEnabled()) {
            webChatView.setVisibility(View.VISIBLE);
        } else {
            webChatView.setVisibility(View.GONE);
        }

        webChatView.setVisibility(View.GONE);//隐藏微信分享按钮
        webChatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shared(ShareType.WX);
            }
        });
        // The adapter is attached before renderCount runs, and renderCount only touches the count
        // views, so the count label is correct even before any data loads.
        list.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        list.setLayoutManager(mLayoutManager);
        mAdapter = new InvitationPersonalAdapter(getActivity(), mDatas);
        list.setAdapter(mAdapter);
        renderCount();
        // A tap toggles the contact in the shared selection: it is removed if present, otherwise
        // added with from-value 2 and a badge flies to the count label. notifyItemChanged redraws
        // the row's tick, and the posted event reaches updateInvitationCount here to refresh the
        // count.
        mAdapter.setOnItemViewClickListener(new OnRecyclerViewItemClickAdapter() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                BeanContactLocal beanContactLocal = (BeanContactLocal) mAdapter.getItemAtPosition(position);
                // The flat list builds its ContactData from the user id and passes the company as
                // the last field, with an empty position; haveContact compares against this shape.
                ContactData contactData = new ContactData(beanContactLocal.getUserId(), beanContactLocal.getName(), beanContactLocal.getPhone(), beanContactLocal.getEmail(), beanContactLocal.getAvatar(), "", beanContactLocal.getCompany());
                BeanCollection beanCollection = new BeanCollection(contactData);
                if (ContactCollection.getInstance().haveContact(beanCollection)) {
                    ContactCollection.getInstance().removeContact(beanCollection);
                } else {
                    // From-value 2 marks a pick made on this page; setResultAndQuit uses it to
                    // decide which of two entries with the same phone number to drop.
                    beanCollection.setFrom(2);
                    ContactCollection.getInstance().addContact(beanCollection);
                    // addCart casts the tapped view to TextView, so the adapter must report a
                    // TextView here.
                    addCart((TextView) view, beanContactLocal.getAvatar(), contactData.getName());
                }
                mAdapter.notifyItemChanged(position);
                EventBus.getDefault().post(new InvitationCountEvent());
            }
        });

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Only the first character of the touched letter is used. The adapter returns -1
                // when no entry falls under that letter, and then the list stays where it is.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    list.scrollToPosition(position);
                }
            }
        });

        btn_invitation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the formal state this completes the invitation; in the trial state it only
                // shows the apply dialog.
                userState.invite();
            }
        });

        showCountTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection page opens only when something is picked. It shares request code 1
                // with the search and dialing pages, so onActivityResult treats their results
                // alike.
                if (ContactCollection.getInstance().getContacts().size() > 0) {
                    Intent intent = new Intent(getActivity(), AllSelectedContactsActivity.class);
                    startActivityForResult(intent, 1);
                }
            }
        });

        rootView.findViewById(R.id.id_layout_search_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userState.openSearchPage();
            }
        });


        // The menu's first item replaces the server copy with the local book, the second uploads
        // the local book, and the third deletes the contacts after a confirmation.
        popupMenu.hideTitle();
        popupMenu.showMenuThirdItem();
        popupMenu.setOnPopupMenuClickedListener(new PopupMenu.OnPopupMenuClickedListener() {
            @Override
            public void onFirstItemClicked(View v) {
                popupMenu.hide();
                showSyncLocalDialog();
            }

            @Override
            public void onSecondItemClicked(View v) {
                popupMenu.hide();
                showSyncServerDialog();
            }

            @Override
            public void onThirdItemClicked(View v) {
                popupMenu.hide();
                deleteContacts();
            }

            @Override
            public void onCancelClicked(View v) {

            }
        });

        rootView.findViewById(R.id.toolbar_up_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        // The continue-sync label shows only while the login context reports an unfinished contact
        // sync; renderReadAndWriteLocalContact later toggles it from the presenter's flag.
        goOnSyncTv.setVisibility(unComplete() ? View.VISIBLE : View.GONE);

        // An empty node name means the root page, which asks the presenter for server contacts. A
        // named node turns this instance into that org's member list, titled with the name;
        // isChecked, defaulting to false, preselects every member.
        NodeData mNode = NodeData.fromBundle(getArguments());
        boolean isChecked = getArguments().getBoolean("isChecked", false);
        if (TextUtils.isEmpty(mNode.getName())) {
            mPresenter.getContactFromServer();
        } else {
            mAppBar.setTitle(mNode.getName());
            showContactInOrg(mNode.getName(), isChecked);
        }
        // emptyView is looked up after the load is started; showEmptyContact and
        // renderReadAndWriteLocalContact dereference it, so the presenter's reply must arrive
        // after this method returns.
        emptyView = rootView.findViewById(R.id.gnet_personal_invite_empty);
        emptyView.findViewById(R.id.id_contact_sync_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the presenter to read the phone's address book with the ASK request type;
                // on success renderReadAndWriteLocalContact loads the local list and asks whether
                // to upload it.
                mPresenter.syncLocalAddressbook(Constants.Contacts.REQ_LOAD_LOCAL_CONTACT_AND_ASK);
            }
        });

    }

    /**
     * Cannot be dismissed by back or by an outside touch. The settings button opens the app's
     * permission page and finishes the host activity; the other button only closes the dialog.
     */
    private void showNoPermissionDialog() {
        Dialog dialog = new QsAlertDialog.Builder(getActivity())
            .setTitle(getString(R.string.gnet_no_permission_read_contact))
            .setMessage(getString(R.string.gnet_no_permission_read_contact_setting))
            .setPositiveButton(getString(R.string.gnet_no_permission_read_seeting), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SystemUtils.gotoPermissionEditPage(getActivity());
                    dialog.dismiss();
                    getActivity().finish();
                }
            })
            .setNegativeButton(getString(R.string.gnet_no_permission_read_know)
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
            .create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Asks for node 0 of the enterprise tree for the current meeting user and cid. A non-empty
     * node list sets hasEnterpiseContact, and when the company-contacts entry is hidden it also
     * reveals the search box. An empty reply or any failure clears the flag.
     */
    private void checkEnterprise() {
        String userId = LoginContext.getInstance().getMeetingUserId();
        String cid = TangSdkApp.getmCmdLine().getCid();
        HttpMethods.getInstance().getNodeInfoById(0L, userId, cid, new BaseSubscriber<EnterpriseContactsData>() {
            @Override
            public void onSuccess(EnterpriseContactsData enterpiseContactsData) {
                if (enterpiseContactsData != null && enterpiseContactsData.getNodes() != null && enterpiseContactsData.getNodes().getNodes() != null
                    && enterpiseContactsData.getNodes().getNodes().size() != 0) {
                    hasEnterpiseContact = true;
                    if (!MeetingContext.context().isShowCompanyContactsUI()) {//隐藏企业通讯录按钮时，显示搜索框
                        searchView.setVisibility(View.VISIBLE);
                    }
                } else {
                    hasEnterpiseContact = false;
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg, Object data) {
                hasEnterpiseContact = false;
            }
        });
    }

    /**
     * The search box stays visible on the empty page only when enterprise contacts are known to
     * exist and the company-contacts entry is hidden; otherwise it is hidden.
     */
    private void showEmptyContact() {
        emptyView.setVisibility(View.VISIBLE);
        if (hasEnterpiseContact && !MeetingContext.context().isShowCompanyContactsUI()) {
            searchView.setVisibility(View.VISIBLE);
        } else {
            searchView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isBindEventBusHere() {
        return true;
    }

    @Override
    public IPresenter getPresenter() {
        return mPresenter;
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
    public void showToast(String text) {
        super.showToast(text);
    }

    @Override
    public void showReadAndWriteLocalContact() {
        // The loading layout is inflated with no parent and handed to showLoading, which covers
        // the loading target with the "reading local address book" text.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.gnet_layout_addressbook_loading, null);
        ((TextView) (view.findViewById(R.id.id_address_book_loading_text_tv)))
            .setText(getString(R.string.gnet_read_local_address_book));
        viewHelperController.showLoading(view);

    }

    @Override
    public void renderReadAndWriteLocalContact(int type, int syncStatus) {
        switch (syncStatus) {
            case Constants.Contacts.LOAD_LOCAL_CONTACT_SUCCESS:
                emptyView.setVisibility(View.GONE);
                if (type == Constants.Contacts.REQ_LOAD_LCOAL_CONTACT_AND_DELETE_SERVER) {
                    mPresenter.deleteSeverContact();
                } else if (type == Constants.Contacts.REQ_LOAD_LOCAL_CONTACT_AND_ASK) {
                    // For the ASK request the local list is loaded, the overlay is removed and the
                    // user is asked whether to upload; the upload itself starts only from that
                    // dialog.
                    mPresenter.loadLocalContact();
                    viewHelperController.restore();
                    showSyncDialog();
                } else if (type == Constants.Contacts.REQ_LOAD_LCOAL_CONTACT_AND_UPLOAD) {
                    // The overlay switches to the upload text before the upload starts, so there
                    // is no gap between the two loading states.
                    showReadAndWriteUploadContact();
                    mPresenter.uploadContacts();
                }
                break;
            case Constants.ErrorCodeConstants.CONTACT_SHOULE_CON_SYNC:
                // While the presenter reports that syncing continues, the continue-sync label is
                // hidden; otherwise it is shown so the user can resume.
                if (mPresenter.getContinueSync()) {
                    goOnSyncTv.setVisibility(View.GONE);
                } else {
                    goOnSyncTv.setVisibility(View.VISIBLE);
                }
                break;
            case Constants.Contacts.READE_CONTACTS_NO_PERMISSION:
                showNoPermissionDialog();
                viewHelperController.restore();
                if (type == Constants.Contacts.REQ_LOAD_LOCAL_CONTACT_AND_ASK) {
                    showEmptyContact();
                }
                break;
            case Constants.Contacts.EMPTY_LOCAL_CONTACT:
                rightIv.setVisibility(View.GONE);
                viewHelperController.restore();
                showEmptyContact();

                break;
        }

    }


    /**
     * 显示读取或写到服务器
     */
    @Override
    public void showReadAndWriteUploadContact() {
        // Returns early when the fragment is detached, because inflating and getString need the
        // activity.
        if (getActivity() == null) {
            return;
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.gnet_layout_addressbook_loading, null);
        ((TextView) (view.findViewById(R.id.id_address_book_loading_text_tv)))
            .setText(getString(R.string.gnet_sync_local_address_book_ing));
        viewHelperController.showLoading(view);
    }


    /**
     * 处理Http请求回调下来的业务逻辑请求
     */
    @Override
    public void handleHttpRequestCallback(int code) {
        // The loading overlay is removed before every case, whatever the code is.
        viewHelperController.restore();
        switch (code) {
            case Constants.Contacts.UPLOAD_CONTACTS_FAILED:
                if (getActivity() != null) {
                    QsToast.show(getActivity(), getString(R.string.gnet_sync_failed));
                }
                break;
            case Constants.Contacts.UPLOAD_CONTACT_SUCCESS:
                // After a successful upload the list is reloaded from the local store, which the
                // upload left unchanged.
                mPresenter.loadLocalContact();
                viewHelperController.restore();
                if (getActivity() != null) {
                    QsToast.show(getActivity(), getString(R.string.gnet_sync_success));
                }
                break;
            case Constants.Contacts.NO_SERVER_CONTACTS:
            case Constants.Contacts.LOAD_SERVER_CONTACTS_FAILED:
                // The posted runnable checks the local store. If it holds contacts, a saved
                // "addressBookName" selects the org-grouped view and an empty name selects the
                // flat list. If the store is empty, the empty page is shown and the enterprise
                // check starts.
                contentFl.post(new Runnable() {
                    @Override
                    public void run() {
                        if (DaoContactLocal.getInstance().getContactCount() > 0) {
                            String companyName = (String) SharedUtils.get(getActivity(), "addressBookName", "");
                            if (TextUtils.isEmpty(companyName)) {
                                mPresenter.loadLocalContact();
                            } else {
                                showContactWithOrg(companyName);
                            }
                        } else {
                            showEmptyContact();
                            checkEnterprise();
                        }
                    }
                });

                break;
            case Constants.Contacts.DELETE_CONTACT_FAILED:
                if (getActivity() != null) {
                    QsToast.show(getActivity(), getString(R.string.gnet_sync_failed));
                }
                break;
            case Constants.Contacts.DELETE_CONTACT_SUCCESS:
                if (getActivity() != null) {
                    // The reload and the toast run only while the fragment is attached.
                    mPresenter.loadLocalContact();
                    QsToast.show(getActivity(), getString(R.string.gnet_sync_success));
                }
                break;
        }
    }

    @Override
    public void showPersonDatas(List<BeanContactLocal> contactList) {
        // The presenter's synchronizing flag is cleared first, which lets back() and the
        // edit-contact menu work again.
        mPresenter.setSynchronizing(false);
        if (contactList != null && contactList.size() > 0) {
            contentFl.setVisibility(View.VISIBLE);
            // The flat adapter is reattached in case an org view replaced it; a null or empty list
            // shows the empty page instead.
            list.setAdapter(mAdapter);
            mDatas = contactList;
            mAdapter.updateListView(mDatas);
        } else {
            showEmptyContact();
        }
    }

    @Override
    public void renderCount() {
        // The invite button depends only on this page's own picks, before users already in the
        // meeting are added. Example: 3 picks, joinUserCount 2, PSTN scale 10 gives label "5/10"
        // and limitCount 5; with 7 picks the label reads "9/10" and limitCount is 1.
        int count = ContactCollection.getInstance().getInvitationContractSet().size();
        btn_invitation.setEnabled(count > 0);
        count += InvitationFragment.joinUserCount;
        showCountTv.setText(count + "/" + LoginContext.getInstance().getConfscalePSTN());
        limitCount = LoginContext.getInstance().getConfscalePSTN() - count;
    }


    @Override
    public void renderDelete(boolean isSuccess, String msg) {
        // On success the list is replaced by the empty page, since the contacts were deleted.
        if (isSuccess) {
            QsToast.show(getActivity(), getString(R.string.gnet_sync_contact_delete_success));
            showEmptyContact();
        } else {
            QsToast.show(getActivity(), getString(R.string.gnet_sync_contact_delete_failed));
        }
    }

    @Override
    public void showSuccess(List<BeanContactLocal> dataList, String companyName) {
        // Skips all rendering while the fragment is being removed, because the views may already
        // be going away.
        if (isRemoving()) {
            return;
        }
        mPresenter.setSynchronizing(false);
        if (dataList != null && dataList.size() > 0) {
            contentFl.setVisibility(View.VISIBLE);
            // With data, the search box is shown in both the flat and the grouped view. A
            // non-empty company name selects the grouped view, which reads from the local store
            // rather than from dataList.
            searchView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(companyName)) {
                list.setAdapter(mAdapter);
                mDatas = dataList;
                mAdapter.updateListView(mDatas);
                hasPersonalContact = true;
            } else {
                showContactWithOrg(companyName);
            }
        } else {
            // No data shows the empty page and starts the enterprise check, whose reply may reveal
            // the search box.
            showEmptyContact();
            checkEnterprise();
        }
    }

    /**
     * Rebuilds the list from every locally stored contact. Contacts with an org name are folded
     * into one node row per org, carrying its member count. Contacts without one follow as single
     * rows. The side bar is hidden because the letter index belongs to the flat adapter.
     */
    private void showContactWithOrg(String companyName) {
        sideBar.setVisibility(View.GONE);
        contentFl.post(new Runnable() {
            @Override
            public void run() {
                List<BeanContactLocal> contactList = DaoContactLocal.getInstance().getAllContact();
                List<BeanContactLocal> contacts = new ArrayList<BeanContactLocal>();
                List<BeanInvitation> beanInvitationList = new ArrayList<BeanInvitation>();
                Map<String, Integer> mOrgNames = new HashMap<String, Integer>();
                for (BeanContactLocal beanContactLocal : contactList) {
                    if (TextUtils.isEmpty(beanContactLocal.getOrgName())) {
                        contacts.add(beanContactLocal);
                    } else {
                        String orgName = beanContactLocal.getOrgName();
                        // Counts members per org. Example: orgs A, A, B and one contact with no
                        // org give node rows A(2) and B(1), followed by one contact row.
                        if (!mOrgNames.containsKey(orgName)) {
                            mOrgNames.put(orgName, 1);
                        } else {
                            int memberCount = mOrgNames.get(orgName);
                            mOrgNames.put(orgName, ++memberCount);
                        }
                    }
                }
                Set<String> set = mOrgNames.keySet();
                // Node rows follow HashMap key order, which is neither sorted nor insertion order.
                for (String orgName : set) {
                    NodeData node = new NodeData(orgName, mOrgNames.get(orgName), 0L);
                    BeanInvitation beanInvitation = new BeanInvitation(BeanInvitation.TYPE_NODE, node, null);
                    // A node row starts ticked when the whole org is already in the shared
                    // selection, so returning to this page keeps earlier org picks visible.
                    beanInvitation.setChecked(ContactCollection.getInstance().hasOrg(orgName));
                    beanInvitationList.add(beanInvitation);
                }
                for (BeanContactLocal contact : contacts) {
                    ContactData contactData = new ContactData(contact.getId(), contact.getName(), contact.getPhone(), contact.getEmail(), contact.getAvatar(), contact.getPosition(), contact.getOrgName());
                    BeanInvitation beanInvitation = new BeanInvitation(BeanInvitation.TYPE_CONTACT, null, contactData);
                    beanInvitationList.add(beanInvitation);
                }
                // A new adapter replaces any earlier one, and the listeners below are attached to
                // this new instance only.
                orgAdapter = new InvitationOrgAdapter(getActivity(), beanInvitationList, false);
                list.setAdapter(orgAdapter);
                // Toggles one contact as in the flat list; here the badge animation starts before
                // the contact is added.
                orgAdapter.setChoosePersonalListener(new InvitationOrgAdapter.IChoosePersonalListener() {
                    @Override
                    public void choosePersonal(TextView imageView, int position, final BeanInvitation beanInvitation) {
                        BeanCollection memberBean = new BeanCollection(beanInvitation.getmContact());
                        if (ContactCollection.getInstance().haveContact(memberBean)) {
                            ContactCollection.getInstance().removeContact(memberBean);
                        } else {
                            addCart(imageView, beanInvitation.getmContact().getAvatar(), beanInvitation.getmContact().getName());
                            memberBean.setFrom(2);
                            ContactCollection.getInstance().addContact(memberBean);
                        }
                        orgAdapter.notifyItemChanged(position);
                        EventBus.getDefault().post(new InvitationCountEvent());

                    }
                });
                // Flips the node row's tick and then adds or removes the whole org by the state
                // before the flip. Example: an unticked row tapped gives isChecked false, the row
                // becomes ticked, and addNode stores a type-1 entry named after the org with
                // from-value 2.
                orgAdapter.setChooseListener(new InvitationOrgAdapter.IChooseAllOrgListener() {
                    @Override
                    public void chooseOrg(int position, String orgName) {
                        boolean isChecked = orgAdapter.getItemAtPosition(position).isChecked();
                        orgAdapter.getItemAtPosition(position).setChecked(!isChecked);
                        orgAdapter.notifyItemChanged(position);

                        BeanCollection beanCollection = new BeanCollection();
                        beanCollection.setName(orgName);
                        beanCollection.setType(1);
                        beanCollection.setFrom(2);
                        if (!isChecked) {
                            ContactCollection.getInstance().addNode(beanCollection);
                        } else {
                            ContactCollection.getInstance().removeOrg(beanCollection);
                        }
                        EventBus.getDefault().post(new InvitationCountEvent());
                    }
                });
                // The company name becomes the adapter's first node name; showContactInOrg passes
                // the org name in the same place.
                orgAdapter.setmFirstNodeName(companyName);
                orgAdapter.updateListView(beanInvitationList);

            }
        });
    }

    /**
     * Lists the stored members of one org, each preset to isChecked, which comes from the org page
     * that opened this instance. There are no node rows here, so only the single-contact listener
     * is attached.
     */
    private void showContactInOrg(final String orgName, final boolean isChecked) {
        sideBar.setVisibility(View.GONE);
        contentFl.post(new Runnable() {
            @Override
            public void run() {
                List<BeanContactLocal> contactLocals = DaoContactLocal.getInstance().getContactsByOrgName(orgName);
                List<BeanInvitation> beanInvitationList = new ArrayList<BeanInvitation>();
                for (BeanContactLocal contact : contactLocals) {
                    ContactData contactData = new ContactData(contact.getId(), contact.getName(), contact.getPhone(), contact.getEmail(), contact.getAvatar(), contact.getPosition(), contact.getOrgName());
                    BeanInvitation beanInvitation = new BeanInvitation(BeanInvitation.TYPE_CONTACT, null, contactData);
                    beanInvitation.setChecked(isChecked);
                    beanInvitationList.add(beanInvitation);
                }
                orgAdapter = new InvitationOrgAdapter(getActivity(), beanInvitationList, isChecked);
                list.setAdapter(orgAdapter);
                orgAdapter.setChoosePersonalListener(new InvitationOrgAdapter.IChoosePersonalListener() {
                    @Override
                    public void choosePersonal(TextView imageView, int position, final BeanInvitation beanInvitation) {
                        BeanCollection memberBean = new BeanCollection(beanInvitation.getmContact());
                        if (ContactCollection.getInstance().haveContact(memberBean)) {
                            ContactCollection.getInstance().removeContact(memberBean);
                        } else {
                            addCart(imageView, beanInvitation.getmContact().getAvatar(), beanInvitation.getmContact().getName());
                            memberBean.setFrom(2);
                            ContactCollection.getInstance().addContact(memberBean);
                        }
                        orgAdapter.notifyItemChanged(position);
                        EventBus.getDefault().post(new InvitationCountEvent());

                    }
                });
                orgAdapter.setmFirstNodeName(orgName);
                orgAdapter.updateListView(beanInvitationList);
            }
        });
    }

    @Override
    public void setPresenter(@NonNull InvitationPersonalContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 1 is shared by the selection, search and dialing pages. When a child
        // returns OK with one of the listed action values, this page completes the invitation at
        // once, so a confirm on the child also finishes here.
        if (Activity.RESULT_OK == resultCode) {
            if (1 == requestCode) {
                if (data != null && data.hasExtra("action")) {
                    String key = data.getStringExtra("action");
                    if (StringUtils.equals(key, "dialing")
                        || StringUtils.equals(key, "node")
                        || StringUtils.equals(key, "search")
                        || StringUtils.equals(key, "personal")
                        || TextUtils.equals(key, "all_selected_contacts")
                        || TextUtils.equals(key, "selected_contacts")) {
                        setResultAndQuit();
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateInvitationCount(InvitationCountEvent event) {
        // Runs on the main thread for every InvitationCountEvent, including those this fragment
        // posts after each pick.
        if (event != null) {
            renderCount();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void departmentChange(DelInvitationEvent event) {
        // After a deletion elsewhere, every node row's tick is recomputed from the shared
        // selection before both adapters redraw, so org ticks and contact ticks match the
        // collection again.
        if (event != null) {
            if (orgAdapter != null) {
                for (BeanInvitation beanInvitation : orgAdapter.getList()) {
                    if (beanInvitation.getType() == BeanInvitation.TYPE_NODE) {
                        beanInvitation.setChecked(ContactCollection.getInstance().hasOrg(beanInvitation.getmNode().getName()));
                    }
                }
                orgAdapter.notifyDataSetChanged();
            }
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A temporary 80x80 badge with the first letter of the name is added to the window's decor view. It
     * moves along a quadratic curve from the tapped view's center to the count label and is
     * removed when the animation ends.
     */
    private void addCart(TextView textView, String imgUrl, String name) {
        final TextView goods = new TextView(getActivity());
        goods.setGravity(Gravity.CENTER);
        goods.setTextColor(Color.WHITE);
        goods.setTextSize(16);
        goods.setText(StringUtils.substring(name, 0, 1));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(80, 80);
        ThemeUtil.setHeadImage(imgUrl, goods);
        final ViewGroup decorView = (ViewGroup) getActivity().getWindow().getDecorView();
        decorView.addView(goods, params);
        int[] parentLocation = new int[2];
        decorView.getLocationInWindow(parentLocation);
        int[] startLoc = new int[2];
        textView.getLocationInWindow(startLoc);
        int[] endLoc = new int[2];
        showCountTv.getLocationInWindow(endLoc);
        //以屏幕左上角为原点，startLoc[0], startLoc[1]是点击的图片在屏幕中的绝对坐标
        float startX = startLoc[0] - parentLocation[0] + textView.getWidth() / 2;
        float startY = startLoc[1] - parentLocation[1] + textView.getHeight() / 2;

        //购物车的绝对坐标
        float toX = endLoc[0] - parentLocation[0] + showCountTv.getWidth() / 5;
        float toY = endLoc[1] - parentLocation[1];

        //开始绘制贝塞尔曲线
        Path path = new Path();
        //移动到起始位置（贝塞尔曲线的起点）
        path.moveTo(startX, startY);
        //使用二阶贝塞尔曲线：注意第一个起始坐标越大，贝塞尔曲线的横向距离就会越大，一般按照下面的式子取即可
        path.quadTo((startX + toX) / 2, startY, toX, toY);
        //mPathMeasure用来计算贝塞尔曲线的曲线长度和贝塞尔曲线中间插值的坐标，
        // 如果是true，path会形成一个闭环
        final PathMeasure pathMeasure = new PathMeasure(path, false);
        mPathMeasure = pathMeasure;

        //★★★属性动画实现（从0到贝塞尔曲线的长度之间进行插值计算，获取中间过程的距离值）
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        valueAnimator.setDuration(500);
        // 匀速线性插值器
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        // ★★★画面 -> 当前距离 - 》当前的位置（XY坐标），这也是一个困难的点
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The badge is added at the decor view's origin with no margins, so setting its
                // translation to the curve point places it exactly on the curve.
                float value = (Float) animation.getAnimatedValue();
                // ★★★★★获取当前点坐标封装到mCurrentPosition
                // boolean getPosTan(float distance, float[] pos, float[] tan) ：
                // 传入一个距离distance(0<=distance<=getLength())，然后会计算当前距
                // 离的坐标点和切线，pos会自动填充上坐标，这个方法很重要。
                //mCurrentPosition此时就是中间距离点的坐标值
                pathMeasure.getPosTan(value, mCurrentPosition, null);
                // 移动的商品图片（动画图片）的坐标设置为该中间点的坐标
                goods.setTranslationX(mCurrentPosition[0]);
                goods.setTranslationY(mCurrentPosition[1]);
            }
        });
        //动画结束后的处理
        valueAnimator.start();
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the badge when the animation ends keeps repeated taps from leaving
                // badges on the window.
                decorView.removeView(goods);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    private boolean unComplete() {
        return LoginContext.getInstance().isSyncContactUnComplete();
    }

    /**
     * Starts formal; onUserIsTrail may swap in a trial state, and every delegated action reads
     * this field when it runs.
     */
    public UserState userState = new FormalUserState();

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserIsTrail(TrailUserStateEvent event) {
        if (TangSdkApp.getmCmdLine().isShowTrailApply()) {
            setUserState(new TrailUserState(event.isApplyed()));
        }
    }

    /**
     * Builds a new popup on every call. Editing contacts is ignored while the presenter is
     * synchronizing, and the phone item is delegated to the current user state.
     */
    private PopupWindow createPopupWindow() {
        View popContent = LayoutInflater.from(getActivity()).inflate(R.layout.gnet_layout_invitation_pop, null);
        final PopupWindow pop =
            new PopupWindow(popContent, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);

        LinearLayout editContact = (LinearLayout) popContent.findViewById(R.id.ll_edit_contact);
        editContact.setVisibility(View.VISIBLE);
        editContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                if (mPresenter.synchronizing()) {//同步中不操作通讯录
                    return;
                }
                popupMenu.show();
            }
        });
        LinearLayout invitePhone = (LinearLayout) popContent.findViewById(R.id.ll_phone);
        invitePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userState.dialInvite(pop);
            }
        });
        pop.setTouchable(true);
        pop.setOutsideTouchable(true);
        pop.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("InvitationPopup", "onTouch : ");

                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        // 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        return pop;
    }

    private void doInvite(PopupWindow popupWindow) {
        // The dialing page uses request code 1, so its result is handled in onActivityResult like
        // the other child pages.
        Intent intent = new Intent(getActivity(), DailingActivity.class);
        startActivityForResult(intent, 1);
        popupWindow.dismiss();
    }

    private void doPersonalInvite() {

    }

    public void setUserState(UserState userState) {
        this.userState = userState;
    }

    private void doOpenSearchPage() {
        final Intent intent = new Intent(getActivity(), InvitationSearchActivity.class);
        startActivityForResult(intent, 1);
    }

    @Override
    public int getMode() {
        return 2;
    }

    private void showApplyDialog(boolean isApplyed) {
        // The applied flag selects between the two apply dialogs; both are shown on the current
        // activity.
        if (isApplyed) {
            new ApplyedDialog(getActivity()).show();
        } else {
            new ApplyDialog(getActivity()).show();
        }
    }


    /**
     * Every action the page lets a user start is routed through this state, so a single swap
     * changes the behavior of the whole page.
     */
    public interface UserState {

        void personalInvite();

        void dialInvite(PopupWindow pop);

        void openSearchPage();

        void invite();

        void showPopupWindow(View popView);
    }

    /**
     * Carries out each action directly; it is an inner class, so its private constructor can still
     * be called by the outer field initializer.
     */
    public class FormalUserState implements UserState {

        private FormalUserState() {
        }

        @Override
        public void dialInvite(PopupWindow pop) {
            doInvite(pop);
        }

        @Override
        public void personalInvite() {
            doPersonalInvite();
        }

        @Override
        public void showPopupWindow(View v) {
            createPopupWindow().showAsDropDown(v);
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

    /**
     * Every action shows the apply dialog for the stored flag, except the popup, which still opens
     * so the contact editor stays reachable.
     */
    public class TrailUserState implements UserState {


        public boolean applyed;

        public TrailUserState(boolean isApplyed) {
            this.applyed = isApplyed;
        }

        @Override
        public void dialInvite(PopupWindow pop) {
            showApplyDialog(applyed);
        }

        @Override
        public void personalInvite() {
            showApplyDialog(applyed);
        }

        @Override
        public void showPopupWindow(View v) {
            // The popup is built as usual and then the phone item is greyed out. Its click still
            // reaches dialInvite, which here shows the apply dialog.
            PopupWindow pop = createPopupWindow();

            LinearLayout invitePhone = (LinearLayout) pop.getContentView().findViewById(R.id.ll_phone);
            // Assumes the phone item's first child is its icon and its second is its label;
            // reordering the layout would break these casts.
            ImageView imageView = (ImageView) invitePhone.getChildAt(0);
            TextView textView = (TextView) invitePhone.getChildAt(1);
            imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.gnet_icon_bh_disable));
            textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.gnet_base_text_color_grey));
            pop.showAsDropDown(v);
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

    private void shared(final ShareType type) {
        // A progress dialog shows first and is closed on every exit path. Missing cached meeting
        // info ends with a toast before any request.
        showQsDialog();
        SpfUtil spfUtil = SpfUtil.getInstance(getActivity());
        final MeetingInfoResp infoData = spfUtil.getMeetingInfoData();
        if (null == infoData) {
            cancelQsDialog();
            showToast(getString(R.string.gnet_meeting_invitation_obtain_failed));
            return;
        }
        String userId = LoginContext.getInstance().getMeetingUserId();

        BeanLoginData beanLoginData = DaoLoginData.getInstance().getLoginDataByUserId(userId);
        String loginName = "";
        // Without a stored login record the login name stays empty, and the link is still
        // requested.
        if (beanLoginData != null) {
            loginName = beanLoginData.getUserName();
        }
        String conferenceId = infoData.getConferenceId();
        String pCode = infoData.getPcode2();

        ConfLinkToUCReq confLinkToUCReq = new ConfLinkToUCReq(loginName, pCode, conferenceId, userId + "");
        // The link request builds a share title from the host's name and a description from the
        // meeting title plus its date and time range. The start and end times are parsed with the
        // pattern yyyy-MM-dd HH:mm:ss. On failure the server's message is shown as a toast.
        HttpMethods.getInstance().getConfLinkToUC(confLinkToUCReq, new BaseSubscriber<String>() {
            @Override
            public void onSuccess(String linkUrl) {
                cancelQsDialog();
                String strName = String.format(InvitationPersonalFragment.this.getString(R.string.gnet_meeting_invitation_share_title), infoData.getConfHostName());
                String shareTitle = String.format(getString(R.string.conf_share_start_invite_title), infoData.getConferenceTitle());
                String startTime = DateUtil.getTimeString(DateUtil.getTime(infoData.getStartTime(), "yyyy-MM-dd HH:mm:ss"), true);
                String endTime = DateUtil.getTimeString(DateUtil.getTime(infoData.getEndTime(), "yyyy-MM-dd HH:mm:ss"), true);
                String shareDesc = shareTitle + "\n" +
                    String.format(getString(R.string.conf_share_start_time), DateUtil.formatDate2(DateUtil.getTime(infoData.getStartTime(), "yyyy-MM-dd HH:mm:ss"), 3) + " " + startTime + "-" + endTime);
                // Only QQ and WeChat shares are sent; any other type just closes the progress
                // dialog.
                switch (type) {
                    case QQ:
                        TangSdkApp.getShareManger().qqShare(getActivity(), new ShareModel(strName, shareDesc, linkUrl));
                        break;
                    case WX:
                        cancelQsDialog();
                        TangSdkApp.getShareManger().wechatShare(getActivity(), new ShareModel(strName, shareDesc, linkUrl));
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onFailed(int errorCode, String errorMsg, Object data) {
                cancelQsDialog();
                showToast(errorMsg);
            }
        });
    }

    private void setResultAndQuit() {
        // The limit check comes first, so going over the PSTN limit blocks the invitation even
        // when the selection is empty.
        if (limitCount < 0) {
            LimitCountContext.getInstance().showMaxInvitePSTNDialog(getActivity());
            return;
        }
        // Nothing happens when no contacts are picked; the page stays open.
        if (ContactCollection.getInstance().getContacts() != null && ContactCollection.getInstance().getContacts().size() > 0) {
            // The history is saved before duplicates are trimmed, so it records every picked
            // entry.
            saveInvitationRecord();
            Set<GetAllContactsResp.Contacts> contactsSet = ContactCollection.getInstance().getInvitationContractSet();
            int length = contactsSet.size();
            List<GetAllContactsResp.Contacts> contactsList = new ArrayList<GetAllContactsResp.Contacts>(contactsSet);
            // Each pair of distinct entries is compared once, so with one selected contact no
            // comparison runs. Each pair compares entry j against entry i by phone number, and a
            // matching entry whose from-value is 2 is taken out of the set. The scan reads from a
            // snapshot list, so removing from the set never shifts the indices being walked.
            for (int i = 0; i < length - 1; i++) {
                for (int j = i + 1; j < length; j++) {
                    // Example: entry i with phone 123 and from-value 1, and entry j with phone 123
                    // and from-value 2; j is removed and i stays. If neither has from-value 2,
                    // both stay.
                    if (TextUtils.equals(contactsList.get(j).getPhone(), contactsList.get(i).getPhone())) {
                        if (2 == contactsList.get(j).getFrom()) {
                            contactsSet.remove(contactsList.get(j));
                        } else if (2 == contactsList.get(i).getFrom()) {
                            contactsSet.remove(contactsList.get(i));
                        }
                    }
                }
            }
            // The shared selection is cleared and rebuilt from a copy of the trimmed set, so
            // entries removed from the set above stay out.
            contactsList = new ArrayList<GetAllContactsResp.Contacts>(contactsSet);
            ContactCollection.getInstance().clearContracts();
            for (GetAllContactsResp.Contacts contact : contactsList) {
                // The rebuilt entries carry only id, name, phone, email and avatar, so the
                // from-values used above are not kept.
                BeanCollection beanCollection = new BeanCollection(contact.getId(), contact.getName(), contact.getPhone(), contact.getEmail(), contact.getAvatar());
                ContactCollection.getInstance().addContact(beanCollection);
            }
            List<BeanCollection> beanCollectionList = ContactCollection.getInstance().getContacts();
            // The loop walks the whole rebuilt list. The
            // walk goes backwards so that removing an entry with no phone number does not shift
            // the entries still to be checked.
            for (int i = beanCollectionList.size() - 1; i >= 0; i--) {
                if (TextUtils.isEmpty(beanCollectionList.get(i).getPhone())) {
                    beanCollectionList.remove(i);
                }
            }

            // Each remaining contact becomes one InvitePhoneBean with name, phone and user id, in
            // the collection's order.
            BaseResp<List<InvitePhoneBean>> contactData = new BaseResp<>();
            List<InvitePhoneBean> infoList = new ArrayList<>();
            for (BeanCollection beanCollection : beanCollectionList) {
                InvitePhoneBean invitePhoneBean = new InvitePhoneBean();
                invitePhoneBean.setName(beanCollection.getName());
                invitePhoneBean.setPhoneNumber(beanCollection.getPhone());
                invitePhoneBean.setUserId(beanCollection.getUid());
                infoList.add(invitePhoneBean);
            }
            contactData.setReturn(true, infoList);
            // The list goes to a static callback, and the host activity is finished right after
            // it.
            GnetInvitationCallImpl.invitePhoneListCallback.onCallback(contactData);
            getActivity().finish();
        }
    }

    private void saveInvitationRecord() {
        // An empty invitation set writes no record.
        Set<GetAllContactsResp.Contacts> contactsSet = ContactCollection.getInstance().getInvitationContractSet();
        if (contactsSet.size() <= 0) {
            return;
        }
        DaoContactInvitation.getInstance().saveContactRecord(BeanContactInvitation.getBeanContactInvitation(contactsSet));
    }

    public void back() {
        // Back is ignored while contacts are synchronizing, so a sync is not left half done.
        if (mPresenter.synchronizing()) {//同步中不操作通讯录
            return;
        }
        getActivity().finish();
    }

    /**
     * Confirming reads the phone's book with the delete-server request type; after a successful
     * read renderReadAndWriteLocalContact asks the presenter to delete the server copy.
     */
    private void showSyncLocalDialog() {
        Dialog dialog =
            new QsAlertDialog.Builder(getActivity()).setMessage(getString(R.string.gnet_sync_contact_to_local_msg))
                .setPositiveButton(getString(R.string.gnet_dialog_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.syncLocalAddressbook(Constants.Contacts.REQ_LOAD_LCOAL_CONTACT_AND_DELETE_SERVER);
                        dialog.dismiss();

                    }
                })
                .setNegativeButton(getString(R.string.gnet_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Confirming reads the phone's book with the upload request type; after a successful read
     * renderReadAndWriteLocalContact shows the upload overlay and starts the upload.
     */
    private void showSyncServerDialog() {
        Dialog dialog =
            new QsAlertDialog.Builder(getActivity()).setMessage(getString(R.string.gnet_sync_contact_to_server_msg))
                .setPositiveButton(getString(R.string.gnet_dialog_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.syncLocalAddressbook(Constants.Contacts.REQ_LOAD_LCOAL_CONTACT_AND_UPLOAD);
                        dialog.dismiss();

                    }
                })
                .setNegativeButton(getString(R.string.gnet_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * The negative button, tinted red, is the one that deletes the contacts; the positive button
     * only closes the dialog.
     */
    private void deleteContacts() {
        new QsAlertDialog.Builder(getActivity()).setMessage(getString(R.string.gnet_del_local_address_book_message))
            .setPositiveButton(getString(R.string.gnet_del_local_address_book_yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
            .setNegativeButton(getString(R.string.gnet_del_local_address_book_no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.deleteContact();
                        dialog.dismiss();
                    }
                })
            .setNegativeBtnTextColor(R.color.gnet_colorRed)
            .create()
            .show();
    }

    /**
     * Confirming shows the upload overlay and then starts the upload; the upload result codes are
     * handled in handleHttpRequestCallback. Cancelling leaves the freshly loaded local list on
     * screen.
     */
    private void showSyncDialog() {
        new QsAlertDialog.Builder(getActivity()).setMessage(getString(R.string.gnet_sync_contact_upload_ask_msg))
            .setPositiveButton(getString(R.string.gnet_sync_contact_upload_ask_pos),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showReadAndWriteUploadContact();
                        mPresenter.uploadContacts();
                        dialog.dismiss();
                    }
                })
            .setNegativeButton(getString(R.string.gnet_dialog_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
            .create().show();
    }
}
