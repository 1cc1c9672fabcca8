/*
 * Keeps a one- or two-entry view list: slot 0 holds the user being shown, or a placeholder, and
 * slot 1 can hold the local user's own video. initList, addViewInstanceManual, addMedia,
 * removeMedia and hideVideo all rewrite the shared instances list in place and then call
 * notifyMediaListChanged. That method copies the list into a ViewPage, picks a layout code from
 * its size and passes the page to the handler, so addUpdateHandler must be called before any of
 * them. Paging, syncing, dragging and layout switching do nothing in this mode.
 */
package com.cydelix.meeting.pool.videosign

import com.cydelix.meeting.pool.IPoolMode
import com.cydelix.meeting.pool.MediaListUpdateHandler
import com.cydelix.meeting.pool.ViewInstance
import com.cydelix.meeting.pool.ViewInstanceInitializer
import com.cydelix.meeting.pool.ViewPage
import com.cydelix.service.bean.GNetUser

class VideoSignPoolMode : IPoolMode {

    private val instances: MutableList<ViewInstance> = ArrayList()
    private var currentLayout: Int = 0
    private var handler: MediaListUpdateHandler? = null
    /**
     * Set by hideVideo and cleared when addMedia receives the local user again; while it is true,
     * addViewInstanceManual does not add the local user to slot 1.
     */
    private var userClosedVideo: Boolean = false

    override fun sort(list: MutableList<ViewInstance>) {
        super.sort(list)
    }


    /**
     * Ignores the initializer and passes a freshly built ViewInstance to addViewInstanceManual,
     * which replaces the whole list.
     */
    override fun initList(instanceInitializer: ViewInstanceInitializer) {
        val instance = ViewInstance()
        addViewInstanceManual(instance)
    }

    /**
     * Counts the entries actually held, which is 1 or 2 after any rebuild, while getMediaCount
     * always reports 0.
     */
    override fun getRealMediaCount(): Int {
        return instances.size
    }


    /**
     * Acts only when the list is non-empty and the added user is either the slot-0 user or the
     * local user; any other user is ignored and no notification is sent. A slot-0 match puts a
     * type 1 ViewInstance.copy of that entry back into slot 0. A local-user match builds a type
     * 1, view mode 5 entry and writes it into slot 1, overwriting an existing entry so the list
     * never grows past two.
     */
    override fun addMedia(viewInstance: ViewInstance) {
        val myself = getMySelf()!!
        val myselfId = myself.userId
        val addedUserInfo = viewInstance.user
        if (instances.size != 0) {
            if (instances[0].userId == addedUserInfo.userId || addedUserInfo.userId == myselfId) {
                if (instances[0].userId == addedUserInfo.userId) {
                    val instance = ViewInstance.copy(instances[0])
                    instance.type = 1
                    instances[0] = instance
                } else if (addedUserInfo.userId == getMySelf()!!.userId) {
                    userClosedVideo = false
                    val instance = ViewInstance.ViewInstanceBuilder().setUserId(addedUserInfo.userId).setUser(addedUserInfo).setType(1).setViewMode(ViewInstance.ViewMode.FLOAT).build()
                    if (instances.size == 2) {
                        instances[1] = instance
                    } else {
                        instances.add(instance)
                    }
                }
                notifyMediaListChanged()
            }
        }
    }

    /**
     * Mirrors addMedia: the slot-0 user keeps its entry but as a copy with type -1, so the list
     * length and layout stay the same. The local user's slot-1 entry is removed, taking the list
     * from two entries to one and the layout code from 7 to 1.
     */
    override fun removeMedia(viewInstance: ViewInstance) {
        val removedUserInfo = viewInstance.user
        val myself = getMySelf()!!
        val myselfId = myself.userId
        if (instances.size != 0) {
            if (instances[0].userId == removedUserInfo.userId || removedUserInfo.userId == myselfId) {
                if (instances[0].userId == removedUserInfo.userId) {
                    val instance = ViewInstance.copy(instances[0])
                    instance.type = -1
                    instances[0] = instance
                } else if (removedUserInfo.userId == getMySelf()!!.userId) {
                    if (instances.size > 1) instances.removeAt(1)
                }
                notifyMediaListChanged()
            }
        }
    }

