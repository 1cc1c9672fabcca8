/*
 * Shows the people and sub-nodes of one directory node and lets the user build the shared
 * selection kept in ContactCollection. Tapping a person toggles them in the selection, and tapping
 * a node opens another NodeActivity for it with request code 1. Each change rebuilds the row of
 * initial-letter chips above the list. When a child screen or the search screen returns OK with
 * action "node" or "search", this screen passes the same action up and finishes, so a chain of
 * node screens closes together. The invite button goes through a UserState, which is formal by
 * default and is switched to a trial state by a sticky EventBus event.
 */
package com.cydelix.tangmeeting.invitation.Node;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cydelix.TangSdkApp;
import com.cydelix.core.base.BaseFragment;
import com.cydelix.core.base.IPresenter;
import com.cydelix.net.http.resp.bean.ContactData;
import com.cydelix.reference.skin.manager.utils.SkinResourcesUtils;
import com.cydelix.reference.util.StringUtils;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.bean.BeanInvitation;
import com.cydelix.tangmeeting.components.AppBar;
import com.cydelix.tangmeeting.dialog.ApplyDialog;
import com.cydelix.tangmeeting.dialog.ApplyedDialog;
import com.cydelix.tangmeeting.invitation.ContactCollection.BeanCollection;
import com.cydelix.tangmeeting.invitation.ContactCollection.ContactCollection;
import com.cydelix.tangmeeting.invitation.MulitInvitationAdapter;
import com.cydelix.tangmeeting.invitation.Search.SearchActivity;
import com.cydelix.tangmeeting.invitation.Util.ThemeUtil;
import com.cydelix.tangmeeting.rxbus.event.TrailUserStateEvent;
import com.cydelix.tangmeeting.state.LoginContext;
import com.cydelix.tangmeeting.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NodeFragment extends BaseFragment implements NodeContract.View {
    /**
     * Set by NodePresenter's constructor through setPresenter and used in onActivityCreated.
     */
    public NodeContract.Presenter mPresenter = null;
    public View mView = null;
    public ListView list = null;
    public HorizontalScrollView scroll = null;
    public LinearLayout ll_selected = null;
    public TextView btn_invitation;
    /**
     * Starts empty in initData. The adapter is built on this list, and showDatas later replaces
     * its contents.
     */
    public List<BeanInvitation> mDatas = null;
    public MulitInvitationAdapter mAdapter = null;
    public String mNodeName = "";
    public long mNodeId = 0;
    public AppBar mAppBar;


    public static NodeFragment newInstance(long nodeId, String nodeName) {
        Bundle arguments = new Bundle();
        arguments.putString("node_name", nodeName);
        arguments.putLong("node_id", nodeId);
        NodeFragment fragment = new NodeFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments written by newInstance override the field defaults. initData runs here and
        // needs getActivity() to be available already.
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("node_id")) {
                mNodeId = args.getLong("node_id");
            }
            if (args.containsKey("node_name")) {
                mNodeName = args.getString("node_name");
            }
        }
        initData();
        // Registering delivers any sticky TrailUserStateEvent that was already posted, so the
        // trial state can be in place before the user taps invite. The matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the chips on every return to this screen, since a child node screen or the
        // search screen may have changed the shared selection.
        reDrawSelected(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept, so a re-created view hierarchy returns the same instance and
        // the listeners are not attached a second time.
        if (mView == null) {
            mView = mInflater.inflate(R.layout.gnet_fragment_invitation_node, container, false);
            getViews();
            setListeners();
            setViewsValue();
        }
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAdapter = new MulitInvitationAdapter(getActivity(), mDatas);
        list.setAdapter(mAdapter);
        // Loads this node's contents; mPresenter must already be set at this point.
        mPresenter.getEnterpriseContacts(mNodeId);
    }

    @Override
    public void initData() {
        mInflater = getActivity().getLayoutInflater();
        mDatas = new ArrayList<BeanInvitation>();
    }

    @Override
    public void getViews() {
        mAppBar = mView.findViewById(R.id.id_node_app_bar);
        btn_invitation = (TextView) mView.findViewById(R.id.btn_invitation);
        list = (ListView) mView.findViewById(R.id.list);
        scroll = (HorizontalScrollView) mView.findViewById(R.id.scroll);
        ll_selected = (LinearLayout) mView.findViewById(R.id.ll_selected);
    }

    @Override
    public void setViewsValue() {
        mAppBar.setTitle(mNodeName);
    }

    @Override
    public void setListeners() {
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BeanInvitation itemAtPosition = (BeanInvitation) parent.getItemAtPosition(position);
                // A node row opens a child screen for that node, and its result comes back through
                // onActivityResult.
                if (itemAtPosition != null && itemAtPosition.getType() == BeanInvitation.TYPE_NODE) {
                    Intent intent = new Intent(getActivity(), NodeActivity.class);
                    intent.putExtra("node_id", itemAtPosition.getmNode().getNode_id());
                    intent.putExtra("node_name", itemAtPosition.getmNode().getName());
                    startActivityForResult(intent, 1);
                } else if (itemAtPosition != null && itemAtPosition.getType() == BeanInvitation.TYPE_CONTACT) {
                    ImageView imageSelect = (ImageView) view.findViewById(R.id.image_select);
                    ContactData data = itemAtPosition.getmContact();
                    BeanCollection contact = new BeanCollection(data);
                    // 如果选中人的手机号为空则灰显控制,不可再做修改
                    if (TextUtils.isEmpty(data.getPhone())) {
                        view.setEnabled(false);
                        imageSelect.setImageDrawable(SkinResourcesUtils.getDrawable(R.drawable.gnet_check_bg_disable));
                    } else {
                        view.setEnabled(true);
                        // haveContact also increments the matched entry's count. removeContact
                        // below then drops the entry whatever its count, so a second tap clears
                        // the selection.
                        boolean isExist = ContactCollection.getInstance().haveContact(contact);
                        if (isExist) {
                            imageSelect.setImageDrawable(SkinResourcesUtils.getDrawable(R.drawable.gnet_check_bg_uncheck));
                            ContactCollection.getInstance().removeContact(contact);
                        } else {
                            imageSelect.setImageDrawable(SkinResourcesUtils.getDrawable(R.drawable.gnet_check_bg_checked));
                            ContactCollection.getInstance().addContact(contact);
                        }
                    }
                    // Redraws the chips with scrolling requested, so the row moves toward the
                    // newest selection.
                    reDrawSelected(true);
                }
            }
        });
        btn_invitation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A formal user invites directly, while a trial user gets an apply dialog instead.
                userState.invite();
            }
        });
        mView.findViewById(R.id.id_layout_search_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                // Passes isInvite as true to the search screen. An OK result from it with action
                // "search" is handled in onActivityResult.
                intent.putExtra("isInvite", true);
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

    // 刷新组织架构listview空间
    @Override
    public void showDatas(List<BeanInvitation> list) {
        mAdapter.updateListView(list);
    }

    @Override
    public void setPresenter(@NonNull NodeContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Rebuilds every chip from the shared selection on each call. Each entry gets a 35dp square
     * TextView set 8dp apart, showing the first character of its name when the name is not blank.
     * Tapping a chip removes that entry, redraws the row without scrolling and refreshes the list
     * so its check marks follow. needSelect only decides whether the row is scrolled.
     */
    public void reDrawSelected(boolean needSelect) {
        ll_selected.removeAllViews();
        List<BeanCollection> atds = ContactCollection.getInstance().getContacts();
        for (BeanCollection collection : atds) {
            TextView tv_count = new TextView(getActivity());
            tv_count.setGravity(Gravity.CENTER);
            // The tag carries the entry itself, so the click handler removes exactly that
            // selection.
            tv_count.setTag(collection);
            tv_count.setTextColor(Color.WHITE);
            tv_count.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            String firstName = collection.getName();
            if (StringUtils.isNotBlank(firstName)) {
                tv_count.setText(StringUtils.substring(firstName, 0, 1));
                ThemeUtil.setHeadImage(collection.getAvatar(), tv_count);
            }
            tv_count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if(tag instanceof BeanCollection){
                        BeanCollection tagItem = (BeanCollection) tag;
                        ContactCollection.getInstance().removeContact(tagItem);
                        reDrawSelected(false);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.dip2px(getActivity(), 35), DisplayUtil.dip2px(getActivity(), 35));
            params.setMargins(DisplayUtil.dip2px(getActivity(), 8), 0, 0, 0);
            ll_selected.addView(tv_count, params);
        }
        ThemeUtil.controlInvitation(btn_invitation);
        if (needSelect) {
            ThemeUtil.scrollToBottom(scroll, ll_selected);
        }
    }

    /**
     * Posting defers the scroll to a later message on the current thread's looper, which gives
     * newly added children a chance to be measured. The offset is how far the child is wider than
     * the visible area, clamped at 0. Example: a 500px row in a 300px view scrolls to 200, while a
     * 200px row gives -100 and stays at 0.
     */
    public static void scrollToBottom(View scrollView, View childView) {
        Handler mHandler = new Handler();
        final View scroll = scrollView;
        final View inner = childView;
        mHandler.post(new Runnable() {
            public void run() {
                if (scroll == null || inner == null) {
                    return;
                }
                int offset = inner.getMeasuredWidth() - scroll.getWidth();
                if (offset < 0) {
                    offset = 0;
                }
                scroll.scrollTo(offset, 0);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only OK results for request code 1, which both the node launch and the search
        // launch use.
        if (Activity.RESULT_OK == resultCode && 1 == requestCode) {
            if (data != null && data.hasExtra("action")) {
                String action = data.getStringExtra("action");
                // Each action is forwarded unchanged, so every NodeActivity that launched another
                // finishes in turn until the screen that opened the directory receives the action.
                if (StringUtils.equals(action, "node")) {
                    Intent intent = new Intent();
                    intent.putExtra("action", "node");
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                } else if (StringUtils.equals(action, "search")) {
                    Intent intent = new Intent();
                    intent.putExtra("action", "search");
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Checks the number of selected entries, not of expanded people, against the PSTN limit from
     * LoginContext. Example: with a limit of 10, 11 entries show the alert and keep the screen
     * open, while 10 entries pass. On success the screen returns action "node" so that the parent
     * chain closes as in onActivityResult.
     */
    private void doInvite() {
        int size = ContactCollection.getInstance().getContacts().size();
        if (size > LoginContext.getInstance().getConfscalePSTN()) {
            ThemeUtil.showAlertDialog(getActivity());
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("action", "node");
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Strategy behind the invite button; userState starts as a FormalUserState.
     */
    public interface UserState {
        void invite();
    }

    public UserState userState = new FormalUserState();

    public void setUserState(UserState userState) {
        this.userState = userState;
    }

    public class TrailUserState implements UserState {
        /**
         * Taken from the event when this state is created. A later event replaces the whole state
         * object.
         */
        public boolean applyed;

        public TrailUserState(boolean applyed) {
            this.applyed = applyed;
        }

        @Override
        public void invite() {
            showApplyDialog(applyed);
        }
    }

    public class FormalUserState implements UserState {

        private FormalUserState() {
        }

        @Override
        public void invite() {
            doInvite();
        }
    }

    //接收试用用户状态事件
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUserIsTrail(TrailUserStateEvent trailState) {
        // The switch happens only when the command line enables trial applications; otherwise
        // invite keeps the formal path.
        if (TangSdkApp.getmCmdLine().isShowTrailApply()) {
            setUserState(new TrailUserState(trailState.isApplyed()));
        }
    }


    /**
     * A user who has already applied sees ApplyedDialog; anyone else sees ApplyDialog.
     */
    private void showApplyDialog(boolean isApplyed) {
        Activity activity = getActivity();
        if (isApplyed) {
            new ApplyedDialog(activity).show();
        } else {
            new ApplyDialog(activity).show();
        }
    }

    @Override
    public int getMode() {
        return 2;
    }

}
