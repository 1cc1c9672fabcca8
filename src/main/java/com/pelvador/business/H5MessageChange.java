/*
 * Turns messages from the room's message listener into callbacks for the embedding page. Each
 * message is parsed for its sender context and JSON payload, then offered to the chat path first.
 * Only if that path produces no chat event is it offered to the control path. Chat messages become
 * ChatServer.ChatInfo objects; control messages become MessageServer.MsgInfo events with numeric
 * codes. Some control messages also update the shared WebinarInfo in place and report it through
 * WebinarInfoChangeCallBack.
 */
package com.pelvador.business;

import android.text.TextUtils;

import com.pelvador.business.data.WebinarInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pelvador.com.vss2.data.MessageData;
import pelvador.com.vss2.data.ResponseImMessageInfo;
import pelvador.com.vss2.data.VssMessageAnnouncementData;
import pelvador.com.vss2.data.VssMessageChatData;
import pelvador.com.vss2.data.VssMessageLotteryData;
import pelvador.com.vss2.data.VssMessageQuestionData;
import pelvador.com.vss2.data.VssMessageSignData;
import pelvador.com.vss2.module.room.callback.IVssMessageListener;

/**
 * Acts as the room's message listener; the callbacks and webinarInfo are public, so callers can
 * swap them after construction.
 */
public class H5MessageChange implements IVssMessageListener {
    public MessageServer.Callback     messageCallback;
    public ChatServer.Callback        chatCallback;
    /**
     * Routing flag shared by onMessage and setChatInfo: true means the chat path claimed the
     * current message, false lets it reach the control path.
     */
    public boolean                    isChat = true;
    /**
     * Read for the user's user_id and join_id to filter targeted messages, and written by the
     * control path (chatforbid, question_status).
     */
    public WebinarInfo                webinarInfo;
    public WebinarInfoChangeCallBack  webinarInfoChangeCallBack;

    public H5MessageChange(MessageServer.Callback messageCallback, ChatServer.Callback chatCallback,
                    WebinarInfo webinarInfo, WebinarInfoChangeCallBack webinarInfoChangeCallBack) {
        this.messageCallback = messageCallback;
        this.chatCallback = chatCallback;
        this.webinarInfo = webinarInfo;
        this.webinarInfoChangeCallBack = webinarInfoChangeCallBack;
    }

    @Override
    public void onMessage(MessageData data) {
        // 消息类型、time等消息公共信息
        if (data == null || data.getImMessageInfo() == null) {
            return;
        }
        ResponseImMessageInfo imMessageInfo = data.getImMessageInfo();
        JSONObject          context;
        JSONObject          dataObj = null;
        // If the context cannot be parsed it becomes null, so the chat path keeps its sender
        // fields (account, avatar, role, name) at their defaults instead of failing.
        try {
            context = new JSONObject(imMessageInfo.getContext());
        } catch (JSONException e) {
            e.printStackTrace();
            context = null;
        }
        // If the payload cannot be parsed it stays null; the control path then falls back to role
        // "2" and empty target and nickname.
        try {
            dataObj = new JSONObject(imMessageInfo.getData());
        } catch (Exception e) {
        }
        // The flag is reset for every message, so a result left over from the previous message
        // cannot block this one.
        isChat = true;
        // With no chat callback every message goes to the control path; otherwise setChatInfo
        // decides by setting isChat.
        if (chatCallback != null) {
            setChatInfo(data, context);
        } else {
            isChat = false;
        }
        if (messageCallback != null && !isChat) {
            setMessageInfo(data, dataObj, context);
        }
    }

    @Override
    public void onError(int errCode, String errMsg) {

    }

