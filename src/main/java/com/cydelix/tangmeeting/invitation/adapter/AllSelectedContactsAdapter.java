/*
 * Lists every contact or department currently in the invitation selection, with a delete button on
 * each row. Rows reuse a ViewHolder kept in the view tag. Person rows show the last two characters
 * of the name on a background that ThemeUtil picks from the name's hash, while department rows
 * show a separate icon. A delete updates this adapter's list and the ContactCollection singleton,
 * then posts EventBus events so other screens can refresh their counts and check states.
 */
package com.cydelix.tangmeeting.invitation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydelix.core.base.BaseAdapter;
import com.cydelix.reference.util.StringUtils;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.components.CircleFillIcon;
import com.cydelix.tangmeeting.invitation.ContactCollection.BeanCollection;
import com.cydelix.tangmeeting.invitation.ContactCollection.ContactCollection;
import com.cydelix.tangmeeting.invitation.Util.ThemeUtil;
import com.cydelix.tangmeeting.rxbus.event.DelInvitationEvent;
import com.cydelix.tangmeeting.rxbus.event.DelInvitationRecordEvent;
import com.cydelix.tangmeeting.rxbus.event.InvitationCountEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 全选联系人
 */
public class AllSelectedContactsAdapter extends BaseAdapter<BeanCollection> {


    public AllSelectedContactsAdapter(Context mContext, List<BeanCollection> list) {
        super(mContext, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflate(R.layout.gnet_item_all_selected_contacts, null);
            viewHolder.delLayout = (LinearLayout) convertView.findViewById(R.id.id_item_all_selected_del_ll);
            viewHolder.headCiv = (TextView) convertView.findViewById(R.id.id_item_all_selected_head_civ);
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.id_item_all_selected_name_tv);
            viewHolder.departmentCel = (CircleFillIcon) convertView.findViewById(R.id.id_item_all_selected_head_cfi);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final BeanCollection bean = getItem(position);
        viewHolder.nameTv.setText(bean.getName());

        // type：1部门，其他为个人
        if (bean.getType() == 1) {
            // Both views are set on every bind because a recycled row may have shown the other
            // type before.
            viewHolder.headCiv.setVisibility(View.GONE);
            viewHolder.departmentCel.setVisibility(View.VISIBLE);
        } else {
            viewHolder.headCiv.setVisibility(View.VISIBLE);
            viewHolder.departmentCel.setVisibility(View.GONE);
            // Takes the last two characters of the name as the avatar text.
            String headStr = StringUtils.substring(bean.getName(), bean.getName().length() - 2, bean.getName().length());
            viewHolder.headCiv.setText(headStr);
            ThemeUtil.setHeadImage(ThemeUtil.getRandomAvator(bean.getName()), viewHolder.headCiv);
        }

        viewHolder.delLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by the position captured at bind time and redraws. The same bean is also
                // removed from the shared collection so the two lists stay in step before the
                // three events tell listeners to update.
                getList().remove(position);
                notifyDataSetChanged();
                ContactCollection.getInstance().removeContact(bean);
                EventBus.getDefault().post(new InvitationCountEvent());
                EventBus.getDefault().post(new DelInvitationEvent());
                EventBus.getDefault().post(new DelInvitationRecordEvent());
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    public static class ViewHolder {

        public LinearLayout delLayout;

        public TextView headCiv;

        public TextView nameTv;

        public CircleFillIcon departmentCel;

        private ViewHolder() {
        }
    }
}
