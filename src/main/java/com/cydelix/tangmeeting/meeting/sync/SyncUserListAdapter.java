/*
 * Adapts the user list's video button to sync and monitoring. It decides whether the button shows,
 * and which icon it uses, from the user's video state and from SyncService's sync, monitor and
 * host control state, then rebinds the click handler. The first row gets monitor-aware icons.
 * Other rows show the on/off icon but are hidden when sync excludes the user, or when monitoring
 * is on and the user is not the main speaker.
 */
package com.cydelix.tangmeeting.meeting.sync;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.cydelix.TangSdkApp;
import com.cydelix.client.bean.CbTangUser;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.meeting.list.UserListAdapter;
import com.cydelix.tangmeeting.meeting.list.UserListViewHolder;

import java.util.List;

public class SyncUserListAdapter extends UserListAdapter {

    public SyncUserListAdapter(Context context, List<CbTangUser> datas, boolean showAll) {
        super(context, datas, showAll);
    }


    @Override
    public void updateVideoBtn(final UserListViewHolder holder, final CbTangUser user, int pos) {
        // 用户为空时不处理
        if (user == null) {
            return;
        }

        // Made visible first because holders are recycled; each branch below may hide it again.
        holder.imgVideo.setVisibility(View.VISIBLE);
        // On row 0, monitoring or host video control over a non-master user shows the monitor icon
        // in place of the on/off state.
        if (pos == 0) {
            if (user.isVideoShare()) {
                if (SyncService.get().isMonitorOn()){
                    // 开启视频监看状态
                    holder.imgVideo.setImageDrawable(ContextCompat.getDrawable(TangSdkApp.getAppContext(), R.drawable.gnet_ic_user_list_video_monitor));
                } else {
                    // 主持人有视频控制权
                    if (SyncService.get().isHostControl() && !user.isRoleMaster()){
                        holder.imgVideo.setImageDrawable(ContextCompat.getDrawable(TangSdkApp.getAppContext(), R.drawable.gnet_ic_user_list_video_monitor));
                    } else {
                        if (user.isShowVideo()) {
                            // 已开频
                            holder.imgVideo.setImageDrawable(ContextCompat.getDrawable(TangSdkApp.getAppContext(), R.drawable.gnet_ic_user_list_video));
                        } else {
                            // 已关频
                            holder.imgVideo.setImageDrawable(ContextCompat.getDrawable(TangSdkApp.getAppContext(), R.drawable.gnet_ic_user_list_video_off));
                        }
                    }
                }
            } else {
                // 隐藏视频按钮
                holder.imgVideo.setVisibility(View.INVISIBLE);
            }
        } else {
            // 非第一个元素
            if (user.isVideoShare()) {
                // 设置视频开关状态
                if (user.isShowVideo()) {
                    holder.imgVideo.setImageDrawable(ContextCompat.getDrawable(TangSdkApp.getAppContext(), R.drawable.gnet_ic_user_list_video));
                } else {
                    holder.imgVideo.setImageDrawable(ContextCompat.getDrawable(TangSdkApp.getAppContext(), R.drawable.gnet_ic_user_list_video_off));
                }
                // Sync takes precedence over monitoring: when both are on, only the isSync check
                // decides visibility.
                if (SyncService.get().isSyncOn()) {
                    // 开启同步状态
                    if (!user.isSync()) {
                        // 隐藏视频可控按钮(非同步状态)
                        holder.imgVideo.setVisibility(View.INVISIBLE);
                    }
                } else if (SyncService.get().isMonitorOn()) {
                    // 开启监看状态
                    if (!user.isRoleMainSpeaker()) {
                        // 隐藏视频可控按钮(非主讲人)
                        holder.imgVideo.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                // 隐藏视频可控按钮(未开启视频)
                holder.imgVideo.setVisibility(View.INVISIBLE);
            }
        }

        // A new listener is set on every bind so that it captures the current user. It acts only
        // while the button is VISIBLE, and it reads the position at click time through
        // getLayoutPosition rather than using the bound pos.
        holder.imgVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getVisibility() == View.VISIBLE) {
                    getClickListener().onSyncVideoBtnClick(holder.getLayoutPosition(), user);
                }
            }
        });
    }
}
