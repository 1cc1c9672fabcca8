/*
 * Loads contacts for the personal invitation view and passes them back through showDatas. On the
 * first contact request it asks for the contacts permission and either starts an address-book
 * import task or reports no data. On later requests it reads the local contact table on a
 * background thread and posts the list to a Handler. The loading dialog is shown at the start and
 * cancelled in getAddressBookToTableLocal.
 */
package com.cydelix.tangmeeting.invitation.Personal;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.cydelix.core.base.BasePresenter;
import com.cydelix.db.bean.BeanContactLocal;
import com.cydelix.db.dao.DaoContactLocal;
import com.cydelix.sdk.BaseResp;
import com.cydelix.sdk.TangCallback;
import com.cydelix.tangmeeting.invitation.Task.IGetAddressBookToLocal;
import com.cydelix.tangmeeting.invitation.Task.ReadAddressBookToLocalTask;
import com.cydelix.tangmeeting.state.LoginContext;
import com.cydelix.tangmeeting.util.CommonUtil;
import com.cydelix.tangmeeting.util.PermissionManager;

import java.util.List;

/**
 * 邀请-通讯录"个人"页面Presenter
 */
public class PersonalPresenter extends BasePresenter implements PersonalContract.Presenter, IGetAddressBookToLocal {
    /**
     * The value of Message.what that marks a message whose obj is the contact list read from the
     * database.
     */
    public static final int MESSAGE_LOCAL_LIST = 1;// 加载本地联系人
    public final PersonalContract.View mView;
    public Activity mContext = null;

    public PersonalPresenter(@NonNull PersonalContract.View view, Activity context) {
        mView = CommonUtil.checkNotNull(view, "mView cannot be null!");
        // Registers itself with the view, which is what fills the fragment's mPresenter.
        mView.setPresenter(this);
        mContext = context;
        // Because this constructor always assigns mHandler, the main-looper fallback in getHandler
        // runs only if the field is later set to null.
        mHandler = new Handler();
    }

    public Handler mHandler = null;
    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that builds the presenter. The list read on the background thread is therefore handed to the
     * view on that thread.
     */
    public Handler contactHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_LOCAL_LIST) {
                //noinspection unchecked
                List<BeanContactLocal> beanContacts = (List<BeanContactLocal>) msg.obj;
                getAddressBookToTableLocal(beanContacts);
            }
        }
    };

    public Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

    @Override
    public void getLocalContracts() {
        // The denied-permission branch and the database branch both end in
        // getAddressBookToTableLocal, which cancels this dialog.
        mView.showQsDialog();
        if (LoginContext.getInstance().isFirstRequestContact()) {
            PermissionManager.checkContactsPermission(mContext, new TangCallback<Boolean>() {
                @Override
                public void onCallback(BaseResp<Boolean> resp) {
                    if (resp.getData()) {
                        // The task receives this presenter as its IGetAddressBookToLocal callback.
                        new ReadAddressBookToLocalTask(mContext, PersonalPresenter.this, true, true).execute();
                    } else {
                        // A denied permission reports null, which the view shows as the empty
                        // state.
                        getAddressBookToTableLocal(null);
                    }
                }
            });
        } else {
            // Reads the contact table off the calling thread and posts the result through
            // contactHandler, not by touching the view directly.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    List<BeanContactLocal> beanContacts = DaoContactLocal.getInstance().getAllContact();
                    Message message = Message.obtain();
                    message.what = MESSAGE_LOCAL_LIST;
                    message.obj = beanContacts;
                    contactHandler.sendMessage(message);
                }
            }.start();
        }
    }

    @Override
    public void getAddressBookToTableLocal(List<BeanContactLocal> beanContacts) {
        // Shows the data before cancelling the dialog, so the list or the empty text is in place
        // when the dialog goes away.
        mView.showDatas(beanContacts);
        mView.cancelQsDialog();
    }

}
