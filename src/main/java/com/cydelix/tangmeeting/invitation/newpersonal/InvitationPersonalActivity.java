/*
 * Lets the user pick contacts from the locally stored address book for an invitation, either as a
 * flat alphabetical list (mAdapter) or grouped under organisation folders (orgAdapter). The
 * current selection lives in the ContactCollection singleton, not in this activity. Every toggle
 * posts an InvitationCountEvent, and the subscriber here re-renders the "selected/limit" counter.
 * Sync, upload and delete work is done by the presenter, which reports back through
 * renderReadAndWriteLocalContact, handleHttpRequestCallback, showPersonDatas and showSuccess. The
 * activity finishes with RESULT_OK and an "action" extra, so the caller can read the selection
 * from ContactCollection.
 */
package com.cydelix.tangmeeting.invitation.newpersonal;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydelix.core.base.BaseToolbarActivity;
import com.cydelix.core.base.IPresenter;
import com.cydelix.db.bean.BeanContactLocal;
import com.cydelix.db.dao.DaoContactLocal;
import com.cydelix.net.http.resp.bean.ContactData;
import com.cydelix.net.http.resp.bean.NodeData;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.reference.skin.manager.utils.SkinResourcesUtils;
import com.cydelix.reference.util.StringUtils;
import com.cydelix.tangmeeting.OnRecyclerViewItemClickAdapter;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.bean.BeanInvitation;
import com.cydelix.tangmeeting.common.Constants;
import com.cydelix.tangmeeting.components.AppBar;
import com.cydelix.tangmeeting.components.PopupMenu;
import com.cydelix.tangmeeting.components.QsAlertDialog;
import com.cydelix.tangmeeting.components.QsToast;
import com.cydelix.tangmeeting.components.SideBar;
import com.cydelix.tangmeeting.invitation.ContactCollection.BeanCollection;
import com.cydelix.tangmeeting.invitation.ContactCollection.ContactCollection;
import com.cydelix.tangmeeting.invitation.InvitationFragment;
import com.cydelix.tangmeeting.invitation.Util.ThemeUtil;
import com.cydelix.tangmeeting.invitation.newsearch.InvitationSearchActivity;
import com.cydelix.tangmeeting.invitation.selected.AllSelectedContactsActivity;
import com.cydelix.tangmeeting.rxbus.event.DelInvitationEvent;
import com.cydelix.tangmeeting.rxbus.event.InvitationCountEvent;
import com.cydelix.tangmeeting.state.LimitCountContext;
import com.cydelix.tangmeeting.state.LoginContext;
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

/**
 * 个人邀请页面
 */
public class InvitationPersonalActivity extends BaseToolbarActivity implements InvitationPersonalContract.View {

    /**
     * Created in initViewsAndEvents before any listener that calls it is attached; setPresenter
     * can later replace it.
     */
    public InvitationPersonalContract.Presenter mPresenter;
    public AppBar mAppBar;
    public ImageView rightIv;
    public RecyclerView list = null;
    public SideBar sideBar;
    /**
     * Starts as the empty list handed to mAdapter; showPersonDatas and showSuccess later point it
     * at the presenter's list.
     */
    public List<BeanContactLocal> mDatas = null;
    public InvitationPersonalAdapter mAdapter = null;
    /**
     * Stays null until an organisation view is built; departmentChange checks for null before
     * using it. Each org view builds a new instance.
     */
    public InvitationOrgAdapter orgAdapter = null;
    public FrameLayout contentFl;
    public TextView emptyTv;
    public TextView btn_invitation, showCountTv;
    public RelativeLayout rootRl;
    public PopupMenu popupMenu;
    public TextView goOnSyncTv;
    /**
     * Seats still free (conference scale minus selected and already joined users), recomputed by
     * renderCount; a negative value blocks the invite button.
     */
    public int limitCount;

    @Override
    public int getContentLayoutID() {
        return R.layout.gnet_activity_personal_invitation;
    }

    @Override
    public int getMode() {
        return 2;
    }

    @Override
    public boolean isBindEventBusHere() {
        // Opts into the base class's EventBus binding; updateInvitationCount and departmentChange
        // only receive events while this activity is registered.
        return true;
    }

