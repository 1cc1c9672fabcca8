/*
 * Builds the body of a conference-join request from an SDKJoinConferenceReq and defines how Gson
 * writes it. The single constructor copies the SDK fields, normalises the pcode, forces upignore
 * to 1 and fills os_type and os_version from the running device; setters can then adjust fields.
 * JoinConferenceReqSerialiser, once registered with a GsonBuilder for this type, emits a fixed set
 * of properties. It then flattens every extPrama entry into the same top-level object, so
 * extension keys travel alongside the standard ones rather than nested.
 */
package com.cydelix.http.biz.req;

import android.os.Build;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.Expose;
import com.cydelix.sdk.SDKJoinConferenceReq;
import com.cydelix.tangmeeting.util.SystemUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;

public class JoinConferenceReq {
    public String userId;
    public String name;
    public String email;
    public String pcode;
    public String iconUrl;
    public String conferenceId;
    public String nickName;
    public String from;
    public String ucDomain;
    /**
     * The field defaults for appId, clientType, clientOsFrom and loginStatus are always
     * overwritten, because the only constructor assigns them from the SDK request even when it
     * holds null or 0.
     */
    public int appId = 6;
    public int clientType=6 ;
    public String reqFrom;
    public String tempUserId;
    public String countryCode;
    public int joinConfType;
    public int joinType2;
    public int loginStatus = 0;
    public String clientOsFrom = "android";
    /**
     * The initialiser still runs before the constructor body, which then replaces the value with
     * the SDK one.
     */
    public String clientCurrentVersion = SystemUtils.getAppVersion();
    public String deviceInfo;
    public String language;
    public String joinerTag;
    public int upignore = 0; // 是否校验版本号：0为校验，1为不校验
    public String ccvf = "3.3"; // 校验值 0 or null 不校验
    public int isQsp = 1 ; //默认1
    public int sv = 2; //只能填2
    public String os_type;//设备类型
    public String os_version;//设备版本

    /**
     * Has effect only on a Gson built with excludeFieldsWithoutExposeAnnotation; the custom
     * serializer reads the map through getExtParma instead.
     */
    @Expose(serialize=false, deserialize=false)//由 JoinConferenceReqSerialiser 将其中的键值展开输出
	public HashMap<String, String> extPrama;	// 会议接口的扩展参数
    public int holdback =1 ;
    /**
     * Reflection would write extPrama as a nested object, so this writer lists the fields by hand
     * and lets the map be spread flat.
     */
    public static class JoinConferenceReqSerialiser implements JsonSerializer<JoinConferenceReq> {

        @Override
		public JsonElement serialize(JoinConferenceReq joinConferenceReq,
				Type type, JsonSerializationContext context) {
        	
        	// Fixed properties are added first so that extension entries added afterwards replace
        	// any with the same key: an extPrama of {"pcode":"x"} makes the output pcode "x".
        	JsonObject json = new JsonObject();
			json.addProperty("userId", joinConferenceReq.getUserId());
			json.addProperty("name", joinConferenceReq.getName());
			json.addProperty("email", joinConferenceReq.getEmail());
			json.addProperty("pcode", joinConferenceReq.getPcode());
			json.addProperty("iconUrl", joinConferenceReq.getIconUrl());
			json.addProperty("conferenceId", joinConferenceReq.getConferenceId());
			json.addProperty("from", joinConferenceReq.getFrom());
			json.addProperty("ucDomain", joinConferenceReq.getUcDomain());
			json.addProperty("appId", joinConferenceReq.getAppId());
			json.addProperty("clientType", joinConferenceReq.getClientType());
			json.addProperty("reqFrom", joinConferenceReq.getReqFrom());
			json.addProperty("tempUserId", joinConferenceReq.getTempUserId());
			json.addProperty("countryCode", joinConferenceReq.getCountryCode());
			json.addProperty("joinConfType", joinConferenceReq.getJoinConfType());
			json.addProperty("clientOsFrom", joinConferenceReq.getClientOsFrom());
			json.addProperty("ccvf", joinConferenceReq.getCcvf());
			json.addProperty("clientCurrentVersion", joinConferenceReq.getClientCurrentVersion());
			json.addProperty("loginStatus", joinConferenceReq.getLoginStatus());
			json.addProperty("isQsp", joinConferenceReq.getIsQsp());
			json.addProperty("deviceInfo",joinConferenceReq.getDeviceInfo());
			json.addProperty("joinType2", joinConferenceReq.getJoinType2());
			// Writes the literal 2, so setSv has no effect on this output.
			json.addProperty("sv", 2);
			// A null map adds nothing, and an empty map likewise leaves the fixed properties
			// alone.
			if (joinConferenceReq.getExtParma() != null) {
				Iterator<String> iter = joinConferenceReq.getExtParma().keySet().iterator();
				while (iter.hasNext()) {
					String key = iter.next();
					// Values are written as strings, and a null value becomes a JSON null member.
					json.addProperty(key, joinConferenceReq.getExtParma().get(key));
				}
			}
			return json;
		}
    }

