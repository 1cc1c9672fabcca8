/*
 * Holds the sandbox policy for an instant-messaging app as one PermissionControl per feature, on
 * top of the inherited main switch, and converts it between three forms. writeJson and readJson
 * use the same set of short JSON keys, and readJson skips keys it does not know, so a key added to
 * one method must be added to the other. writeToParcel packs the policy for the sandbox protocol:
 * the media control as its own int, a config URI string, then two bitmasks in which a bit is set
 * only when its control equals Forbidden. isValid, isActive and equals each walk the controls, so
 * a new control field must be added to every method that should see it.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.util.JsonReader;

import com.gardatia.emm.sandboxprotocol.app.model.base.IPermissionAdapter;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.protocol.ProtocolWrapper;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Tags the base with PermissionType.IM. The inherited ctrl acts as the main switch: writeJson
 * stores it under "dbim", readJson restores it through setControl, and isActive checks it first.
 */
public class PermissionIM extends PermissionBase{
    /**
     * Bit flags for the first mask, built by getPermissionCtl. Each is a distinct power of two
     * between 1 and 0x40000000, so OR-ing them never collides and the sign bit is never set. Some
     * are written as products, e.g. 16*1024*1024 is 0x01000000. PERMISSION_IM_WECHAT_APPLYS is
     * 0x1000 (4*1024), which sits between LOGIN_OUT (1024) and DATA_MIGRATION (8*1024).
     */
    public static final int PERMISSION_IM_GROUP_INFO             = 1;
    public static final int PERMISSION_IM_USER_INFO              = 2;
    public static final int PERMISSION_IM_VOICE_CALL             = 16;
    public static final int PERMISSION_IM_WECHAT_FRIENDS         = 32;
    public static final int PERMISSION_IM_APPLYS_ACTIVE          = 0x10000000;
    public static final int PERMISSION_IM_UNFRIEND_MSG           = 0x20000000;
    public static final int PERMISSION_IM_REVOKE_MSG             = 0x40000000;
    public static final int PERMISSION_IM_WECHAT_APPLYS          = 0x1000;
    public static final int PERMISSION_IM_WECHAT_FAVORITE        = 64;
    public static final int PERMISSION_IM_WECHAT_MOMENTS         = 128;
    public static final int PERMISSION_IM_AUDIO_CALL             = 256;
    public static final int PERMISSION_IM_VIDEO_CALL             = 512;
    public static final int PERMISSION_IM_LOGIN_OUT              = 1024;
    public static final int PERMISSION_IM_DATA_MIGRATION         = 8*1024;
    public static final int PERMISSION_IM_ADD_CONTACTS           = 16*1024;
    public static final int PERMISSION_IM_BE_ADDED_CONTACTS      = 32*1024;
    public static final int PERMISSION_IM_SEND_TEXT              = 64*1024;
    public static final int PERMISSION_IM_SEND_HONGBAO           = 128*1024;
    public static final int PERMISSION_IM_SEND_REMITTANCE        = 256*1024;
    public static final int PERMISSION_IM_SEND_AUDIO_MSG         = 512*1024;
    public static final int PERMISSION_IM_SEND_MINGPIAN          = 1024*1024;
    public static final int PERMISSION_IM_SEND_FILE              = 2*1024*1024;
    public static final int PERMISSION_IM_SEND_CARD              = 4*1024*1024;
    public static final int PERMISSION_IM_SEND_FAV               = 8*1024*1024;
    public static final int PERMISSION_IM_SEND_PIC               = 16*1024*1024;
    public static final int PERMISSION_IM_SEND_CAMERA_PIC        = 32*1024*1024;
    public static final int PERMISSION_IM_SEND_LOCATION          = 64*1024*1024;
    public static final int PERMISSION_IM_SEND_EMOJI             = 0x08000000;

    /**
     * Bit flags for the second mask, built by getPermissionCtlEx. They reuse the values 1 to 256
     * from the set above. That works only because the two masks are written as separate ints, so a
     * flag from one set must never be ORed into the other mask.
     */
    public static final int PERMISSION_IM_RECV_HONGBAO           = 1;
    public static final int PERMISSION_IM_RECV_REMITTANCE        = 2;
    public static final int PERMISSION_IM_MOMENT_COMMENT         = 4;
    public static final int PERMISSION_IM_SEND_MOMENTS           = 8;
    public static final int PERMISSION_IM_MOMENTS_FORWARD        = 16;
    public static final int PERMISSION_IM_MOMENTS_CHANGE_BG      = 32;
    public static final int PERMISSION_IM_CREATE_GROUP           = 64;
    public static final int PERMISSION_IM_FORWARD_CHAT           = 128;
    public static final int PERMISSION_IM_DELETE_MSG_AUDIT       = 256;

