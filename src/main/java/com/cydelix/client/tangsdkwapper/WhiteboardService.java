/*
 * Keeps whiteboard session wrappers keyed by session ID and tracks which one is current, with 0
 * meaning none. setCurrentSession asks a newly chosen session to take focus, and getNextSessionId
 * cycles through the registered IDs.
 */
package com.cydelix.client.tangsdkwapper;

import com.tang.gnettangsdk.IGNetTangWhiteboardSession;

import java.util.HashMap;

public class WhiteboardService {
	public static final String TAG = "WhiteboardService";
	public HashMap<Integer, WhiteboardSession> m_mapWBSessions= new HashMap<Integer, WhiteboardSession>();
	public int m_nCurrentSession = 0;

	public WhiteboardService(){
	}
	
	/**
	 * Registering an ID that is already present replaces the earlier wrapper.
	 */
	public WhiteboardSession addWhiteboardSession(int sessionId, IGNetTangWhiteboardSession wbSession){
		WhiteboardSession session = new WhiteboardSession(wbSession);
		m_mapWBSessions.put(sessionId, session);
		return session;
	}
	
	public void deleteWhiteboardSession(int sessionId)
	{
		m_mapWBSessions.remove(sessionId);
	}
	
	public boolean isSessionExist(int sessionId){
		return m_mapWBSessions.containsKey(sessionId);
	}
	
	public WhiteboardSession getSession(int sessionId){
		WhiteboardSession session = m_mapWBSessions.get(sessionId);
		return session;
	}
	
	public void setCurrentSession(int sessionId){
		// Focus is requested only when the ID changes; an unknown ID returns early and leaves the
		// current ID as it was.
		if(m_nCurrentSession != sessionId){
			WhiteboardSession session = getSession(sessionId);
			if(session == null)
				return;
			session.setFocus();
		}
		m_nCurrentSession = sessionId;
	}

	public int getNextSessionId(){
		// Order follows HashMap iteration, not insertion. For keys iterated as 3, 5, 7 with
		// current 7, index 2 wraps to 0 and 3 is returned. An empty map, or a current ID not in
		// the map, gives 0.
		Object[] keyArray = m_mapWBSessions.keySet().toArray();
		if (keyArray.length==0)
			return 0;
		for (int i=0; i<keyArray.length;i++){
			if (keyArray[i].equals(m_nCurrentSession)){
				int nextIndex = i+1;
				return ((Integer) keyArray[nextIndex%keyArray.length]).intValue();		
			}
		}
		
		return 0;
	}
	
	public WhiteboardSession getCurrentSession(){
		if(m_nCurrentSession == 0)
			return null;
		return m_mapWBSessions.get(m_nCurrentSession);
	}
}
