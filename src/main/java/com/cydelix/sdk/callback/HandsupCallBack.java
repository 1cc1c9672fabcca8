package com.cydelix.sdk.callback;

import com.tang.meetingsdk.IHandsupMember;

import java.util.List;

/** Hand-up events that HandsupManager fans out. */
public interface HandsupCallBack {
    default void onHandsupUserListSucceed() {}
    default void onHandsupUserListFailed(long errorCode) {}
    default void onRequestHandsupNotify(IHandsupMember member, boolean isNeedAck) {}
    default void onRequestHandsupErr(IHandsupMember member, long errorCode) {}
    default void onCancelHandsup(List<IHandsupMember> members) {}
    default void onCancelHandsupErr(List<IHandsupMember> members, long errorCode) {}
    default void onAllowToSpeakNotify(IHandsupMember member) {}
    default void onAllowToSpeakErr(IHandsupMember member, long errorCode) {}
    default void onInviteToSpeakNotify(long memberId, long operatorId) {}
    default void onInviteToSpeakErr(long memberId, long errorCode) {}
}