    @Override
    public void initViewsAndEvents() {
        // mDatas and the presenter are created first because the adapter and every click listener
        // below read them.
        mDatas = new ArrayList<>();
        mPresenter = new InvitationPersonalPresenter(this, this);
        findViewById(R.id.id_title_bar_right_iv_ll).setVisibility(View.VISIBLE);
        findViewById(R.id.id_title_bar_right_iv_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a sync is running the menu stays closed, so a second sync or a delete
                // cannot start on top of it.
                if (mPresenter.synchronizing()) {
                    return;
                }
                popupMenu.show();
            }
        });
        mAppBar = (AppBar) findViewById(R.id.id_invitation_personal_app_bar);
        rightIv = (ImageView) findViewById(R.id.id_title_bar_right_iv);
        rightIv.setImageDrawable(SkinResourcesUtils.getDrawable(R.drawable.gnet_ic_more_info));
        list = (RecyclerView) findViewById(R.id.list);
        sideBar = (SideBar) findViewById(R.id.sideBar);
        contentFl = (FrameLayout) findViewById(R.id.id_personal_content_fl);
        emptyTv = (TextView) findViewById(R.id.id_personal_empty_tv);
        btn_invitation = (TextView) findViewById(R.id.id_invitation_count_choose_tv);
        showCountTv = (TextView) findViewById(R.id.id_invitation_count_show_tv);
        rootRl = (RelativeLayout) findViewById(R.id.id_invitation_personal_content_rl);
        popupMenu = (PopupMenu) findViewById(R.id.id_contact_menu_pm);
        goOnSyncTv = (TextView) findViewById(R.id.id_need_go_on_sync_tv);

        list.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(mLayoutManager);
        mAdapter = new InvitationPersonalAdapter(this, mDatas);
        list.setAdapter(mAdapter);

        // Must run after btn_invitation and showCountTv are looked up; it sets the initial enabled
        // state and counter text from selections made on earlier screens.
        renderCount();

        //  个人邀请框点击事件
        mAdapter.setOnItemViewClickListener(new OnRecyclerViewItemClickAdapter() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                // Tapping a row toggles membership in ContactCollection: a contact already there
                // is removed, otherwise it is added with from=2 and the fly-to-counter animation
                // plays. The animation plays only when adding.
                BeanContactLocal beanContact = (BeanContactLocal) mAdapter.getItemAtPosition(position);
                // Here the id is getUserId(), the sixth field is "" and the seventh is the
                // company; the organisation views build ContactData from getId(), getPosition()
                // and getOrgName() instead.
                ContactData contact = new ContactData(beanContact.getUserId(),
                        beanContact.getName(), beanContact.getPhone(), beanContact.getEmail(),
                        beanContact.getAvatar(), "", beanContact.getCompany());
                BeanCollection beanCollection = new BeanCollection(contact);
                if (ContactCollection.getInstance().haveContact(beanCollection)) {
                    ContactCollection.getInstance().removeContact(beanCollection);
                } else {
                    beanCollection.setFrom(2);
                    ContactCollection.getInstance().addContact(beanCollection);
                    addCart((TextView) view, beanContact.getAvatar(), contact.getName());
                }
                // Redraws only the tapped row, then the event makes renderCount update the counter
                // and the button.
                mAdapter.notifyItemChanged(position);
                EventBus.getDefault().post(new InvitationCountEvent());

            }
        });

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Jumps to the first contact whose section matches the letter's first char; -1
                // means no contact under that letter, so the list stays where it is.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    list.scrollToPosition(position);
                }
            }
        });

        btn_invitation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.d("InvitationPersonalActivity", "limitCount=" + limitCount);
                // Only a negative remainder is refused, so filling the limit exactly is allowed.
                // Example: limit 10, 9 selected and 2 joined gives 10 - 11 = -1, and the
                // max-invite dialog is shown.
                if (limitCount < 0) {
                    LimitCountContext.getInstance().showMaxInvitePSTNDialog(InvitationPersonalActivity.this);
                    return;
                }
                Intent intent = new Intent();
                // Only the "personal" action goes back to the caller; the chosen contacts stay in
                // ContactCollection.
                intent.putExtra("action", "personal");
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        showCountTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected-contacts screen opens only when at least one contact is selected.
                if (ContactCollection.getInstance().getContacts().size() > 0) {
                    Intent intent = new Intent(InvitationPersonalActivity.this,
                            AllSelectedContactsActivity.class);
                    startActivityForResult(intent, 1);
                }

            }
        });


        findViewById(R.id.id_layout_search_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(InvitationPersonalActivity.this, InvitationSearchActivity.class);
                // Search and the selected-contacts screen share request code 1, so
                // onActivityResult handles both returns the same way.
                startActivityForResult(intent, 1);
            }
        });

        popupMenu.hideTitle();

        popupMenu.showMenuThirdItem();

        popupMenu.setOnPopupMenuClickedListener(new PopupMenu.OnPopupMenuClickedListener() {
            @Override
            public void onFirstItemClicked(View view) {
                popupMenu.hide();
                // Menu order maps to presenter actions: first item runs syncLocalAddressbook(2),
                // second runs syncLocalAddressbook(1), third asks before deleting.
                showSyncLocalDialog();
            }

            @Override
            public void onSecondItemClicked(View view) {
                popupMenu.hide();
                showSyncServerDialog();
            }

            @Override
            public void onThirdItemClicked(View view) {
                popupMenu.hide();
                deleteContacts();
            }

            @Override
            public void onCancelClicked(View view) {

            }
        });

        findViewById(R.id.toolbar_up_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar up button and the system back key both go through back(), so both
                // get the same sync guard.
                back();
            }
        });

        // Initial visibility comes from LoginContext; renderReadAndWriteLocalContact updates it
        // when code 196612 arrives.
        goOnSyncTv.setVisibility(unComplete() ? View.VISIBLE : View.GONE);

        // An empty node name means no organisation was passed in, so contacts are fetched through
        // the presenter. Otherwise only that organisation's members are shown, pre-checked from
        // the "isChecked" extra (false when absent).
        NodeData nodeData = NodeData.fromBundle(getIntent().getExtras());
        boolean ischecked = false;
        if (getIntent().hasExtra("isChecked")) {
            ischecked = getIntent().getBooleanExtra("isChecked", false);
        }

        if (TextUtils.isEmpty(nodeData.getName())) {
            mPresenter.getContactFromServer();
        } else {
            mAppBar.setTitle(nodeData.getName());
            showContactInOrg(nodeData.getName(), ischecked);
        }

    }

    /**
     * Cannot be cancelled by back or an outside tap. The settings button opens the permission page
     * and also closes this activity; the other button only dismisses.
     */
    private void showNoPermissionDialog() {
        Dialog dialog = new QsAlertDialog.Builder(InvitationPersonalActivity.this)
                .setTitle(getString(R.string.gnet_no_permission_read_contact))
                .setMessage(getString(R.string.gnet_no_permission_read_contact_setting))
                .setPositiveButton(getString(R.string.gnet_no_permission_read_seeting),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SystemUtils.gotoPermissionEditPage(InvitationPersonalActivity.this);
                                dialog.dismiss();
                                finish();
                            }
                        })
                .setNegativeButton(getString(R.string.gnet_no_permission_read_know), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void showEmptyContact() {
        // The "more" icon is hidden because an empty book has nothing to sync or delete. The empty
        // layout's own sync button starts syncLocalAddressbook with action 3.
        rightIv.setVisibility(View.GONE);
        View view = LayoutInflater.from(this).inflate(R.layout.gnet_layout_addressbook_empty, null);
        view.findViewById(R.id.id_contact_sync_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.syncLocalAddressbook(Constants.Contacts.REQ_LOAD_LOCAL_CONTACT_AND_ASK);
            }
        });
        viewHelperController.showEmpty(view);
    }

    @Override
    public View getLoadingTargetView() {
        return findViewById(R.id.id_invitation_personal_content_rl);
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
        // Shows the "more" icon again, since this can follow showEmptyContact when the sync starts
        // from the empty view.
        rightIv.setVisibility(View.VISIBLE);
        View view = LayoutInflater.from(this).inflate(R.layout.gnet_layout_addressbook_loading, null);
        ((TextView) view.findViewById(R.id.id_address_book_loading_text_tv)).setText(getString(R.string.gnet_read_local_address_book));
        viewHelperController.showLoading(view);
    }

    @Override
    public void renderReadAndWriteLocalContact(int action, int code) {
        // Dispatches on the presenter's result code, then on the action that started the work;
        // codes not listed here do nothing. Example: tapping sync in the empty view passes action
        // 3, and code 13 then loads local contacts and asks whether to upload them.
        switch (code) {
            case Constants.ErrorCodeConstants.CONTACT_SHOULE_CON_SYNC:
                // Code 196612 changes only the visibility of the continue-sync hint, following the
                // presenter's getContinueSync.
                if (mPresenter.getContinueSync()) {
                    goOnSyncTv.setVisibility(View.GONE);
                } else {
                    goOnSyncTv.setVisibility(View.VISIBLE);
                }
                break;
            case Constants.Contacts.READE_CONTACTS_NO_PERMISSION:
                showNoPermissionDialog();
                // restore() clears the empty view too, so for action 3 it is shown again behind
                // the permission dialog.
                viewHelperController.restore();
                if (Constants.Contacts.REQ_LOAD_LOCAL_CONTACT_AND_ASK == action) {
                    showEmptyContact();
                }

                break;
            case Constants.Contacts.EMPTY_LOCAL_CONTACT:
                rightIv.setVisibility(View.GONE);
                viewHelperController.restore();
                showEmptyContact();
                break;
            case Constants.Contacts.LOAD_LOCAL_CONTACT_SUCCESS:
                if (Constants.Contacts.REQ_LOAD_LCOAL_CONTACT_AND_DELETE_SERVER == action) {
                    // Action 2 (first menu item) continues with deleteSeverContact; action 1
                    // (second item) puts up the upload loading view before uploading.
                    mPresenter.deleteSeverContact();
                } else if (Constants.Contacts.REQ_LOAD_LOCAL_CONTACT_AND_ASK == action) {
                    mPresenter.loadLocalContact();
                    viewHelperController.restore();
                    showSyncDialog();
                } else if (Constants.Contacts.REQ_LOAD_LCOAL_CONTACT_AND_UPLOAD == action) {
                    showReadAndWriteUploadContact();
                    mPresenter.uploadContacts();
                }

                break;
        }

    }

    @Override
    public void showReadAndWriteUploadContact() {
        // Same loading layout as the read step, with the upload text instead.
        View view = LayoutInflater.from(this).inflate(R.layout.gnet_layout_addressbook_loading, null);
        ((TextView) view.findViewById(R.id.id_address_book_loading_text_tv)).setText(getString(R.string.gnet_sync_local_address_book_ing));
        viewHelperController.showLoading(view);
    }

    //  个人/组织邀请页面重新加载联系人
    @Override
    public void handleHttpRequestCallback(int tag) {
        // restore() runs before the switch, so any loading view is cleared for every tag,
        // including tags that are not handled.
        viewHelperController.restore();
        switch (tag) {
            // Tags 12 and 20 reload local contacts and report success; 17 and 21 report failure;
            // 18 falls through into 19.
            case Constants.Contacts.UPLOAD_CONTACT_SUCCESS:
                mPresenter.loadLocalContact();
                viewHelperController.restore();
                QsToast.show(this, getString(R.string.gnet_sync_success));
                break;
            case Constants.Contacts.DELETE_CONTACT_SUCCESS:
                mPresenter.loadLocalContact();
                QsToast.show(this, getString(R.string.gnet_sync_success));

                break;
            case Constants.Contacts.UPLOAD_CONTACTS_FAILED:
            case Constants.Contacts.DELETE_CONTACT_FAILED:
                QsToast.show(this, getString(R.string.gnet_sync_failed));
                break;
            case Constants.Contacts.NO_SERVER_CONTACTS:

            case Constants.Contacts.LOAD_SERVER_CONTACTS_FAILED:
                //加载完毕后
                contentFl.post(new Runnable() {
                    @Override
                    public void run() {
                        if (DaoContactLocal.getInstance().getContactCount() > 0) {
                            String name = (String) SharedUtils.get(InvitationPersonalActivity.this, "addressBookName", "");
                            if (TextUtils.isEmpty(name)) {
                                mPresenter.loadLocalContact();
                            } else {
                                showContactWithOrg(name);
                            }
                        } else {
                            showEmptyContact();
                        }
                    }
                });
                break;
        }
    }

    /**
     * Hides the side bar because letter sections do not apply to folders, then builds the grouped
     * list in a posted runnable.
     */
    private void showContactWithOrg(final String localOrgName) {
        sideBar.setVisibility(View.GONE);
        contentFl.post(new Runnable() {
            @Override
            public void run() {
                List<BeanContactLocal> contacts = DaoContactLocal.getInstance().getAllContact();
                List<BeanContactLocal> orglessData = new ArrayList<>();
                List<BeanInvitation> data = new ArrayList<>();
                Map<String, Integer> map = new HashMap<>();
                // Contacts with an organisation name are only counted per name, and contacts
                // without one are kept for person rows. Example: A and B in org X plus C with none
                // gives map {X=2} and orgless [C].
                for (BeanContactLocal beanContact : contacts) {
                    if (TextUtils.isEmpty(beanContact.getOrgName())) {
                        orglessData.add(beanContact);
                    } else {
                        String orgName = beanContact.getOrgName();
                        if (!map.containsKey(orgName)) {
                            map.put(orgName, 1);
                        } else {
                            int count = map.get(orgName);
                            map.put(orgName, count + 1);

                        }
                    }
                }
                // Each organisation becomes a type-1 row whose NodeData carries the member count;
                // its check state comes from ContactCollection.hasOrg. HashMap iteration gives no
                // fixed folder order.
                for (String key : map.keySet()) {
                    NodeData nodeData = new NodeData(key, map.get(key), 0L);
                    BeanInvitation orgInfo = new BeanInvitation(BeanInvitation.TYPE_NODE, nodeData, null);
                    orgInfo.setChecked(ContactCollection.getInstance().hasOrg(key));
                    data.add(orgInfo);
                }

                // Person rows (type 2) for contacts without an organisation are appended after all
                // folders.
                for (BeanContactLocal beanContact : orglessData) {
                    ContactData contact = new ContactData(beanContact.getId(), beanContact.getName(),
                            beanContact.getPhone(), beanContact.getEmail(),
                            beanContact.getAvatar(), beanContact.getPosition(), beanContact.getOrgName());
                    BeanInvitation orgInfo = new BeanInvitation(BeanInvitation.TYPE_CONTACT, null, contact);
                    data.add(orgInfo);
                }

                // A new adapter replaces any earlier orgAdapter, so both listeners must be
                // attached again below.
                orgAdapter = new InvitationOrgAdapter(InvitationPersonalActivity.this, data, false);

                list.setAdapter(orgAdapter);
                //   个人图标点击更新
                orgAdapter.setChoosePersonalListener(new InvitationOrgAdapter.IChoosePersonalListener() {
                    @Override
                    public void choosePersonal(TextView view, int position, BeanInvitation bean) {
                        BeanCollection beanCollection = new BeanCollection(bean.getmContact());

                        // Same add/remove toggle as the flat list, applied to the row's
                        // ContactData.
                        if (ContactCollection.getInstance().haveContact(beanCollection)) {
                            ContactCollection.getInstance().removeContact(beanCollection);
                        } else {
                            addCart(view, bean.getmContact().getAvatar(), bean.getmContact().getName());
                            beanCollection.setFrom(2);
                            ContactCollection.getInstance().addContact(beanCollection);
                        }
                        orgAdapter.notifyItemChanged(position);
                        EventBus.getDefault().post(new InvitationCountEvent());
                    }
                });

                //  组织文件夹图标数据更新
                orgAdapter.setChooseListener(new InvitationOrgAdapter.IChooseAllOrgListener() {
                    @Override
                    public void chooseOrg(int position, String orgName) {
                        // isSelected is read before the flip and decides the collection update: a
                        // folder that was unchecked is added as a type-1 node with from=2, and a
                        // checked one is removed with removeOrg.
                        boolean isSelected = orgAdapter.getItemAtPosition(position).isChecked();
                        orgAdapter.getItemAtPosition(position).setChecked(!isSelected);
                        orgAdapter.notifyItemChanged(position);

                        BeanCollection node = new BeanCollection();
                        node.setName(orgName);
                        node.setType(1);
                        node.setFrom(2);
                        if (!isSelected) {
                            ContactCollection.getInstance().addNode(node);
                        } else {
                            ContactCollection.getInstance().removeOrg(node);
                        }

                        EventBus.getDefault().post(new InvitationCountEvent());
                    }
                });

                orgAdapter.setmFirstNodeName(localOrgName);
                orgAdapter.updateListView(data);

            }
        });

    }


    /**
     * Shows only the named organisation's members as type-2 rows. Each row and the adapter start
     * with the caller's isChecked. No folder listener is set because this list has no folder rows.
     */
    private void showContactInOrg(final String nodeName, final boolean isChecked) {
        sideBar.setVisibility(View.GONE);
        contentFl.post(new Runnable() {
            @Override
            public void run() {
                List<BeanContactLocal> contacts = DaoContactLocal.getInstance().getContactsByOrgName(nodeName);
                List<BeanInvitation> data = new ArrayList<>();
                for (BeanContactLocal beanContact : contacts) {
                    ContactData contact = new ContactData(beanContact.getId(),
                            beanContact.getName(), beanContact.getPhone(),
                            beanContact.getEmail(), beanContact.getAvatar(),
                            beanContact.getPosition(), beanContact.getOrgName());
                    BeanInvitation orgInfo = new BeanInvitation(BeanInvitation.TYPE_CONTACT, null, contact);
                    orgInfo.setChecked(isChecked);
                    data.add(orgInfo);
                }

                orgAdapter = new InvitationOrgAdapter(InvitationPersonalActivity.this, data, isChecked);
                list.setAdapter(orgAdapter);

                //   个人图标点击更新
                orgAdapter.setChoosePersonalListener(new InvitationOrgAdapter.IChoosePersonalListener() {
                    @Override
                    public void choosePersonal(TextView view, int position, BeanInvitation bean) {
                        BeanCollection beanCollection = new BeanCollection(bean.getmContact());

                        if (ContactCollection.getInstance().haveContact(beanCollection)) {
                            ContactCollection.getInstance().removeContact(beanCollection);
                        } else {
                            addCart(view, bean.getmContact().getAvatar(), bean.getmContact().getName());
                            beanCollection.setFrom(2);
                            ContactCollection.getInstance().addContact(beanCollection);
                        }
                        orgAdapter.notifyItemChanged(position);
                        EventBus.getDefault().post(new InvitationCountEvent());
                    }
                });

                orgAdapter.setmFirstNodeName(nodeName);
                orgAdapter.updateListView(data);
            }
        });

    }


    @Override
    public void showPersonDatas(List<BeanContactLocal> bean) {
        // Clears the synchronizing flag so the menu and back navigation work again.
        mPresenter.setSynchronizing(false);
        if (bean != null && bean.size() > 0) {
            contentFl.setVisibility(View.VISIBLE);
            // Reattaches the flat adapter in case an org adapter was showing. A null or empty
            // result shows the empty view.
            list.setAdapter(mAdapter);
            this.mDatas = bean;
            mAdapter.updateListView(bean);
        } else {
            showEmptyContact();
        }

    }

    @Override
    public void renderCount() {
        // The button is enabled from selected contacts alone; joined users are added only for the
        // counter and the limit. Example: 3 selected, joinUserCount 2, scale 10 shows "5/10" and
        // leaves limitCount 5.
        int count = ContactCollection.getInstance().getInvitationContractSet().size();
        btn_invitation.setEnabled(count > 0);
        count += InvitationFragment.joinUserCount;
        showCountTv.setText(String.valueOf(count + "/" + LoginContext.getInstance().getConfscalePSTN()));
        LogUtil.d("InvitationPersonalActivity", "ConfscalePSTN=" +
                LoginContext.getInstance().getConfscalePSTN() + " ,size=" + count);
        limitCount = LoginContext.getInstance().getConfscalePSTN() - count;
    }

    @Override
    public void renderDelete(boolean result, String massage) {
        // After a successful delete there are no local contacts left, so the empty view replaces
        // the list.
        if (result) {
            QsToast.show(this, getString(R.string.gnet_sync_contact_delete_success));
            showEmptyContact();
        } else {
            QsToast.show(this, getString(R.string.gnet_sync_contact_delete_failed));
        }

    }


    @Override
    public void showSuccess(List<BeanContactLocal> beans, String name) {
        // Results that arrive after the activity has started finishing are dropped, so it does not
        // touch views that are going away.
        if (isFinishing()) {
            return;
        }
        mPresenter.setSynchronizing(false);
        if (beans != null && beans.size() > 0) {
            contentFl.setVisibility(View.VISIBLE);
            // With no saved organisation name the flat list shows the presenter's contacts; with a
            // name the grouped view is rebuilt from the database.
            if (TextUtils.isEmpty(name)) {
                list.setAdapter(mAdapter);
                this.mDatas = beans;
                mAdapter.updateListView(beans);
            } else {
                showContactWithOrg(name);
            }
        } else {
            showEmptyContact();
        }
    }


    private void addCart(TextView view, String avartar, String name) {
        // A temporary 80x80 px bubble holding the first char of the name flies from the tapped
        // view to the counter, then is removed.
        final TextView goods = new TextView(this);

        goods.setGravity(Gravity.CENTER);
        goods.setTextColor(Color.WHITE);
        goods.setTextSize(16);
        goods.setText(StringUtils.substring(name, 0, 1));
        //  先加一个view到父View中，为了有一个动画View能在单中移动
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(80, 80);
        ThemeUtil.setHeadImage(avartar, goods);
        // The bubble is added with default RelativeLayout params, so it sits at rootRl's top-left
        // and its translation equals its position inside rootRl.
        rootRl.addView(goods, layoutParams);
        // 获取起始点坐标

        int[] parentLocation = new int[2];
        // 获取这个父布局的坐标，与屏幕左上角的坐标
        rootRl.getLocationInWindow(parentLocation);

        int[] startLoc = new int[2];
        // 获取起始view的坐标，与屏幕左上角的坐标
        view.getLocationInWindow(startLoc);
        // 获取结束点的坐标

        int[] endLoc = new int[2];
        showCountTv.getLocationInWindow(endLoc);
        // 菜单栏的起始点坐标

        float startX = startLoc[0] - parentLocation[0] + view.getWidth() / 2;
        float startY = startLoc[1] - parentLocation[1] + view.getHeight() / 2;
        // 结束点坐标

        float toX = endLoc[0] - parentLocation[0] + showCountTv.getWidth() / 5;
        float toY = endLoc[1] - parentLocation[1];
        // 开始绘制贝塞尔曲线
        Path path = new Path();
        // 移动到起始点（贝塞尔曲线的起点）
        path.moveTo(startX, startY);
        // 使用二阶贝塞尔曲线：注意第一个起始坐标越大，贝塞尔曲线的横向距离就会越大，一般按照下面的式子取即可
        path.quadTo((startX + toX) / 2, startY, toX, toY);
        // 创建路径测量
        final PathMeasure pathMeasure = new PathMeasure(path, false);
        mPathMeasure = pathMeasure;
        // 开启属性动画，从0到路径长度模拟贝塞尔曲线上x，y位置的变化。
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        // The animator runs over path distance, 0 to the path length, in 500 ms. Each frame
        // getPosTan turns the distance into an x,y point that becomes the bubble's translation.
        valueAnimator.setDuration(500);
        // 匀速线性插值器
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        // 设置动画监听器
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 获取当前点坐标
                float value = (float) animation.getAnimatedValue();
                // 通过mPathMeasure.getPosTan()方法获取指定长度位置的坐标值
                pathMeasure.getPosTan(value, mCurrentPosition, null);
                // 赋值给动画view实现曲线移动
                goods.setTranslationX(mCurrentPosition[0]);
                goods.setTranslationY(mCurrentPosition[1]);
            }
        });
        valueAnimator.start();
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 把移除动画起始点的tv
                rootRl.removeView(goods);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

    }

    /**
     * Rebuilt on every addCart call; each call's update listener reads its own local copy on each
     * frame. mCurrentPosition below is the reused output buffer.
     */
    public PathMeasure mPathMeasure;
    // 记录小球所在坐标
    public float[] mCurrentPosition = new float[2];

    @Override
    public void setPresenter(@NonNull InvitationPersonalContract.Presenter presenter) {
        // Replaces the presenter created in initViewsAndEvents.
        mPresenter = presenter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (RESULT_OK == resultCode) {
            // A return from search or the selected-contacts screen with action "search" or
            // "all_selected_contacts" closes this screen too, passing "search" up to the caller.
            // Other results just reach super.
            if (1 == requestCode && null != data && data.hasExtra("action")) {
                String action = data.getStringExtra("action");
                if (StringUtils.equals(action, "search") ||
                        TextUtils.equals(action, "all_selected_contacts")) {
                    Intent intent = new Intent();
                    intent.putExtra("action", "search");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateInvitationCount(InvitationCountEvent event) {
        // Runs on the main thread because renderCount writes to views; any class that posts
        // InvitationCountEvent refreshes this counter.
        if (event != null) {
            renderCount();
        }

    }

    //  刷新个人和组织邀请框选中状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void departmentChange(DelInvitationEvent event) {
        // Only folder rows are recomputed from ContactCollection, because a folder's check state
        // is stored on the row itself; then both adapters redraw. mAdapter is refreshed even when
        // the event is null.
        if (event != null) {
            if (orgAdapter != null) {
                List<BeanInvitation> list = orgAdapter.getList();
                for (BeanInvitation bean : list) {
                    if (bean.getType() == BeanInvitation.TYPE_NODE) {
                        bean.setChecked(ContactCollection.getInstance()
                                .hasOrg(bean.getmNode().getName()));
                    }
                }
                orgAdapter.notifyDataSetChanged();
            }
        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private boolean unComplete() {
        return LoginContext.getInstance().isSyncContactUnComplete();
    }

    private void back() {
        // Leaving is ignored while the presenter reports a sync in progress; onBackPressed and the
        // toolbar up button both route here.
        if (mPresenter.synchronizing()) {
            return;
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void showSyncLocalDialog() {
        String content = getString(R.string.gnet_sync_contact_to_local_msg);

        Dialog dialog = new QsAlertDialog.Builder(this)
                .setMessage(content)
                .setPositiveButton(getString(R.string.gnet_dialog_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Action 2: when code 13 comes back, renderReadAndWriteLocalContact
                        // continues with deleteSeverContact.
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

    private void showSyncServerDialog() {
        String content = getString(R.string.gnet_sync_contact_to_server_msg);
        Dialog dialog = new QsAlertDialog.Builder(this)
                .setMessage(content)
                .setPositiveButton(getString(R.string.gnet_dialog_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Action 1: when code 13 comes back, renderReadAndWriteLocalContact shows
                        // the upload loading view and uploads.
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


    //      删除对话框
    private void deleteContacts() {
        // The delete runs from the negative button, which is tinted red; the positive button only
        // dismisses.
        Dialog qsAlertDialog = new QsAlertDialog.Builder(this)
                .setMessage(getString(R.string.gnet_del_local_address_book_message))
                .setPositiveButton(getString(R.string.gnet_del_local_address_book_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getString(R.string.gnet_del_local_address_book_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.deleteContact();
                        dialog.dismiss();
                    }
                })
                .setNegativeBtnTextColor(R.color.gnet_colorRed)
                .create();
        qsAlertDialog.show();

    }

    private void showSyncDialog() {
        // Unlike the other confirm dialogs this one keeps the default cancel behaviour. Its accept
        // path repeats the code-13/action-1 steps: loading view first, then upload.
        Dialog dialog = new QsAlertDialog.Builder(this)
                .setMessage(getString(R.string.gnet_sync_contact_upload_ask_msg))
                .setPositiveButton(getString(R.string.gnet_sync_contact_upload_ask_pos), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showReadAndWriteUploadContact();
                        mPresenter.uploadContacts();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getString(R.string.gnet_dialog_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();

    }
}
