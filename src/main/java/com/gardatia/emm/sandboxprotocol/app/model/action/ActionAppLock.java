package com.gardatia.emm.sandboxprotocol.app.model.action;

import android.os.IBinder;
import android.os.Parcel;

/**
 * App lock request or reply. The trailing fields are optional and are read only when bytes remain.
 */
public class ActionAppLock extends ActionAppBase
{
	public static final String TAG = "ActionAppLock";
    public ActionAppLock(Parcel source)
    {
        super(ActionAppType.EActionAppLock);
        // Defaults remain in place when the parcel omits the optional fields.
        mActionType = ActionAppLockType.EActionType_AppLock_None;
        mOnOff = 0;
        mErrcount = 0;
        mLastVisitTime = 0;

        readFromParcel(source);
    }
    
    public ActionAppLockType getActionType()
    {
        return mActionType;
    }
    
    public int getErrcount()
	{
		return mErrcount;
	}

	public int getLastVisitTime()
	{
		return mLastVisitTime;
	}
	
    @Override
    public void readFromParcel(Parcel source)
    {
        // An unknown or non-positive code becomes None.
        mActionType = ActionAppLockType.valueOf(source.readInt());
        // The visit time comes before the error count. The count is read only if bytes still
        // remain after it.
        if(source.dataAvail() > 0){
			mLastVisitTime = source.readInt();
		}
        if(source.dataAvail() > 0){
            mErrcount = source.readInt();
        }

        // The trailing bundle is read and then thrown away. Reading it still advances past it.
        source.readBundle();
    }
    
    public int getAppLockOnOff()
    {
        return mOnOff;
    }

    @Override
    public String toString()
    {
        return "{" + super.toString() + "}";
    }
    
    public ActionAppLockType mActionType;
    public int mOnOff;
    
	public int mErrcount;
	public int mLastVisitTime;
	
    /**
     * This field is never filled by readFromParcel.
     */
    public IBinder mBinderFingerLock;

	/**
	 * Codes 1 to 9 match the wire values. Zero or an unknown code maps to None.
	 */
	public static enum ActionAppLockType {
        EActionType_AppLock_None(0),
        EActionType_AppLock_OnOff(1),
    	EActionType_AppLock_Set_OnOff(2),
        EActionType_AppLock_Last_VisitTime(3),
    	EActionType_AppLock_Set_Last_VisitTime(4),
    	EActionType_AppLock_Set_Err_Count(5),
        EActionType_AppLock_Start_Finger_Check(6),
        EActionType_AppLock_Stop_Finger_Check(7),
        EActionType_AppLock_Forget_Pwd(8),
        EActionType_AppLock_Lock_Status(9);

		public final int value;
		ActionAppLockType(int value){
			this.value = value;
		}
		
		public static ActionAppLockType valueOf(int code){
			if(code > 0){
				for(ActionAppLockType type : values()){
					if(code == type.value){
						return type;
					}
				}
			}
			
			return EActionType_AppLock_None;
		}
	}
}