    /**
     * Every control starts as Allow, so a new object, or one read from JSON that lacks a key,
     * keeps Allow for that feature. ctlMedia is the only control that is written to the parcel as
     * its own int rather than as a mask bit.
     */
    public PermissionControl ctlMedia              = PermissionControl.Allow;
    public PermissionControl ctlGroupInfo          = PermissionControl.Allow;
    public PermissionControl ctlUserInfo           = PermissionControl.Allow;
    public PermissionControl ctlVoiceCall          = PermissionControl.Allow;
    public PermissionControl ctlFriends            = PermissionControl.Allow ;
    public PermissionControl ctlFavorite           = PermissionControl.Allow;
    public PermissionControl ctlMoments            = PermissionControl.Allow;
    public PermissionControl ctlAudioCall          = PermissionControl.Allow;
    public PermissionControl ctlVideoCall          = PermissionControl.Allow;
    public PermissionControl ctlApplys             = PermissionControl.Allow;
    public PermissionControl ctlLoginOut           = PermissionControl.Allow;
    public PermissionControl ctlDataMigration      = PermissionControl.Allow;
    public PermissionControl ctlSendEmoji          = PermissionControl.Allow ;
    public PermissionControl ctlApplysActive       = PermissionControl.Allow;
    public PermissionControl ctlUnfriendMsg        = PermissionControl.Allow;
    public PermissionControl ctlRevokeMsg          = PermissionControl.Allow;
    public PermissionControl ctlDeleteMsg          = PermissionControl.Allow;

    /**
     * The two field groups do not match the two masks. For example, ctlSendMsg feeds the first
     * mask, while ctlRecvHongbao and the ctlEx fields feed the extended one, and so does
     * ctlDeleteMsg from the group above.
     */
    public PermissionControl ctlSendMsg            = PermissionControl.Allow ;
    public PermissionControl ctlSendHongbao        = PermissionControl.Allow;
    public PermissionControl ctlRecvHongbao        = PermissionControl.Allow;
    public PermissionControl ctlRemittance         = PermissionControl.Allow;
    public PermissionControl ctlRecvRemittance     = PermissionControl.Allow;
    public PermissionControl ctlSendAudioMsg       = PermissionControl.Allow;
    public PermissionControl ctlSendMingPian       = PermissionControl.Allow;
    public PermissionControl ctlSendFile           = PermissionControl.Allow;
    public PermissionControl ctlSendCard           = PermissionControl.Allow;
    public PermissionControl ctlSendFav            = PermissionControl.Allow;
    public PermissionControl ctlSendPic            = PermissionControl.Allow;
    public PermissionControl ctlSendCameraPic      = PermissionControl.Allow;
    public PermissionControl ctlSendLocation       = PermissionControl.Allow;
    public PermissionControl ctlAddContacts        = PermissionControl.Allow;
    public PermissionControl ctlBeAddedContact     = PermissionControl.Allow;
    public PermissionControl ctlExMomentComment    = PermissionControl.Allow;
    public PermissionControl ctlExSendMoments      = PermissionControl.Allow;
    public PermissionControl ctlExMomentsForward   = PermissionControl.Allow;
    public PermissionControl ctlExMomentsChangeGg  = PermissionControl.Allow;
    public PermissionControl ctlExCreateGroup      = PermissionControl.Allow;
    public PermissionControl ctlExForwardChat      = PermissionControl.Allow;


    public PermissionIM() {
        super(PermissionType.IM);
    }

