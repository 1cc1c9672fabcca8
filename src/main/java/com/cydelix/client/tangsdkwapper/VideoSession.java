/*
 * Bridges a native video session to the app. The constructor registers this object as the
 * session's callback sink, and most public methods forward straight to the wrapped session. SDK
 * callbacks become named events broadcast through MainBusiness. Two calls, resetRenderWindowRemote
 * and requestResolution, take a user ID but hand the SDK the instance ID read from that user's
 * video instance. Each added instance also records its user-to-group pairing in userGroupId.
 */
package com.cydelix.client.tangsdkwapper;

import com.cydelix.client.callbackBean.CbVideoInstance;
import com.cydelix.client.callbackBean.CbVideoPropertyChanged;
import com.cydelix.net.utils.LogUtil;
import com.tang.gnettangsdk.CGNetTangSessionErrorInfo;
import com.tang.gnettangsdk.CGNetTangVariant;
import com.tang.gnettangsdk.CameraInfo;
import com.tang.gnettangsdk.IGNetTangVideoInstance;
import com.tang.gnettangsdk.IGNetTangVideoSession;
import com.tang.gnettangsdk.IGNetTangVideoSessionSink;

import java.util.HashMap;
import java.util.Map;

public class VideoSession extends IGNetTangVideoSessionSink{
	public static final String tag = "VideoSession";
	
	/**
	 * Stays null when the constructor gets null, but every forwarding method dereferences it
	 * without a check, so a live session must be supplied before any call.
	 */
	public IGNetTangVideoSession m_videoSession = null;
    /**
     * Maps video user ID to video group ID, written as instances are reported added.
     */
    public Map<Long,Long> userGroupId = new HashMap<Long,Long>();
	
	public VideoSession(IGNetTangVideoSession videoSession){
		m_videoSession = videoSession;
		if (m_videoSession != null)
			m_videoSession.setSessionCallback(this);
	}
	
	/**
	 * The SDK call takes orientation first and user ID second, the reverse of this method's
	 * parameter order.
	 */
	public int changeCameraOrientation(int userId, int orientation){
		return m_videoSession.ChangeCameraOrientation(orientation, userId);
	}
	
	public int resetRenderWindowLocal(int one, Object handle, int two){
		return m_videoSession.ResetRenderWindowLocal(one, handle, two);
	}
	
	/**
	 * The native call is given the instance ID of the user's video instance rather than the user
	 * ID; see getGroupId.
	 */
	public int resetRenderWindowRemote(long userId, Object handle, int two){
		long groupId = getGroupId(userId);
		return m_videoSession.ResetRenderWindowRemote(groupId, handle, two);
	}
	
	public long getCameraCount(){
		return m_videoSession.getCameraCount();
	}
	public void getCameraName(int index, String buff){
		m_videoSession.getCameraName(index, buff);
	}
	public int startPreview(int index, Object handle, int mode){
		return m_videoSession.startPreview(index, handle, mode);
	}
	public void stopPreview(int index){
		m_videoSession.StopPreview(index);
	}
	public int startView(long userId, Object handle, int one){
		return m_videoSession.startView(userId, handle, one);
	}
	public void stopView(long userId){
		m_videoSession.stopView(userId);
	}
	public int startShare(long detail, int type, long row, long hegiht){

		return m_videoSession.startShare(detail, type, row, hegiht);
	}
	public void stopShare(long detail, int type){
		m_videoSession.StopShare(detail, type);
	}
	public int setShareResolution(int one, long width, long height){
		return m_videoSession.SetShareResolution(one, width, height);
	}
	/**
	 * The user ID is turned into an instance ID before the request, as in resetRenderWindowRemote.
	 */
	public int requestResolution(long userId, long i, long j){
		long groupId = getGroupId(userId);
		return m_videoSession.requestResolution(groupId, i, j);
	}
	public void changeShareCamera(int one, int two){

		m_videoSession.ChangeShareCamera(one, two);
	}
	public long getVideoInstanceCount(){
		return m_videoSession.getVideoInstanceCount();
	}
	
	/**
	 * Looks up the user's video instance and reads its instanceID property as an unsigned value.
	 * If the user has no instance, it returns -1, and callers pass that on to the SDK unchanged.
	 */
	private long getGroupId(long userId){
		IGNetTangVideoInstance videoInstance = getVideoInstanceByUserID(userId);
		if(null != videoInstance){		
			return videoInstance.getProperty("instanceID").getUintVal();
		}
		return -1;
	}
	
	public IGNetTangVideoInstance getVideoInstanceByIndex(long one){
		return m_videoSession.getVideoInstanceByIndex(one);
	}
	public IGNetTangVideoInstance getVideoInstanceByUserID(long userId){
		return m_videoSession.getVideoInstanceByUserID(userId);
	}
	public IGNetTangVideoInstance getVideoInstanceMyself(){
		return m_videoSession.getVideoInstanceMyself();
	}
	public int getPropertyValue(String key, CGNetTangVariant variant){
		return m_videoSession.getPropertyValue(key, variant);
	}
	