    /**
     * Builds a ChatInfo from the message type and sender context, delivers it if it has an event,
     * and records in isChat whether it claimed the message.
     */
    private void setChatInfo(MessageData data, JSONObject context) {
        ChatServer.ChatInfo chatInfo = new ChatServer.ChatInfo();
        ResponseImMessageInfo imMessageInfo = data.getImMessageInfo();
        if (context!=null) {
            chatInfo.account_id = context.optString("account_id");
            chatInfo.avatar = context.optString("avatar");
            // The same role_name is normalised both ways: "host" or "1" gives role "host" and
            // roleName "1"; a missing value gives "user" and "2".
            chatInfo.role = changeRoleNameToRole(context.optString("role_name"));
            chatInfo.roleName = changeRoleToRoleName(context.optString("role_name"));
            // The sender name is read from "nickname" and, if that is empty, from "nick_name".
            if (!TextUtils.isEmpty(context.optString("nickname"))) {
                chatInfo.user_name = context.optString("nickname");
            } else {
                chatInfo.user_name = context.optString("nick_name");
            }

        }

        chatInfo.room = imMessageInfo.getChannel();
        chatInfo.time = imMessageInfo.getDate_time();
        switch (data.getType()) {
            case "Join"://用户上线
                chatInfo.event = "online";
                ChatServer.ChatInfo.OnlineData onlineData = new ChatServer.ChatInfo.OnlineData();
                if(context!=null) {
                    onlineData.role = changeRoleNameToRole(context.optString("role_name"));
                    // Unlike chatInfo.roleName, this keeps the raw role_name text, so a word such
                    // as "host" is stored as it is.
                    onlineData.roleName = context.optString("role_name");
                    onlineData.is_gag = context.optInt("is_banned");
                }
                // A sender with no role_name is treated as an audience member: "2" and "user".
                if (TextUtils.isEmpty(onlineData.roleName)) {
                    onlineData.roleName = "2";
                    onlineData.role = "user";
                }
                // uv, pv and the context pv are copied as the concurrent, attendance and track
                // counts shown with the join event.
                onlineData.concurrent_user = imMessageInfo.getUv();
                onlineData.attend_count = imMessageInfo.getPv();
                onlineData.tracksNum = imMessageInfo.getContextPv();
                chatInfo.onlineData = onlineData;
                break;
            case "Leave":
                chatInfo.event = "offline";
                ChatServer.ChatInfo.OnlineData offlineData = new ChatServer.ChatInfo.OnlineData();
                if(context!=null) {
                    offlineData.role = changeRoleNameToRole(context.optString("role_name"));
                    offlineData.roleName = context.optString("role_name");
                    offlineData.is_gag = context.optInt("is_banned");
                }
                if (TextUtils.isEmpty(offlineData.roleName)) {
                    offlineData.roleName = "2";
                    offlineData.role = "user";
                }
                offlineData.concurrent_user = imMessageInfo.getUv();
                offlineData.attend_count = imMessageInfo.getPv();
                offlineData.tracksNum = imMessageInfo.getContextPv();
                chatInfo.onlineData = offlineData;
                break;
            case "question_answer_commit"://用户提问
            case "question_answer_create": //主持人提问
                chatInfo.event = "question";
                // Both question types carry a VssMessageQuestionData payload, which is cast
                // without a type check.
                VssMessageQuestionData questionData = (VssMessageQuestionData) data.getT();
                if (questionData != null) {
                    ChatServer.ChatInfo.QuestionData questionDataBase = new ChatServer.ChatInfo.QuestionData();
                    questionDataBase.avatar = questionData.getAvatar();
                    questionDataBase.content = questionData.getContent();
                    questionDataBase.created_at = questionData.getCreated_at();
                    questionDataBase.id = String.valueOf(questionData.getId());
                    questionDataBase.join_id = String.valueOf(questionData.getJoin_id());
                    questionDataBase.nick_name = questionData.getNick_name();
                    questionDataBase.type = questionData.getType();
                    VssMessageQuestionData.AnswerBean answerBean = questionData.getAnswer();
                    if (answerBean != null) {
                        ChatServer.ChatInfo.QuestionData answerBeanBase = new ChatServer.ChatInfo.QuestionData();
                        answerBeanBase.avatar = answerBean.getAvatar();
                        answerBeanBase.content = answerBean.getContent();
                        answerBeanBase.created_at = answerBean.getCreated_at();
                        answerBeanBase.id = String.valueOf(answerBean.getId());
                        answerBeanBase.join_id = String.valueOf(answerBean.getJoin_id());
                        answerBeanBase.nick_name = answerBean.getNick_name();
                        // is_open arrives as text and is parsed to an int here; a non-numeric
                        // value throws NumberFormatException out of onMessage.
                        answerBeanBase.is_open = Integer.parseInt(answerBean.getIs_open());
                        questionDataBase.answer = answerBeanBase;
                    }
                    chatInfo.questionData = questionDataBase;
                }
                break;
            case "text":
            case "image":
                //聊天消息
                chatInfo.event = "msg";
                VssMessageChatData msgData = (VssMessageChatData) data.getT();
                ChatServer.ChatInfo.ChatData msgDataBase = new ChatServer.ChatInfo.ChatData();
                String content = "";
                // When the message is a reply, the quoted message comes first. For example, a
                // reply to "A" who wrote "hi", with own text "ok", gives "A: hi\n回复：ok".
                VssMessageChatData.ReplyMsgBean replyMsg = msgData.getReplyMsg();
                if (replyMsg != null) {
                    content += replyMsg.getNickName() + ": "
                            + replyMsg.getContent().getText_content() + "\n" +
                            "回复：";
                }
                if (msgData.getText_content() != null) {
                    content += msgData.getText_content();
                }
                msgDataBase.type = data.getType();
                msgDataBase.text = content;
                if (msgData.getImage_url() != null) {
                    msgDataBase.resourceUrl = msgData.getImage_url();
                }
                // A non-empty image list takes precedence over the single image_url: its first
                // entry becomes resourceUrl and all entries are appended to imageUrls.
                if (msgData.getImage_urls() != null && msgData.getImage_urls().size() > 0) {
                    msgDataBase.resourceUrl = msgData.getImage_urls().get(0);
                    msgDataBase.imageUrls.addAll(msgData.getImage_urls());
                }
                chatInfo.msgData = msgDataBase;
                break;
            case "service_custom"://自定义消息
                chatInfo.event = "custom_broadcast";
                ChatServer.ChatInfo.ChatData custom = new ChatServer.ChatInfo.ChatData();
                // The raw payload string is passed on unparsed as the text of the custom
                // broadcast.
                custom.text = imMessageInfo.getData();
                chatInfo.msgData = custom;
                break;
            // Other types get no event here, so the empty-event check below hands them to the
            // control path.
            default:
                break;
        }
        // An avatar that does not start with "http", such as one starting with "//", gets "https:"
        // prepended; an empty avatar is left empty.
        if (!TextUtils.isEmpty(chatInfo.avatar) && !chatInfo.avatar.startsWith("http")) {
            chatInfo.avatar = String.format("https:%s", chatInfo.avatar);
        }
        //来自互动问答
        ChatServer.ChatInfo.QuestionData questionData = chatInfo.questionData;
        // An answered question is shown to everyone only when is_open is 1; otherwise only the
        // asker whose join_id equals the user's join_id sees it. Either way it never falls through
        // to the control path, and isChat keeps its earlier true value even if nothing is
        // delivered.
        if (questionData != null && questionData.answer != null) {//消息中包含答案，消息从互动回答消息列表中收的
            if (questionData.answer.is_open == 1) {
                chatCallback.onChatMessageReceived(chatInfo);
                isChat = true;
                return;
            }
            if (questionData.join_id.equals(webinarInfo.join_id)) {
                chatCallback.onChatMessageReceived(chatInfo);
                isChat = true;
            }
            return;
        }
        // Any message that received an event is delivered as chat and blocks the control path for
        // this message.
        if (!TextUtils.isEmpty(chatInfo.event)) {
            chatCallback.onChatMessageReceived(chatInfo);
            isChat = true;
        } else {
            isChat = false;
        }
    }

