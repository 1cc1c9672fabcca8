/*
 * Holds the meeting template and role and exposes the configuration derived from them. initData
 * must run first: it stores both, builds the ConfigCreator that the config getters call, and
 * clears every cache. Each getter builds its value on first read and keeps it until the next
 * initData. Getters with nullable results build again on every read while the cached value is
 * still null. Because the object is a singleton, this state is shared across the whole process.
 */
package com.cydelix.meeting.bizeditor

import com.sellelor.common.utils.LogUtil
import com.cydelix.meeting.bizeditor.data.AttendeeListConfig
import com.cydelix.meeting.bizeditor.data.AudioVideoConfig
import com.cydelix.meeting.bizeditor.data.ConfLayouts
import com.cydelix.meeting.bizeditor.data.ExtraConfig
import com.cydelix.meeting.bizeditor.data.HandsUpConfig
import com.cydelix.meeting.bizeditor.data.LayoutInfo
import com.cydelix.meeting.bizeditor.data.MiscConfig
import com.cydelix.meeting.bizeditor.data.RoleInfoConfig
import com.cydelix.meeting.bizeditor.data.ShareConfig
import com.cydelix.meeting.bizeditor.data.Template

/**
 * 会议创建\编辑中配置信息服务类
 */
object BizService : IBizService {

  private var mRoleId: Long? = null
  private var mTemplate: Template? = null
  private var mConfLayout: ConfLayouts? = null
  private var mRoleInfoConfigs: List<RoleInfoConfig>? = null
  private var mAttendeeListConfig: AttendeeListConfig? = null
  private var mAudioVideoConfig: AudioVideoConfig? = null
  private var mHandsUpConfig: HandsUpConfig? = null
  private var mShareConfig: ShareConfig? = null
  private var mExtraConfig: ExtraConfig? = null
  private var mMiscConfig: MiscConfig? = null
  private var mHostRoleName: String? = null
  private var mJointHostRoleName: String? = null

  /**
   * Unset until initData; reading roleInfoConfigs or any non-null config getter before then throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var configCreator: ConfigCreator

  /**
   * True once initData has received a non-null template.
   */
  override val isEnabled: Boolean
    get() = mTemplate != null

  override val confLayout: ConfLayouts?
    get() {
      if (mConfLayout == null) {
        mConfLayout = mTemplate?.data?.confLayouts
      }
      return mConfLayout
    }

  override val defaultLayout: LayoutInfo?
    get() {
      // Product layouts win over custom ones; a layout is the default only when its default flag
      // equals 1, with null read as 0.
      confLayout?.product?.firstOrNull { (it.default ?: 0) == 1 }?.let {
        return it
      }
      confLayout?.custom?.firstOrNull { (it.default ?: 0) == 1 }?.let {
        return it
      }
      return null
    }

  override val roleInfoConfigs: List<RoleInfoConfig>?
    get() {
      if (mRoleInfoConfigs == null) {
        mRoleInfoConfigs = configCreator.createRoleInfoConfigs()
      }
      return mRoleInfoConfigs
    }

  override val attendeeListConfig: AttendeeListConfig?
    get() = mAttendeeListConfig ?: configCreator.createAttendeeListConfig().also { mAttendeeListConfig = it }

  override val audioVideoConfig: AudioVideoConfig?
    get() = mAudioVideoConfig ?: configCreator.createAudioVideoConfig().also { mAudioVideoConfig = it }

  override val handsUpConfig: HandsUpConfig?
    get() = mHandsUpConfig ?: configCreator.createHandsUpConfig().also { mHandsUpConfig = it }

  override val shareConfig: ShareConfig?
    get() = mShareConfig ?: configCreator.createShareConfig().also { mShareConfig = it }

  override val extraConfig: ExtraConfig?
    get() = mExtraConfig ?: configCreator.createExtraConfig().also { mExtraConfig = it }

  override val miscConfig: MiscConfig
    get() = mMiscConfig ?: configCreator.createMiscConfig().also { mMiscConfig = it }

  /**
   * Linear search where the first matching roleId wins; null when the list is null or nothing
   * matches.
   */
  override fun getRoleNameByRoleId(roleId: Long): String? {
    return roleInfoConfigs?.firstOrNull { it.roleId == roleId }?.roleName
  }

  override fun getRoleTypeByRoleId(roleId: Long): ConfRoleType? {
    return roleInfoConfigs?.firstOrNull { it.roleId == roleId }?.roleType
  }

  /**
   * Builds a fresh config for the given role from the current template, without reading or
   * updating the cache.
   */
  override fun getAudioVideoConfigByRoleId(roleId: Long): AudioVideoConfig? {
    return ConfigCreator(roleId, mTemplate).createAudioVideoConfig()
  }

  override val hostRoleName: String?
    get() {
      if (mHostRoleName == null) {
        // Takes the first role of type HOST; if none matches, the name stays null and the search
        // repeats on the next read.
        mHostRoleName = roleInfoConfigs?.firstOrNull { it.roleType == ConfRoleType.HOST }?.roleName
      }
      return mHostRoleName
    }

  override val jointHostRoleName: String?
    get() {
      if (mJointHostRoleName == null) {
        mJointHostRoleName = roleInfoConfigs?.firstOrNull { it.roleType == ConfRoleType.JOINT_HOST }?.roleName
      }
      return mJointHostRoleName
    }

  fun initData(template: Template?, roleId: Long?) {
    this.mTemplate = template
    this.mRoleId = roleId
    LogUtil.i("BizService", "initData -> isEnabled: $isEnabled, roleId: $mRoleId, template: $mTemplate")

    configCreator = ConfigCreator(mRoleId, mTemplate)
    // Clearing after replacing configCreator makes every getter rebuild from the new template and
    // role instead of returning values from the previous ones.
    clearCache()
  }

  private fun clearCache() {
    mConfLayout = null
    mRoleInfoConfigs = null
    mAttendeeListConfig = null
    mAudioVideoConfig = null
    mHandsUpConfig = null
    mShareConfig = null
    mExtraConfig = null
    mMiscConfig = null
    mJointHostRoleName = null
    mHostRoleName = null
  }
}
