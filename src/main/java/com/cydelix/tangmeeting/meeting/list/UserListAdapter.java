/*
 * Binds a list of CbTangUser meeting members to RecyclerView rows. Each row shows a name, a role
 * label, audio and video icons, a client-type badge, an unread dot and an avatar. The
 * three-argument constructor loads the role strings, icons and text colour once, and
 * onBindViewHolder applies each user's state to the holder's views using them, with help from
 * updateVideoBtn, getHostSpeakerText and the lazily cached isHost. Clicks on the row, the voice
 * icon and the video icon go to one OnRecyclerViewItemClickListener, keyed by the holder's layout
 * position at click time. Position 0 is treated apart: it reports the header view type, and its
 * video icon follows the sync and control services.
 */
package com.cydelix.tangmeeting.meeting.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sellelor.imageloader.ImageLoader;
import com.cydelix.TangSdkApp;
import com.cydelix.client.bean.CbTangUser;
import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.cydelix.reference.skin.manager.utils.SkinResourcesUtils;
import com.cydelix.tangmeeting.OnRecyclerViewItemClickListener;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.meeting.control.ControlService;
import com.cydelix.tangmeeting.meeting.sync.SyncService;
import com.cydelix.tangmeeting.util.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 成员列表的适配器
 *
 */
public class UserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Context passed to ImageLoader when avatars are loaded; the no-argument constructor fills it
     * with the application context.
     */
    public Context context;
    /**
     * Backing list held by reference, not copied, so the caller and this adapter share it;
     * getItemCount and every bind read it directly.
     */
    public List<CbTangUser> users;
    public OnRecyclerViewItemClickListener clickListener;

    /**按照RecycleView规范总的Item一共分为HEAD,MIDDLE和BOTTOM三部分:*/
    public final static int ITEM_TYPE_HEADER  = 0;
    public final static int ITEM_TYPE_CONTENT = 1;
    public final static int ITEM_TYPE_BOTTOM  = 2;

    /**
     * Count appended in parentheses to the name of a common-role MCU user, e.g. mcuSize 3 turns
     * "Room" into "Room(3)"; it takes effect on the next bind.
     */
    public int mcuSize;

    /**
     * Tri-state cache for isHost(): null means not yet resolved from the meeting's own user, while
     * a value given to setHost is used as is.
     */
    public Boolean isHost = null;

    /**
     * The role labels are static, so each three-argument construction overwrites them for every
     * adapter instance; the no-argument constructor does not set them.
     */
    public static String TEXT_HOST_SPEAKER = "";
    public static String TEXT_HOST         = "";
    public static String TEXT_SPEAKER      = "";

    /**
     * True gives circular, center-cropped remote avatars and skin phone drawables; false stretches
     * the photo with FIT_XY and uses the circular phone resources.
     */
    public boolean isAvatarStyle;

    /**
     * The icons below are loaded once in the three-argument constructor, and binds reuse the same
     * Drawable objects instead of loading them per row.
     */
    public Drawable imgTv;

    public Drawable imgPhone;

    public Drawable icMcu;

    public Drawable voipOn;
    public Drawable voipMute;
    public Drawable pstnOn;
    public Drawable pstnMute;
    public Drawable videoShow;
    public Drawable videoOff;
    public Drawable videoMonitor;
    /**
     * Default name colour from the skin; it is reapplied on each bind because a recycled row may
     * have been greyed for an unanswered phone member.
     */
    public int fontDrakGray;

    /**
     * Sets up only an empty list and the application context; the role labels, icons and colour
     * stay unset.
     */
    public UserListAdapter() {
        users = new ArrayList<>();
        context = TangSdkApp.getAppContext();
    }

    /**
     * Keeps the given list and context, but loads the labels, icons and colour through the
     * application context rather than the one passed in.
     */
    public UserListAdapter(Context context, List<CbTangUser> users, boolean isAvatarStyle) {
        this.context = context;
        this.users = users;
        this.isAvatarStyle = isAvatarStyle;

        TEXT_HOST_SPEAKER = TangSdkApp.getAppContext().getResources().getString(R.string.gnet_user_list_host_speaker);
        TEXT_HOST = TangSdkApp.getAppContext().getResources().getString(R.string.gnet_user_list_host);
        TEXT_SPEAKER = TangSdkApp.getAppContext().getResources().getString(R.string.gnet_user_list_speaker);
        imgTv = ContextCompat.getDrawable(TangSdkApp.getAppContext(),R.drawable.gnet_user_tv);
        imgPhone = ContextCompat.getDrawable(TangSdkApp.getAppContext(),R.drawable.gnet_user_phone);
        icMcu = ContextCompat.getDrawable(TangSdkApp.getAppContext(),R.drawable.gnet_ic_mcu);

        voipOn = ContextCompat.getDrawable(TangSdkApp.getAppContext(),R.drawable.gnet_ic_user_list_voip);
        voipMute = ContextCompat.getDrawable(TangSdkApp.getAppContext(),R.drawable.gnet_ic_user_list_voip_mute);
        pstnOn = ContextCompat.getDrawable(TangSdkApp.getAppContext(),R.drawable.gnet_ic_user_list_pstn);
        pstnMute = ContextCompat.getDrawable(TangSdkApp.getAppContext(),R.drawable.gnet_ic_user_list_pstn_mute);
        videoShow = ContextCompat.getDrawable(TangSdkApp.getAppContext(),R.drawable.gnet_ic_user_list_video);
        videoOff = ContextCompat.getDrawable(TangSdkApp.getAppContext(),R.drawable.gnet_ic_user_list_video_off);
        videoMonitor = ContextCompat.getDrawable(TangSdkApp.getAppContext(),R.drawable.gnet_ic_user_list_video_monitor);
        fontDrakGray = SkinResourcesUtils.getColor(R.color.gnet_text_dark_gray);
    }

    /**
     * Swaps the list reference without notifying the RecyclerView, so rows change only after a
     * notify call follows.
     */
    public void setUsers(List<CbTangUser> users) {
        this.users = users;
    }

    public void setOnItemViewClickListener(OnRecyclerViewItemClickListener l) {
        clickListener = l;
    }

    public OnRecyclerViewItemClickListener getClickListener() {
        return clickListener;
    }

    /**
     * Returns null instead of throwing when the list is null or the position is outside 0..size-1,
     * e.g. position 5 on a five-user list.
     */
    public CbTangUser getItemData(int position) {
        if (users != null && position >= 0 && position < users.size()) {
            return users.get(position);
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType from getItemViewType is not consulted here, so every row, position 0
        // included, gets a UserListViewHolder over gnet_user_list_item.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gnet_user_list_item, parent, false);
        return new UserListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof UserListViewHolder) {
            // Reads the position argument, not the holder's layout position, to pick the user.
            CbTangUser user = users.get(position);
            final UserListViewHolder viewHolder = (UserListViewHolder) holder;

            // Only a common-role MCU user shows the mcuSize suffix; every other name is shown
            // trimmed.
            if (user.isRoleCommon() && user.isMcu()) {
                viewHolder.txtUserName.setText(user.getUserName().trim() + "(" + mcuSize + ")");
            } else {
                viewHolder.txtUserName.setText(user.getUserName().trim());
            }
            // Resource id derived from the trimmed name; it serves below as the error and fallback
            // image for remote avatars, and as the placeholder in the non-avatar style.
            int userPhotoResId = Util.getRandomAvatarRef(user.getUserName().trim());

            viewHolder.txtUserName.setTextColor(fontDrakGray);

            String hostSpeakerText = getHostSpeakerText(user);

            // Only the non-avatar style stretches the photo; nothing here resets the scale type.
            if (!isAvatarStyle) {
                viewHolder.imgUserPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            // An empty label hides the role text. Otherwise the name is shortened to make room.
            // With both roles, a name longer than 4 keeps 3 characters, so "Alexander" becomes
            // "Ale...". With one role, a name longer than 9 keeps 8. Otherwise, a name longer than
            // 12 keeps 11. The length check and the substring use the untrimmed name.
            if ("".equals(hostSpeakerText)) {
                viewHolder.txtHostSpeaker.setVisibility(View.GONE);
            } else {
                viewHolder.txtHostSpeaker.setVisibility(View.VISIBLE);
                viewHolder.txtHostSpeaker.setText(hostSpeakerText);
                if (user.isRoleMaster() && user.isRoleMainSpeaker()) {
                    if (user.getUserName().length() > 4) {
                        viewHolder.txtUserName.setText(user.getUserName().substring(0, 3) + "...");
                    }
                } else if (user.isRoleMaster() || user.isRoleMainSpeaker()) {
                    if (user.getUserName().length() > 9) {
                        viewHolder.txtUserName.setText(user.getUserName().substring(0, 8) + "...");
                    }
                } else {
                    if (user.getUserName().length() > 12) {
                        viewHolder.txtUserName.setText(user.getUserName().substring(0, 11) + "...");
                    }
                }
            }

            // The voice icon is chosen by VoIP or PSTN and then by mute state; closed audio makes
            // it INVISIBLE, which keeps its space in the row.
            if (user.isAudioOpen()) {
                viewHolder.imgVoice.setVisibility(View.VISIBLE);
                if (user.isAudioVoip()) {
                    if (user.isAudioMute()) {
                        viewHolder.imgVoice.setImageDrawable(voipMute);
                    } else {
                        viewHolder.imgVoice.setImageDrawable(voipOn);
                    }
                } else if (user.isAudioPstn()) {
                    if (user.isAudioMute()) {
                        viewHolder.imgVoice.setImageDrawable(pstnMute);
                    } else {
                        viewHolder.imgVoice.setImageDrawable(pstnOn);
                    }
                }
            } else {
                viewHolder.imgVoice.setVisibility(View.INVISIBLE);
            }

            // Runs before the host-and-phone block below, which may hide the video icon again.
            updateVideoBtn(viewHolder, user, position);

            // For a host viewing a phone-type member, the video icon and role label are hidden. If
            // that member's audio is closed, a calling icon shows while isCalling is true;
            // otherwise a recall icon shows with the call result text, and the name turns grey.
            // These two icons are loaded on each bind rather than preloaded.
            if (isHost() && user.getUserType() == CbTangUser.UserType.phone) {
                viewHolder.imgVideo.setVisibility(View.GONE);
                viewHolder.txtHostSpeaker.setVisibility(View.GONE);
                if (!user.isAudioOpen()) {
                    viewHolder.imgVoice.setVisibility(View.VISIBLE);
                    if (user.isCalling()) {
                        viewHolder.imgVoice.setImageDrawable(ContextCompat.getDrawable(TangSdkApp.getAppContext(), R.drawable.gnet_ic_pstn_calling));
                        viewHolder.txtCallResult.setVisibility(View.GONE);
                    } else {
                        viewHolder.imgVoice.setImageDrawable(ContextCompat.getDrawable(TangSdkApp.getAppContext(), R.drawable.gnet_ic_pstn_recall));
                        viewHolder.txtCallResult.setText(user.getCallResult());
                        viewHolder.txtCallResult.setVisibility(View.VISIBLE);
                    }
                    viewHolder.txtUserName.setTextColor(SkinResourcesUtils.getColor(R.color.gnet_base_text_color_grey));
                } else {
                    // An open-audio phone member gets the MCU icon for hardware clients or a phone
                    // avatar otherwise, and the name colour returns to the default.
                    if (user.getClientType() == CbTangUser.ClientType.hardware) {
                        viewHolder.imgUserPhoto.setImageDrawable(icMcu);
                    } else {
                        if (!isAvatarStyle) {
                            viewHolder.imgUserPhoto.setImageResource(R.drawable.gnet_ic_per_phone_circle);
                        } else {
                            viewHolder.imgUserPhoto.setImageDrawable(SkinResourcesUtils.getDrawable(R.drawable.gnet_ic_per_phone));
                        }
                    }
                    viewHolder.txtCallResult.setVisibility(View.GONE);
                    viewHolder.txtUserName.setTextColor(fontDrakGray);
                }
            } else {
                viewHolder.txtCallResult.setVisibility(View.GONE);
            }
            // This runs after the host block and sets the photo again, so its choice wins.
            // Hardware clients get the MCU icon. Phone members of client type 3 get an enabled or
            // disabled phone image, depending on whether their audio status falls in the
            // phoneOpen..phoneMasterMute range that getPSTNCount also counts. Everyone else has
            // their image path loaded.
            if (user.getClientType() == CbTangUser.ClientType.hardware) {
                viewHolder.imgUserPhoto.setImageDrawable(icMcu);
            } else if (user.getUserType() == CbTangUser.UserType.phone && user.getClientType() == 3) {
                if (user.getAudioStatus() >= CbTangUser.AudioStatus.phoneOpen && user.getAudioStatus() <= CbTangUser.AudioStatus.phoneMasterMute) {
                    if (!isAvatarStyle) {
                        viewHolder.imgUserPhoto.setImageResource(R.drawable.gnet_ic_per_phone_circle);
                    } else {
                        viewHolder.imgUserPhoto.setImageDrawable(SkinResourcesUtils.getDrawable(R.drawable.gnet_ic_per_phone));
                    }
                } else {
                    if (!isAvatarStyle) {
                        viewHolder.imgUserPhoto.setImageResource(R.drawable.gnet_ic_per_phone_enable_circle);
                    } else {
                        viewHolder.imgUserPhoto.setImageResource(R.drawable.gnet_ic_per_phone_disable);
                    }
                }
            } else {
                ImageView imageView = new WeakReference<>(viewHolder.imgUserPhoto).get();
                // The avatar style loads without a placeholder and crops to a circle; the other
                // style also shows the name-derived image while loading.
                if (isAvatarStyle) {
                    ImageLoader.with(context).load(user.getImagePath()).error(userPhotoResId).fallback(userPhotoResId).centerCrop().circleTransform().into(imageView);
                } else {
                    ImageLoader.with(context).load(user.getImagePath()).placeHolder(userPhotoResId).error(userPhotoResId).fallback(userPhotoResId).into(imageView);
                }
            }

            // Listeners are replaced on every bind and read holder.getLayoutPosition() at click
            // time, so a row that has moved since binding reports its current position; a voice
            // click is ignored while the icon is not visible.
            viewHolder.imgVoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getVisibility() == View.VISIBLE) {
                        clickListener.onVoiceBtnClick(holder.getLayoutPosition());
                    }
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rejects NO_POSITION (-1) and positions at or past the end of the current
                    // list before the listener is told.
                    if (holder.getLayoutPosition() >= 0 && holder.getLayoutPosition() < getUserList().size()) {
                        /**在此添加对itemview的点击事件处理*/
                        if (clickListener != null) {
                            Log.i("TAG", "holder.getLayoutPosition()" + holder.getLayoutPosition() + "");
                            clickListener.onItemClick(v, holder.getLayoutPosition());
                        }
                    }
                }
            });

            // Returning true consumes the long press, so no ordinary click follows it.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemLongClick(v, holder.getLayoutPosition());
                    }
                    return true;
                }
            });
            if (user.isNewMessage()) {
                viewHolder.mDotView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mDotView.setVisibility(View.GONE);
            }
            // The badge shows a TV icon for box clients and a phone icon for phone clients, and is
            // removed for every other client type.
            if (user.getClientType() == CbTangUser.ClientType.box) {
                viewHolder.imgClientType.setVisibility(View.VISIBLE);
                viewHolder.imgClientType.setImageDrawable(imgTv);
            } else if (user.getClientType() == CbTangUser.ClientType.phone) {
                viewHolder.imgClientType.setVisibility(View.VISIBLE);
                viewHolder.imgClientType.setImageDrawable(imgPhone);
            } else {
                viewHolder.imgClientType.setVisibility(View.GONE);
            }
        } else if (holder instanceof HeaderViewHolder) {
            // Header holders only forward clicks to onHeaderClick with the clicked view.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onHeaderClick(v);
                }
            });
        }
    }

    /**
     * Sets the video icon for one row. While control is started, every row except position 0 hides
     * the icon, drops its click listener and returns early. Otherwise the icon shows only when
     * video is enabled in the config and the user shares video. At position 0 under host control
     * it shows the monitor icon; in every other visible case it shows the on or off icon according
     * to isShowVideo.
     */
    public void updateVideoBtn(final UserListViewHolder viewHolder, CbTangUser user, int position) {
        if (position != 0 && ControlService.getService().isControlStarted()) {
            viewHolder.imgVideo.setVisibility(View.INVISIBLE);
            viewHolder.imgVideo.setOnClickListener(null);
            return;
        }
        if (TangSdkApp.getQsConfig().videoEnabled() && user.isVideoShare()) {
            viewHolder.imgVideo.setVisibility(View.VISIBLE);
            if (position == 0) {
                if (SyncService.get().isHostControl()) {
                    viewHolder.imgVideo.setImageDrawable(videoMonitor);
                    // For a non-master first row, this bind also writes SyncService's monitoring
                    // flag; e.g. isShowVideo true sets monitoring to false.
                    if (!user.isRoleMaster()) {
                        SyncService.get().setVideoMonitoring(!user.isShowVideo());// 预览和主持人观看同一时间只能有一个，这里预览优先。
                    }
                } else {
                    if (user.isShowVideo()) {
                        viewHolder.imgVideo.setImageDrawable(videoShow);
                    } else {
                        viewHolder.imgVideo.setImageDrawable(videoOff);
                    }
                }
            } else {
                if (user.isShowVideo()) {
                    viewHolder.imgVideo.setImageDrawable(videoShow);
                } else {
                    viewHolder.imgVideo.setImageDrawable(videoOff);
                }
            }
        } else {
            viewHolder.imgVideo.setVisibility(View.INVISIBLE);
        }

        // Past the early return, a listener is always installed, and clicks on a hidden icon are
        // dropped by the visibility check.
        viewHolder.imgVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getVisibility() == View.VISIBLE) {
                    clickListener.onVedioBtnClick(viewHolder.getLayoutPosition());
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return users.size();
    }

    /**
     * The label takes this precedence: both roles with the speaker feature enabled, then master
     * alone, then speaker with the feature enabled. With the feature disabled, a master who is
     * also speaker gets the host label, and any other user gets an empty string.
     */
    private String getHostSpeakerText(CbTangUser user) {
        if (user.isRoleMaster() && user.isRoleMainSpeaker() && TangSdkApp.getQsConfig().speakerEnabled()) {
            return TEXT_HOST_SPEAKER;
        }
        if (user.isRoleMaster()) {
            return TEXT_HOST;
        }
        if (user.isRoleMainSpeaker() && TangSdkApp.getQsConfig().speakerEnabled()) {
            return TEXT_SPEAKER;
        }
        return "";
    }

    public void setHost(boolean isHost) {
        this.isHost = isHost;
    }

    /**
     * Resolves the value once from MainBusiness's own user and caches it; if that user is not
     * available yet, it returns false without caching, so a later call tries again.
     */
    private boolean isHost() {
        if (isHost == null) {
            CbTangUser myUser = MainBusiness.getInstance().getconfMyUser();
            if (myUser == null) {
                return false;
            }
            isHost = myUser.isRoleMaster();
        }
        return isHost;
    }

    public List<CbTangUser> getUserList() {
        return users;
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Counts users whose audio status lies in the inclusive phoneOpen..phoneMasterMute range, the
     * same range that picks the enabled phone image during binding.
     */
    public int getPSTNCount() {
        int count = 0;
        for (CbTangUser user : users) {
            if (user.getAudioStatus() >= CbTangUser.AudioStatus.phoneOpen && user.getAudioStatus() <= CbTangUser.AudioStatus.phoneMasterMute) {
                count += 1;
            }
        }
        return count;
    }

    public void setMcuSize(int mcuSize) {
        this.mcuSize = mcuSize;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 gets the header type; every other position is content, and
        // ITEM_TYPE_BOTTOM is not returned.
        if (position == 0) {
            return ITEM_TYPE_HEADER;
        } else {
            return ITEM_TYPE_CONTENT;
        }
    }
}
