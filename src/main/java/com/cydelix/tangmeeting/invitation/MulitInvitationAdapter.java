/*
 * Fills the invitation list rows, which are either organisation nodes or contacts built from
 * BeanInvitation items. getView reuses rows through ViewHolder and turns the node or contact part
 * on for each item. For a contact it reads the shared ContactCollection to draw the checkbox as
 * checked, unchecked or disabled, and uses the first character of the name as the avatar text.
 * updateListView gives new items to the base adapter's addAll.
 */
package com.cydelix.tangmeeting.invitation;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydelix.core.base.BaseAdapter;
import com.cydelix.net.http.resp.bean.ContactData;
import com.cydelix.net.http.resp.bean.NodeData;
import com.cydelix.reference.skin.manager.utils.SkinResourcesUtils;
import com.cydelix.reference.util.StringUtils;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.bean.BeanInvitation;
import com.cydelix.tangmeeting.invitation.ContactCollection.BeanCollection;
import com.cydelix.tangmeeting.invitation.ContactCollection.ContactCollection;
import com.cydelix.tangmeeting.invitation.Util.ThemeUtil;

import java.util.List;

public class MulitInvitationAdapter extends BaseAdapter<BeanInvitation> {

    public MulitInvitationAdapter(Context context, List<BeanInvitation> list) {
        super(context, list);
    }

    public void updateListView(List<BeanInvitation> list) {
        addAll(list);
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Child views are looked up once per new row and kept in the tag; recycled rows get the
        // holder back from getTag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflate(R.layout.gnet_layout_invitation_item, null);

            viewHolder.rl_node = (RelativeLayout) convertView.findViewById(R.id.rl_node);
            viewHolder.tv_node = (TextView) convertView.findViewById(R.id.tv_node);
            viewHolder.rl_contact = (RelativeLayout) convertView.findViewById(R.id.rl_contact);
            viewHolder.image_select = (ImageView) convertView.findViewById(R.id.image_select);
            viewHolder.tv_head = (TextView) convertView.findViewById(R.id.tv_head);
            viewHolder.tv_contact = (TextView) convertView.findViewById(R.id.tv_contact);
            viewHolder.lineView = convertView.findViewById(R.id.id_line_split_color_view);
            viewHolder.vDevide = convertView.findViewById(R.id.vDevide);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        BeanInvitation beanInvitation = getItem(pos);
        // Recycled rows keep their old visibility and enabled state, so each branch sets both
        // sections, the divider and the enabled flag again.
        if (beanInvitation.getType() == BeanInvitation.TYPE_NODE) {

            viewHolder.rl_node.setVisibility(View.VISIBLE);
            viewHolder.rl_contact.setVisibility(View.GONE);
            viewHolder.vDevide.setVisibility(View.GONE);
            NodeData node = beanInvitation.getmNode();
            viewHolder.tv_node.setText(node.getName());
            convertView.setEnabled(true);

        } else if (beanInvitation.getType() == BeanInvitation.TYPE_CONTACT) {
            viewHolder.rl_node.setVisibility(View.GONE);
            viewHolder.rl_contact.setVisibility(View.VISIBLE);
            viewHolder.vDevide.setVisibility(View.VISIBLE);
            ContactData contact = beanInvitation.getmContact();
            // The contact is wrapped in a fresh BeanCollection only to ask the shared
            // ContactCollection whether it is already picked.
            BeanCollection collection = new BeanCollection(contact);
            // A contact without a phone gets a disabled row and disabled checkbox; otherwise the
            // checkbox shows whether it is picked.
            if (TextUtils.isEmpty(beanInvitation.getmContact().getPhone())) {
                convertView.setEnabled(false);
                viewHolder.image_select.setImageDrawable(SkinResourcesUtils.getDrawable(R.drawable.gnet_check_bg_disable));
            } else {
                convertView.setEnabled(true);
                if (ContactCollection.getInstance().haveContact(collection)) {
                    viewHolder.image_select.setImageDrawable(SkinResourcesUtils.getDrawable(R.drawable.gnet_check_bg_checked));
                } else {
                    viewHolder.image_select.setImageDrawable(SkinResourcesUtils.getDrawable(R.drawable.gnet_check_bg_uncheck));
                }
            }
            String name = beanInvitation.getmContact().getName();
            viewHolder.tv_contact.setText(name);
            // The header shows the first character of the name. For blank names the header text is
            // cleared.
            if (StringUtils.isNotBlank(name)) {
                // For example, a name "Alice" gives the header text "A".
                String substring = StringUtils.substring(name, 0, 1);
                viewHolder.tv_head.setText(substring);
            } else {
                viewHolder.tv_head.setText("");
            }
            // The avatar value stored on the contact, such as the one set in the presenter from
            // the name, is applied to the header view after its text.
            ThemeUtil.setHeadImage(contact.getAvatar(), viewHolder.tv_head);
        }
        viewHolder.lineView.setVisibility(pos == getList().size() ? View.VISIBLE : View.GONE);
        return convertView;
    }


    /**
     * Holds the child views of one inflated row; it is stored as the row's tag so they are found
     * only once.
     */
    public static final class ViewHolder {
        public RelativeLayout rl_node;
        public TextView tv_node;
        public TextView tv_head;
        public RelativeLayout rl_contact;
        public ImageView image_select;
        public TextView tv_contact;
        public View lineView;
        public View vDevide;
    }
}
