/*
 * Shows the search box, the result list and a strip of already chosen contacts, acting as the view
 * half of the search contract. Pressing the keyboard's search action asks the presenter to search,
 * and the presenter calls back into showQsDialog, cancelQsDialog and showDatas. Tapping a result
 * toggles it in the shared ContactCollection, after which the row and the strip are redrawn.
 * Tapping an icon in the strip removes that contact, and the invitation button checks the
 * selection count before finishing the activity with a result.
 */
package com.cydelix.tangmeeting.invitation.Search;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydelix.core.base.BaseFragment;
import com.cydelix.core.base.IPresenter;
import com.cydelix.db.bean.BeanContact;
import com.cydelix.net.http.resp.bean.ContactData;
import com.cydelix.reference.util.StringUtils;
import com.cydelix.tangmeeting.OnRecyclerViewItemClickAdapter;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.components.ClearEditText;
import com.cydelix.tangmeeting.invitation.ContactCollection.BeanCollection;
import com.cydelix.tangmeeting.invitation.ContactCollection.ContactCollection;
import com.cydelix.tangmeeting.invitation.Util.ThemeUtil;
import com.cydelix.tangmeeting.state.LoginContext;
import com.cydelix.tangmeeting.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 搜索fragment
 */
public class SearchFragment extends BaseFragment implements SearchContract.View, OnEditorActionListener {

    /**
     * Set by the presenter's constructor through setPresenter, so a search can run only after the
     * activity has built the presenter.
     */
    public SearchContract.Presenter mPresenter = null;

    public View mView = null;              //界面View
    public RecyclerView list = null;             //联系人列表
    public ClearEditText et_search;          //搜索框
    public HorizontalScrollView scroll = null;      //已选人员滚动条
    public LinearLayout ll_selected = null;     //已选人员列表
    public TextView btn_invitation;          //开始邀请按钮
    public TextView emptyResultTv;

    public List<BeanSearchItem> mDatas = null;
    public SearchAdapter mAdapter = null;