    /**
     * Maps a control message type to a MsgInfo event code, filters messages aimed at other users
     * by target_id, and delivers the result to messageCallback.
     */
    private void setMessageInfo(MessageData data, JSONObject json, JSONObject context) {
        data.getImMessageInfo();
        MessageServer.MsgInfo msgInfo = new MessageServer.MsgInfo();
        // Role defaults to "2" when the payload is missing or has no room_role.
        String role = "2";
        String nickname = "";
        String targetUserId = "";
        if (json != null) {
            targetUserId = json.optString("target_id");
            json.optString("room_join_id");
            role = json.optString("room_role");
            if (TextUtils.isEmpty(role)) {
                role = "2";
            }
            nickname = json.optString("nick_name");
        }
        switch (data.getType()) {
            case "live_start"://开播
                msgInfo.event = 33;
                break;
            case "live_over"://直播结束
                msgInfo.event = 0;
                msgInfo.webinar_id = webinarInfo.webinar_id;
                break;
            case "room_kickout"://踢出
                // A kick-out is acted on only when target_id is this user's user_id; any other
                // target leaves the event unset.
                if (!TextUtils.isEmpty(targetUserId) && webinarInfo.user_id.equals(targetUserId)) {
                    msgInfo.event = 1;
                }
                break;
            case "room_kickout_cancel"://踢出取消
                msgInfo.event = 2;
                break;
            case "disable"://禁言
                //活动的参与ID
                if (!TextUtils.isEmpty(targetUserId) && webinarInfo.user_id.equals(targetUserId)) {
                    msgInfo.event = 3;

                    // Both the event and the shared webinarInfo change, and listeners get the same
                    // mutated instance, so they see the new chatforbid at once.
                    webinarInfo.chatforbid = true;
                    if (webinarInfoChangeCallBack != null) {
                        webinarInfoChangeCallBack.dataChange(webinarInfo);
                    }
                }
                break;
            case "permit"://取消禁言
                if (!TextUtils.isEmpty(targetUserId) && webinarInfo.user_id.equals(targetUserId)) {
                    msgInfo.event = 4;

                    webinarInfo.chatforbid = false;
                    if (webinarInfoChangeCallBack != null) {
                        webinarInfoChangeCallBack.dataChange(webinarInfo);
                    }
                }
                break;
            case "disable_all"://全体禁言
                // Muting all and unmuting all share code 34; status 1 means muted, 0 means
                // unmuted. Either way it sets chatforbid for this user without checking target_id.
                msgInfo.event = 34;
                msgInfo.status = 1;
                webinarInfo.chatforbid = true;
                if (webinarInfoChangeCallBack != null) {
                    webinarInfoChangeCallBack.dataChange(webinarInfo);
                }
                break;
            case "permit_all"://全体禁言取消
                msgInfo.event = 34;
                msgInfo.status = 0;
                webinarInfo.chatforbid = false;
                if (webinarInfoChangeCallBack != null) {
                    webinarInfoChangeCallBack.dataChange(webinarInfo);
                }
                break;
            case "room_announcement":
                msgInfo.event = 9;
                VssMessageAnnouncementData announcementData = (VssMessageAnnouncementData) data.getT();
                msgInfo.content = announcementData.getRoom_announcement_text();
                break;
            case "sign_in_push"://签到
                msgInfo.event = 16;
                VssMessageSignData signData = (VssMessageSignData) data.getT();
                msgInfo.webinar_id = webinarInfo.webinar_id;
                msgInfo.id = signData.getSign_id();
                msgInfo.user_id = signData.getSign_creator_id();
                msgInfo.sign_show_time = signData.getSign_show_time();
                break;
            case "question_answer_open"://互动问答开启
                msgInfo.event = 17;
                msgInfo.status = 1;
                // Opening and closing Q&A share code 17 and keep webinarInfo.question_status in
                // line with the status sent.
                webinarInfo.question_status = 1;

                if (webinarInfoChangeCallBack != null) {
                    webinarInfoChangeCallBack.dataChange(webinarInfo);
                }
                break;
            case "question_answer_close"://互动问答关闭
                msgInfo.event = 17;
                msgInfo.status = 0;
                webinarInfo.question_status = 0;
                if (webinarInfoChangeCallBack != null) {
                    webinarInfoChangeCallBack.dataChange(webinarInfo);
                }
                break;
            case "questionnaire_push"://问卷
                msgInfo.event = 18;
                msgInfo.id = json.optString("questionnaire_id");
                msgInfo.webinar_id = webinarInfo.webinar_id;
                // For questionnaires the user_id field carries the join_id, not the user_id.
                msgInfo.user_id = webinarInfo.join_id;
                break;
            case "vrtc_connect_open":
                //连麦开启禁用
                msgInfo.event = 48;
                msgInfo.status = 1;
                break;
            case "vrtc_connect_close":
                //连麦开启禁用
                msgInfo.event = 48;
                msgInfo.status = 0;
                break;
            case "vrtc_connect_apply":
                //连麦状态
                msgInfo.user_id = targetUserId;
                if (targetUserId.equals(webinarInfo.user_id)) {
                    msgInfo.event = 49;
                    msgInfo.role = role;
                    msgInfo.status = 1;
                    msgInfo.nick_name = nickname;
                }
                break;
            case "vrtc_connect_apply_cancel":
                msgInfo.user_id = targetUserId;
                if (targetUserId.equals(webinarInfo.user_id)) {
                    msgInfo.event = 49;
                    msgInfo.role = role;
                    msgInfo.status = 0;
                    msgInfo.nick_name = nickname;
                }
                break;
            case "vrtc_connect_invite"://邀请连麦
                msgInfo.user_id = targetUserId;
                if (targetUserId.equals(webinarInfo.user_id)) {
                    msgInfo.event = 53;
                    msgInfo.role = role;
                    msgInfo.nick_name = nickname;
                }
                break;
            case "vrtc_connect_agree"://同意连麦
                msgInfo.user_id = targetUserId;
                if (targetUserId.equals(webinarInfo.user_id)) {
                    msgInfo.event = 50;
                    msgInfo.role = role;
                    msgInfo.nick_name = nickname;
                }
                break;
            case "vrtc_disconnect_success":
                msgInfo.user_id = targetUserId;
                if (targetUserId.equals(webinarInfo.user_id)) {
                    msgInfo.event = 51;
                    msgInfo.role = role;
                    msgInfo.nick_name = nickname;
                    // When the disconnect is for this user, user_id is then replaced by the user's
                    // join_id.
                    msgInfo.user_id = webinarInfo.join_id;
                }
                break;
            // Mute-all is not filtered by target. Code 52 is shared by the mute messages: device 1
            // for the mute messages and device 2 for the frames messages, with status 0 for mute
            // or forbid and 1 for cancel or display.
            case "vrtc_mute_all":
                msgInfo.user_id = targetUserId;
                msgInfo.event = 52;
                msgInfo.status = 0;
                msgInfo.device = 1;
                break;
            case "vrtc_mute_all_cancel":
                msgInfo.user_id = targetUserId;
                msgInfo.event = 52;
                msgInfo.status = 1;
                msgInfo.device = 1;
                break;
            case "vrtc_mute":
                msgInfo.user_id = targetUserId;
                if (targetUserId.equals(webinarInfo.user_id)) {
                    msgInfo.event = 52;
                    msgInfo.status = 0;
                    msgInfo.device = 1;
                }
                break;
            case "vrtc_mute_cancel":
                msgInfo.user_id = targetUserId;

                if (targetUserId.equals(webinarInfo.user_id)) {
                    msgInfo.event = 52;
                    msgInfo.status = 1;
                    msgInfo.device = 1;
                }
                break;
            case "vrtc_frames_forbid":
                msgInfo.user_id = targetUserId;
                if (targetUserId.equals(webinarInfo.user_id)) {
                    msgInfo.event = 52;
                    msgInfo.device = 2;
                    msgInfo.status = 0;
                }
                break;
            case "vrtc_frames_display":
                msgInfo.user_id = targetUserId;
                if (targetUserId.equals(webinarInfo.user_id)) {
                    msgInfo.event = 52;
                    msgInfo.status = 1;
                    msgInfo.device = 2;
                }
                break;
            // These two types set no event, so whether they are delivered depends on the check at
            // the end.
            case "vrtc_connect_success":
                //连麦成功
                break;
            case "vrtc_connect_invite_agree":
                //邀请成功
                break;
            case "lottery_push":
                //开始抽奖
                VssMessageLotteryData lotteryPushMessage = (VssMessageLotteryData) data.getT();
                msgInfo.event = 7;
                msgInfo.user_id = targetUserId;
                msgInfo.id = lotteryPushMessage.getLottery_id();
                break;
            case "lottery_result_notice":
                //结束抽奖
                VssMessageLotteryData lotteryResultMessage = (VssMessageLotteryData) data.getT();
                msgInfo.event = 8;
                msgInfo.user_id = targetUserId;
                List<MessageServer.Lottery> lotteryList = msgInfo.lotteries;
                List<VssMessageLotteryData.LotteryWinnersBean> lotteryWinnersBeans = lotteryResultMessage.getLottery_winners();
                if (lotteryWinnersBeans != null && lotteryWinnersBeans.size() > 0) {
                    for (VssMessageLotteryData.LotteryWinnersBean bean : lotteryWinnersBeans) {
                        MessageServer.Lottery lottery = new MessageServer.Lottery();
                        lottery.id = bean.getLottery_user_id();
                        lottery.lottery_id = bean.getLottery_id();
                        lottery.nick_name = bean.getLottery_user_nickname();
                        // TextUtils.equals accepts nulls on either side, so a winner with no id is
                        // simply not marked as this user.
                        lottery.isSelf = TextUtils.equals(bean.getLottery_user_id(), webinarInfo.user_id);//中奖人包含自己
                        lotteryList.add(lottery);
                    }
                }
                break;
            default:
                break;
        }
        // live_over uses code 0, which still passes this non-negative check; only negative codes
        // are held back.
        if (msgInfo.event >= 0) {
            messageCallback.onEvent(msgInfo);
        }
    }