	public int startExternalPreview(Object handle, int x){
		return m_videoSession.startExternalPreview(handle, x);
	}
	
	public int setExternalData(long len, byte[] data, long width, long height, long x){
		return m_videoSession.setExternalData(len, data, width, height, x);
	}

	public int stopExternalPreview(){
		return m_videoSession.stopExternalPreview();
	}

	//根据userID得到设备ID。
	public String getDeviceId(long userId){
		// Reads the instance's strDevice property as UTF-8; an empty string is returned when the
		// user has no video instance.
		IGNetTangVideoInstance videoInstance = m_videoSession.getVideoInstanceByUserID(userId);
		if(null != videoInstance){		
			return videoInstance.getProperty("strDevice").getPUtf8Val();
		}
		return "";
	}
	
	public void updateCameraInfo(CameraInfo cameraInfo, long x){
		m_videoSession.updateCameraInfo(cameraInfo, x);
	}

	//如果有效，则放入map中
	@Override
	public void onVideoInstanceAdded(IGNetTangVideoInstance videoInstance) {
		// Any exception from reading the instance or broadcasting is logged and swallowed, so it
		// does not propagate back into the SDK callback.
		if(null != videoInstance){
			try{
				long userId = videoInstance.getVideoUserID();
				long groupId = videoInstance.getVideoGroupID();
				// The pairing is stored before the broadcast, so it is already in the map while
				// listeners handle the event.
				userGroupId.put(userId, videoInstance.getVideoGroupID());
				CbVideoInstance videoInstanceCallback = new CbVideoInstance(userId,groupId);
				MainBusiness.getInstance().broadcastMedia("onCbVideoInstanceAdded",videoInstanceCallback);
			}catch(Exception e){
				LogUtil.e(tag, "onVideoInstanceAdded() Exception:" + e.getMessage());
			}		
		}
	}

	@Override
	public void onVideoInstanceRemoved(IGNetTangVideoInstance videoInstance) {
		// Builds the same user and group payload as onVideoInstanceAdded and broadcasts it under
		// the removed event name.
		if(null != videoInstance){
			try{
				long userId = videoInstance.getVideoUserID();
				long groupId = videoInstance.getVideoGroupID();
                CbVideoInstance videoInstanceCallback = new CbVideoInstance(userId,groupId);
                MainBusiness.getInstance().broadcastMedia("onCbVideoInstanceRemoved",videoInstanceCallback);
			}catch(Exception e){
				LogUtil.e(tag, "onVideoInstanceRemoved() Exception:" + e.getMessage());
			}
		}
	}

	@Override
	public void onSessionErrorHandle(CGNetTangSessionErrorInfo sessionError) {
		System.out.println("VideoSession::onSessionErrorHandle()");
		
		// A null error is dropped. A non-null one goes out on the conference channel via
		// broadcastConf, unlike the media events elsewhere in this class, and is then logged with
		// its code and description.
		if(sessionError == null) return;

        MainBusiness.getInstance().broadcastConf("onCbSessionErrorHandle",sessionError);
		
		LogUtil.e(tag, "onSessionErrorHandle() statusCode=" + sessionError.getStatusCode() +
				 ",message=" + sessionError.getDescription());
	}
	
	@Override
	public void onVideoPropertyChanged(String key,
			CGNetTangVariant oldValue, CGNetTangVariant newValue){
		// Only the isServiceReady key, matched case-insensitively, is handled: its new boolean
		// value is broadcast, and every other property change is ignored.
		if (key.compareToIgnoreCase("isServiceReady") == 0){
			boolean vVal = newValue.getBoolVal();
            MainBusiness.getInstance().broadcastMedia("onCbVideoServiceReadyChanged",vVal);
		}
	}

	@Override
	public void onVideoInstancePropertyChanged(String key, CGNetTangVariant oldValue,
			CGNetTangVariant newValue, IGNetTangVideoInstance videoInstance) {
		System.out.println("VideoSession::onVideoInstancePropertyChanged()");
		if(null != videoInstance){
			try {
                // Old and new values are both read as unsigned integers whatever their variant
                // type. Any failure is logged with a stack trace and not rethrown.
                CbVideoPropertyChanged callback = new CbVideoPropertyChanged(key,videoInstance.getVideoUserID()
                        ,videoInstance.getVideoGroupID(),oldValue.getUintVal(),newValue.getUintVal());
                MainBusiness.getInstance().broadcastMedia("onCbVideoInstancePropertyChanged",callback);
				
			} catch (Exception e) {
				LogUtil.e(tag, "onVideoInstancePropertyChanged() exception!!");
				e.printStackTrace();
			}
		}
	}
}
