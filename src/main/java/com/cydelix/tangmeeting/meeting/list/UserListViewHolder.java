/*
 * Holds the views of one user-list row, each looked up once when the holder is created. Binding
 * code can then set the name, photo, audio, video, role, call result, dot and client-type
 * indicators without repeated lookups.
 */
package com.cydelix.tangmeeting.meeting.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydelix.tangmeeting.R;

public class UserListViewHolder extends RecyclerView.ViewHolder {
    public TextView txtUserName;
    public ImageView imgUserPhoto;
    public ImageView imgVideo;
    public ImageView imgVoice;
    public TextView txtHostSpeaker;
    public TextView txtCallResult;
    public ImageView mDotView;
    public ImageView imgClientType;

    public UserListViewHolder(View itemView) {
        super(itemView);
        this.txtUserName = itemView.findViewById(R.id.txt_user_name);
        this.imgUserPhoto = itemView.findViewById(R.id.img_user_photo);
        this.imgVideo = itemView.findViewById(R.id.img_video);
        this.imgVoice = itemView.findViewById(R.id.img_voice);
        this.txtHostSpeaker = itemView.findViewById(R.id.txt_host_speaker_text);
        this.txtCallResult = itemView.findViewById(R.id.txt_call_result);
        this.mDotView = itemView.findViewById(R.id.id_user_list_item_dot);

        // findViewById returns null when the row layout lacks this id, so binding code sees null
        // for an absent view.
        imgClientType = itemView.findViewById(R.id.img_client_type);
    }
}
