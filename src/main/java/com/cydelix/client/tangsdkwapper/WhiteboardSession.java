/*
 * Wraps one native whiteboard session and serves as its callback sink: the constructor registers
 * itself with the session, and setFocus forwards to it. Started and stopped events are broadcast
 * through MainBusiness as media events carrying the session ID. Property, focus and page events
 * are only logged, and session errors are ignored.
 */
package com.cydelix.client.tangsdkwapper;

import com.cydelix.net.utils.LogUtil;
import com.tang.gnettangsdk.CGNetTangSessionErrorInfo;
import com.tang.gnettangsdk.CGNetTangVariant;
import com.tang.gnettangsdk.IGNetTangWhiteboardSession;
import com.tang.gnettangsdk.IGNetTangWhiteboardSessionSink;
import com.tang.gnettangsdk.TANG_VARENUM;

public class WhiteboardSession extends IGNetTangWhiteboardSessionSink {
	public static final String TAG = "WhiteboardSession";

	public IGNetTangWhiteboardSession m_whiteboardSession;
	
	public WhiteboardSession(IGNetTangWhiteboardSession wbSession){
		this.m_whiteboardSession = wbSession;
		// The session passed in must be non-null, since it is dereferenced here to register the
		// callback.
		this.m_whiteboardSession.setSessionCallback(this);
	}

	public IGNetTangWhiteboardSession getSession() {
		return this.m_whiteboardSession;
	}
	
	public int setFocus(){
		// Returns -1 without calling the SDK when no session is held; otherwise it returns the
		// SDK's own result.
		if (this.m_whiteboardSession == null) 
			return -1;
		return m_whiteboardSession.setFocus();
	}
	
	@Override
	public void onSessionErrorHandle(CGNetTangSessionErrorInfo errorInfo) {
	}
	@Override
	public void onWhiteboardPropertyChanged(int sessionID, String key, CGNetTangVariant oldValue,
			CGNetTangVariant newValue) {
		// The log format is picked by variant type. The unsigned and signed integer checks test
		// the old value's type, while the string check tests the new value's type. A change whose
		// type matches none of them is not logged.
		if(TANG_VARENUM.swigToEnum(oldValue.getVt()) == TANG_VARENUM.TANG_VT_UINT)
			LogUtil.i(TAG, "WhiteboardSession.onWhiteboardPropertyChanged: " + key +  "=" + oldValue.getUintVal() + ", " + newValue.getUintVal());
		else if(TANG_VARENUM.swigToEnum(oldValue.getVt()) == TANG_VARENUM.TANG_VT_I4)
			LogUtil.i(TAG, "WhiteboardSession.onWhiteboardPropertyChanged: " + key +  "=" + oldValue.getIntVal() + ", " + newValue.getIntVal());
		else if(newValue.getVt() == TANG_VARENUM.TANG_VT_BSTR.swigValue())
			LogUtil.i(TAG, "WhiteboardSession.onWhiteboardPropertyChanged: " + key +  "=" + oldValue.getPUtf8Val() + ", " + newValue.getPUtf8Val());
		
	}
	@Override
	public void onWhiteboardStarted(int sessionID) {
		LogUtil.i(TAG, "WhiteboardSession.onWhiteboardStarted: sessionID=" + sessionID);
        // The session ID is the event payload, so listeners can tell which whiteboard started;
        // onWhiteboardStopped does the same for stops.
        MainBusiness.getInstance().broadcastMedia("onCbWhiteboardStarted",sessionID);
	}
	@Override
	public void onWhiteboardStopped(int sessionID) {
		LogUtil.i(TAG, "WhiteboardSession.onWhiteboardStopped: sessionID=" + sessionID);
        MainBusiness.getInstance().broadcastMedia("onCbWhiteboardStopped",sessionID);
	}
	@Override
	public void onWhiteboardFocusChanged(int sessionID, boolean hasFocus) {
		LogUtil.i(TAG, "WhiteboardSession.onWhiteboardFocusChanged: sessionID=" + sessionID + ", hasFocus=" + hasFocus);
	}
	@Override
	public void onWhiteboardPageAdded(int sessionID, int pageIndex) {
		LogUtil.i(TAG, "WhiteboardSession.onWhiteboardPageAdded: sessionID=" + sessionID + ", pageIndex=" + pageIndex);
	}
	@Override
	public void onWhiteboardPageDeleted(int sessionID, int pageIndex) {
		LogUtil.i(TAG, "WhiteboardSession.onWhiteboardPageDeleted: sessionID=" + sessionID + ", pageIndex=" + pageIndex);
	}
}
