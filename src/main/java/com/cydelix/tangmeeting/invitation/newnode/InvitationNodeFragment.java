/*
 * Shows one department level of an enterprise contact tree so the user can pick people or whole
 * departments to invite. The presenter fills the list through showDatas. Ticking a department goes
 * through the presenter's chooseDepartment and comes back to renderDepartmentChoose, which updates
 * the ContactCollection singleton and posts an InvitationCountEvent; this fragment receives that
 * event itself to refresh the counter and the remaining quota. Child screens opened with request
 * code 1 report an action, which is passed on to the hosting activity before it finishes. The
 * invite button's behaviour depends on userState, which a sticky event can switch to a trial
 * state.
 */
package com.cydelix.tangmeeting.invitation.newnode;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cydelix.TangSdkApp;
import com.cydelix.core.base.BaseFragment;
import com.cydelix.core.base.IPresenter;
import com.cydelix.net.http.resp.bean.ContactData;
import com.cydelix.reference.util.StringUtils;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.bean.BeanInvitation;
import com.cydelix.tangmeeting.components.AppBar;
import com.cydelix.tangmeeting.dialog.ApplyDialog;
import com.cydelix.tangmeeting.dialog.ApplyedDialog;
import com.cydelix.tangmeeting.invitation.ContactCollection.BeanCollection;
import com.cydelix.tangmeeting.invitation.ContactCollection.ContactCollection;
import com.cydelix.tangmeeting.invitation.InvitationAdapter;
import com.cydelix.tangmeeting.invitation.InvitationFragment;
import com.cydelix.tangmeeting.invitation.Util.ThemeUtil;
import com.cydelix.tangmeeting.invitation.newsearch.InvitationSearchActivity;
import com.cydelix.tangmeeting.invitation.selected.AllSelectedContactsActivity;
import com.cydelix.tangmeeting.rxbus.event.DelInvitationEvent;
import com.cydelix.tangmeeting.rxbus.event.InvitationCountEvent;
import com.cydelix.tangmeeting.rxbus.event.TrailUserStateEvent;
import com.cydelix.tangmeeting.state.LimitCountContext;
import com.cydelix.tangmeeting.state.LoginContext;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InvitationNodeFragment extends BaseFragment implements InvitationNodeContract.View {

    /**
     * Backing list handed to the adapter when it is created; later loads reach the adapter through
     * updateListView.
     */
    public List<BeanInvitation> mDatas;
    public InvitationNodeContract.Presenter mPresenter;
    public View mView;
    public ListView list;
    public InvitationAdapter mAdapter;
    /**
     * Defaults that apply when the arguments lack the node name or id keys.
     */
    public String mNodeName = "";
    public long mNodeId = 0L;
    public AppBar mAppBar;
    /**
     * When true, showDatas ticks every loaded row, so a department opened while ticked shows all
     * its children ticked.
     */
    public boolean isChecked;
    public TextView btn_invitation;
    public TextView showCountTv;
    public RelativeLayout rootRl;
    /**
     * Reused buffer that receives each animation frame's x and y from getPosTan; every running fly
     * animation writes into it.
     */
    public float[] mCurrentPosition = new float[2];
    public PathMeasure mPathMeasure;

    /**
     * Starts in the formal state, so the invite button runs doInvite until a TrailUserStateEvent
     * replaces it.
     */
    public UserState userState = new FormalUserState();

    /**
     * Packs the node and its tick state into the fragment arguments, which onCreate reads back, so
     * they survive re-creation.
     */
    public static InvitationNodeFragment newInstance(long nodeId, String nodeName, boolean isChecked) {
        Bundle args = new Bundle();
        args.putString("node_name", nodeName);
        args.putLong("node_id", nodeId);
        args.putBoolean("isChecked", isChecked);
        InvitationNodeFragment fragment = new InvitationNodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("node_id")) {
                mNodeId = args.getLong("node_id");
            }
            if (args.containsKey("node_name")) {
                mNodeName = args.getString("node_name");
            }
            isChecked = args.getBoolean("isChecked");
        }
        // Must run in onCreate because it sets mInflater, which onCreateView uses.
        initData();
        // Registering here and unregistering in onDestroy ties event delivery to the fragment's
        // life; registering also delivers any TrailUserStateEvent already posted as sticky.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only once and kept in mView, so a recreated view
        // hierarchy reuses the same list, adapter and listeners.
        if (mView == null) {
            mView = mInflater.inflate(R.layout.gnet_fragment_node_invitation, container, false);
            getViews();
            // Must come before setListeners because it creates mAdapter, on which the choose
            // listeners are set; it also calls mPresenter, so the presenter has to be attached
            // before the view is created.
            setViewsValue();
            setListeners();
        }
        return mView;
    }

    @Override
    public void initData() {
        mInflater = getActivity().getLayoutInflater();
        mDatas = new ArrayList<>();
    }

    @Override
    public void getViews() {
        mAppBar = (AppBar) mView.findViewById(R.id.id_node_app_bar);
        list = (ListView) mView.findViewById(R.id.list);
        btn_invitation = (TextView) mView.findViewById(R.id.id_invitation_count_choose_tv);
        showCountTv = (TextView) mView.findViewById(R.id.id_invitation_count_show_tv);
        rootRl = (RelativeLayout) mView.findViewById(R.id.id_invitation_node_rl);
    }

    @Override
    public void setViewsValue() {
        mAppBar.setTitle(mNodeName);
        // The count is rendered first so that limitCount is set before any department can be
        // chosen; the contact request then fills the adapter asynchronously.
        mPresenter.getCollectionContactCount();
        mAdapter = new InvitationAdapter(getActivity(), mDatas, isChecked);
        list.setAdapter(mAdapter);
        mPresenter.getEnterpriseContacts(mNodeId);
    }


    @Override
    public void setListeners() {
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BeanInvitation d = (BeanInvitation) parent.getItemAtPosition(position);
                if (d != null) {
                    // type 1 is a department node: open it in a nested screen
                    if (d.getType() == BeanInvitation.TYPE_NODE) {
                        Intent intent = new Intent(getActivity(), InvitationNodeActivity.class);
                        intent.putExtra("node_id", d.getmNode().getNode_id());
                        intent.putExtra("node_name", d.getmNode().getName());
                        intent.putExtra("isChecked", d.isChecked());
                        // Request code 1 is shared by every child screen; onActivityResult tells
                        // them apart by the action extra, not by the code.
                        startActivityForResult(intent, 1);
                    }
                }
            }
        });

        btn_invitation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to the current state: formal users reach doInvite, trial users get an
                // apply dialog.
                userState.invite();
            }
        });
        mView.findViewById(R.id.id_layout_search_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), InvitationSearchActivity.class);
                startActivityForResult(intent, 1);
            }
        });

        mAdapter.setChooseListener(new InvitationAdapter.IChooseAllDepartmentListener() {
            @Override
            public void chooseDepart(int position, long node_id) {
                // limitCount is the remaining quota computed by the last renderCount, passed on to
                // the presenter's contact request.
                mPresenter.chooseDepartment(position, node_id, limitCount);
            }
        });
        showCountTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the full selection list only when at least one contact is selected.
                if (ContactCollection.getInstance().getContacts().size() > 0) {
                    Intent intent = new Intent(getActivity(), AllSelectedContactsActivity.class);
                    startActivityForResult(intent, 1);
                }
            }
        });
        mAdapter.setChoosePersonalListener(new InvitationAdapter.IChoosePersonalListener() {
            @Override
            public void choosePersonal(TextView textView, int position) {
                BeanInvitation beanInvitation = mAdapter.getItem(position);
                ContactData contact = beanInvitation.getmContact();
                // Rows without a contact, such as department rows, produce no animation.
                if (contact == null) {
                    return;
                }
                addCart(textView, contact.getAvatar(), contact.getName());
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
    public void showToast(String content) {
        super.showToast(content);
    }


    @Override
    public void showDatas(List<BeanInvitation> list) {
        // A null list leaves the current rows untouched.
        if (list == null) return;
        for (BeanInvitation beanInvitation : list) {
            // With the parent ticked, every row is ticked. Otherwise department rows show whether
            // the collection already holds their node id, and contact rows stay unticked.
            beanInvitation.setChecked(isChecked);
            if (!isChecked && beanInvitation.getType() == BeanInvitation.TYPE_NODE) {
                beanInvitation.setChecked(ContactCollection.getInstance().hasNode(beanInvitation.getmNode().getNode_id() + ""));
            }
        }
        mAdapter.updateListView(list);
    }

    public int limitCount;


    @Override
    public void renderCount() {
        int collectCount = ContactCollection.getInstance().getInvitationContractSet().size();
        btn_invitation.setEnabled(collectCount>0);
        // Invitees already in the meeting count against the limit too: 3 collected plus 2 joined
        // gives 5, shown as "5/10" when the PSTN scale is 10.
        int selectCount = collectCount + InvitationFragment.joinUserCount;
        showCountTv.setText(String.valueOf(selectCount + "/" + LoginContext.getInstance().getConfscalePSTN()));
        // Remaining quota, 10 - 5 = 5 in that example; it goes negative when the selection exceeds
        // the scale, which doInvite checks.
        limitCount = LoginContext.getInstance().getConfscalePSTN() - selectCount;
    }

    @Override
    public void renderDepartmentChoose(int position) {
        // Reads the old state before flipping it so that the collection update below matches the
        // new tick.
        boolean isChoose = mAdapter.getItem(position).isChecked();
        mAdapter.getItem(position).setChecked(!isChoose);
        mAdapter.notifyDataSetChanged();

        BeanInvitation item1 = mAdapter.getItem(position);

        long node_id = item1.getmNode().getNode_id();
        BeanCollection beanCollection = new BeanCollection();
        beanCollection.setNode_id(node_id + "");
        beanCollection.setName(item1.getmNode().getName());

        // A previously unticked row is now ticked, so its node is added; otherwise it is removed.
        // The id is stored as a string, the same form that hasNode is queried with in showDatas
        // and departmentChange.
        if (!isChoose) {
            ContactCollection.getInstance().addNode(beanCollection);
        } else {
            ContactCollection.getInstance().removeContact(beanCollection);
        }
        // Delivered to this fragment's updateInvitationCount on the main thread, which reruns
        // renderCount and so refreshes limitCount.
        EventBus.getDefault().post(new InvitationCountEvent());
    }

    @Override
    public void setPresenter(@NonNull InvitationNodeContract.Presenter presenter) {
        mPresenter = presenter;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateInvitationCount(InvitationCountEvent event) {
        if (event == null) return;
        renderCount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void departmentChange(DelInvitationEvent event) {
        if (event == null) return;
        if (mAdapter != null) {
            List<BeanInvitation> dataList = mAdapter.getList();
            for (BeanInvitation invitation : dataList) {
                if (invitation.getType() == BeanInvitation.TYPE_NODE) {
                    invitation.setChecked(ContactCollection.getInstance().hasNode(invitation.getmNode().getNode_id() + ""));
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK result for request code 1 with one of the three known actions is passed
        // on; anything else leaves this screen open.
        if (Activity.RESULT_OK == resultCode) {
            // pass the child screen's action on to the caller and close this screen
            if (1 == requestCode) {
                if (data != null && data.hasExtra("action")) {
                    String action = data.getStringExtra("action");
                    if (StringUtils.equals(action, "node")) {
                        // The action is returned unchanged so the screen that opened this one
                        // receives it and can close in turn.
                        Intent intent = new Intent();
                        intent.putExtra("action", "node");
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    } else if (StringUtils.equals(action, "search")) {
                        Intent intent = new Intent();
                        intent.putExtra("action", "search");
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    } else if (TextUtils.equals(action, "all_selected_contacts")) {
                        Intent intent = new Intent();
                        intent.putExtra("action", "all_selected_contacts");
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    }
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

    private void doInvite() {
        // Negative only when the selection exceeds the scale, for example 12 selected against 10
        // gives -2: the limit dialog shows and the screen stays open. Zero is allowed.
        if (limitCount < 0) {
            LimitCountContext.getInstance().showMaxInvitePSTNDialog(getActivity());
            return;
        }
        // Only the action is returned; the selections themselves are held in ContactCollection.
        Intent intent = new Intent();
        intent.putExtra("action", "node");
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    public interface UserState {
        void invite();
    }

    /**
     * Trial-user behaviour: inviting shows an apply dialog instead of returning, and applyed
     * decides which dialog.
     */
    public class TrailUserState implements UserState {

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

        /**
         * The private constructor means only code in this fragment can create the formal state.
         */
        private FormalUserState() {
        }

        @Override
        public void invite() {
            doInvite();
        }
    }

    public void setUserState(UserState userState) {
        this.userState = userState;
    }

    @Override
    public int getMode() {
        return 2;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserIsTrail(TrailUserStateEvent event) {
        if (TangSdkApp.getmCmdLine().isShowTrailApply()) {
            setUserState(new TrailUserState(event.isApplyed()));
        }
    }

    private void showApplyDialog(boolean applyed) {
        if (applyed) {
            new ApplyedDialog(getActivity()).show();
        } else {
            new ApplyDialog(getActivity()).show();
        }
    }

    // Flies a small avatar from the tapped item to the selection counter along a curve.
    private void addCart(TextView textView, String url, String name) {
        // Temporary 80x80 px overlay labelled with the first character of the name; it is added to
        // rootRl here and removed when the animation ends.
        final TextView goods = new TextView(getActivity());
        goods.setGravity(Gravity.CENTER);
        goods.setTextColor(Color.WHITE);
        goods.setTextSize(16);
        goods.setText(StringUtils.substring(name, 0, 1));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(80, 80);

        ThemeUtil.setHeadImage(url, goods);
        rootRl.addView(goods, layoutParams);
        int rootRlLocation[] = new int[2];
        rootRl.getLocationInWindow(rootRlLocation);
        int hLocation[] = new int[2];
        textView.getLocationInWindow(hLocation);
        int endLocation[] = new int[2];
        showCountTv.getLocationInWindow(endLocation);
        // start and end points relative to the root layout
        float startX = hLocation[0] - rootRlLocation[0] + textView.getWidth() / 2;
        float startY = hLocation[1] - rootRlLocation[1] + textView.getHeight() / 2;
        float endX = endLocation[0] - rootRlLocation[0] + showCountTv.getWidth() / 5;
        float endY = endLocation[1] - rootRlLocation[1];

        Path path = new Path();
        path.moveTo(startX, startY);
        // The control point lies at the horizontal midpoint and the start's height, so the curve
        // leaves horizontally and bends toward the counter: start (100,600) and end (300,40) give
        // control (200,600).
        path.quadTo((startX + endX) / 2, startY, endX, endY);
        final PathMeasure pathMeasure = new PathMeasure(path, false);
        mPathMeasure = pathMeasure;
        // Animates the distance along the path from 0 to its full length over 500 ms;
        // AccelerateInterpolator, set last, is the one in effect, so the avatar speeds up as it
        // travels.
        ValueAnimator mValueAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        mValueAnimator.setDuration(500);
        mValueAnimator.setInterpolator(new LinearInterpolator());
        mValueAnimator.setInterpolator(new AccelerateInterpolator());
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // The overlay has no layout rules, so it sits at rootRl's top-left; its
                // translation therefore equals the path point, and its top-left corner follows the
                // curve.
                pathMeasure.getPosTan(value, mCurrentPosition, null);
                goods.setTranslationX(mCurrentPosition[0]);
                goods.setTranslationY(mCurrentPosition[1]);
            }
        });
        mValueAnimator.start();
        mValueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the overlay on end keeps finished avatars from piling up in rootRl.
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


}
