/*
 * Shows a meeting's chat room: a RecyclerView of messages filled by a ChatContract.Presenter, an
 * input bar whose enabled state follows the user's chat permission, an optional marketing header
 * and a register tip. The presenter must be set through setPresenter before onCreateView, because
 * onCreateView calls mPresenter.initPage and setViewsValue reads the user id from it. The
 * presenter pushes message lists back through initChatListView, loadMoreChat and
 * appendChatListView, which hand them to ChatListAdapter and keep the date bar showing the date of
 * the first visible message. EventBus events for role changes, user removal and large-conference
 * switches change the permission or finish the activity; the subscription starts with the first
 * view and ends in onDestroy.
 */
package com.cydelix.tangmeeting.chat;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sellelor.imageloader.ImageLoader;
import com.cydelix.TangSdkApp;
import com.cydelix.client.bean.CbTangUser;
import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.cydelix.core.base.BaseFragment;
import com.cydelix.core.base.IPresenter;
import com.cydelix.db.bean.BeanChatMessage;
import com.cydelix.http.biz.resp.SecondaryDataResp;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.sdk.TangInterface;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.chat.widget.CommonDateLineText;
import com.cydelix.tangmeeting.components.AppBar;
import com.cydelix.tangmeeting.market.EmptyMarketActivity;
import com.cydelix.tangmeeting.market.MarketMessage;
import com.cydelix.tangmeeting.meeting.MeetingContext;
import com.cydelix.tangmeeting.rxbus.event.AccountApplyTipCloseEvent;
import com.cydelix.tangmeeting.rxbus.event.BigConfEvent;
import com.cydelix.tangmeeting.rxbus.event.UserRemovedEvent;
import com.cydelix.tangmeeting.rxbus.event.UserRoleEvent;
import com.cydelix.tangmeeting.survey.SurveyService;
import com.cydelix.tangmeeting.util.CommonUtil;
import com.cydelix.tangmeeting.util.SharedUtils;
import com.cydelix.tangmeeting.util.SystemUtils;

