/*
 * Binds invitation records, showing each record's name, a two-character avatar coloured by
 * ThemeUtil from the name's hash, and a check image. The adapter stores no check state; it reads
 * it from the ContactCollection singleton on each bind. Calling notifyDataSetChanged after the
 * selection changes is therefore enough to refresh the ticks.
 */
package com.cydelix.tangmeeting.invitation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydelix.core.base.BaseAdapter;
import com.cydelix.db.bean.BeanContactInvitation;
import com.cydelix.reference.skin.manager.utils.SkinResourcesUtils;
import com.cydelix.reference.util.StringUtils;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.invitation.ContactCollection.BeanCollection;
import com.cydelix.tangmeeting.invitation.ContactCollection.ContactCollection;
import com.cydelix.tangmeeting.invitation.Util.ThemeUtil;

import java.util.List;

/**
 * 选择联系人　邀请记录
 */
public class InvitationRecordSelectedAdapter extends BaseAdapter<BeanContactInvitation> {

    public InvitationRecordSelectedAdapter(Context mContext, List<BeanContactInvitation> list) {
        super(mContext, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflate(R.layout.gnet_item_invitation_record_selected, null);
            viewHolder.iv = (ImageView) convertView.findViewById(R.id.id_item_invitation_selected_iv);
            viewHolder.headCiv = (TextView) convertView.findViewById(R.id.id_invitation_record_selected_civ);
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.id_item_invitation_selected_name_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        BeanContactInvitation beanContactInvitation = getItem(position);
        viewHolder.nameTv.setText(beanContactInvitation.getName());
        // Takes the last two characters of the name as the avatar text, the same rule
        // AllSelectedContactsAdapter uses.
        String headStr = StringUtils.substring(beanContactInvitation.getName(), beanContactInvitation.getName().length() - 2, beanContactInvitation.getName().length());
        viewHolder.headCiv.setText(headStr);
        ThemeUtil.setHeadImage(ThemeUtil.getRandomAvator(beanContactInvitation.getName()), viewHolder.headCiv);

        // Builds a lookup bean from name and phone only, leaving the other fields empty.
        // haveContact decides the match, so a selected contact counts here only if that check
        // accepts these fields.
        BeanCollection bean = new BeanCollection("", beanContactInvitation.getName(), beanContactInvitation.getPhone(), "", "");
        boolean isHave = ContactCollection.getInstance().haveContact(bean);
        if (isHave) {
            viewHolder.iv.setImageDrawable(SkinResourcesUtils.getDrawable(R.drawable.gnet_check_bg_checked));
        } else {
            viewHolder.iv.setImageDrawable(SkinResourcesUtils.getDrawable(R.drawable.gnet_check_bg_uncheck));
        }
        return convertView;
    }

    public static class ViewHolder {
        public ImageView iv;

        public TextView headCiv;

        public TextView nameTv;

        private ViewHolder() {
        }
    }
}
