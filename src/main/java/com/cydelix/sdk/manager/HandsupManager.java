/*
 * Wraps the meeting's native hand-raise manager for Java callers and relays its events. The
 * constructor binds through resetMeeting, which fetches IHandsupMgr from the IMeeting and
 * registers this object as its event sink, so native notifications arrive through the On...
 * overrides. Public methods forward raise, cancel, allow-to-speak and invite requests to that
 * native manager, turning null strings into empty strings and Java lists into native vectors.
 * Every event is passed on to each HandsupCallBack in a lazily created copy-on-write list.
 * Listeners are added without duplicates and are cleared on quit, while a later resetMeeting can
 * rebind to another meeting and keep them.
 */
package com.cydelix.sdk.manager;

import com.cydelix.sdk.callback.HandsupCallBack;
import com.cydelix.sdk.utils.CommonUtil;
import com.tang.meetingsdk.IHandsupMember;
import com.tang.meetingsdk.IHandsupMemberVector;
import com.tang.meetingsdk.IHandsupMgr;
import com.tang.meetingsdk.IHandsupMgrEvent;
import com.tang.meetingsdk.IMeeting;
import com.tang.meetingsdk.IMeetingGroup;
import com.tang.meetingsdk.SWIGTYPE_p_std__vectorT_IHandsupMember_p_t;
import com.tang.meetingsdk.SWIGTYPE_p_std__vectorT_std__string_t;
import com.tang.meetingsdk.SWIGTYPE_p_std__vectorT_unsigned_int_t;
import com.tang.meetingsdk.StringVector;
import com.tang.meetingsdk.utils.TangLogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 内部举手管理器，请勿使用
 */
public class HandsupManager extends IHandsupMgrEvent implements IManager {

    /**
     * 内部请勿修改相关变量名
     */
    private List<HandsupCallBack> handsupCallBackList;
    /**
     * Only resetMeeting sets this field. The public forwarding methods use it without a null
     * check, which is why the constructor refuses to finish when binding fails.
     */
    private IHandsupMgr iHandsupMgr;

    HandsupManager(IMeeting iMeeting) {
        // The group argument is unused by resetMeeting here. A null meeting, or a meeting with no
        // native hand-raise manager, makes the constructor throw a RuntimeException whose message
        // is the class name, so no unbound instance escapes.
        if (!resetMeeting(null, iMeeting)) {
            throw new RuntimeException(getClass().getName());
        }
    }

    @Override
    public boolean isMeetingGroupRelated() {
        return false;
    }

    @Override
    public boolean isMeetingRelated() {
        // Returning true places this manager among those that
        // MeetingGroupManager.releaseMeetingManagers removes, so a new instance is built on every
        // notified join.
        return true;
    }

    @Override
    public boolean resetMeeting(IMeetingGroup iMeetingGroup, IMeeting iMeeting) {
        if (iMeeting != null) {
            // On a rebind the callback list is left untouched, so listeners registered for the
            // previous meeting keep receiving events from the new one.
            iHandsupMgr = iMeeting.GetHandsupMgr();
            if (iHandsupMgr != null) {
                // Without SetEvent(this) the native manager would never call the On... overrides
                // below, and listeners would get nothing.
                iHandsupMgr.SetEvent(this);
                return true;
            }
        }
        return false;
    }

    /**
     * 内部请勿修改相关方法名
     */
    @Override
    public boolean releaseOnQuit() {
        TangLogUtil.d("UserManager releaseOnQuit", true);
        // Only the listeners are dropped here; the native manager reference stays in place.
        clearHandsupCallBackList();
        return true;
    }

    /************************************************************************
     *                               公有方法
     ************************************************************************/
    public long count() {
        return iHandsupMgr.Count();
    }

    public IHandsupMember getAt(long position) {
        // Reads the native hand-raise list directly; position is passed through with no range
        // check against count().
        return iHandsupMgr.GetAt(position);
    }

    public boolean requestHandsup(String password) {
        if (null == password) {
            // A null password is sent as an empty string so that a Java null never reaches the
            // native call; allowPhoneMemberSpeak and allowLiveMemberSpeak do the same with their
            // numbers.
            password = "";
        }
        return iHandsupMgr.RequestHandsup(password);
    }