import java.net.URLDecoder;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatFragment extends BaseFragment implements ChatContract.View, OnMessageSendListener, View.OnClickListener
{
    /**
     * Page size for the first load and for every swipe-to-refresh page of earlier messages.
     */
    public static final int LIMIT = 10;
    public View mView = null;

    public ChatContract.Presenter mPresenter;
    public ChatListAdapter mAdapter;
    public LinearLayoutManager mListViewLayoutManager;
    public FrameLayout bottomLayout;
    public CommonDateLineText dateLineBar;
    public RecyclerView chat_room_list_view;
    public ChatActionBar chat_action_bar;
    public AppBar mAppBar;
    public View chatBottomArea;
    public SmileyPanel smileyPanel;
    public SwipeRefreshLayout swipeRefreshLayout;
    public LinearLayout registTipView;
    public Button commonSendBtn;
    public View registeTipCloseBtn;
    public Button chatSmileyBtn;
    public EditText chatEt;
    public ImageView marketIcon;
    public ConstraintLayout marketingCL;
    public TextView marketingTitle;
    public TextView marketingMoreTv;
    public ImageView marketCloseIv;

    /**
     * Read once from the intent in initData; later permission changes go straight to
     * setAllowChatStatus and do not write back to this field.
     */
    public boolean allowChat;     //是否允许聊天
    /**
     * Starts from the intent extra (default false); while true, checkShowRegistTip returns without
     * touching the tip's visibility.
     */
    public boolean accountApplyTipClosed;

    /**
     * The argument bundle stays empty; the fragment takes its settings from the host activity's
     * intent instead.
     */
    public static ChatFragment newInstance() {
        Bundle args = new Bundle();
        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * initData runs here, so the fragment must already be attached to its activity; it also sets
     * mInflater, which onCreateView uses.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and reused if the view is requested again, and EventBus
        // registration sits inside this block so the fragment is never registered twice.
        if (null == mView) {
            mView = mInflater.inflate(R.layout.gnet_fragment_chat, container, false);
            getViews();
            setListeners();
            setViewsValue();
            EventBus.getDefault().register(this);
        }
        // Runs on every call, so the first page is requested again each time the view is handed
        // out.
        mPresenter.initPage(0, LIMIT);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void initData() {
        mInflater = getActivity().getLayoutInflater();
        allowChat = getActivity().getIntent().getBooleanExtra("allowChat", true);
        accountApplyTipClosed = getActivity().getIntent().getBooleanExtra("accountApplyTipClosed", false);
    }

    @Override
    public void getViews() {
        mAppBar = (AppBar) mView.findViewById(R.id.id_chat_appbar);
        dateLineBar = (CommonDateLineText) mView.findViewById(R.id.common_time_line_view);
        chat_action_bar = (ChatActionBar) mView.findViewById(R.id.chat_action_bar);
        chat_action_bar.setActivity(getActivity());
        chat_room_list_view = (RecyclerView) mView.findViewById(R.id.chat_room_list_view);
        chatBottomArea = mView.findViewById(R.id.gnet_common_bottom_bar);
        bottomLayout = (FrameLayout) mView.findViewById(R.id.chat_bottom_panel);
        smileyPanel = (SmileyPanel) mView.findViewById(R.id.chat_smiley_panel);
        // The bottom panel starts hidden, and the action bar gets references to it and to the
        // smiley panel so it can show and hide them itself.
        bottomLayout.setVisibility(View.GONE);
        chat_action_bar.setSmileyPanel(smileyPanel);
        chat_action_bar.setBottomLayout(bottomLayout);
        swipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.id_chat_srl);
        marketingCL = (ConstraintLayout) mView.findViewById(R.id.marketing_header_cl);
        marketIcon = (ImageView) mView.findViewById(R.id.market_icon);
        marketingTitle = (TextView) mView.findViewById(R.id.market_title_tv);
        marketingMoreTv = (TextView) mView.findViewById(R.id.market_detail_click_tv);
        marketingMoreTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        marketingMoreTv.getPaint().setAntiAlias(true);
        marketCloseIv = (ImageView) mView.findViewById(R.id.market_tip_close);
        chatEt = (EditText) mView.findViewById(R.id.chat_text_tv);
        chatSmileyBtn = (Button) mView.findViewById(R.id.chat_smiley_btn);
        commonSendBtn = (Button) mView.findViewById(R.id.common_send_btn);

        registeTipCloseBtn = mView.findViewById(R.id.gnet_chat_registe_tip_close);
        registTipView = (LinearLayout) mView.findViewById(R.id.gnet_chat_registe_tip);
        // Assumes the first child of the tip layout is the TextView that holds the tip text.
        TextView tipTV = (TextView) registTipView.getChildAt(0);
        tipTV.setText(R.string.gnet_chat_regist_tip);
        // Needs registTipView to be found first; onResume runs the same check again.
        checkShowRegistTip();
    }

    @Override
    public void setViewsValue() {
        chat_room_list_view.setHasFixedSize(true);
        mListViewLayoutManager = new LinearLayoutManager(getActivity());
        mListViewLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        chat_room_list_view.setLayoutManager(mListViewLayoutManager);
        mAdapter = new ChatListAdapter(getActivity());
        chat_room_list_view.setAdapter(mAdapter);

        // Passes this fragment as the listener, so text sent from the action bar arrives in
        // onMessageSend.
        chat_action_bar.initListener(this);
        // Must come after getViews, since setAllowChatStatus changes the send button, smiley
        // button, edit box and bottom panel found there.
        setAllowChatStatus(allowChat);
        setMarketingInfo();
    }

    /**
     * The header becomes visible whenever a market message exists, even one without content; in
     * that case the icon and title keep their layout defaults. A failed image load shows the small
     * market icon.
     */
    private void setMarketingInfo() {
        MarketMessage messageData = MeetingContext.context().getMarketMessage();
        if (messageData == null) return;
        marketingCL.setVisibility(View.VISIBLE);
        if (messageData.getContent() == null) return;
        ImageLoader.with(getContext()).load(messageData.getContent().getImgUrl()).error(R.drawable.gnet_market_icon_small).into(marketIcon);
        marketingTitle.setText(messageData.getContent().getWords());
    }

    @Override
    public void setListeners() {
        // Fires on every scroll, so the date bar follows the first visible message while the user
        // scrolls.
        chat_room_list_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisibleItemPosition = mListViewLayoutManager.findFirstVisibleItemPosition();
                updateFirstItemTime(firstVisibleItemPosition);
            }
        });

        // Uses the current item count as the offset of the next earlier page, so with 25 messages
        // shown this asks for loadMore(25, 10); the spinner is stopped in loadMoreChat.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.loadMore(mAdapter.getItemCount(), LIMIT);
            }
        });

        registeTipCloseBtn.setOnClickListener(this);
        registTipView.setOnClickListener(this);
        marketingMoreTv.setOnClickListener(this);
        marketCloseIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.gnet_chat_registe_tip_close) {
            registTipView.setVisibility(View.GONE);
            // Setting accountApplyTipClosed keeps checkShowRegistTip in onResume from showing the
            // tip again. The event tells other subscribers.
            accountApplyTipClosed = true;
            EventBus.getDefault().post(new AccountApplyTipCloseEvent());
        } else if (id == R.id.gnet_chat_registe_tip) {
            goRegist();
        } else if (id == R.id.market_detail_click_tv) {
            MarketMessage messageData = MeetingContext.context().getMarketMessage();
            if (messageData == null) return;
            String url = "";
            if (messageData.getContent() != null) {
                url = messageData.getContent().getUrl();
            }
            EmptyMarketActivity.launch(getContext(), url);
        } else if (id == R.id.market_tip_close) {
            marketingCL.setVisibility(View.GONE);
            MeetingContext.context().setMarketMessage(null);
        }
    }

    @Override
    public void setPresenter(@NonNull ChatContract.Presenter presenter) {
        mPresenter = CommonUtil.checkNotNull(presenter);
    }

    @Override
    public IPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void setTitle(String title) {
        mAppBar.setTitle(title);
    }

    @Override
    public void clearSendEditBox() {
        chat_action_bar.getChatMsgTV().setText("");

    }

    @Override
    public void initChatListView(List<BeanChatMessage> chatUserList) {
        mAdapter.initData(chatUserList);
        int firstVisibleItemPosition = mListViewLayoutManager.findFirstVisibleItemPosition();
        updateFirstItemTime(firstVisibleItemPosition);
        mPresenter.setReadFlag();
        chat_room_list_view.scrollToPosition(chatUserList.size()-1);
    }

    @Override
    public void loadMoreChat(List<BeanChatMessage> chatUserList) {
        swipeRefreshLayout.setRefreshing(false);
        mAdapter.loadMore(chatUserList);
        int firstVisibleItemPosition = mListViewLayoutManager.findFirstVisibleItemPosition();
        updateFirstItemTime(firstVisibleItemPosition);
        mPresenter.setReadFlag();
        chat_room_list_view.scrollToPosition(chatUserList.size()-1);
    }

    @Override
    public void appendChatListView(List<BeanChatMessage> chatUserList) {
        mAdapter.appendData(chatUserList);
        updateFirstItemTime(0);
    }

    @Override
    public void appendChatListView(BeanChatMessage chatUser) {
        mAdapter.appendData(chatUser);
        mListViewLayoutManager.scrollToPosition(mAdapter.getItemCount() - 1);
        mPresenter.setReadFlag();
    }

    @Override
    public void showMessage(String str) {
        Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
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
    public void closeChatPageByUserLeave() {
        getActivity().finish();
    }

    @Override
    public void onMessageSend(String content) {
        mPresenter.sendChatMessage(content);
    }

    /**
     * Holds the text last put on the date bar, so setText is skipped while the top message keeps
     * the same date.
     */
    public String mTopDateString;

    /**
     * A negative position, such as -1 when no item is visible, hides the bar. A position the
     * adapter has no item for returns early and leaves the bar with its old text.
     */
    private void updateFirstItemTime(int firstPosition) {
        if (firstPosition < 0) {
            dateLineBar.setVisibility(View.GONE);
            return;
        } else {
            if (dateLineBar.getVisibility() == View.GONE)
                dateLineBar.setVisibility(View.VISIBLE);
        }
        BeanChatMessage userObj = (BeanChatMessage) mAdapter.getItemAtPosition(firstPosition);

        if (null == userObj) {
            return;
        }
        String msgDate = userObj.getMsgDate();

        if (null == mTopDateString || !mTopDateString.equals(msgDate)) {
            mTopDateString = msgDate;
            dateLineBar.setText(msgDate);
        }
    }

    /**
     * Avatar loading is delegated to the presenter, which has the user data.
     */
    public void setAvatar(ImageView imageView, long senderId, String senderUri){
       mPresenter.setAvatar(imageView, senderId, senderUri);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden area gives up its space in the layout.
     */
    private void setChatAreaVisible(boolean isVisible) {
        if (null == chatBottomArea) {
            return;
        }
        int visibility = View.GONE;
        if (isVisible) {
            visibility = View.VISIBLE;
        }

        chatBottomArea.setVisibility(visibility);
    }

    /**
     * Runs on the main thread, because it enables and disables views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void allowChat(UserRoleEvent roleInfo) {
        if (null != roleInfo) {
            setAllowChatStatus(roleInfo.isAllowChat());
        }
    }

    /**
     * Closes the page only when the removed user is the one whose id the presenter holds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userRemove(UserRemovedEvent userInfo) {
        if (null != userInfo && userInfo.getUserId() == mPresenter.getUserId()) {
            closeChatPageByUserLeave();
        }
    }

    /**
     * A user id of 0 disables chat. When the event's dialog is dismissed, a user found in
     * MainBusiness who is not master leaves the page; otherwise chat is disabled when the user is
     * missing or is master, and setAllowChatStatus then applies its master rule.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bigConfChanged(BigConfEvent event) {
        long userId = mPresenter.getUserId();
        if (0L != userId) {
            CbTangUser user = MainBusiness.getInstance().getUserByID(userId);
            if (event.isDialogDismiss()) {
                if (null != user && !user.isRoleMaster()) {
                    LogUtil.i("tangphone", "big conf changed, " + "leave chat page, " + "userId=" + userId);
                    getActivity().finish();
                }
            } else {
                if (null == user || user.isRoleMaster()) {
                    setAllowChatStatus(false);
                }
            }
        } else {
            setAllowChatStatus(false);
        }
    }

    /**
     * The parameter shadows the field, so the field keeps its intent value. A master role
     * overrides the parameter to true.
     */
    private void setAllowChatStatus(boolean allowChat) {
        long userId = mPresenter.getUserId();
        if (0L != userId) {
            CbTangUser user = MainBusiness.getInstance().getUserByID(userId);
            // a master role may always chat
            if (null != user && user.isRoleMaster()) {
                allowChat = true;
            }
        }

        if (allowChat) {
            commonSendBtn.setEnabled(true);
            commonSendBtn.setTextColor(getResources().getColor(R.color.gnet_black));
            chatSmileyBtn.setEnabled(true);
            chatEt.setEnabled(true);
            chatEt.setHint("");
        } else {
            // The disabled branch greys the send button, discards unsent text and hides the bottom
            // panel so no smiley panel stays open.
            commonSendBtn.setEnabled(false);
            commonSendBtn.setTextColor(Color.parseColor("#ff888888"));
            chatSmileyBtn.setEnabled(false);
            chatEt.setText("");
            bottomLayout.setVisibility(View.GONE);
            chatEt.setEnabled(false);
            // The hint tells the user why chat is off: a full-conference text when the command
            // line reports max, otherwise a text saying the host has turned chat off.
            if (TangSdkApp.getmCmdLine().isMax()) {
                chatEt.setHint(getString(R.string.gnet_chat_forbidden_conf_max));
            } else {
                chatEt.setHint(getString(R.string.gnet_chat_forbidden_by_host));
            }
        }
    }

    /**
     * Pairs with the register call in onCreateView; the subscription lasts for the fragment's
     * lifetime, not the view's.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The tip shows only when marketing is on, the user is not logged in through SurveyService and
     * the stored "hasAppliedAccount" flag is not true (a missing flag counts as false).
     */
    private void checkShowRegistTip() {
        if (accountApplyTipClosed) {
            return;
        }
        if (TangInterface.isEnableMarketing() && !SurveyService.isLogin() && !(Boolean) SharedUtils.get(getActivity(), "hasAppliedAccount", false)) {
            registTipView.setVisibility(View.VISIBLE);
        } else {
            registTipView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getMode() {
        return 3;
    }

    /**
     * Without a registration URL in MeetingContext, nothing opens and only a warning is logged.
     */
    private void goRegist() {
        StringBuilder url = new StringBuilder();
        SecondaryDataResp secondaryData = MeetingContext.context().getSecondaryData();
        if (secondaryData == null) {
            LogUtil.w("tangphone", "goRegist: secondaryData = null");
            return;
        }
        String registUrl = secondaryData.getRegistUrl();
        url.append(registUrl);
        // A URL without '?' gets one, so the parameters after it all begin with '&'; for example a
        // base of reg becomes reg?&fromProductId= followed by the product id, then
        // &source=OPERATION_01.
        if (!registUrl.contains("?")) {
            url.append("?");
        }
        url.append("&fromProductId=");
        url.append(TangSdkApp.getmCmdLine().getFromProductId());
        url.append("&source=OPERATION_01");

        // Only the log line is decoded, for readability; the browser gets the URL as built.
        LogUtil.i("tangphone", "url:" + URLDecoder.decode(url.toString()));
        SystemUtils.goBrowser(TangSdkApp.getAppContext(), url.toString());
    }

    @Override
    public void onResume() {
        super.onResume();
        checkShowRegistTip();
    }
}