    /**
     * Builds a flat JSON object with one key per control plus the main switch. Each control is
     * stored as its numeric value field, which readJson decodes with
     * PermissionControl.valueOfJson.
     */
    @Override
    public JSONObject writeJson()  {
        JSONObject json = new JSONObject();
        try {
            json.put("dbim", ctrl.value);
            // dbimmd carries ctlMedia, which writeToParcel also sends as its own int instead of as
            // a mask bit.
            json.put("dbimmd", ctlMedia.value);
            json.put("ginfo", ctlGroupInfo.value);
            json.put("uinfo", ctlUserInfo.value);
            json.put("vcall", ctlVoiceCall.value);
            json.put("friends", ctlFriends.value);
            json.put("applys", ctlApplys.value);
            json.put("send_emoji", ctlSendEmoji.value);
            json.put("applys_active", ctlApplysActive.value);
            json.put("unfriend_msg", ctlUnfriendMsg.value);
            json.put("revoke_msg", ctlRevokeMsg.value);
            json.put("delete_msg", ctlDeleteMsg.value);
            json.put("favorite", ctlFavorite.value);
            json.put("moments", ctlMoments.value);
            json.put("audio_call", ctlAudioCall.value);
            json.put("video_call", ctlVideoCall.value);
            json.put("login_out", ctlLoginOut.value);
            json.put("data_migration", ctlDataMigration.value);

            json.put("send_mingpian", ctlSendMingPian.value);
            json.put("send_file", ctlSendFile.value);
            json.put("send_card", ctlSendCard.value);
            json.put("send_fav", ctlSendFav.value);
            json.put("send_pic", ctlSendPic.value);
            json.put("send_camera_pic", ctlSendCameraPic.value);
            json.put("send_location", ctlSendLocation.value);
            json.put("add_contacts", ctlAddContacts.value);
            json.put("be_added_contact", ctlBeAddedContact.value);

            // send_text is filled from ctlSendMsg; the same field drives PERMISSION_IM_SEND_TEXT
            // in getPermissionCtl.
            json.put("send_text", ctlSendMsg.value);
            json.put("send_hongbao", ctlSendHongbao.value);
            json.put("recv_hongbao", ctlRecvHongbao.value);
            json.put("moment_comment", ctlExMomentComment.value);
            json.put("send_moments", ctlExSendMoments.value);
            json.put("moments_forward", ctlExMomentsForward.value);
            // moments_change_bg maps to the field as named, ctlExMomentsChangeGg, in all four
            // places it appears: writeJson, readJson, toString and the extended mask.
            json.put("moments_change_bg", ctlExMomentsChangeGg.value);
            json.put("create_group", ctlExCreateGroup.value);
            json.put("forward_chat", ctlExForwardChat.value);

            json.put("remittance", ctlRemittance.value);
            json.put("recv_remittance", ctlRecvRemittance.value);
            json.put("send_audio_msg", ctlSendAudioMsg.value);
        } catch (Throwable ex) {
            throw new IllegalStateException();
        }
        return json;
    }