    public boolean cancelHandsup(List<Long> userIDList, List<String> phoneNumberList, List<String> liveMemberNumberList) {
        SWIGTYPE_p_std__vectorT_unsigned_int_t userIDVector = CommonUtil.intVector4List(userIDList);
        // The two string vectors are native allocations made here, filled from the Java lists, and
        // freed with DeleteVector after CancelHandsup returns. The result is kept in a local so
        // the cleanup runs before the method returns.
        SWIGTYPE_p_std__vectorT_std__string_t phoneNumVector = StringVector.CreateVector();
        SWIGTYPE_p_std__vectorT_std__string_t liveMemberNumVector = StringVector.CreateVector();

        CommonUtil.stringList2Vector(phoneNumberList, phoneNumVector);
        CommonUtil.stringList2Vector(liveMemberNumberList, liveMemberNumVector);
        boolean result = iHandsupMgr.CancelHandsup(userIDVector, phoneNumVector, liveMemberNumVector);

        StringVector.DeleteVector(phoneNumVector);
        StringVector.DeleteVector(liveMemberNumVector);

        return result;
    }

    /**
     * 内部请勿修改相关方法名
     */
    public boolean allowClientMemberSpeak(long nJoinID) {
        return iHandsupMgr.AllowClientMemberSpeak(nJoinID);
    }

    public boolean allowPhoneMemberSpeak(String strNumber) {
        if (strNumber == null) {
            strNumber = "";
        }
        return iHandsupMgr.AllowPhoneMemberSpeak(strNumber);
    }

    public boolean allowLiveMemberSpeak(String strNumber) {
        if (strNumber == null) {
            strNumber = "";
        }
        return iHandsupMgr.AllowLiveMemberSpeak(strNumber);
    }

    public boolean inviteMemberToSpeak(long nJoinID) {
        return iHandsupMgr.InviteMemberToSpeak(nJoinID);
    }

    /***********************************************************************
     *                               回调事件
     *
     ************************************************************************/

    @Override
    public void OnHandsupUserListSucceed() {
        // Every handler iterates a CopyOnWriteArrayList snapshot. A listener that adds or removes
        // listeners during its callback therefore does not disturb the loop, and null entries are
        // skipped.
        List<HandsupCallBack> callBackList = getHandsupCallBackList();
        for (HandsupCallBack callBack : callBackList) {
            if (callBack != null) {
                callBack.onHandsupUserListSucceed();
            }
        }
    }

    @Override
    public void OnHandsupUserListFailed(long errCode) {
        List<HandsupCallBack> callBackList = getHandsupCallBackList();
        for (HandsupCallBack callBack : callBackList) {
            if (callBack != null) {
                callBack.onHandsupUserListFailed(errCode);
            }
        }
    }

    @Override
    public void OnRequestHandsupNotify(IHandsupMember iHandsupMember, boolean blInviteSpeak) {
        List<HandsupCallBack> callBackList = getHandsupCallBackList();
        for (HandsupCallBack callBack : callBackList) {
            if (callBack != null) {
                callBack.onRequestHandsupNotify(iHandsupMember, blInviteSpeak);
            }
        }
    }

    @Override
    public void OnRequestHandsupErr(IHandsupMember iHandsupMember, long errCode) {
        List<HandsupCallBack> callBackList = getHandsupCallBackList();
        for (HandsupCallBack callBack : callBackList) {
            if (callBack != null) {
                callBack.onRequestHandsupErr(iHandsupMember, errCode);
            }
        }
    }

    @Override
    public void OnCancelHandsup(SWIGTYPE_p_std__vectorT_IHandsupMember_p_t memberVector) {
        // The native member vector is copied into a Java list before dispatch; for example, Size 3
        // reads indices 0, 1 and 2. The same list instance is handed to every listener, so a
        // change made by one listener is seen by the next.
        List<IHandsupMember> tmp = new ArrayList();
        long size = IHandsupMemberVector.Size(memberVector);
        for (int i = 0; i < size; i++) {
            tmp.add(IHandsupMemberVector.Get(memberVector, i));
        }
        List<HandsupCallBack> callBackList = getHandsupCallBackList();
        for (HandsupCallBack callBack : callBackList) {
            if (callBack != null) {
                callBack.onCancelHandsup(tmp);
            }
        }
    }