    /**
     * The flag is set before removeMedia runs, so a later addViewInstanceManual leaves the local
     * video out until addMedia for the local user clears it.
     */
    override fun hideVideo(target: ViewInstance?) {
        userClosedVideo = true
        removeMedia(target!!)
    }

    override fun addViewInstanceManual(viewInstance: ViewInstance) {
        val user = viewInstance.user
        val newInstances = mutableListOf<ViewInstance>()
        var instance: ViewInstance
        val myself = getMySelf()!!
        // A null user, or a common-role local user asked to show someone else, gets a placeholder
        // entry with user id -1 and type -2 instead of that user's view.
        if (user == null || myself.isRoleCommon() && user.userId != myself.userId) {
            instance = ViewInstance.ViewInstanceBuilder().setViewMode(ViewInstance.ViewMode.FULLSCREEN).setUserId(-1).setType(-2).build()
        } else {
            instance = ViewInstance.ViewInstanceBuilder().setUserId(user.userId).setUser(user).setViewMode(ViewInstance.ViewMode.FULLSCREEN).build()
            // The shown user's entry has type 1 when that user shares video, otherwise type -1
            // with the user still attached.
            if (user.isVideoShare()) {
                instance.type = 1
            } else {
                instance.setUser(user)
                instance.type = -1
            }
        }
        newInstances.add(instance)
        // When the chosen user is the local user, the list holds only that one entry, so the local
        // video never appears twice.
        if (user != null && user.userId == myself.userId) {
            instances.clear()
            instances.addAll(newInstances)
            notifyMediaListChanged()
            return
        }
        //自己也在视频的话，也加到画面
        if (myself.isVideoShare() && !userClosedVideo) {
            val myselfInstance = ViewInstance.ViewInstanceBuilder().setUserId(myself.userId).setUser(myself).setType(1).setViewMode(ViewInstance.ViewMode.FLOAT).build()
            newInstances.add(myselfInstance)
        }

        // The list is cleared and refilled rather than reassigned, because instances is a val that
        // every method reads.
        instances.clear()
        instances.addAll(newInstances)
        notifyMediaListChanged()
    }

    override fun getViewPage(): ViewPage? {
        return null
    }

    override fun fetchPrevPage() {

    }

    override fun fetchNextPage() {

    }

    override fun canLoadNextPage(): Boolean {
        return false
    }

    override fun canLoadPrevPage(): Boolean {
        return false
    }

    override fun switchView() {

    }

    override fun getMediaCount(): Int {
        return 0
    }

    override fun changeMediaPosition(dragger: ViewInstance?, target: ViewInstance?) {

    }

    override fun changeLayoutType(target: ViewInstance?) {

    }

    override fun sendSyncMessage(mode: Int, viewPage: ViewPage) {

    }

    override fun containShareInstance(): Boolean {
        return false
    }

    override fun acceptSelfDesktop(): Boolean {
        return false
    }

    override fun notifyConferenceVips(vips: MutableList<Long>) {

    }

    override fun updateViewConfig(user: GNetUser) {

    }

    override fun refresh(viewInstanceInitializer: ViewInstanceInitializer) {

    }

    override fun addVoiceInspire(viewInstances: MutableList<ViewInstance>) {

    }

    override fun sendSyncMessage() {

    }

    /**
     * The page receives ArrayList(instances), so later edits to instances do not alter a page that
     * was already delivered; the layout is stored in currentLayout before it is set on the page.
     */
    private fun notifyMediaListChanged() {
        val currentViewPage = ViewPage()
        currentViewPage.setMediaList(ArrayList(instances))
        currentLayout = updateLayoutType(currentViewPage)
        currentViewPage.setLayout(currentLayout)
        handler!!.onMediaListChanged(currentViewPage)
    }

    override fun addUpdateHandler(handler: MediaListUpdateHandler) {
        this.handler = handler
    }

    /**
     * Maps the list size to a layout code: one entry gives 1, two give 7, and any other size,
     * empty included, gives 0.
     */
    override fun updateLayoutType(viewPage: ViewPage): Int {
        val viewInstances = viewPage.getMediaList()
        if (viewInstances.size == 1) {
            return 1
        } else if (viewInstances.size == 2) {
            return 7
        }
        return 0
    }

    /**
     * Only empties the list; handler, currentLayout and userClosedVideo keep their values.
     */
    override fun release() {
        instances.clear()
    }

    private fun getMySelf(): GNetUser? {
        return null
    }

}
