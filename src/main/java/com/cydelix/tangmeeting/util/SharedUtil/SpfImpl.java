/*
 * Stores each IShared setting as one entry in the private SharedPreferences file QS_SPF, with a
 * fixed key per value. Every setter opens an editor, puts one or two values and calls commit,
 * which writes synchronously before returning. Getters fall back to an empty string, 0 or false
 * for a key that has never been written. The meeting-info object is Java-serialized,
 * Base64-encoded and kept as a string, then decoded and deserialized again on every read.
 */
package com.cydelix.tangmeeting.util.SharedUtil;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.cydelix.net.http.resp.bean.MeetingInfoResp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class SpfImpl implements IShared {
    /**
     * Assigned once in the constructor; every method uses it without a null check, so it must stay
     * non-null.
     */
    public SharedPreferences mSpf = null;
    public Context mContext = null;

    /**
     * Every instance built within the same app opens the same QS_SPF file, so values written
     * through one instance can be read through any other.
     */
    public SpfImpl(Context context) {
        mContext = context;
        mSpf = mContext.getSharedPreferences("QS_SPF", Context.MODE_PRIVATE);
    }

    @Override
    public boolean getLogin() {
        return mSpf.getBoolean("SPF_KEY_ISLOGIN", false);
    }

    @Override
    public void setLogin(boolean islogin) {
        SharedPreferences.Editor editor = mSpf.edit();
        editor.putBoolean("SPF_KEY_ISLOGIN", islogin);
        // commit writes on the calling thread; its boolean success result is discarded here and in
        // every other setter.
        editor.commit();
    }

    @Override
    public void setLoginUserName(String username) {
        SharedPreferences.Editor editor = mSpf.edit();
        editor.putString("SPF_KEY_LOGIN_USERNAME", username);
        editor.commit();
    }

    @Override
    public String getLoginUserName() {
        return mSpf.getString("SPF_KEY_LOGIN_USERNAME", "");
    }

    @Override
    public int getLoginUserId() {
        // Returns 0 when no id has been stored, so an unset id reads the same as a stored id of 0.
        return mSpf.getInt("SPF_KEY_LOGIN_USERID", 0);
    }

    @Override
    public void setLoginUserId(int userid) {
        SharedPreferences.Editor editor = mSpf.edit();
        editor.putInt("SPF_KEY_LOGIN_USERID", userid);
        editor.commit();
    }

    @Override
    public String getContactsVerson() {
        return mSpf.getString("SPF_KEY_CONTACT_VVERSION", "");
    }

    @Override
    public void setContactsVerson(String key) {
        SharedPreferences.Editor editor = mSpf.edit();
        editor.putString("SPF_KEY_CONTACT_VVERSION", key);
        editor.commit();
    }

    @Override
    public String getGroupversion() {
        return mSpf.getString("SPF_KEY_GROUP_VVERSION", "");
    }

    @Override
    public void setGroupversion(String key) {
        SharedPreferences.Editor editor = mSpf.edit();
        editor.putString("SPF_KEY_GROUP_VVERSION", key);
        editor.commit();
    }

    @Override
    public void setIsNeedPullAddressFromServer(boolean key) {
        SharedPreferences.Editor editor = mSpf.edit();
        editor.putBoolean("SPF_KEY_ISNEEDPULLADDRESSFROMSERVER", key);
        editor.commit();
    }

    @Override
    public boolean getIsNeedPullAddressFromServer() {
        return mSpf.getBoolean("SPF_KEY_ISNEEDPULLADDRESSFROMSERVER", false);
    }

    // Stored as a Base64 string of the Java-serialized object
    @Override
    public void setMeetingInfoData(MeetingInfoResp value) {
        // A null argument writes nothing, so the previously stored meeting info stays in place
        // rather than being cleared.
        if (value != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = null;
            try {
                oos = new ObjectOutputStream(baos);
                oos.writeObject(value);
                byte[] bytes = baos.toByteArray();
                // Base64.DEFAULT adds line breaks to long output, and decoding with the same flag
                // accepts them; the output is ASCII, so new String leaves it unchanged.
                String meetinginfo = new String(Base64.encode(bytes, Base64.DEFAULT));
                SharedPreferences.Editor editor = mSpf.edit();
                editor.putString("SPF_KEY_MEETING_INFODATA", meetinginfo);
                editor.commit();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public MeetingInfoResp getMeetingInfoData() {
        String mPersonBase64 = mSpf.getString("SPF_KEY_MEETING_INFODATA", "");
        // A key that was never written, or one that holds an empty string, yields null without any
        // decoding.
        if (TextUtils.isEmpty(mPersonBase64)) {
            return null;
        }
        // Text that is not valid Base64 makes decode throw IllegalArgumentException, which none of
        // the catch blocks below handles.
        byte[] base64Bytes = Base64.decode(mPersonBase64.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
        ObjectInputStream ois = null;
        MeetingInfoResp info = null;
        try {
            ois = new ObjectInputStream(bais);
            try {
                // A stored object of another class raises ClassCastException here, which is also
                // outside the catch blocks.
                info = (MeetingInfoResp) ois.readObject();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } finally {
                ois.close();
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bais.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Returns null on any caught failure. Each call builds a new object, so edits to it are
        // kept only after passing it back to setMeetingInfoData.
        return info;
    }

    @Override
    public String getUpdateUrl() {
        return this.mSpf.getString("updateurl", "");
    }

    public void setUpdateUrl(String updatestr) {
        SharedPreferences.Editor editor = mSpf.edit();
        editor.putString("updateurl", updatestr);
        editor.commit();
    }

    @Override
    public String getSignUrl() {
        return mSpf.getString("signurl", "");
    }

    @Override
    public String getCname() {
        return mSpf.getString("cname", "");
    }

    @Override
    public String getServiceFromStart() {
        return mSpf.getString("serviceFromStart", "");
    }

    @Override
    public void setServiceFromStart(String flag) {
        SharedPreferences.Editor editor = mSpf.edit();
        editor.putString("serviceFromStart", flag);
        editor.commit();
    }

    @Override
    public boolean isLogout() {
        // Returns a constant; no stored value is consulted.
        return false;
    }

    public void setLogin(String loginsignurl, String cname) {
        // Both values go through one editor and one commit, so they are written together.
        SharedPreferences.Editor editor = mSpf.edit();
        editor.putString("signurl", loginsignurl);
        editor.putString("cname", cname);
        editor.commit();
    }

    @Override
    public void setLogout() {
        SharedPreferences.Editor editor = mSpf.edit();
        editor.putString("signurl", "");
        editor.putString("cname", "");
        editor.commit();
    }

    @Override
    public void setStopMsgService() {
        SharedPreferences.Editor editor = mSpf.edit();
        // Always writes the same fixed value under its own key; the method takes no argument.
        editor.putString("isLogout", "stopService");
        editor.commit();
    }

    @Override
    public void setVersionUpdateDownloadAdress(String adress) {
        SharedPreferences.Editor editor = mSpf.edit();
        editor.putString("downloadpackageurl", adress);
        editor.commit();
    }

    @Override
    public String getVersionUpdateDownloadAdress() {
        return mSpf.getString("downloadpackageurl", "");
    }

    @Override
    public void setVersionUpdateFlag(String adress) {
        SharedPreferences.Editor editor = mSpf.edit();
        editor.putString("versionupdateflag", adress);
        editor.commit();
    }

    @Override
    public String getVersionUpdateFlag() {
        return mSpf.getString("versionupdateflag", "");
    }

    @Override
    public void setSignMessageCookie(String cookie) {
        SharedPreferences.Editor editor = mSpf.edit();
        editor.putString("signMessageCookie", cookie);
        editor.commit();
    }

    @Override
    public String getSignMessageCookie() {
        return mSpf.getString("signMessageCookie", "");
    }

    @Override
    public String getDeployment() {
        return mSpf.getString("deployment", "");
    }

    @Override
    public void setDeployment(String deployment) {
        SharedPreferences.Editor editor = mSpf.edit();
        editor.putString("deployment", deployment);
        editor.commit();
    }

    @Override
    public void setExitConfDialogCheckboxState(boolean state) {
        SharedPreferences.Editor editor = mSpf.edit();
        // Unlike the SPF_KEY_ keys above, this key is lower-case, so any other reader must use
        // this exact spelling.
        editor.putBoolean("spf_key_exit_conf_dialog_checkbox_state", state);
        editor.commit();
    }

    @Override
    public boolean getExitConfDialogCheckboxState() {
        return mSpf.getBoolean("spf_key_exit_conf_dialog_checkbox_state", false);
    }
}