    /**
     * Reads one JSON object and assigns the matching field for each known key. Fields whose keys
     * are absent keep their current values, and a repeated key leaves the last value read. Each
     * value must be a number that nextInt accepts; otherwise JsonReader throws, and fields
     * assigned before that point stay changed.
     */
    @Override
    public void readJson(JsonReader reader) throws IOException {
        reader.beginObject();
        while(reader.hasNext()) {
            String name = reader.nextName();
            if ("dbim".equals(name)) {
                // The main switch goes through the base setter, unlike the per-feature controls,
                // which are plain field assignments.
                setControl(PermissionControl.valueOfJson(reader.nextInt()));
            }else if ("dbimmd".equals(name)) {
                ctlMedia = PermissionControl.valueOfJson(reader.nextInt());
            }else if ("ginfo".equals(name)) {
                ctlGroupInfo = PermissionControl.valueOfJson(reader.nextInt());
            }else if ("uinfo".equals(name)) {
                ctlUserInfo = PermissionControl.valueOfJson(reader.nextInt());
            }else if ("vcall".equals(name)) {
                ctlVoiceCall = PermissionControl.valueOfJson(reader.nextInt());
            }else if ("friends".equals(name)) {
                ctlFriends = PermissionControl.valueOfJson(reader.nextInt());
            }else if ("applys".equals(name)) {
                ctlApplys = PermissionControl.valueOfJson(reader.nextInt());
            }else if ("send_emoji".equals(name)) {
                ctlSendEmoji = PermissionControl.valueOfJson(reader.nextInt());
            }else if ("applys_active".equals(name)) {
                ctlApplysActive = PermissionControl.valueOfJson(reader.nextInt());
            }else if ("unfriend_msg".equals(name)) {
                ctlUnfriendMsg = PermissionControl.valueOfJson(reader.nextInt());
            }else if ("revoke_msg".equals(name)) {
                ctlRevokeMsg = PermissionControl.valueOfJson(reader.nextInt());
            }else if ("delete_msg".equals(name)) {
                ctlDeleteMsg = PermissionControl.valueOfJson(reader.nextInt());
            }else if ("favorite".equals(name)) {
                ctlFavorite = PermissionControl.valueOfJson(reader.nextInt());
            } else if ("moments".equals(name)) {
                ctlMoments = PermissionControl.valueOfJson(reader.nextInt());
            } else if ("audio_call".equals(name)) {
                ctlAudioCall = PermissionControl.valueOfJson(reader.nextInt());
            } else if ("video_call".equals(name)) {
                ctlVideoCall = PermissionControl.valueOfJson(reader.nextInt());
            } else if ("login_out".equals(name)) {
                ctlLoginOut = PermissionControl.valueOfJson(reader.nextInt());
            }else if ("data_migration".equals(name)) {
                ctlDataMigration = PermissionControl.valueOfJson(reader.nextInt());
            }else if ("send_mingpian".equals(name)) {
                ctlSendMingPian = PermissionControl.valueOfJson(reader.nextInt());
            }else if ("send_file".equals(name)) {
                ctlSendFile = PermissionControl.valueOfJson(reader.nextInt());
            }else if ("send_card".equals(name)) {
                ctlSendCard = PermissionControl.valueOfJson(reader.nextInt());
            }else if ("send_fav".equals(name)) {
                ctlSendFav = PermissionControl.valueOfJson(reader.nextInt());
            }else if ("send_pic".equals(name)) {
                ctlSendPic = PermissionControl.valueOfJson(reader.nextInt());
            }else if ("send_camera_pic".equals(name)) {
                ctlSendCameraPic = PermissionControl.valueOfJson(reader.nextInt());
            }else if ("send_location".equals(name)) {
                ctlSendLocation = PermissionControl.valueOfJson(reader.nextInt());
            }else if ("add_contacts".equals(name)) {
                ctlAddContacts = PermissionControl.valueOfJson(reader.nextInt());
            }else if ("be_added_contact".equals(name)) {
                ctlBeAddedContact = PermissionControl.valueOfJson(reader.nextInt());
            }else if ("send_text".equals(name)) {
                ctlSendMsg = PermissionControl.valueOfJson(reader.nextInt());
            }else if ("send_hongbao".equals(name)) {
                ctlSendHongbao = PermissionControl.valueOfJson(reader.nextInt());
            }else if ("recv_hongbao".equals(name)) {
                ctlRecvHongbao = PermissionControl.valueOfJson(reader.nextInt());
            }else if ("moment_comment".equals(name)) {
                ctlExMomentComment = PermissionControl.valueOfJson(reader.nextInt());
            }else if ("send_moments".equals(name)) {
                ctlExSendMoments = PermissionControl.valueOfJson(reader.nextInt());
            }else if ("moments_forward".equals(name)) {
                ctlExMomentsForward  = PermissionControl.valueOfJson(reader.nextInt());
            }else if ("moments_change_bg".equals(name)) {
                ctlExMomentsChangeGg = PermissionControl.valueOfJson(reader.nextInt());
            }else if ("create_group".equals(name)) {
                ctlExCreateGroup = PermissionControl.valueOfJson(reader.nextInt());
            }else if ("forward_chat".equals(name)) {
                ctlExForwardChat = PermissionControl.valueOfJson(reader.nextInt());
            }else if ("remittance".equals(name)) {
                ctlRemittance = PermissionControl.valueOfJson(reader.nextInt());
            }else if ("recv_remittance".equals(name)) {
                ctlRecvRemittance = PermissionControl.valueOfJson(reader.nextInt());
            }else if ("send_audio_msg".equals(name)) {
                ctlSendAudioMsg = PermissionControl.valueOfJson(reader.nextInt());
            }else {
                // skipValue consumes the whole value, including any nested object or array, so the
                // loop stays aligned on the next name.
                reader.skipValue();
            }
        }
        // Consumes the closing brace, which leaves the reader positioned after this object for any
        // caller that keeps reading from the same stream.
        reader.endObject();
    }

