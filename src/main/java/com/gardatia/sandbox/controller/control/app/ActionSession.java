/*
 * Wraps one outgoing sandbox action as a session that waits up to 30 seconds for its result.
 * ActionSessionManager registers it and calls startDefault, which waits through waitFor. The
 * session leaves the registry either when a result is posted or in onTimeout. Erase actions get
 * their own readiness handling.
 */
package com.gardatia.sandbox.controller.control.app;

import android.text.TextUtils;

import com.gardatia.emm.sandboxprotocol.app.model.action.ActionBase;
import com.gardatia.emm.sandboxprotocol.app.model.action.ActionErase;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.binder.ActionSender;
import com.gardatia.sandbox.controller.control.SandboxManager;
import com.gardatia.sandbox.controller.infrastructure.TimeoutCallback;

import java.util.concurrent.TimeUnit;

abstract public class ActionSession<T> extends TimeoutCallback<T> {

	public static final long TIMEOUT_MS = TimeUnit.SECONDS.toMillis(30);

	public final ActionBase action;
	public final String pkgName;

	public ActionSession(String pkgName, ActionBase action) {
		this.action = action;
		this.pkgName = pkgName;
		if (UUSandboxLog.DEBUG && action == null) {
			throw new IllegalArgumentException("action == null");
		}
	}

	/**
	 * Non-erase actions are always ready. An erase action is sent here. If sending returns a
	 * negative code and the package has no host package, the session is completed with true at
	 * once; if a host package exists, it reports not ready.
	 */
	@Override
	public boolean isReady() {
		if (this.action instanceof ActionErase) {
			if (ActionSender.sendAction(pkgName, action, true) < 0) {
				if (TextUtils.isEmpty(SandboxManager.getInstance().getAppManager().getHostPackage(pkgName))) {
					ActionSessionManager.complete(this.action.sessionId(), true);
					return true;
				}
				return false;
			}
		}
		return true;
	}

	@Override
	public void onTimeout() {
		// Dropping the entry means a reply that arrives later finds no session in
		// ActionSessionManager.complete and is ignored.
		super.onTimeout();
		ActionSessionManager.remove(this.action.sessionId());
	}

	public ActionBase getAction() {
		return action;
	}

	@Override
	public boolean startDefault() {
		return waitFor(TIMEOUT_MS);
	}
}
