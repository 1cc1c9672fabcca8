/*
 * Binds a list of groups to a sectioned RecyclerView: each ConventionBean is a section whose
 * header shows its group type and whose rows are its CbTangUser members. Rows show the name, role
 * label, avatar, audio, video, client-type and new-message indicators, with a different form for
 * phone users when the local user is host. Clicking a header flips that section's expanded flag in
 * mBooleanMap and refreshes the whole list, and collapsed sections report zero rows. Row clicks go
 * to an OnRecyclerViewItemClickListener with the row's index inside its section.
 */
package com.cydelix.tangmeeting.meeting.list;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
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
import com.cydelix.tangmeeting.OnRecyclerViewItemClickListener;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.bean.ConventionBean;
import com.cydelix.tangmeeting.util.Util;
import com.cydelix.tangmeeting.widget.section.SectionedRecyclerViewAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class UserGroupListAdapter extends SectionedRecyclerViewAdapter<HeaderHolder, UserListViewHolder, RecyclerView.ViewHolder>
{

    public List<ConventionBean> mConventionUserList;
    public LayoutInflater mInflater;
    public Context mContext;
    /**
     * Expanded state per section index. The constructor marks only sections 0 and 1 as expanded,
     * and SparseBooleanArray returns false for unset keys, so every later section starts collapsed
     * until its header is clicked.
     */
    public SparseBooleanArray mBooleanMap;
    public OnRecyclerViewItemClickListener clickListener;
    /**
     * Cached host flag. Null means not yet known; it is filled either by setHost or lazily by
     * isHost from the conference's own user.
     */
    public Boolean isHost = null;
    public boolean isAvatarStyle;
    /**
     * These role labels are static but are reloaded from resources by every constructor, so all
     * adapter instances share the strings of the most recently built one.
     */
    public static String TEXT_HOST_SPEAKER = "";
    public static String TEXT_HOST = "";
    public static String TEXT_SPEAKER = "";

    public Drawable voipOn;
    public Drawable voipMute;
    public Drawable pstnOn;
    public Drawable pstnMute;
    public Drawable videoShow;
    public Drawable videoOff;
    public Drawable imgTv, imgPhone;
    public Drawable icMcu;
    public int fontDrakGray;

    public UserGroupListAdapter(Context context, List<ConventionBean> users)
    {
        mConventionUserList = users;
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mBooleanMap = new SparseBooleanArray();
        mBooleanMap.put(0, true);
        mBooleanMap.put(1, true);
        isAvatarStyle = TangSdkApp.getmCmdLine().isAvatarStyle();
        Resources resources = context.getResources();
        TEXT_HOST_SPEAKER = resources.getString(R.string.gnet_user_list_host_speaker);
        TEXT_HOST = resources.getString(R.string.gnet_user_list_host);
        TEXT_SPEAKER = resources.getString(R.string.gnet_user_list_speaker);

        imgTv = ContextCompat.getDrawable(context, R.drawable.gnet_user_tv);
        imgPhone = ContextCompat.getDrawable(context, R.drawable.gnet_user_phone);

        icMcu = ContextCompat.getDrawable(context, R.drawable.gnet_ic_mcu);

        voipOn = ContextCompat.getDrawable(context, R.drawable.gnet_ic_user_list_voip);
        voipMute = ContextCompat.getDrawable(context, R.drawable.gnet_ic_user_list_voip_mute);
        pstnOn = ContextCompat.getDrawable(context, R.drawable.gnet_ic_user_list_pstn);
        pstnMute = ContextCompat.getDrawable(context, R.drawable.gnet_ic_user_list_pstn_mute);

        videoShow = ContextCompat.getDrawable(context, R.drawable.gnet_ic_user_list_video);
        videoOff = ContextCompat.getDrawable(context, R.drawable.gnet_ic_user_list_video_off);

        fontDrakGray = ContextCompat.getColor(context, R.color.gnet_fontDarkGray);

    }

    /**
     * Replaces the list reference without copying it and redraws everything. mBooleanMap is kept,
     * so expanded flags stay tied to section indexes even if the groups change order.
     */
    public void setData(ArrayList<ConventionBean> list)
    {
        mConventionUserList = list;
        notifyDataSetChanged();
    }

    public void setOnItemViewClickListener(OnRecyclerViewItemClickListener listener)
    {
        clickListener = listener;
    }

    @Override
    public int getSectionCount()
    {
        return this.mConventionUserList.size();
    }

    @Override
    public int getItemCountForSection(int section)
    {

        int count;

        // getUserList must not be null for any section, even a collapsed one, because its size is
        // read before the collapsed check.
        ConventionBean conventionBean = mConventionUserList.get(section);
        count = conventionBean.getUserList().size();

        // 折叠的分组不显示成员
        if (!mBooleanMap.get(section))
        {
            return 0;
        }
        return count;
    }

    @Override
    public void onBindItemViewHolder(UserListViewHolder holder, final int sectionPosition, final int position)
    {
        // position is the index within this section's user list, not the adapter position, and it
        // is the value later handed to the click callbacks.
        final CbTangUser user = mConventionUserList.get(sectionPosition).getUserList().get(position);
        holder.txtUserName.setText(user.getUserName().trim());
        // The generated avatar resource is derived from the trimmed name. It serves as the error
        // and fallback image, the phone-user image and the reset image below.
        final int userAvarta = Util.getRandomAvatarRef(user.getUserName().trim());
        holder.txtUserName.setTextColor(fontDrakGray);

        String userRole = getHostSpeakerText(user);
        if (!isAvatarStyle)
        {
            holder.imgUserPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        WeakReference<ImageView> imageViewWeakReference = new WeakReference<>(holder.imgUserPhoto);
        ImageView imageView = imageViewWeakReference.get();
        if (isAvatarStyle)
        {
            ImageLoader.with(mContext)
                    .load(user.getImagePath())
                    .error(userAvarta)
                    .fallback(userAvarta)
                    .centerCrop()
                    .circleTransform()
                    .into(imageView);
        } else
        {
            ImageLoader.with(mContext)
                    .load(user.getImagePath())
                    .error(userAvarta)
                    .fallback(userAvarta)
                    .into(imageView);
        }

        // The role label is empty when the user is neither host nor speaker. In that case the
        // label is hidden and the name is shown in full.
        if ("".equals(userRole))
        {
            holder.txtHostSpeaker.setVisibility(View.GONE);
        } else
        {
            holder.txtHostSpeaker.setVisibility(View.VISIBLE);
            holder.txtHostSpeaker.setText(userRole);

            // Longer role labels leave less room for the name. With both roles, a name over 4
            // characters keeps its first 3, so "Zhangsanfeng" becomes "Zha...". With one role, a
            // name over 9 keeps 8; otherwise, a name over 12 keeps 11. Truncation works on the
            // untrimmed name.
            if (user.isRoleMaster() && user.isRoleMainSpeaker())
            {
                if (user.getUserName().length() > 4)
                {
                    holder.txtUserName.setText(user.getUserName().substring(0, 3) + "...");
                }
            } else if (user.isRoleMaster() || user.isRoleMainSpeaker())
            {
                if (user.getUserName().length() > 9)
                {
                    holder.txtUserName.setText(user.getUserName().substring(0, 8) + "...");
                }
            } else
            {
                if (user.getUserName().length() > 12)
                {
                    holder.txtUserName.setText(user.getUserName().substring(0, 11) + "...");
                }
            }
        }

        // The voice icon chooses between VoIP and PSTN, each with a muted variant. When audio is
        // closed the icon is INVISIBLE rather than GONE, so it still takes its space in the row.
        if (user.isAudioOpen())
        {
            holder.imgVoice.setVisibility(View.VISIBLE);
            if (user.isAudioVoip())
            {
                if (user.isAudioMute())
                {
                    holder.imgVoice.setImageDrawable(voipMute);
                } else
                {
                    holder.imgVoice.setImageDrawable(voipOn);
                }
            } else if (user.isAudioPstn())
            {
                if (user.isAudioMute())
                {
                    holder.imgVoice.setImageDrawable(pstnMute);
                } else
                {
                    holder.imgVoice.setImageDrawable(pstnOn);
                }
            }
        } else
        {
            holder.imgVoice.setVisibility(View.INVISIBLE);
        }

        // Video follows the same pattern: shared video shows an on or off icon depending on
        // isShowVideo. Without shared video the icon is invisible but still laid out.
        if (user.isVideoShare())
        {
            holder.imgVideo.setVisibility(View.VISIBLE);

            if (user.isShowVideo())
            {
                holder.imgVideo.setImageDrawable(videoShow);
            } else
            {
                holder.imgVideo.setImageDrawable(videoOff);
            }
        } else
        {
            holder.imgVideo.setVisibility(View.INVISIBLE);
        }
        // The call result text is hidden by default and shown below only for a host viewing a
        // phone user who is not currently calling.
        holder.txtCallResult.setVisibility(View.GONE);
        // A host sees phone users differently: the role label and video icon are removed. A phone
        // user without open audio gets a calling or recall icon, a grayscale avatar and gray name
        // text. One with open audio gets the plain generated avatar and dark gray text.
        if (isHost() && user.getUserType() == CbTangUser.UserType.phone)
        {
            holder.imgVideo.setVisibility(View.GONE);
            holder.txtHostSpeaker.setVisibility(View.GONE);

            if (!user.isAudioOpen())
            {
                holder.imgVoice.setVisibility(View.VISIBLE);
                if (user.isCalling())
                {
                    holder.imgVoice.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.gnet_ic_pstn_calling));
                    holder.txtCallResult.setVisibility(View.GONE);
                } else
                {
                    holder.imgVoice.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.gnet_ic_pstn_recall));
                    holder.txtCallResult.setText(user.getCallResult());
                    holder.txtCallResult.setVisibility(View.VISIBLE);
                }
                if (isAvatarStyle)
                {
                    // In avatar style the generated avatar resource itself is loaded instead of
                    // the user's image path, then cropped circular and turned grayscale.
                    ImageLoader.with(mContext)
                            .load(userAvarta)
                            .error(userAvarta)
                            .fallback(userAvarta)
                            .centerCrop()
                            .circleTransform()
                            .grayscale()
                            .into(imageView);
                } else
                {
                    ImageLoader.with(mContext)
                            .load(user.getImagePath())
                            .error(userAvarta)
                            .fallback(userAvarta)
                            .grayscale()
                            .into(imageView);
                }
                holder.txtUserName.setTextColor(ContextCompat.getColor(mContext, R.color.gnet_fontGray));
            } else
            {
                holder.txtCallResult.setVisibility(View.GONE);
                holder.imgUserPhoto.setImageResource(userAvarta);
                holder.txtUserName.setTextColor(ContextCompat.getColor(mContext, R.color.gnet_fontDarkGray));
            }
        }

        // Hardware clients get the MCU icon. It is set after all the avatar logic above, so it is
        // the last image assigned to the photo in this bind.
        if (user.getClientType() == CbTangUser.ClientType.hardware)
        {
            holder.imgUserPhoto.setImageDrawable(icMcu);
        }

        // Listeners are replaced on every bind so each one captures the current position. The
        // voice and video handlers ignore clicks while their icon is not visible.
        holder.imgVoice.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (v.getVisibility() == View.VISIBLE)
                {
                    if (clickListener != null)
                    {
                        clickListener.onVoiceBtnClick(position);
                    }
                }
            }
        });

        holder.imgVideo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (v.getVisibility() == View.VISIBLE)
                {
                    if (clickListener != null)
                    {
                        clickListener.onVedioBtnClick(position);
                    }
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (clickListener != null)
                {
                    clickListener.onItemClick(v, position);
                }
            }
        });
        // A long click always returns true, consuming the event whether or not a listener is set,
        // so no ordinary click follows it.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                if (clickListener != null)
                {
                    clickListener.onItemLongClick(v, position);
                }
                return true;
            }
        });

        if (user.isNewMessage())
        {
            holder.mDotView.setVisibility(View.VISIBLE);
        } else
        {
            holder.mDotView.setVisibility(View.GONE);
        }

        // The client-type badge shows the TV image for box clients and the phone image for phone
        // clients, and is hidden for all others, hardware included.
        if (user.getClientType() == CbTangUser.ClientType.box)
        {
            holder.imgClientType.setVisibility(View.VISIBLE);
            holder.imgClientType.setImageDrawable(imgTv);
        } else if (user.getClientType() == CbTangUser.ClientType.phone)
        {
            holder.imgClientType.setVisibility(View.VISIBLE);
            holder.imgClientType.setImageDrawable(imgPhone);
        } else
        {
            holder.imgClientType.setVisibility(View.GONE);
        }
    }

    @Override
    public HeaderHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType)
    {
        return new HeaderHolder(mInflater.inflate(R.layout.gnet_meeting_user_list_header, parent, false));
    }

    /**
     * hasFooterInSection returns false for every section, and this factory returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType)
    {
        return null;
    }

    @Override
    public boolean hasFooterInSection(int section)
    {
        return false;
    }

    @Override
    public UserListViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gnet_user_list_item, parent, false);

        return new UserListViewHolder(view);

    }

    @Override
    public void onBindSectionHeaderViewHolder(HeaderHolder holder, final int sectionPosition)
    {
        String title = mConventionUserList.get(sectionPosition).getGroupType();
        if (!TextUtils.isEmpty(title))
        {
            holder.titleView.setText(title);
            // Visibility and size are set explicitly because holders are recycled. A holder
            // earlier shrunk by the empty-title branch would otherwise stay hidden and zero-sized.
            holder.itemView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams titleParams = holder.itemView.getLayoutParams();
            titleParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            titleParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // 点击分组标题展开或折叠该分组
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // For example, section 2, never set, reads false and becomes expanded.
                    // notifyDataSetChanged then rebuilds every position, because that section's
                    // item count has changed.
                    boolean isExpanded = mBooleanMap.get(sectionPosition);
                    mBooleanMap.put(sectionPosition, !isExpanded);
                    notifyDataSetChanged();
                }
            });
        } else
        {
            // A group with an empty or null type gets a hidden, zero-sized header, and no click
            // listener is attached in this branch.
            holder.itemView.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            layoutParams.height = 0;
            layoutParams.width = 0;
        }
    }

    @Override
    public void onBindSectionFooterViewHolder(RecyclerView.ViewHolder holder, int sectionPosition)
    {

    }

    /**
     * Maps the two role flags to a label: both flags give the combined host-and-speaker text, one
     * gives its own text, and neither gives an empty string.
     */
    private String getHostSpeakerText(CbTangUser user)
    {
        String text;
        if (user.isRoleMaster() && user.isRoleMainSpeaker())
        {
            text = TEXT_HOST_SPEAKER;
        } else if (user.isRoleMaster())
        {
            text = TEXT_HOST;
        } else if (user.isRoleMainSpeaker())
        {
            text = TEXT_SPEAKER;
        } else
        {
            text = "";
        }
        return text;
    }

    public void setHost(boolean host)
    {
        this.isHost = host;
    }

    /**
     * Falls back to the conference's own user when setHost was never called. A missing own user
     * returns false without caching, so the lookup is tried again on the next bind.
     */
    private boolean isHost()
    {
        if (isHost == null)
        {
            CbTangUser user = MainBusiness.getInstance().getconfMyUser();
            if (user == null)
            {
                return false;
            }
            isHost = user.isRoleMaster();
        }
        return isHost;
    }

    /**
     * Returns the list currently bound, which is the same reference passed to the constructor or
     * to setData.
     */
    public List<ConventionBean> getDatas()
    {
        return mConventionUserList;
    }

}