    /**
     * Always attaches a Bundle, so getArguments in setViewsValue has a Bundle to read even without
     * the isInvite extra.
     */
    public static SearchFragment newInstance() {
        Bundle args = new Bundle();
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs here, before the view exists, because setViewsValue hands mDatas to the
        // adapter and onCreateView inflates with mInflater.
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The inflated view is cached, so a second onCreateView returns it without rebuilding
        // views or listeners.
        if (mView == null) {
            mView = mInflater.inflate(R.layout.gnet_fragment_invitation_search, container, false);

            getViews();
            setViewsValue();
            setListeners();
        }
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void initData() {
        mDatas = new ArrayList<BeanSearchItem>();
        mInflater = getActivity().getLayoutInflater();
    }

    @Override
    public void getViews() {
        et_search = (ClearEditText) mView.findViewById(R.id.et_search);
        list = (RecyclerView) mView.findViewById(R.id.list);
        scroll = (HorizontalScrollView) mView.findViewById(R.id.scroll);
        ll_selected = (LinearLayout) mView.findViewById(R.id.ll_selected);
        btn_invitation = (TextView) mView.findViewById(R.id.btn_invitation);
        emptyResultTv = (TextView) mView.findViewById(R.id.id_invitation_search_tv);
    }

    @Override
    public void setViewsValue() {
        list.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        list.setLayoutManager(layoutManager);
        mAdapter = new SearchAdapter(getActivity(), mDatas);
        list.setAdapter(mAdapter);

        Bundle b = getArguments();
        // A missing key means false, which turns off invitation mode in the adapter.
        boolean isInvite = b.getBoolean("isInvite", false);
        mAdapter.init(isInvite);

        // Draws the contacts already present in the shared selection.
        reDrawSelected(true);

        et_search.requestFocus();

        // Opens the keyboard 500 ms later from a Timer task, after the search box has requested
        // focus.
        new Timer().schedule(new TimerTask() {

            @Override
            public void run() {
                showInputMethodPanel();
            }
        }, 500);
    }

    @Override
    public void setListeners() {
        et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        et_search.setOnEditorActionListener(this);

        btn_invitation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Finishing is allowed only when the number of selected contacts does not exceed
                // the login context's PSTN conference scale. For example, with a scale of 10,
                // eleven selections show the alert, while ten return RESULT_OK with action set to
                // search.
                if (ContactCollection.getInstance().getContacts().size() > LoginContext.getInstance().getConfscalePSTN()) {
                    ThemeUtil.showAlertDialog(getActivity());
                } else {
                    Intent it = new Intent();
                    it.putExtra("action", "search");
                    getActivity().setResult(Activity.RESULT_OK, it);
                    getActivity().finish();
                }
            }
        });

        mAdapter.setOnItemViewClickListener(new OnRecyclerViewItemClickAdapter() {
            @Override
            public void onItemClick(View v, int position) {
                super.onItemClick(v, position);
                BeanSearchItem item = (BeanSearchItem) mAdapter.getItemAtPosition(position);

                // Local items become ContactData with an empty description, matching the
                // conversion the adapter uses for its check state.
                ContactData res = null;
                if (item.getType() == BeanSearchItem.TYPE_LOCAL) {
                    BeanContact contact = item.getContact();
                    res = new ContactData(contact.getUserId(), contact.getName(), contact.getPhone(), contact.getEmail(),
                            contact.getAvatar(), "", contact.getCompany());
                } else if (item.getType() == BeanSearchItem.TYPE_SERVER) {
                    res = item.getContactData();
                }

                BeanCollection bc = new BeanCollection(res);
                if (ContactCollection.getInstance().haveContact(bc)) {
                    ContactCollection.getInstance().removeContact(bc);
                } else {
                    ContactCollection.getInstance().addContact(bc);
                }

                // Only the tapped row is rebound; the strip is then rebuilt and scrolled to its
                // end to show the change.
                mAdapter.notifyItemChanged(position);
                reDrawSelected(true);
            }
        });

        // This view closes the activity without setting a result.
        mView.findViewById(R.id.id_address_search_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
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
    public void showDatas(List<BeanSearchItem> datas) {
        // The list reference is kept even when empty; in that case the adapter is not updated, and
        // the list is hidden behind the empty-result text.
        mDatas = datas;
        if (mDatas.size() > 0) {
            emptyResultTv.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
            mAdapter.updateListView(mDatas);
        } else {
            emptyResultTv.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPresenter(SearchContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Rebuilds the selected strip from scratch: one 35 dp square icon per selected contact with a
     * 5 dp left margin, showing the first character of the name over the avatar, or nothing when
     * the name is blank. Each icon carries its BeanCollection as a tag so it can be removed. The
     * invitation button state is refreshed afterward, and scrollToBottom decides whether the strip
     * scrolls to its end.
     */
    public void reDrawSelected(boolean scrollToBottom) {

        ll_selected.removeAllViews();
        List<BeanCollection> conList = ContactCollection.getInstance().getContacts();
        for (BeanCollection bCollection : conList) {
            TextView tvIcon = new TextView(getActivity());
            tvIcon.setGravity(Gravity.CENTER);
            tvIcon.setTag(bCollection);
            tvIcon.setTextColor(Color.WHITE);
            tvIcon.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

            String name = bCollection.getName();
            if (StringUtils.isNotBlank(name)) {
                tvIcon.setText(StringUtils.substring(name, 0, 1));
                ThemeUtil.setHeadImage(bCollection.getAvatar(), tvIcon);
            }

            tvIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if (tag instanceof BeanCollection) {
                        ContactCollection.getInstance().removeContact((BeanCollection) tag);

                        reDrawSelected(false);
                        // A full refresh is used because the removed contact's row position is not
                        // known here.
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });

            LinearLayout.LayoutParams lp_1 = new LinearLayout.LayoutParams(DisplayUtil.dip2px(getActivity(), 35), DisplayUtil.dip2px(getActivity(), 35));
            lp_1.setMargins(DisplayUtil.dip2px(getActivity(), 5), 0, 0, 0);
            ll_selected.addView(tvIcon, lp_1);
        }

        ThemeUtil.controlInvitation(btn_invitation);
        if (scrollToBottom) {
            ThemeUtil.scrollToBottom(scroll, ll_selected);
        }
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Any search action, including one on an empty box, goes to the presenter, which shows
            // an empty list for blank text.
            mPresenter.searchKeyWord(et_search.getText().toString());
        }
        // Returns true for every action, so the editor never runs its default handling.
        return true;
    }


    @Override
    public int getMode() {
        return 2;
    }
}