    /**
     * Every copied field comes from sdkJoinRequest. deviceInfo, nickName, language and joinerTag
     * stay null until their setters run, while ccvf, isQsp, sv and holdback keep their field
     * defaults.
     */
    public JoinConferenceReq(SDKJoinConferenceReq sdkJoinRequest){
        this.userId = sdkJoinRequest.getUserId();
        this.name = sdkJoinRequest.getName();
        this.email = sdkJoinRequest.getEmail();
        // Null becomes an empty string; otherwise every hyphen is removed, e.g. "123-456-789"
        // becomes "123456789".
        this.pcode = sdkJoinRequest.getPcode()!=null?sdkJoinRequest.getPcode().replaceAll("-",""):"";
        this.iconUrl = sdkJoinRequest.getIconUrl();
        this.conferenceId = sdkJoinRequest.getConferenceId();
        this.from = sdkJoinRequest.getFrom();
        this.ucDomain = sdkJoinRequest.getUcDomain();
        this.appId = sdkJoinRequest.getAppId();
        this.clientType = sdkJoinRequest.getClientType();
        this.reqFrom = sdkJoinRequest.getReqFrom();
        this.tempUserId = sdkJoinRequest.getTempUserId();
        this.countryCode = sdkJoinRequest.getCountryCode();
        this.joinConfType = sdkJoinRequest.getJoinConfType();
        this.joinType2 = sdkJoinRequest.getJoinType2();
        this.clientOsFrom = sdkJoinRequest.getClientOsFrom();
        // Replaces the field default of 0 for every request built here.
        this.upignore=1;
        this.clientCurrentVersion = sdkJoinRequest.getClientCurrentVersion();
        this.loginStatus = sdkJoinRequest.getLoginStatus();
        this.extPrama = sdkJoinRequest.getExtPrama();
        setOs_type("Android");
        // Uses the platform release string, e.g. "android 13" on a device reporting release 13.
        setOs_version("android " + Build.VERSION.RELEASE);
    }
    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
    public void setJoinerTag(String tag){
        this.joinerTag = tag;
    }
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPcode() {
        return pcode;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getUcDomain() {
        return ucDomain;
    }

    public void setUcDomain(String ucDomain) {
        this.ucDomain = ucDomain;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public String getReqFrom() {
        return reqFrom;
    }

    public void setReqFrom(String reqFrom) {
        this.reqFrom = reqFrom;
    }

    public String getTempUserId() {
        return tempUserId;
    }

    public void setTempUserId(String tempUserId) {
        this.tempUserId = tempUserId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public int getJoinConfType() {
        return joinConfType;
    }

    public void setJoinConfType(int joinConfType) {
        this.joinConfType = joinConfType;
    }


    public int getJoinType2() {
        return joinType2;
    }

    public void setJoinType2(int joinType2) {
        this.joinType2 = joinType2;
    }

    public String getClientOsFrom() {
        return clientOsFrom;
    }

    public void setClientOsFrom(String clientOsFrom) {
        this.clientOsFrom = clientOsFrom;
    }

    public String getClientCurrentVersion() {
        return clientCurrentVersion;
    }

    public void setClientCurrentVersion(String clientCurrentVersion) {
        this.clientCurrentVersion = clientCurrentVersion;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
    public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	/**
	 * The serializer reads the map only through this getter, so a rename must update both places.
	 */
	public HashMap<String, String> getExtParma() {
		return extPrama;
	}

	public int getHoldback() {
		return holdback;
	}

	public void setHoldback(int holdback) {
		this.holdback = holdback;
	}

	public int getIsQsp() {
		return isQsp;
	}

	public void setIsQsp(int isQsp) {
		this.isQsp = isQsp;
	}

	/**
	 * Replaces the whole map; keys set here become top-level JSON properties when serialized.
	 */
	public void setExtParma(HashMap<String, String> extParma) {
		this.extPrama = extParma;
	}

	public String getCcvf() {
		return ccvf;
	}

	public void setCcvf(String ccvf) {
		this.ccvf = ccvf;
	}
	public int getSv() {
		return sv;
	}

	public void setSv(int sv) {
		this.sv = sv;
	}

	public int getUpignore() {
		return upignore;
	}

	public void setUpignore(int upignore) {
		this.upignore = upignore;
	}

	public String getOs_type() {
		return os_type;
	}

	public void setOs_type(String os_type) {
		this.os_type = os_type;
	}

	public String getOs_version() {
		return os_version;
	}

	public void setOs_version(String os_version) {
		this.os_version = os_version;
	}

}
