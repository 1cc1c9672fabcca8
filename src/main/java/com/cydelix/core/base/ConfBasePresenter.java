/*
 * Base presenter for conference-level SDK callbacks. start registers this object as a conference
 * sink on the MainBusiness singleton and then calls the subclass's onStart; stop removes that
 * registration. Only the conference sink is added here, even though user callbacks are implemented
 * too. Every callback body is empty, so subclasses override only the events they need.
 */
package com.cydelix.core.base;

import com.cydelix.client.bean.CbChatMessage;
import com.cydelix.client.bean.CbConfProperty;
import com.cydelix.client.bean.CbTangUser;
import com.cydelix.client.callbackBean.CbSessionClosed;
import com.cydelix.client.callbackBean.CbSessionCreated;
import com.cydelix.client.tangsdkwapper.ISdkConfListener;
import com.cydelix.client.tangsdkwapper.ISdkUserListener;
import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.tang.gnettangsdk.CGNetTangSessionErrorInfo;
import com.tang.gnettangsdk.TANG_JOINCONF_STATUS;
import com.tang.gnettangsdk.TANG_LEFTCONF_REASON;

public abstract class ConfBasePresenter implements IPresenter,
        ISdkConfListener, ISdkUserListener {

    @Override
    public void start() {
        // Registering before onStart means callbacks fired while onStart runs can already reach
        // this presenter.
        MainBusiness.getInstance().addSinkConf(this);
        onStart();
    }

    @Override
    public void stop() {
        // No subclass hook runs here; pair each start with stop so the registration is undone.
        MainBusiness.getInstance().removeSinkConf(this);
    }

    /**
     * Called once per start, after the conference sink is registered.
     */
    public abstract void onStart();

    /**
     * Conference lifecycle callbacks: join and reconnect report a join status, while leave and end
     * report a leave reason.
     */
    @Override
    public void onCbConfJoined(TANG_JOINCONF_STATUS status) {

    }

    @Override
    public void onCbConfReconnected(TANG_JOINCONF_STATUS status) {

    }

    @Override
    public void onCbConfLeft(TANG_LEFTCONF_REASON reason) {

    }

    @Override
    public void onCbConfEnded(TANG_LEFTCONF_REASON reason) {

    }

    @Override
    public void onCbUserAdded(CbTangUser user) {

    }

    @Override
    public void onCbUserPropertyChanged(CbTangUser user) {

    }

    @Override
    public void onCbUserRemoved(CbTangUser user) {

    }

    @Override
    public void onCbConfPropertyChanged(CbConfProperty property) {

    }

    @Override
    public void onCbChatMessageReceived(CbChatMessage message) {

    }

    @Override
    public void onQueryConferenceContinued(String uId) {

    }

    /**
     * Session-level callbacks for errors, timeouts, and session creation or closing; all are empty
     * by default.
     */
    @Override
    public void onCbSessionErrorHandle(CGNetTangSessionErrorInfo errInfo) {

    }

    @Override
    public void onCbTimeout(String message) {

    }

    @Override
    public void onCbSessionCreated(CbSessionCreated sessionInfo) {

    }

    @Override
    public void onCbSessionClosed(CbSessionClosed sessionInfo) {

    }
}