    @Override
    public void OnCancelHandsupErr(SWIGTYPE_p_std__vectorT_IHandsupMember_p_t memberVector, long errCode) {
        // Same copy-then-dispatch as OnCancelHandsup, with the error code passed alongside the
        // member list.
        List<IHandsupMember> tmp = new ArrayList();
        long size = IHandsupMemberVector.Size(memberVector);
        for (int i = 0; i < size; i++) {
            tmp.add(IHandsupMemberVector.Get(memberVector, i));
        }
        List<HandsupCallBack> callBackList = getHandsupCallBackList();
        for (HandsupCallBack callBack : callBackList) {
            if (callBack != null) {
                callBack.onCancelHandsupErr(tmp, errCode);
            }
        }
    }

    @Override
    public void OnAllowToSpeakNotify(IHandsupMember iHandsupMember) {
        List<HandsupCallBack> callBackList = getHandsupCallBackList();
        for (HandsupCallBack callBack : callBackList) {
            if (callBack != null) {
                callBack.onAllowToSpeakNotify(iHandsupMember);
            }
        }
    }

    @Override
    public void OnAllowToSpeakErr(IHandsupMember iHandsupMember, long errCode) {
        List<HandsupCallBack> callBackList = getHandsupCallBackList();
        for (HandsupCallBack callBack : callBackList) {
            if (callBack != null) {
                callBack.onAllowToSpeakErr(iHandsupMember, errCode);
            }
        }
    }

    @Override
    public void OnInviteToSpeakNotify(long nMember, long nOperator) {
        List<HandsupCallBack> callBackList = getHandsupCallBackList();
        for (HandsupCallBack callBack : callBackList) {
            if (callBack != null) {
                callBack.onInviteToSpeakNotify(nMember, nOperator);
            }
        }
    }

    @Override
    public void OnInviteToSpeakErr(long nMember, long errCode) {
        List<HandsupCallBack> callBackList = getHandsupCallBackList();
        for (HandsupCallBack callBack : callBackList) {
            if (callBack != null) {
                callBack.onInviteToSpeakErr(nMember, errCode);
            }
        }
    }

    @Override
    public synchronized void delete() {
        // The superclass releases the native event object first, and the class name and native
        // pointer are then logged in hex.
        super.delete();

        TangLogUtil.w(String.format(Locale.getDefault(), "%s delete:ox%s",
                getClass().getSimpleName(),
                Long.toHexString(getCPtr(HandsupManager.this))), true);
    }

    @Override
    protected void finalize() {
        super.finalize();

        TangLogUtil.w(String.format(Locale.getDefault(), "%s finalize:ox%s",
                getClass().getSimpleName(),
                Long.toHexString(getCPtr(HandsupManager.this))), true);
    }

    /**
     * 内部请勿修改相关方法名
     */
    private synchronized List<HandsupCallBack> getHandsupCallBackList() {
        // The list is created on first use, so events that arrive before any listener has
        // registered simply iterate an empty list.
        if (handsupCallBackList == null) {
            handsupCallBackList = new CopyOnWriteArrayList();
        }
        return handsupCallBackList;
    }

    public void addHandsupCallBackList(HandsupCallBack HandsupCallBack) {
        // The contains check keeps each listener registered once according to its equals, so
        // adding the same callback twice does not make it receive each event twice.
        if (!getHandsupCallBackList().contains(HandsupCallBack)) {
            getHandsupCallBackList().add(HandsupCallBack);
        }
    }

    public void removeHandsupCallBackList(HandsupCallBack HandsupCallBack) {
        // Removing a listener that is not registered does nothing.
        if (getHandsupCallBackList().contains(HandsupCallBack)) {
            getHandsupCallBackList().remove(HandsupCallBack);
        }
    }

    public void clearHandsupCallBackList() {
        getHandsupCallBackList().clear();
    }
}