    /**
     * True as soon as the base reports valid or any single control passes
     * PermissionControl.isValid. The policy is therefore invalid only when the base and every
     * control all fail. Unlike isActive, every control field declared above is checked here,
     * ctlMedia included.
     */
    @Override
    public boolean isValid() {
        return super.isValid()
                || PermissionControl.isValid(ctlMedia)
                || PermissionControl.isValid(ctlGroupInfo)
                || PermissionControl.isValid(ctlUserInfo)
                || PermissionControl.isValid(ctlVoiceCall)
                || PermissionControl.isValid(ctlFriends)
                || PermissionControl.isValid(ctlApplys)
                || PermissionControl.isValid(ctlSendEmoji)
                || PermissionControl.isValid(ctlApplysActive)
                || PermissionControl.isValid(ctlUnfriendMsg)
                || PermissionControl.isValid(ctlRevokeMsg)
                || PermissionControl.isValid(ctlDeleteMsg)
                || PermissionControl.isValid(ctlFavorite)
                || PermissionControl.isValid(ctlMoments)
                || PermissionControl.isValid(ctlAudioCall)
                || PermissionControl.isValid(ctlVideoCall)
                || PermissionControl.isValid(ctlLoginOut)
                || PermissionControl.isValid(ctlDataMigration)
                || PermissionControl.isValid(ctlSendMingPian)
                || PermissionControl.isValid(ctlSendFile)
                || PermissionControl.isValid(ctlSendCard)
                || PermissionControl.isValid(ctlSendFav)
                || PermissionControl.isValid(ctlSendPic)
                || PermissionControl.isValid(ctlSendCameraPic)
                || PermissionControl.isValid(ctlSendLocation)
                || PermissionControl.isValid(ctlAddContacts)
                || PermissionControl.isValid(ctlBeAddedContact)
                || PermissionControl.isValid(ctlSendHongbao)
                || PermissionControl.isValid(ctlRecvHongbao)
                || PermissionControl.isValid(ctlExMomentComment)
                || PermissionControl.isValid(ctlExSendMoments)
                || PermissionControl.isValid(ctlExMomentsForward)
                || PermissionControl.isValid(ctlExMomentsChangeGg)
                || PermissionControl.isValid(ctlExCreateGroup)
                || PermissionControl.isValid(ctlExForwardChat)
                || PermissionControl.isValid(ctlRemittance)
                || PermissionControl.isValid(ctlRecvRemittance)
                || PermissionControl.isValid(ctlSendMsg)
                || PermissionControl.isValid(ctlSendAudioMsg)
                ;
    }

    /**
     * Appends each control to the base string, labelled with its JSON key. Only the first label
     * has a leading tab, so the remaining key/value pairs follow one another with no separator.
     */
    @Override
    public String toString() {
        return super.toString() +
                "\tdbimmd:" + ctlMedia +
                "ginfo:"+ ctlGroupInfo +
                "uinfo:"+ ctlUserInfo +
                "vcall:"+ ctlVoiceCall +
                "friends:"+ ctlFriends +
                "applys:"+ ctlApplys +
                "send_emoji:"+ ctlSendEmoji +
                "applys_active:"+ ctlApplysActive +
                "unfriend_msg:"+ ctlUnfriendMsg +
                "revoke_msg:"+ ctlRevokeMsg +
                "delete_msg:"+ ctlDeleteMsg +
                "favorite:"+ ctlFavorite +
                "moments:"+ ctlMoments +
                "audio_call:"+ ctlAudioCall +
                "video_call:"+ ctlVideoCall +
                "login_out:"+ ctlLoginOut +
                "data_migration:"+ ctlDataMigration +
                "send_mingpian:"+ ctlSendMingPian +
                "send_file:"+ ctlSendFile +
                "send_card:"+ ctlSendCard +
                "send_fav:"+ ctlSendFav +
                "send_pic:"+ ctlSendPic +
                "send_camera_pic:"+ ctlSendCameraPic +
                "send_location:"+ ctlSendLocation +
                "add_contacts:"+ ctlAddContacts +
                "be_added_contact:"+ ctlBeAddedContact +
                "send_text:"+ ctlSendMsg +
                "send_hongbao:"+ ctlSendHongbao +
                "recv_hongbao:"+ ctlRecvHongbao +
                "moment_comment:"+ ctlExMomentComment +
                "send_moments:"+ ctlExSendMoments +
                "moments_forward:"+ ctlExMomentsForward +
                "moments_change_bg:"+ ctlExMomentsChangeGg +
                "create_group:"+ ctlExCreateGroup +
                "forward_chat:"+ ctlExForwardChat +
                "remittance:"+ ctlRemittance +
                "recv_remittance:"+ ctlRecvRemittance +
                "send_audio_msg:"+ ctlSendAudioMsg
                ;
    }

    /**
     * Serialises for the sandbox protocol. packageName is only used to look up a config URI through
     * the shared static adapter.
     */
    @Override
    public void writeToParcel(Parcel dest, String packageName) {
        // The write order below is the wire layout, and the reading side must consume the same
        // sequence: base data, media int, config URI string, first mask, extended mask. Reordering
        // or inserting a write shifts every later value.
        super.writeToParcel(dest);
        dest.writeInt(ctlMedia.value);
        // sAdapter is static, so it is shared by every PermissionBase instance. When no adapter is
        // set, a null URI is passed on instead of failing.
        IPermissionAdapter adapter = PermissionBase.sAdapter;
        String configUrl;
        if(adapter == null){
            configUrl = null;
        }else{
            configUrl = adapter.getConfigUri(packageName,null);
        }
        ProtocolWrapper.writeCString(dest, configUrl);
        // Only controls equal to Forbidden set bits, so an all-Allow policy writes 0 for both
        // masks. Any other PermissionControl value leaves its bit clear.
        dest.writeInt(getPermissionCtl());
        dest.writeInt(getPermissionCtlEx());
    }

