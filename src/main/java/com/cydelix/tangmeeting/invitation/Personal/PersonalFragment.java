/*
 * Shows the device-contact picker for meeting invitations. The fragment asks its presenter to load
 * contacts and shows them through showDatas, either as the list or as an empty-state text.
 * Selections live in the ContactCollection singleton, not in this fragment. Row taps toggle
 * membership and redraw a horizontal strip of selected-contact chips; tapping a chip removes that
 * contact. The invite button checks the selection count against a limit from LoginContext before
 * returning RESULT_OK, and a successful search screen also closes this one.
 */
package com.cydelix.tangmeeting.invitation.Personal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydelix.core.base.BaseAppCompatFragment;
import com.cydelix.core.base.IPresenter;
import com.cydelix.db.bean.BeanContactLocal;
import com.cydelix.net.http.resp.bean.ContactData;
import com.cydelix.reference.util.StringUtils;
import com.cydelix.tangmeeting.OnRecyclerViewItemClickAdapter;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.components.AppBar;
import com.cydelix.tangmeeting.components.SideBar;
import com.cydelix.tangmeeting.invitation.ContactCollection.BeanCollection;
import com.cydelix.tangmeeting.invitation.ContactCollection.ContactCollection;
import com.cydelix.tangmeeting.invitation.Search.SearchActivity;
import com.cydelix.tangmeeting.invitation.Util.ThemeUtil;
import com.cydelix.tangmeeting.state.LoginContext;
import com.cydelix.tangmeeting.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class PersonalFragment extends BaseAppCompatFragment implements PersonalContract.View {

    /**
     * Set by the PersonalPresenter constructor through setPresenter; it is null until then, and
     * initViewsAndEvents dereferences it.
     */
    public PersonalContract.Presenter mPresenter = null;

    public List<BeanContactLocal> mDatas = null;
    public SideBar sideBar;
    public RecyclerView list = null;

    public HorizontalScrollView scroll = null;
    public LinearLayout ll_selected = null;

    public PersonalAdapter mAdapter = null;
    public FrameLayout contentFl;
    public TextView emptyTv;

    public AppBar mAppBar;
    public TextView btn_invitation;

    /**
     * Uses an empty arguments bundle; the fragment reads no arguments.
     */
    public static PersonalFragment newInstance() {
        Bundle args = new Bundle();
        PersonalFragment fragment = new PersonalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebuilds the chip strip from the singleton on every resume, so the strip matches
        // whatever the collection holds at that moment.
        reDrawSelected(true);
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.gnet_fragment_invitation_personal;
    }

    @Override
    public void initViewsAndEvents() {

        mInflater = getActivity().getLayoutInflater();
        // Starts as an empty list so the adapter has a non-null list before the presenter delivers
        // any data.
        mDatas = new ArrayList<>();

        list = (RecyclerView) rootView.findViewById(R.id.list);
        sideBar = (SideBar) rootView.findViewById(R.id.sideBar);

        //已选择的人
        scroll = (HorizontalScrollView) rootView.findViewById(R.id.scroll);
        ll_selected = (LinearLayout) rootView.findViewById(R.id.ll_selected);
        contentFl = (FrameLayout) rootView.findViewById(R.id.id_personal_content_fl);
        emptyTv = (TextView) rootView.findViewById(R.id.id_personal_empty_tv);
        mAppBar = (AppBar) rootView.findViewById(R.id.id_invitation_personal_app_bar);
        btn_invitation = (TextView) rootView.findViewById(R.id.btn_invitation);

        // Loading starts before the adapter exists; the result arrives through showDatas, which
        // uses mAdapter when the list is non-empty.
        mPresenter.getLocalContracts();

        list.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        list.setLayoutManager(layoutManager);

        mAdapter = new PersonalAdapter(getActivity(), mDatas);
        list.setAdapter(mAdapter);
        // Draws chips for contacts already selected before this screen opened.
        reDrawSelected(true);

        mAppBar.setAppBarActionListener(new AppBar.AppBarActionListener() {
            @Override
            public void onUpButtonClicked() {
                getActivity().finish();
            }
        });

        //设置item的点解监听
        mAdapter.setOnItemViewClickListener(new OnRecyclerViewItemClickAdapter() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);

                BeanContactLocal contactLocal = (BeanContactLocal) mAdapter.getItemAtPosition(position);
                ContactData contactData = new ContactData(contactLocal.getUserId(), contactLocal.getName(), contactLocal.getPhone(), contactLocal.getEmail(), contactLocal.getAvatar(), "", contactLocal.getCompany());
                BeanCollection beanCollection = new BeanCollection(contactData);
                // Toggles membership, then rebinds only this row and redraws the strip scrolled to
                // its end.
                if (ContactCollection.getInstance().haveContact(beanCollection)) {
                    ContactCollection.getInstance().removeContact(beanCollection);
                } else {
                    ContactCollection.getInstance().addContact(beanCollection);
                }
                mAdapter.notifyItemChanged(position);
                reDrawSelected(true);
            }
        });

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    list.scrollToPosition(position);
                }
            }
        });

        //完成选择并返回
        btn_invitation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with a limit of 10, eleven selected contacts show the alert and keep
                // the screen open, while exactly ten passes.
                if (ContactCollection.getInstance().getContacts().size() > LoginContext.getInstance().getConfscalePSTN()) {
                    ThemeUtil.showAlertDialog(getActivity());
                    return;
                }
                // Only the action tag goes back to the caller; the chosen contacts stay in the
                // ContactCollection singleton.
                Intent data = new Intent();
                data.putExtra("action", "personal");
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        });

        rootView.findViewById(R.id.id_layout_search_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("isInvite", true);
                // Request code 1 is the value onActivityResult matches.
                startActivityForResult(intent, 1);
            }
        });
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
    public void showDatas(List<BeanContactLocal> beanContacts) {
        // On null or empty data, mDatas and the adapter keep whatever list they held before.
        if (beanContacts == null || beanContacts.isEmpty()) {
            contentFl.setVisibility(View.GONE);
            emptyTv.setVisibility(View.VISIBLE);
            return;
        }
        contentFl.setVisibility(View.VISIBLE);
        emptyTv.setVisibility(View.GONE);

        // The fragment and the adapter now share the presenter's list object.
        mDatas = beanContacts;
        mAdapter.updateListView(beanContacts);
    }

    @Override
    public View getLoadingTargetView() {
        return null;
    }

    @Override
    public int getMode() {
        return 2;
    }

    @Override
    public void setPresenter(@NonNull PersonalContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * 动态向已选list添加头像
     */
    public void reDrawSelected(boolean isScroll) {
        // Drops every old chip, then adds one 35dp square chip per selected contact with an 8dp
        // left margin, in collection order.
        ll_selected.removeAllViews();
        for (BeanCollection beanCollection : ContactCollection.getInstance().getContacts()) {
            TextView textView = new TextView(getActivity());
            textView.setGravity(Gravity.CENTER);
            textView.setTag(beanCollection);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            String name = beanCollection.getName();
            // A contact with a blank name gets a chip with no letter and no avatar call.
            if (StringUtils.isNotBlank(name)) {
                String subName = StringUtils.substring(name, 0, 1);
                textView.setText(subName);
                ThemeUtil.setHeadImage(beanCollection.getAvatar(), textView);
            }
            // A chip stores its contact as the tag. A tap removes that contact, redraws without
            // scrolling so the strip does not jump, and rebinds every row because the removed
            // contact's row position is not known here.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if (tag instanceof BeanCollection) {
                        ContactCollection.getInstance().removeContact((BeanCollection) tag);
                        reDrawSelected(false);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtil.dip2px(getActivity(), 35), DisplayUtil.dip2px(getActivity(), 35));
            layoutParams.setMargins(DisplayUtil.dip2px(getActivity(), 8), 0, 0, 0);
            ll_selected.addView(textView, layoutParams);
        }
        ThemeUtil.controlInvitation(btn_invitation);

        // Only callers that pass true, such as resume and row taps, move the strip.
        if (isScroll) ThemeUtil.scrollToBottom(scroll, ll_selected);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for request 1 is handled here; every path still reaches super exactly
        // once.
        if (Activity.RESULT_OK == resultCode && 1 == requestCode) {
            /*处理通讯录中邀请的回调*/
            if (data == null) {
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }
            // When the search screen reports "search", this screen finishes as well and passes the
            // same action on with RESULT_OK, so the original caller receives it.
            if (data.hasExtra("action") && StringUtils.equals(data.getStringExtra("action"), "search")) {
                Intent intent = new Intent();
                intent.putExtra("action", "search");
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