    /**
     * Normalises a role word or digit to its digit form: "host" or "1" gives "1", "assistant" or
     * "3" gives "3", "guest" or "4" gives "4". Anything else, including "user" and empty, gives
     * "2".
     */
    public String changeRoleToRoleName(String role) {
        if (TextUtils.isEmpty(role)) {
            return "2";
        }
        String roleName;
        switch (role) {
            case "host":  //主持人
            case "1":  //主持人
                roleName = "1";
                break;
            case "assistant":  //助理
            case "3":  //助理
                roleName = "3";
                break;
            case "guest": //嘉宾
            case "4": //嘉宾
                roleName = "4";
                break;
            default: //观众
                roleName = "2";
                break;
        }
        return roleName;
    }

    /**
     * The reverse of changeRoleToRoleName, but static: digit or word gives the word form. Unknown
     * or empty gives "user", so "2" and "user" both give "user".
     */
    public static String changeRoleNameToRole(String roleName) {
        if (TextUtils.isEmpty(roleName)) {
            return "user";
        }
        String role;
        switch (roleName) {
            case "1":  //主持人
            case "host":
                role = "host";
                break;
            case "3":  //助理
            case "assistant":  //助理
                role = "assistant";
                break;
            case "4": //嘉宾
            case "guest": //嘉宾
                role = "guest";
                break;
            default: //观众
                role = "user";
                break;
        }
        return role;
    }

    /**
     * Called after the control path has changed webinarInfo in place; the argument is that same
     * shared object.
     */
    public interface WebinarInfoChangeCallBack {
        void dataChange(WebinarInfo webinarInfo);
    }
}