    /**
     * ORs one flag into the result for each control that equals Forbidden. For example, with only
     * ctlFavorite and ctlAudioCall Forbidden, the result is 64 | 256 = 320. ctlMedia and
     * ctlDeleteMsg never contribute to this mask.
     */
    private int getPermissionCtl() {
        int permCtl = 0;
        if(PermissionControl.Forbidden == ctlFavorite){
            permCtl |= PERMISSION_IM_WECHAT_FAVORITE;
        }
        if(PermissionControl.Forbidden == ctlMoments){
            permCtl |= PERMISSION_IM_WECHAT_MOMENTS;
        }
        if(PermissionControl.Forbidden == ctlAudioCall){
            permCtl |= PERMISSION_IM_AUDIO_CALL;
        }
        if(PermissionControl.Forbidden == ctlVideoCall){
            permCtl |= PERMISSION_IM_VIDEO_CALL;
        }
        if(PermissionControl.Forbidden == ctlLoginOut){
            permCtl |= PERMISSION_IM_LOGIN_OUT;
        }
        if(PermissionControl.Forbidden == ctlDataMigration){
            permCtl |= PERMISSION_IM_DATA_MIGRATION;
        }
        if(PermissionControl.Forbidden == ctlAddContacts){
            permCtl |= PERMISSION_IM_ADD_CONTACTS;
        }
        if(PermissionControl.Forbidden == ctlBeAddedContact){
            permCtl |= PERMISSION_IM_BE_ADDED_CONTACTS;
        }
        if(PermissionControl.Forbidden == ctlSendMsg){
            permCtl |= PERMISSION_IM_SEND_TEXT;
        }
        if(PermissionControl.Forbidden == ctlSendHongbao){
            permCtl |= PERMISSION_IM_SEND_HONGBAO;
        }
        if(PermissionControl.Forbidden == ctlRemittance){
            permCtl |= PERMISSION_IM_SEND_REMITTANCE;
        }
        if(PermissionControl.Forbidden == ctlSendAudioMsg){
            permCtl |= PERMISSION_IM_SEND_AUDIO_MSG;
        }
        if(PermissionControl.Forbidden == ctlSendMingPian){
            permCtl |= PERMISSION_IM_SEND_MINGPIAN;
        }
        if(PermissionControl.Forbidden == ctlSendFile){
            permCtl |= PERMISSION_IM_SEND_FILE;
        }
        if(PermissionControl.Forbidden == ctlSendCard){
            permCtl |= PERMISSION_IM_SEND_CARD;
        }
        if(PermissionControl.Forbidden == ctlSendFav){
            permCtl |= PERMISSION_IM_SEND_FAV;
        }
        if(PermissionControl.Forbidden == ctlSendPic){
            permCtl |= PERMISSION_IM_SEND_PIC;
        }
        if(PermissionControl.Forbidden == ctlSendCameraPic){
            permCtl |= PERMISSION_IM_SEND_CAMERA_PIC;
        }
        if(PermissionControl.Forbidden == ctlSendLocation){
            permCtl |= PERMISSION_IM_SEND_LOCATION;
        }
        if(PermissionControl.Forbidden == ctlSendEmoji){
            permCtl |= PERMISSION_IM_SEND_EMOJI;
        }
        // The group-info, user-info, voice-call, friends, applys, applys-active, unfriend and
        // revoke flags are added only when the base isActiveForbidden() returns true. Otherwise
        // they stay clear even if their controls are Forbidden. For example, a Forbidden
        // ctlGroupInfo adds 1 only in that case.
        if(isActiveForbidden() ){
            if( PermissionControl.Forbidden == ctlGroupInfo){
                permCtl |= PERMISSION_IM_GROUP_INFO;
            }
            if( PermissionControl.Forbidden == ctlUserInfo){
                permCtl |= PERMISSION_IM_USER_INFO;
            }
            if( PermissionControl.Forbidden == ctlVoiceCall){
                permCtl |= PERMISSION_IM_VOICE_CALL;
            }
            if( PermissionControl.Forbidden == ctlFriends){
                permCtl |= PERMISSION_IM_WECHAT_FRIENDS;
            }
            if(PermissionControl.Forbidden == ctlApplys){
                permCtl |= PERMISSION_IM_WECHAT_APPLYS;
            }
            if(PermissionControl.Forbidden == ctlApplysActive){
                permCtl |= PERMISSION_IM_APPLYS_ACTIVE;
            }
            if(PermissionControl.Forbidden == ctlUnfriendMsg){
                permCtl |= PERMISSION_IM_UNFRIEND_MSG;
            }
            if(PermissionControl.Forbidden == ctlRevokeMsg){
                permCtl |= PERMISSION_IM_REVOKE_MSG;
            }
        }
        return permCtl;
    }


