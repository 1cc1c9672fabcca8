/*
 * Contract for the pool that keeps the meeting's ViewInstances and groups them into ViewPages.
 * Add, remove, manual-add and layout-change calls return the page that results. fetchNextPage and
 * fetchPrevPage move through the pages, and canLoadNextPage and canLoadPrevPage say whether they
 * can. A MediaListUpdateHandler registered with addUpdateHandler receives changed pages. User
 * config changes, VIP lists and position swaps also come in through this interface, and release
 * ends its use.
 */
package com.cydelix.tangmeeting.meeting.pool;

import androidx.annotation.NonNull;

import com.cydelix.client.bean.CbTangUser;

import java.util.List;

public interface IPoolMode {


    /**
     * 添加一个View实例。
     */
    ViewPage addMedia(@NonNull ViewInstance mediaInstance);

    void addMedias(List<ViewInstance> mediaInstanceList);

    /**
     * 移除一个View实例。
     */
    ViewPage removeMedia(@NonNull ViewInstance mediaInstance);

    boolean containShareInstance();

    /**
     * 更改布局类型
     *
     * @param mediaInstance 执行操作的实例
     */
    ViewPage changeLayoutType(ViewInstance mediaInstance);

    /**
     * 手动添加一个View实例。
     */
    ViewPage addViewInstanceManual(ViewInstance mediaInstance);

    /**
     * 更新视图配置。
     *
     * @param user 配置发生变化的用户
     */
    void updateViewConfig(CbTangUser user);

    void hideVideo(ViewInstance mediaInstance);

    /**
     * 更新布局类型
     */
    int updateLayoutType(List<ViewInstance> mediaInstanceList);

    /**
     * 初始化列表
     */
    void initList();

    void fetchNextPage();

    void fetchPrevPage();

    void notifyConferenceVips(List<Long> newVips);

    int getMediaCount();

    void addUpdateHandler(MediaListUpdateHandler updateHandler);

    void release();

    boolean canLoadNextPage();

    boolean canLoadPrevPage();


    int getRealMediaCount();

    void changeMediaPosition(ViewInstance viewInstance, ViewInstance viewInstance1);
}
