/*
 * Keeps a process-wide registry of pending ActionSession objects keyed by session id. submit
 * assigns an id, stamps it on the action and starts the wait. A reply or timeout later takes the
 * entry out through complete or remove, so each id yields at most one posted result.
 */
package com.gardatia.sandbox.controller.control.app;

import android.util.SparseArray;

import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.utility.SystemUtils2;

public class ActionSessionManager {

	public static final SparseArray<ActionSession<?>> sessions;
	public static int nextSessionId;
	static {
		sessions = new SparseArray<ActionSession<?>>();
		nextSessionId = -1;
	}

	/**
	 * The counter is seeded on first use from SystemUtils2.getProcessCode() and then increments on
	 * each call, with -1 marking it unseeded; e.g. a code of 5000 yields 5000, 5001 and so on.
	 */
	public static int nextSessionId() {
		if (nextSessionId == -1) {
			nextSessionId = SystemUtils2.getProcessCode();
		}
		return nextSessionId++;
	}

	public static int submit(ActionSession<?> session) {
		int r;
		synchronized (sessions) {
			r = nextSessionId();
			sessions.put(r, session);
		}
		session.getAction().setSessionId(r);
		// The session is stored before waiting so that complete can find it during the wait. A
		// false start drops the entry and returns -1.
		if (!session.startDefault()) {
			ActionSessionManager.remove(r);
			return -1;
		}
		return r;
	}

	public static ActionSession<?> remove(int sessionId) {
		synchronized (sessions) {
			ActionSession<?> session = sessions.get(sessionId);
			sessions.remove(sessionId);
			UUSandboxLog.d("ActionSessionManager", "sessions: " + sessions.size());
			return session;
		}
	}

	@SuppressWarnings("unchecked")
	public static void complete(int sessionId, Object data) {
		ActionSession<Object> session = (ActionSession<Object>) remove(sessionId);
		if (session != null) {
			session.postResult(data);
		}
	}
}