    /**
     * Builds the extended mask the same way but with no isActiveForbidden gate. For example, with
     * ctlRecvHongbao and ctlExCreateGroup Forbidden, the result is 1 | 64 = 65. The values overlap
     * those of the first mask, which is harmless only because the two masks are separate ints.
     */
    private int getPermissionCtlEx(){
        int permCtl = 0;
        if(PermissionControl.Forbidden == ctlRecvHongbao){
            permCtl |= PERMISSION_IM_RECV_HONGBAO;
        }
        if(PermissionControl.Forbidden == ctlRecvRemittance){
            permCtl |= PERMISSION_IM_RECV_REMITTANCE;
        }
        if(PermissionControl.Forbidden == ctlExMomentComment){
            permCtl |= PERMISSION_IM_MOMENT_COMMENT;
        }
        if(PermissionControl.Forbidden == ctlExSendMoments){
            permCtl |= PERMISSION_IM_SEND_MOMENTS;
        }
        if(PermissionControl.Forbidden == ctlExMomentsForward){
            permCtl |= PERMISSION_IM_MOMENTS_FORWARD;
        }
        if(PermissionControl.Forbidden == ctlExMomentsChangeGg){
            permCtl |= PERMISSION_IM_MOMENTS_CHANGE_BG;
        }
        if(PermissionControl.Forbidden == ctlExCreateGroup){
            permCtl |= PERMISSION_IM_CREATE_GROUP;
        }
        if(PermissionControl.Forbidden == ctlExForwardChat){
            permCtl |= PERMISSION_IM_FORWARD_CHAT;
        }
        // ctlDeleteMsg maps to PERMISSION_IM_DELETE_MSG_AUDIT (256). It is the only control from
        // the first field group that lands in this mask.
        if(PermissionControl.Forbidden == ctlDeleteMsg){
            permCtl |= PERMISSION_IM_DELETE_MSG_AUDIT;
        }
        return permCtl;
    }

    /**
     * Lets equalsBase check obj against PermissionIM.class and the base state, then compares every
     * control with ==. Two objects are therefore equal only when all their control fields hold the
     * same PermissionControl instances.
     */
    @Override
    public boolean equals(Object obj) {
        if(super.equalsBase(PermissionIM.class,obj)){
            // The cast is reached only after equalsBase has accepted obj against
            // PermissionIM.class.
            PermissionIM cmp = (PermissionIM)obj;
            return
                    ctlMedia == cmp.ctlMedia
                            && ctlGroupInfo == cmp.ctlGroupInfo
                            && ctlUserInfo == cmp.ctlUserInfo
                            && ctlVoiceCall == cmp.ctlVoiceCall
                            && ctlFriends == cmp.ctlFriends
                            && ctlApplys == cmp.ctlApplys
                            && ctlSendEmoji == cmp.ctlSendEmoji
                            && ctlApplysActive == cmp.ctlApplysActive
                            && ctlUnfriendMsg == cmp.ctlUnfriendMsg
                            && ctlRevokeMsg == cmp.ctlRevokeMsg
                            && ctlDeleteMsg == cmp.ctlDeleteMsg
                            && ctlFavorite == cmp.ctlFavorite
                            && ctlMoments == cmp.ctlMoments
                            && ctlAudioCall == cmp.ctlAudioCall
                            && ctlVideoCall == cmp.ctlVideoCall
                            && ctlLoginOut == cmp.ctlLoginOut
                            && ctlDataMigration == cmp.ctlDataMigration
                            && ctlSendMingPian == cmp.ctlSendMingPian
                            && ctlSendFile == cmp.ctlSendFile
                            && ctlSendFav == cmp.ctlSendFav
                            && ctlSendCard == cmp.ctlSendCard
                            && ctlSendPic == cmp.ctlSendPic
                            && ctlSendCameraPic == cmp.ctlSendCameraPic
                            && ctlSendLocation == cmp.ctlSendLocation
                            && ctlAddContacts == cmp.ctlAddContacts
                            && ctlBeAddedContact == cmp.ctlBeAddedContact
                            && ctlSendMsg == cmp.ctlSendMsg
                            && ctlSendHongbao == cmp.ctlSendHongbao
                            && ctlRecvHongbao == cmp.ctlRecvHongbao
                            && ctlExMomentComment == cmp.ctlExMomentComment
                            && ctlExSendMoments == cmp.ctlExSendMoments
                            && ctlExMomentsForward == cmp.ctlExMomentsForward
                            && ctlExMomentsChangeGg == cmp.ctlExMomentsChangeGg
                            && ctlExCreateGroup == cmp.ctlExCreateGroup
                            && ctlExForwardChat  == cmp.ctlExForwardChat
                            && ctlRemittance == cmp.ctlRemittance
                            && ctlRecvRemittance == cmp.ctlRecvRemittance
                            && ctlSendAudioMsg == cmp.ctlSendAudioMsg
                    ;
        }else{
            return false;
        }
    }

