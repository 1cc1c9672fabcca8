/*
 * Picks, for each settings area, between a fixed default implementation and one backed by the
 * template meeting config. All eight implementations are created once when the object loads and
 * are shared by every caller. They hold no fields, so sharing them is harmless. The choice depends
 * only on BizService.isEnabled(), and each getter checks it again on every call. A caller that
 * keeps a returned instance keeps the choice made at that moment.
 */
package com.cydelix.meeting.bizeditor.setting

import com.cydelix.meeting.bizeditor.BizService

object EditorSettingService {

    /**
     * All template implementations log under this tag.
     */
    const val TAG = "EditorSettingService"

    private val userListSettingDefaultImpl = UserListSettingDefaultImpl()
    private val userListSettingTemplateImpl = UserListSettingTemplateImpl()

    private val audioVideoSettingDefaultImpl = AudioVideoSettingDefaultImpl()
    private val audioVideoSettingTemplateImpl = AudioVideoSettingTemplateImpl()

    private val shareSettingDefaultImpl = ShareSettingDefaultImpl()
    private val shareSettingTemplateImpl = ShareSettingTemplateImpl()

    private val otherSettingDefaultImpl = OtherSettingDefaultImpl()
    private val otherSettingTemplateImpl = OtherSettingTemplateImpl()

    /**
     * A template meeting is exactly the case where BizService is enabled, the same test that the
     * getters below use.
     */
    fun isTemplateMeeting(): Boolean {
        return BizService.isEnabled
    }

    fun getUserListSetting(): UserListSettingInterface {
        return if (BizService.isEnabled) userListSettingTemplateImpl else userListSettingDefaultImpl
    }


    /**
     * For example, with BizService disabled, enableAudioType() gives VOIP and PSTN; with it
     * enabled, it gives whatever the template config lists.
     */
    fun getAudioVideoSetting(): AudioVideoSettingInterface {
        return if (BizService.isEnabled) audioVideoSettingTemplateImpl else audioVideoSettingDefaultImpl
    }

    fun getShareSetting(): ShareSettingInterface {
        return if (BizService.isEnabled) shareSettingTemplateImpl else shareSettingDefaultImpl
    }

    fun getOtherSetting(): OtherSettingInterface {
        return if (BizService.isEnabled) otherSettingTemplateImpl else otherSettingDefaultImpl
    }

}