    /**
     * Only some controls have getters, and only ctlMedia has a setter. All other controls are read
     * and written through the public fields.
     */
    public PermissionControl getControlMedia() {
        return ctlMedia;
    }

    public void setControlMedia(PermissionControl ctlMedia) {
        this.ctlMedia = ctlMedia;
    }

    /**
     * getControlGroup and getControlUser return ctlGroupInfo and ctlUserInfo respectively.
     */
    public PermissionControl getControlGroup() {
        return ctlGroupInfo;
    }

    public PermissionControl getControlUser() {
        return ctlUserInfo;
    }

    public PermissionControl getControlVoiceCall() {
        return ctlVoiceCall;
    }

    public PermissionControl getControlFriends() {
        return ctlFriends;
    }

    public PermissionControl getControlApplys() {
        return ctlApplys;
    }

    public PermissionControl getControlFavorite() {
        return ctlFavorite;
    }

    public PermissionControl getControlMoments() {
        return ctlMoments;
    }

    public PermissionControl getControlAudioCall() {
        return ctlAudioCall;
    }

    public PermissionControl getControlVideoCall() {
        return ctlVideoCall;
    }

    public PermissionControl getControlLoginOut() {
        return ctlLoginOut;
    }

    public PermissionControl getControlDataMigration() {
        return ctlDataMigration;
    }

    // Inactive only when the main switch is off and none of these controls is Forbidden.
    @Override
    public boolean isActive() {
        // A Forbidden value in ctlMedia, ctlGroupInfo, ctlUserInfo, ctlVoiceCall, ctlFriends,
        // ctlApplys, ctlApplysActive, ctlUnfriendMsg, ctlRevokeMsg, ctlSendEmoji or ctlDeleteMsg
        // does not make this return true on its own. For example, with ctrl inactive and only
        // ctlSendPic Forbidden this returns true, but with only ctlSendEmoji Forbidden it returns
        // false.
        return  ctrl.isActive()
                ||ctlMoments == PermissionControl.Forbidden
                ||ctlFavorite == PermissionControl.Forbidden
                ||ctlAudioCall == PermissionControl.Forbidden
                ||ctlVideoCall == PermissionControl.Forbidden
                ||ctlLoginOut == PermissionControl.Forbidden
                ||ctlDataMigration == PermissionControl.Forbidden
                ||ctlSendMingPian == PermissionControl.Forbidden
                ||ctlSendFav == PermissionControl.Forbidden
                ||ctlSendCard == PermissionControl.Forbidden
                ||ctlSendFile == PermissionControl.Forbidden
                ||ctlSendPic == PermissionControl.Forbidden
                ||ctlSendCameraPic == PermissionControl.Forbidden
                ||ctlSendLocation == PermissionControl.Forbidden
                ||ctlAddContacts == PermissionControl.Forbidden
                ||ctlBeAddedContact == PermissionControl.Forbidden
                ||ctlSendMsg == PermissionControl.Forbidden
                ||ctlSendHongbao == PermissionControl.Forbidden
                ||ctlRecvHongbao == PermissionControl.Forbidden
                ||ctlExMomentComment == PermissionControl.Forbidden
                ||ctlExSendMoments == PermissionControl.Forbidden
                ||ctlExMomentsForward == PermissionControl.Forbidden
                ||ctlExMomentsChangeGg == PermissionControl.Forbidden
                ||ctlExCreateGroup == PermissionControl.Forbidden
                ||ctlExForwardChat == PermissionControl.Forbidden
                ||ctlRemittance == PermissionControl.Forbidden
                ||ctlRecvRemittance == PermissionControl.Forbidden
                ||ctlSendAudioMsg == PermissionControl.Forbidden;
    }
}
